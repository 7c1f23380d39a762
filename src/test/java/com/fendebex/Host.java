/*
 * Launches the client in a separate JVM with this test class path and a game directory, feeds it
 * every input line at once, waits for it to exit and returns everything it printed. frames and
 * lastFrame cut that output into frames; write and items prepare the items file beforehand.
 */
package com.fendebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the stand-in client as a user does: the launcher on the test class path, a game
 * directory, and typed input, one event a line. Returns what it printed.
 */
final class Host {
    /**
     * Multiline lets ^ and $ match at line ends and dotall lets the lazy group span lines, so each
     * frame is the text between a frame line and the next end frame line.
     */
    private static final Pattern FRAME = Pattern.compile("(?ms)^frame$(.*?)^end frame$");

    static String run(Path gameDir, String... input) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.launch.knot.KnotClient", gameDir.toString())
                .redirectErrorStream(true).start();
        // Closing the stream after writing ends the client's input.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", input) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Output is read to its end before waiting, so a full pipe cannot stall the child; stderr
        // is merged in, so failures show in the assertion messages.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A run must finish within 60 seconds and exit with 0.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), output);
        assertEquals(0, process.exitValue(), output);
        return output;
    }

    /** The printed frames, in order. */
    static List<String> frames(String output) {
        List<String> frames = new ArrayList<>();
        Matcher matcher = FRAME.matcher(output);
        while (matcher.find()) {
            frames.add(matcher.group(1));
        }
        return frames;
    }

    static String lastFrame(String output) {
        List<String> frames = frames(output);
        // Throws if the output holds no frame.
        return frames.get(frames.size() - 1);
    }

    static void write(Path file, String text) throws IOException {
        // Parent directories are created first, so a config path under a fresh game directory can
        // be written.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    static Path items(Path gameDir) {
        return gameDir.resolve("config/fendebex/items.json");
    }
}

package com.fendebex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    private static final String TITLE = "FendeBex Configuration";
    private static final String HOTBAR = "fill 336 458 518 480";

    @TempDir
    Path gameDir;

    @Test
    void startAppliesTheMixinsAndInitialisesTheMod() throws Exception {
        String output = Host.run(gameDir);
        for (String target : List.of("class_332", "class_759", "class_329", "class_10442", "class_10444", "class_1799", "class_8113$class_8122")) {
            assertTrue(output.contains("Applied mixins to net.minecraft." + target), output);
        }
        assertTrue(output.indexOf("FendeBex initializing...") < output.indexOf("FendeBex initialized!"), output);
    }

    @Test
    void menuKeyOpensTheConfigScreen() throws Exception {
        String frame = Host.lastFrame(Host.run(gameDir, "v", "render"));
        assertTrue(frame.contains(TITLE) && frame.contains("text 26 60 #FFF4F4F5 Apple"), frame);
    }

    @Test
    void commandOpensTheConfigScreenAndUnknownCommandsPrintAnError() throws Exception {
        String output = Host.run(gameDir, "/nosuch", "/fendebex", "render");
        assertTrue(output.contains("Error: Unknown or incomplete command: nosuch"), output);
        assertTrue(Host.lastFrame(output).contains(TITLE), output);
    }

    @Test
    void modMenuOpensTheConfigScreenOverTheCurrentScreen() throws Exception {
        List<String> frames = Host.frames(Host.run(gameDir, "/fendebex", "modmenu fendebex", "render", "escape", "render", "escape", "render"));
        assertTrue(frames.get(0).contains(TITLE));
        assertTrue(frames.get(1).contains(TITLE), "Escape goes back to the parent screen");
        assertFalse(frames.get(2).contains(TITLE));
        assertTrue(frames.get(2).contains(HOTBAR));
    }
}

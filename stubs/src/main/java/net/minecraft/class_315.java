package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GameOptions: the key bindings, kept in options.txt. */
public class class_315 {
    private static final class_304.class_11900 INVENTORY = class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "inventory"));

    /** Every key binding, the mods' included. */
    public final List<class_304> field_1839 = new ArrayList<>();
    /**
     * Only the drop key and the nine hotbar keys exist here; GameOptions defines many more.
     */
    final class_304 dropKey = add(new class_304("key.drop", class_3675.class_307.field_1668, 81, INVENTORY));
    final class_304[] hotbarKeys = new class_304[9];
    private final Path file;

    class_315(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
        for (int i = 0; i < 9; i++) {
            hotbarKeys[i] = add(new class_304("key.hotbar." + (i + 1), class_3675.class_307.field_1668, '1' + i, INVENTORY));
        }
    }

    private class_304 add(class_304 binding) {
        field_1839.add(binding);
        return binding;
    }

    /** Writes every key binding to options.txt. */
    public void method_1640() {
        StringBuilder out = new StringBuilder();
        for (class_304 binding : field_1839) {
            out.append("key_").append(binding.translationKey).append(':').append(binding.boundKeyTranslationKey()).append('\n');
        }
        try {
            // Only key bindings are written here, whereas GameOptions writes every option to
            // options.txt.
            Files.writeString(file, out);
        } catch (IOException e) {
            System.out.println("Failed to save options: " + e);
        }
    }

    /** Reads the key bindings back from options.txt, when it exists. */
    public void load() throws IOException {
        if (!Files.exists(file)) {
            return;
        }
        for (String line : Files.readAllLines(file)) {
            String[] parts = line.split(":", 2);
            class_3675.class_306 key = parts.length == 2 ? class_3675.byName(parts[1]) : null;
            for (class_304 binding : field_1839) {
                if (key != null && parts[0].equals("key_" + binding.translationKey)) {
                    binding.method_1422(key);
                }
            }
        }
        class_304.method_1426();
    }
}

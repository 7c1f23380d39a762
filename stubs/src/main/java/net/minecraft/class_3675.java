package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's InputUtil: the keys the stand-in client takes, by GLFW code and name. */
public class class_3675 {
    private static final Map<String, Integer> CODES = new LinkedHashMap<>();

    static {
        for (char c = 'a'; c <= 'z'; c++) {
            CODES.put(String.valueOf(c), (int) Character.toUpperCase(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            CODES.put(String.valueOf(c), (int) c);
        }
        CODES.put("escape", 256);
        CODES.put("enter", 257);
        CODES.put("backspace", 259);
    }

    public static class_306 method_15985(class_11908 input) {
        return class_307.field_1668.method_1447(input.comp_4795());
    }

    /** The key with the given name ("v", "escape") or translation key ("key.keyboard.v"), or null. */
    public static class_306 byName(String name) {
        Integer code = CODES.get(name.replace("key.keyboard.", ""));
        return code == null ? null : class_307.field_1668.method_1447(code);
    }

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    /** A key: its type and GLFW code. */
    public record class_306(class_307 type, int code) {
        String name() {
            return CODES.entrySet().stream().filter(e -> e.getValue() == code).map(Map.Entry::getKey)
                    .findFirst().orElse("unknown");
        }

        String translationKey() {
            return "key.keyboard." + name();
        }

        class_2561 displayName() {
            String name = name();
            return class_2561.method_43470(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
    }
}

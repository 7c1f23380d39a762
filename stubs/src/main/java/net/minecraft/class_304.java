package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's KeyBinding: a named action bound to one key, counting its presses. */
public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new HashMap<>();
    private static final Map<class_3675.class_306, class_304> KEY_TO_BINDINGS = new HashMap<>();

    final String translationKey;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        KEYS_BY_ID.put(translationKey, this);
        KEY_TO_BINDINGS.put(boundKey, this);
    }

    /** Counts a press for the binding bound to the key, if any. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = KEY_TO_BINDINGS.get(key);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    public static void method_1426() {
        KEY_TO_BINDINGS.clear();
        for (class_304 binding : KEYS_BY_ID.values()) {
            KEY_TO_BINDINGS.put(binding.boundKey, binding);
        }
    }

    /** Takes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public class_2561 method_16007() {
        return boundKey.displayName();
    }

    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }

    String boundKeyTranslationKey() {
        return boundKey.translationKey();
    }

    /** Stand-in for KeyBinding.Category: the group a binding is listed under. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}

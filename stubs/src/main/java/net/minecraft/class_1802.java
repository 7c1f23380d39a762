package net.minecraft;

/** Stand-in for Minecraft's Items: the registered items the mod names. */
public final class class_1802 {
    public static final class_1792 field_8288 = get("totem_of_undying");
    public static final class_1792 field_8077 = get("barrier");

    private static class_1792 get(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", path));
    }
}

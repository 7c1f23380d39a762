package net.minecraft;

/** Stand-in for Minecraft's ItemTags: the tags the config screen filters by. */
public final class class_3489 {
    public static final class_6862 field_42611 = tag("swords");
    public static final class_6862 field_42612 = tag("axes");
    public static final class_6862 field_42613 = tag("hoes");
    public static final class_6862 field_42614 = tag("pickaxes");
    public static final class_6862 field_42615 = tag("shovels");
    public static final class_6862 field_48294 = tag("foot_armor");
    public static final class_6862 field_48295 = tag("leg_armor");
    public static final class_6862 field_48296 = tag("chest_armor");
    public static final class_6862 field_48297 = tag("head_armor");

    /**
     * Here a tag holds only an id; ItemTags' keys also name the item registry.
     */
    private static class_6862 tag(String path) {
        return new class_6862(class_2960.method_60655("minecraft", path));
    }
}

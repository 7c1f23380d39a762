package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes: the components the stand-in items carry. */
public final class class_9334 {
    public static final class_9331 field_50075 = new class_9331(class_2960.method_60655("minecraft", "food"));
    /** Gives an item the enchantment glint of its own. */
    static final class_9331 ENCHANTMENT_GLINT_OVERRIDE = new class_9331(class_2960.method_60655("minecraft", "enchantment_glint_override"));
}

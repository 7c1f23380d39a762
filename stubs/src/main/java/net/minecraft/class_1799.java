package net.minecraft;

/** Stand-in for Minecraft's ItemStack: one item, or nothing for the empty stack. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public boolean method_7960() {
        return item == null;
    }

    /**
     * The empty stack's item is null here, where ItemStack.getItem gives air.
     */
    public class_1792 method_7909() {
        return item;
    }

    public class_2561 method_7964() {
        return item.method_63680();
    }

    public boolean method_31573(class_6862 tag) {
        return item.traits.contains(tag);
    }

    public class_9323 method_57353() {
        return item.traits::contains;
    }

    public boolean method_7958() {
        return !method_7960() && method_57353().method_57832(class_9334.ENCHANTMENT_GLINT_OVERRIDE);
    }
}

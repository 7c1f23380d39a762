package net.minecraft;

/** Stand-in for Minecraft's DisplayEntity. */
public abstract class class_8113 {
    /**
     * Stand-in for Minecraft's item display entity: one stack shown in one display context. The
     * stand-in world's item frames are these, fixed in place.
     */
    public static class class_8122 extends class_8113 {
        class_1799 stack;
        class_811 displayContext = class_811.field_4319;

        public class_8122(class_1799 stack) {
            method_48897(stack);
        }

        private void method_48897(class_1799 stack) {
            this.stack = stack;
        }

        private void method_48896(class_811 context) {
            this.displayContext = context;
        }
    }
}

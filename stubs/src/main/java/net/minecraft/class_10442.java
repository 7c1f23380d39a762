package net.minecraft;

/** Stand-in for Minecraft's ItemModelManager: fills an item render state from a stack. */
public class class_10442 {
    public void method_65598(class_10444 state, class_1799 stack, class_811 displayContext, class_1937 world,
            class_11566 heldItemContext, int seed) {
        state.field_55337 = null;
        state.item = null;
        state.glint = false;
        method_65596(state, stack, displayContext, world, heldItemContext, seed);
    }

    public void method_65596(class_10444 state, class_1799 stack, class_811 displayContext, class_1937 world,
            class_11566 heldItemContext, int seed) {
        state.field_55337 = displayContext;
        state.item = stack.method_7909();
        state.glint = stack.method_7958();
    }
}

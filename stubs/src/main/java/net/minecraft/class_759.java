package net.minecraft;

/** Stand-in for Minecraft's HeldItemRenderer: renders a held item through the item model manager. */
public class class_759 {
    private final class_310 client;
    private final class_10444 itemRenderState = new class_10444();

    class_759(class_310 client) {
        this.client = client;
    }

    public void method_3233(class_1309 entity, class_1799 stack, class_811 displayContext, class_4587 matrices,
            class_11659 queue, int light) {
        if (stack.method_7960()) {
            return;
        }
        client.method_65386().method_65598(itemRenderState, stack, displayContext, client.field_1687, entity, 0);
        itemRenderState.method_65604(matrices, queue, light, 0, -1);
    }
}

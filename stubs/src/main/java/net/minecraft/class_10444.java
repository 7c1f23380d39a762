package net.minecraft;

/** Stand-in for Minecraft's ItemRenderState: the item, display context and glint of one render. */
public class class_10444 {
    class_811 field_55337;
    class_1792 item;
    boolean glint;

    /** Renders the model into the queue; the last argument is the item's ARGB tint. */
    public void method_65604(class_4587 matrices, class_11659 queue, int light, int overlay, int tint) {
        queue.submitItem(matrices, this, tint);
    }
}

package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget: a box on a screen with a message. */
public abstract class class_339 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private final int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Plays the click sound; the stand-in host has no sound device. */
    public void method_25354(class_1144 soundManager) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /**
     * Empty here; ClickableWidget adds the widget's message and usage to the narration.
     */
    protected void method_47399(class_6382 builder) {
    }

    protected final void method_37021(class_6382 builder) {
    }

    /**
     * Always false here; ClickableWidget takes a valid click inside its box, plays the click sound
     * and returns true.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    public boolean method_25403(class_11909 click, double dragX, double dragY) {
        return false;
    }

    public boolean method_25404(class_11908 input) {
        return false;
    }

    public boolean method_25400(class_11905 input) {
        return false;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }
}

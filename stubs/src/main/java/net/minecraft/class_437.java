package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen: its widgets, focus and the input it passes on to them. */
public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    protected final class_2561 field_22785;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when the screen is opened. */
    void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        // Children are not cleared first, unlike Screen, so opening a screen twice adds its
        // widgets twice.
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_339 child) {
        children.remove(child);
        if (focused == child) {
            focused = null;
        }
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25404(class_11908 input) {
        // Closes even when shouldCloseOnEsc returns false, which Screen checks; Tab and arrow
        // navigation are absent.
        if (input.comp_4795() == 256) { // Escape
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                method_25395(child);
                dragging = click.method_74245() == 0;
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        dragging = false;
        return false;
    }

    public boolean method_25403(class_11909 click, double dragX, double dragY) {
        return dragging && focused != null && focused.method_25403(click, dragX, dragY);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Always false; Screen passes scrolls to the child under the pointer.
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25395(class_339 element) {
        if (focused != null) {
            focused.method_25365(false);
        }
        focused = element;
        if (element != null) {
            element.method_25365(true);
        }
    }
}

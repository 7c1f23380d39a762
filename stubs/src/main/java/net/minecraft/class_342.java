package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's TextFieldWidget: typing and Backspace edit it while it is focused. */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private class_2561 placeholder = class_2561.method_43473();
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text;
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!method_25370()) {
            return false;
        }
        // Appends at the end, uncapped; TextFieldWidget inserts at the cursor, up to its maximum
        // length (32 by default).
        method_1852(text + Character.toString(input.codepoint()));
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // TextFieldWidget also handles Delete, the arrows and clipboard keys, which are ignored
        // here.
        if (!method_25370() || input.comp_4795() != 259) { // Backspace
            return false;
        }
        if (!text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x - 1, y - 1, x + method_25368() + 1, y + method_25364() + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + method_25368(), y + method_25364(), 0xFF000000);
        if (text.isEmpty()) {
            context.method_27535(textRenderer, placeholder, x + 4, y + (method_25364() - 8) / 2, 0xFF707070);
        } else {
            context.method_25303(textRenderer, text, x + 4, y + (method_25364() - 8) / 2, 0xFFE0E0E0);
        }
    }
}

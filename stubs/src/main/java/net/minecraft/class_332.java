package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Stand-in for Minecraft's DrawContext. It draws nothing: each fill, gradient and text is printed
 * as one line, in the coordinates it was given; items are queued in the GUI render state, which
 * the client prints at the end of the frame.
 */
public class class_332 {
    private final class_310 client;
    private final PrintStream out;
    private final Matrix3x2fStack field_44657 = new Matrix3x2fStack(16);
    final class_11246 field_59826;
    private final ScissorStack scissorStack = new ScissorStack();
    /**
     * The same stack under the game's generated name and type, which the mod's scissor accessor
     * reads (Mixin matches an accessor's field by name and exact type).
     */
    private final class_8214 field_44659 = scissorStack;

    public class_332(class_310 client, class_11246 state, PrintStream out) {
        this.client = client;
        this.out = out;
        this.field_59826 = state;
    }

    public Matrix3x2fStack method_51448() {
        return field_44657;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        out.printf("fill %d %d %d %d #%08X%n", x1, y1, x2, y2, color);
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        out.printf("gradient %d %d %d %d #%08X #%08X%n", x1, y1, x2, y2, colorTop, colorBottom);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        out.printf("text %d %d #%08X %s%n", x, y, color, text);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        method_25303(textRenderer, text.getString(), x, y, text.formatting != null ? text.formatting.color : color);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        scissorStack.push(new class_8030(x1, y1, x2 - x1, y2 - y1));
    }

    public void method_44380() {
        scissorStack.pop();
    }

    public void method_51427(class_1799 stack, int x, int y) {
        method_51425(client.field_1724, client.field_1687, stack, x, y, 0);
    }

    private void method_51425(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed) {
        if (stack.method_7960()) {
            return;
        }
        class_11540 state = new class_11540();
        client.method_65386().method_65598(state, stack, class_811.field_4317, world, entity, seed);
        field_59826.method_70920(new class_11245(stack.method_7909().method_63680().getString(),
                new Matrix3x2f(field_44657), state, x, y, scissorStack.peekLast()));
    }

    /** The game's ScissorStack under its generated name; the stack in use is the one below. */
    public static class class_8214 {
    }

    /** The scissor rectangles pushed and not yet popped; the last one clips what is drawn. */
    static class ScissorStack extends class_8214 {
        private final Deque<class_8030> stack = new ArrayDeque<>();

        void push(class_8030 rect) {
            stack.addLast(rect);
        }

        void pop() {
            stack.removeLast();
        }

        class_8030 peekLast() {
            return stack.peekLast();
        }
    }
}

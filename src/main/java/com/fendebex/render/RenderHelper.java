package com.fendebex.render;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Small drawing helpers shared by the config screens and the item background.
 */
public class RenderHelper {

    /** Fills the box at x, y, w wide and h high. */
    public static void drawBackground(class_332 context, int x, int y, int w, int h, int argb) {
        context.method_25294(x, y, x + w, y + h, argb);
    }

    /** Draws a one-pixel border along the inside of the box. */
    public static void drawOutline(class_332 context, int x, int y, int w, int h, int argb) {
        context.method_25294(x, y, x + w, y + 1, argb);
        context.method_25294(x, y + h - 1, x + w, y + h, argb);
        context.method_25294(x, y + 1, x + 1, y + h - 1, argb);
        context.method_25294(x + w - 1, y + 1, x + w, y + h - 1, argb);
    }

    /** Returns the longest start of the text that fits in maxWidth pixels. */
    public static String trimToWidth(class_327 textRenderer, String text, int maxWidth) {
        int end = text.length();
        while (end > 0 && textRenderer.method_1727(text.substring(0, end)) > maxWidth) {
            end--;
        }
        return text.substring(0, end);
    }
}

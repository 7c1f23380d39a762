package net.minecraft;

/** Stand-in for Minecraft's TextRenderer: a fixed-width font, 6 pixels a character. */
public class class_327 {
    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}

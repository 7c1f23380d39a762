package net.minecraft;

/** Stand-in for Minecraft's Formatting: the text colours the mod uses. */
public enum class_124 {
    field_1061(0xFFFF5555); // red

    final int color;

    class_124(int color) {
        this.color = color;
    }
}

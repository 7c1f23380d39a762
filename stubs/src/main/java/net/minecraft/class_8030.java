package net.minecraft;

/** Stand-in for Minecraft's ScreenRect: a rectangle on the screen. */
public record class_8030(int x, int y, int width, int height) {
}

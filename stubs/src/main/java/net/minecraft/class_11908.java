package net.minecraft;

/** Stand-in for Minecraft's key event: the GLFW key code, scancode and modifiers. */
public record class_11908(int comp_4795, int scancode, int modifiers) {
}

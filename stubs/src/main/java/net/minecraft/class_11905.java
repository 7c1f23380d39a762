package net.minecraft;

/** Stand-in for Minecraft's typed-character event: a code point and modifiers. */
public record class_11905(int codepoint, int modifiers) {
}

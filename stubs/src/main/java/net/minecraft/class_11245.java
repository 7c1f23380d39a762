package net.minecraft;

import org.joml.Matrix3x2f;

/** Stand-in for Minecraft's GuiItemRenderState: one queued GUI item with its pose and scissor. */
public record class_11245(String name, Matrix3x2f pose, class_11540 state, int x, int y, class_8030 scissor) {
}

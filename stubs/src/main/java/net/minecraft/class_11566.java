package net.minecraft;

/** Stand-in for Minecraft's HeldItemContext: whatever holds the item being rendered. */
public interface class_11566 {
}

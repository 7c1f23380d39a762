package net.minecraft;

/** Stand-in for Minecraft's TagKey: the id of an item tag. */
public record class_6862(class_2960 id) {
}

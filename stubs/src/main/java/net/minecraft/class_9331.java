package net.minecraft;

/** Stand-in for Minecraft's ComponentType: the id of an item data component. */
public record class_9331(class_2960 id) {
}

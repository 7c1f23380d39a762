package net.minecraft;

/** Stand-in for Minecraft's KeyedItemRenderState, the item state that GUI draws queue. */
public class class_11540 extends class_10444 {
}

package net.minecraft;

/** Stand-in for Minecraft's NarrationMessageBuilder. The stand-in host has no narrator. */
public class class_6382 {
}

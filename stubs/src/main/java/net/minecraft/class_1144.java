package net.minecraft;

/** Stand-in for Minecraft's SoundManager. The stand-in host has no sound device. */
public class class_1144 {
}

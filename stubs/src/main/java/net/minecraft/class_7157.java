package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess. The stand-in commands look nothing up. */
public class class_7157 {
}

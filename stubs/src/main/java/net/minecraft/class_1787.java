package net.minecraft;

/** Stand-in for Minecraft's FlintAndSteelItem. */
public class class_1787 extends class_1792 {
    public class_1787(String name) {
        super(name);
    }
}

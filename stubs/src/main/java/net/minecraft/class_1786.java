package net.minecraft;

/** Stand-in for Minecraft's FishingRodItem. */
public class class_1786 extends class_1792 {
    public class_1786(String name) {
        super(name);
    }
}

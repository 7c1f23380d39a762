package net.minecraft;

/** Stand-in for Minecraft's ComponentMap: which components a stack has. */
public interface class_9323 {
    boolean method_57832(class_9331 type);
}

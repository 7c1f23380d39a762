package net.minecraft;

import java.io.File;

/** Stand-in for Minecraft's Util. */
public final class class_156 {
    public static class_158 method_668() {
        return class_158.field_1133;
    }

    /**
     * Stand-in for Util.OperatingSystem. The stand-in host has no file browser: it prints the
     * folder it would open.
     */
    public enum class_158 {
        field_1133;

        public void method_672(File file) {
            System.out.println("open folder: " + file);
        }
    }
}

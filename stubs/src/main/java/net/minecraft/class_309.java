package net.minecraft;

/** Stand-in for Minecraft's Keyboard. The stand-in host has no system clipboard: it prints what is put there. */
public class class_309 {
    public void method_1455(String clipboard) {
        System.out.println("clipboard: " + clipboard);
    }
}

package net.minecraft;

/** Stand-in for Minecraft's TitleScreen. The stand-in client starts in a world, not here. */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Title Screen"));
    }
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GuiRenderState: the GUI items queued during a frame. */
public class class_11246 {
    final List<class_11245> items = new ArrayList<>();

    public void method_70920(class_11245 item) {
        items.add(item);
    }
}

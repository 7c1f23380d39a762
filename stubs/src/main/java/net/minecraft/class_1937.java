package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's World: the dropped items and the item frames in it. */
public class class_1937 {
    public final List<class_1799> droppedItems = new ArrayList<>();
    public final List<class_8113.class_8122> itemFrames = new ArrayList<>();
}

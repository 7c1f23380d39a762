package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's LivingEntity, here the player: nine hotbar stacks and the selected slot. */
public class class_1309 implements class_11566 {
    public final class_1799[] hotbar = new class_1799[9];
    public int selectedSlot;

    public class_1309() {
        Arrays.fill(hotbar, class_1799.field_8037);
    }

    public class_1799 method_6047() {
        return hotbar[selectedSlot];
    }
}

package net.minecraft;

/** Stand-in for Minecraft's InGameHud: the hotbar and the held item's name above it. */
public class class_329 {
    private final class_310 field_2035;

    class_329(class_310 client) {
        this.field_2035 = client;
    }

    void render(class_332 context) {
        int left = class_310.WIDTH / 2 - 91;
        int top = class_310.HEIGHT - 22;
        class_1309 player = field_2035.field_1724;
        context.method_25294(left, top, left + 182, top + 22, 0x80000000);
        context.method_25294(left + player.selectedSlot * 20, top, left + player.selectedSlot * 20 + 22, top + 22, 0x80FFFFFF);
        for (int i = 0; i < 9; i++) {
            context.method_51427(player.hotbar[i], left + 3 + i * 20, top + 3);
        }
        method_1749(context);
    }

    private void method_1749(class_332 context) {
        class_1799 stack = field_2035.field_1724.method_6047();
        // Shown on every frame here; InGameHud shows it only briefly after the held item changes.
        if (!stack.method_7960()) {
            context.method_27534(field_2035.field_1772, stack.method_7964(), class_310.WIDTH / 2, class_310.HEIGHT - 59, 0xFFFFFFFF);
        }
    }
}

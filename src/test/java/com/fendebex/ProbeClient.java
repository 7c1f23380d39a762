/*
 * Registers a client command, probe, that uses the mod's accessor interfaces from outside the mod:
 * it sets the stack and display context of an item display through ItemDisplayEntityAccessor, adds
 * it to the world's item frames, and opens a screen whose render draws through
 * DrawContextAccessor, prints the scissor stack's class, and fills an item render state to read
 * back its settings. HooksTest matches the frames and printed lines this produces.
 */
package com.fendebex;

import com.fendebex.mixin.DrawContextScissorAccessor;
import com.fendebex.mixin.ItemDisplayEntityAccessor;
import com.fendebex.render.DrawContextAccessor;
import com.fendebex.render.ItemRenderStateAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_11540;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_811;
import net.minecraft.class_8113;

/**
 * A second mod, on the test class path only. Its /probe command calls the mod's accessors as
 * other code would: it puts a totem in an item frame and then, through the invokers, a barrier
 * shown as a dropped item; it opens a screen that draws a totem through DrawContextAccessor.
 */
public class ProbeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("probe").executes(context -> {
                    class_310 client = context.getSource().getClient();
                    // HooksTest expects this frame to show a barrier in the ground context
                    // afterwards, so the setters below replace the stack given here.
                    class_8113.class_8122 frame = new class_8113.class_8122(class_1802.field_8288.method_7854());
                    ((ItemDisplayEntityAccessor) (Object) frame).fendebex_setItemStack(class_1802.field_8077.method_7854());
                    ((ItemDisplayEntityAccessor) (Object) frame).fendebex_setItemDisplayContext(class_811.field_4318);
                    client.field_1687.itemFrames.add(frame);
                    client.method_1507(new ProbeScreen());
                    return 1;
                })));
    }

    static class ProbeScreen extends class_437 {
        ProbeScreen() {
            super(class_2561.method_43470("Probe"));
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            // The translation is why HooksTest finds the item at 105, 56 rather than 5, 6.
            context.method_51448().translate(100, 50);
            context.method_44379(10, 20, 110, 120);
            ((DrawContextAccessor) context).fendebex$drawItemWithContext(class_1802.field_8288.method_7854(), 5, 6, class_811.field_4322);
            // Printed during render, so the line falls inside the frame's output.
            System.out.println("scissor stack: " + ((DrawContextScissorAccessor) context).getScissorStack().getClass().getSimpleName());
            context.method_44380();
            class_11540 state = new class_11540();
            // The state filled here for the barrier carries the barrier's settings; HooksTest
            // expects 50, its sizeDropped.
            field_22787.method_65386().method_65598(state, class_1802.field_8077.method_7854(), class_811.field_4318, null, null, 0);
            System.out.println("sizeDropped: " + ((ItemRenderStateAccessor) state).fendebex$getSettings().sizeDropped);
        }
    }
}

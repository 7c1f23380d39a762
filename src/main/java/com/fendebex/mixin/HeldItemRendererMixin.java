/*
 * Applies per-item hand settings around method_3233, for four display contexts (field_4320 to
 * field_4323) that count as held. The HEAD hook pushes the pose stack and applies offset, uniform
 * scale and Y-axis spin. The RETURN hook pops it. A thread-local flag links the two hooks so a pop
 * follows only a push, and RenderStateTracker.renderingInHand marks the span between them for
 * other render code.
 */
package com.fendebex.mixin;

import com.fendebex.config.ItemSettings;
import com.fendebex.config.FendeBexConfig;
import com.fendebex.render.RenderStateTracker;

import net.minecraft.class_11659;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_759;
import net.minecraft.class_7923;
import net.minecraft.class_811;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into HeldItemRenderer to apply in-hand customizations (Size, Spin, Offset).
 */
@Mixin(class_759.class)
public class HeldItemRendererMixin {

    /**
     * Set by HEAD only when it pushed; RETURN pops and clears it.
     */
    private static final ThreadLocal<Boolean> FENDEBEX_HAND_TRANSFORMED = ThreadLocal.withInitial(() -> false);

    @Inject(method = "method_3233", at = @At("HEAD"))
    private void fendebex$renderItemHead(class_1309 entity, class_1799 stack,
            class_811 renderMode, class_4587 matrices,
            class_11659 submitNodeCollector, int light, CallbackInfo ci) {
        if (stack == null || stack.method_7960())
            return;

        // Any other display context returns before touching the stack or the tracker.
        boolean isHeld = renderMode == class_811.field_4322 ||
                renderMode == class_811.field_4321 ||
                renderMode == class_811.field_4320 ||
                renderMode == class_811.field_4323;

        if (!isHeld)
            return;

        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null)
            return;

        ItemSettings settings = FendeBexConfig.getInstance().getOrCreate(id.toString());
        if (settings == null)
            return;

        // Mark that an item is currently rendered in hand
        RenderStateTracker.renderingInHand.set(true);

        // Optimization: Only transform if actually needed
        boolean sizeApplied = settings.sizeInHand != 100;
        boolean spinApplied = settings.spinAnimation;
        // Unlike the inventory hook, a non-zero offset alone is enough to push and transform.
        boolean posApplied = (settings.posInHandX != 0 || settings.posInHandY != 0);

        boolean needsTransform = sizeApplied || spinApplied || posApplied;

        if (needsTransform) {
            // Order is offset, then scale, then spin, so the offset is in unscaled units. Offsets
            // are hundredths of a unit with Y inverted: posInHandY 50 moves the item 0.5 down.
            matrices.method_22903();
            FENDEBEX_HAND_TRANSFORMED.set(true);

            // Position Offset
            if (posApplied) {
                // Divided by 100 to get world units
                matrices.method_46416(settings.posInHandX / 100f, -settings.posInHandY / 100f, 0);
            }

            // SIZE
            if (sizeApplied) {
                // sizeInHand is a percentage: 150 scales all three axes by 1.5.
                float scale = settings.sizeInHand / 100f;
                matrices.method_22905(scale, scale, scale);
            }

            // SPIN
            if (spinApplied) {
                // One full turn about Y every 3600 ms; 900 ms into the cycle gives 90 degrees.
                float angle = (System.currentTimeMillis() % 3600) / 10f;
                matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(angle)));
            }
        }
    }

    @Inject(method = "method_3233", at = @At("RETURN"))
    private void fendebex$renderItemTail(class_1309 entity, class_1799 stack,
            class_811 renderMode, class_4587 matrices,
            class_11659 submitNodeCollector, int light, CallbackInfo ci) {
        // Cleared on every return, including contexts HEAD skipped.
        RenderStateTracker.renderingInHand.set(false);

        // Pops only what HEAD pushed on this thread, then resets the flag.
        if (FENDEBEX_HAND_TRANSFORMED.get()) {
            matrices.method_22909();
            FENDEBEX_HAND_TRANSFORMED.set(false);
        }
    }
}

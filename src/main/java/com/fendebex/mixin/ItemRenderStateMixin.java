/*
 * Stores per-state ItemSettings, set by ItemModelManagerMixin, and uses them when method_65604
 * renders. The HEAD hook scales the pose stack for the dropped and item-frame contexts, and the
 * RETURN hook pops it. A tint hook multiplies the tint argument by the item colour.
 * fendebex$scaleApplied pairs the push and pop per instance rather than per thread.
 */
package com.fendebex.mixin;

import com.fendebex.config.ItemSettings;
import com.fendebex.render.ItemRenderStateAccessor;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into ItemRenderState to apply transforms directly into the render
 * pipeline.
 */
@Mixin(class_10444.class)
public class ItemRenderStateMixin implements ItemRenderStateAccessor {

    /**
     * Display context read to choose which size setting applies.
     */
    @Shadow
    class_811 field_55337;

    @Unique
    private ItemSettings fendebex$settings;

    @Unique
    private boolean fendebex$scaleApplied = false;

    @Override
    public ItemSettings fendebex$getSettings() {
        return fendebex$settings;
    }

    @Override
    public void fendebex$setSettings(ItemSettings settings) {
        this.fendebex$settings = settings;
    }

    @Inject(method = "method_65604", at = @At("HEAD"))
    private void fendebex$beforeRender(class_4587 matrices, class_11659 queue, int light, int overlay, int tint,
            CallbackInfo ci) {
        // States without settings, or with default settings, are not scaled.
        if (fendebex$settings == null || fendebex$settings.isDefault())
            return;

        // Get the display context - this tells us where the item is being rendered
        final var context = field_55337;
        if (context == null)
            return;

        // Apply scale based on context
        float scale = 1.0f;
        // Only these two contexts are scaled. For example, sizeDropped 50 halves every axis in the
        // field_4318 context, while any other context keeps 1.0 and pushes nothing.
        if (context == class_811.field_4318) {
            // Dropped item
            scale = fendebex$settings.sizeDropped / 100f;
        } else if (context == class_811.field_4319) {
            // Item frame
            scale = fendebex$settings.sizeItemFrame / 100f;
        }

        // Scale is used to grow/shrink the rendered item
        if (scale != 1.0f) {
            matrices.method_22903();
            matrices.method_22905(scale, scale, scale);
            // Tells the RETURN hook that a push happened on this instance and must be popped.
            fendebex$scaleApplied = true;
        }
    }

    @Inject(method = "method_65604", at = @At("RETURN"))
    private void fendebex$afterRender(class_4587 matrices, class_11659 queue, int light, int overlay, int tint,
            CallbackInfo ci) {
        if (fendebex$scaleApplied) {
            matrices.method_22909();
            fendebex$scaleApplied = false;
        }
    }

    /**
     * ordinal = 2 picks the third int parameter of method_65604, after light and overlay, which is
     * tint. This hook checks only for null settings, not isDefault.
     */
    @ModifyVariable(method = "method_65604", at = @At("HEAD"), ordinal = 2, argsOnly = true)
    private int fendebex$modifyTint(int tint) {
        if (fendebex$settings == null)
            return tint;

        // Apply color tint if any channel is not 255
        boolean needsColorChange = fendebex$settings.itemR != 255 ||
                fendebex$settings.itemG != 255 ||
                fendebex$settings.itemB != 255 ||
                fendebex$settings.itemA != 255;

        if (!needsColorChange)
            return tint;

        // Multiply the existing tint by the custom color
        // ARGB format
        int origA = (tint >> 24) & 0xFF;
        int origR = (tint >> 16) & 0xFF;
        int origG = (tint >> 8) & 0xFF;
        int origB = tint & 0xFF;

        int newR = (origR * fendebex$settings.itemR) / 255;
        int newG = (origG * fendebex$settings.itemG) / 255;
        int newB = (origB * fendebex$settings.itemB) / 255;
        int newA = (origA * fendebex$settings.itemA) / 255;

        // Each product divided by 255 stays within 0 to 255, so the four shifted channels never
        // overlap.
        return (newA << 24) | (newR << 16) | (newG << 8) | newB;
    }
}

/*
 * Injects at the head of method_7958 on the stack and forces a true result when the item's
 * settings, keyed by its registry id string, have glowEffect set; otherwise the original method
 * runs unchanged.
 */
package com.fendebex.mixin;

import com.fendebex.config.ItemSettings;
import com.fendebex.config.FendeBexConfig;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public class ItemStackMixin {

    // Forces the enchantment glint on when the item's settings enable the glow effect
    @Inject(method = "method_7958", at = @At("HEAD"), cancellable = true)
    private void fendebex$hasGlint(CallbackInfoReturnable<Boolean> cir) {
        class_1799 stack = (class_1799)(Object)this;

        if (stack.method_7960()) {
            return;
        }

        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());

        if (id == null) {
            return;
        }

        // Settings are fetched on every call through getOrCreate.
        ItemSettings settings = FendeBexConfig.getInstance().getOrCreate(id.toString());

        if (settings == null) {
            return;
        }

        // When glowEffect is false nothing is set, so the original glint logic still decides.
        if (settings.glowEffect) {
            cir.setReturnValue(true);
        }
    }
}

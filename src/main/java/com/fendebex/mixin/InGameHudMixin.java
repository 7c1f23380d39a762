/*
 * Cancels method_1749 at its start when the hideNameOnGround flag is set in the ItemSettings for
 * the stack from field_1724.method_6047(), so nothing from that method is drawn for that item. In
 * every other case, including no field_1724, an empty stack or no registry id, the method runs
 * unchanged.
 */
package com.fendebex.mixin;

import com.fendebex.config.ItemSettings;
import com.fendebex.config.FendeBexConfig;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into the In-Game HUD to handle item names above the hotbar.
 */
@Mixin(class_329.class)
@SuppressWarnings("null")
public class InGameHudMixin {

    @Shadow
    @Final
    private class_310 field_2035;

    @Inject(method = "method_1749", at = @At("HEAD"), cancellable = true)
    private void fendebex$renderHeldItemTooltip(class_332 context, CallbackInfo ci) {
        // Without field_1724 there is no stack to look up, so the original method runs.
        if (this.field_2035.field_1724 == null)
            return;

        class_1799 stack = this.field_2035.field_1724.method_6047();
        if (stack.method_7960())
            return;

        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null)
            return;

        ItemSettings settings = FendeBexConfig.getInstance().getOrCreate(id.toString());
        // Only the flag decides; a null result leaves the method uncancelled.
        if (settings != null && settings.hideNameOnGround) {
            ci.cancel();
        }
    }
}

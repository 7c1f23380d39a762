/*
 * After method_65596 fills an item render state, this attaches the stack's ItemSettings, looked up
 * by registry id, to that state through ItemRenderStateAccessor. The render hooks in
 * ItemRenderStateMixin can then read the settings from the state without needing the stack. Null
 * or empty stacks and missing ids return before anything is attached.
 */
package com.fendebex.mixin;

import com.fendebex.config.ItemSettings;
import com.fendebex.config.FendeBexConfig;
import com.fendebex.render.ItemRenderStateAccessor;

import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_11566;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10442.class)
public class ItemModelManagerMixin {

    @Inject(method = "method_65596", at = @At("TAIL"))
    private void fendebex$onUpdate(class_10444 state, class_1799 stack,
            class_811 displayContext,
            class_1937 world, class_11566 heldItemContext, int seed, CallbackInfo ci) {

        if (stack == null || stack.method_7960()) {
            return;
        }

        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null)
            return;

        ItemSettings settings = FendeBexConfig.getInstance().getOrCreate(id.toString());
        // Nothing clears the field here, so on early returns or a null result the state keeps
        // whatever settings it held before.
        if (settings != null) {
            ((ItemRenderStateAccessor) state).fendebex$setSettings(settings);
        }
    }
}

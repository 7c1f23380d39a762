/*
 * Exposes method_48897 and method_48896 of class_8113.class_8122 as interface methods, so callers
 * can set a stack and a display context on such an object.
 */
package com.fendebex.mixin;

import net.minecraft.class_1799;
import net.minecraft.class_811;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_8113.class_8122.class)
public interface ItemDisplayEntityAccessor {
    @Invoker("method_48897")
    void fendebex_setItemStack(class_1799 stack);

    @Invoker("method_48896")
    void fendebex_setItemDisplayContext(class_811 context);
}

package com.fendebex.mixin;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_332.class)
public interface DrawContextScissorAccessor {
    /**
     * The field is looked up by the name scissorStack. It is returned as Object so its type need
     * not be named here.
     */
    @Accessor("scissorStack")
    Object getScissorStack();
}

package com.fendebex.mixin;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_332.class)
public interface DrawContextScissorAccessor {
    /**
     * The field is looked up by its generated name, field_44659, and returned as its own type, as
     * Mixin matches both.
     */
    @Accessor("field_44659")
    class_332.class_8214 getScissorStack();
}

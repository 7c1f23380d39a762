package com.fendebex.render;

import net.minecraft.class_1799;
import net.minecraft.class_811;

/**
 * The fendebex$ prefix keeps the method from colliding with names in implementing classes.
 */
public interface DrawContextAccessor {
    void fendebex$drawItemWithContext(class_1799 stack, int x, int y, class_811 renderMode);
}

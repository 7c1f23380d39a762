/*
 * Per-thread render flags; each thread starts not in hand, GUI effects shown, no preview.
 */
package com.fendebex.render;

public class RenderStateTracker {
    public static final ThreadLocal<Boolean> renderingInHand = ThreadLocal.withInitial(() -> false);
    public static final ThreadLocal<Boolean> showEffectsInGUI = ThreadLocal.withInitial(() -> true);
    public static final ThreadLocal<Boolean> renderingPreview = ThreadLocal.withInitial(() -> false);
}

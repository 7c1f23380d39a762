/*
 * Wraps the 2D context's item draw method (method_51425) with per-item inventory customisation.
 * The HEAD hook draws an optional slot background and pushes a scale, offset and spin transform.
 * The TAIL hook pops that transform and draws a favourite star. Both hooks look up the same
 * ItemSettings by registry id, skip default settings and preview rendering, and share a
 * thread-local flag so a pop happens only after a matching push. fendebex$drawItemWithContext
 * separately queues an item render state together with a copy of the current matrix and the active
 * scissor rectangle, which is found by reflection.
 */
package com.fendebex.mixin;

import com.fendebex.config.ItemSettings;
import com.fendebex.config.FendeBexConfig;
import com.fendebex.render.DrawContextAccessor;
import com.fendebex.render.RenderHelper;
import com.fendebex.render.RenderStateTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_11245;
import net.minecraft.class_11246;
import net.minecraft.class_11540;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.class_8030;
import net.minecraft.class_811;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
@SuppressWarnings("null")
public class DrawContextMixin implements DrawContextAccessor {

    /**
     * Shadowed so fendebex$drawItemWithContext can snapshot the current transform.
     */
    @Shadow
    @Final
    private Matrix3x2fStack field_44657;

    @Shadow
    @Final
    class_11246 field_59826;

    /**
     * Per-thread flag that HEAD sets only when it pushed a matrix; TAIL reads and clears it so
     * pushes and pops stay paired.
     */
    private static final ThreadLocal<Boolean> FENDEBEX_TRANSFORMED = ThreadLocal.withInitial(() -> false);

    /**
     * Safe scissor stack peek — the stack is located by reflection.
     */
    @SuppressWarnings("null")
    private class_8030 fendebex$peekScissorStack() {
        // Takes the first declared field, typed with a name containing ScissorStack or nested in
        // class_332, whose runtime value's class name contains ScissorStack, then calls its
        // peekLast. Any throwable, or no matching field, yields null, which is passed on as no
        // scissor.
        try {
            Object scissorStack = null;
            for (Field f : class_332.class.getDeclaredFields()) {
                if (f.getType().getSimpleName().contains("ScissorStack") ||
                        f.getType().getEnclosingClass() == class_332.class) {
                    f.setAccessible(true);
                    Object val = f.get(this);
                    if (val != null && val.getClass().getSimpleName().contains("ScissorStack")) {
                        scissorStack = val;
                        break;
                    }
                }
            }
            if (scissorStack == null)
                return null;

            Method m = scissorStack.getClass().getDeclaredMethod("peekLast");
            m.setAccessible(true);
            return (class_8030) m.invoke(scissorStack);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public void fendebex$drawItemWithContext(class_1799 stack, int x, int y, class_811 ctx) {
        // Null or empty stacks queue nothing.
        if (stack != null && !stack.method_7960()) {
            class_310 client = class_310.method_1551();
            class_11540 itemRenderState = new class_11540();
            client.method_65386().method_65598(itemRenderState, stack, ctx, client.field_1687, client.field_1724, 0);

            // The matrix is copied, so later pushes or pops on the live stack don't move the
            // queued item. The current scissor rectangle is captured at the same moment.
            field_59826.method_70920(
                    new class_11245(
                            stack.method_7909().method_63680().getString(),
                            new Matrix3x2f(field_44657),
                            itemRenderState,
                            x,
                            y,
                            fendebex$peekScissorStack()));
        }
    }

    @Inject(method = "method_51425", at = @At("HEAD"))
    private void fendebex$renderItemHead(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed,
            CallbackInfo ci) {
        if (stack == null || stack.method_7960())
            return;

        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null)
            return;

        ItemSettings settings = FendeBexConfig.getInstance().getOrCreate(id.toString());
        // Default settings and preview rendering leave the item untouched. TAIL applies the same
        // checks, so it skips in the same cases.
        if (settings == null || settings.isDefault() || RenderStateTracker.renderingPreview.get())
            return;

        class_332 context = (class_332) (Object) this;
        class_310 mc = class_310.method_1551();
        // When mc.field_1755 is null the draw counts as HUD. This decides HOTBAR_ONLY and
        // INVENTORY_ONLY, and any other mode leaves showBg false.
        boolean isHUD = mc.field_1755 == null;
        boolean showBg = false;
        if (settings.backgroundMode == ItemSettings.BackgroundMode.BOTH) {
            showBg = true;
        } else if (settings.backgroundMode == ItemSettings.BackgroundMode.HOTBAR_ONLY) {
            showBg = isHUD;
        } else if (settings.backgroundMode == ItemSettings.BackgroundMode.INVENTORY_ONLY) {
            showBg = !isHUD;
        }

        RenderStateTracker.showEffectsInGUI.set(true);

        // 1. Draw Custom Background
        if (settings.bgA > 0 && showBg) {
            // Background covers the 16x16 slot at x, y and is skipped when its alpha is 0.
            RenderHelper.drawBackground(context, x, y, 16, 16, settings.getBackgroundColor());
        }

        // 2. Apply Transforms (2D Inventory)
        // Optimization: Only push matrices if we actually need to transform
        boolean sizeApplied = settings.sizeInInventory != 100;
        boolean spinApplied = settings.spinAnimation;
        // The inventory position offset alone does not trigger a push; it takes effect only
        // alongside a size other than 100 or the spin.
        boolean needsTransform = sizeApplied || spinApplied;

        if (needsTransform) {
            Matrix3x2fStack matrices = context.method_51448();
            matrices.pushMatrix();
            FENDEBEX_TRANSFORMED.set(true);

            // The steps map a point p to centre + scale * (offset + rotate(p - centre)), with the
            // centre at (x+8, y+8). The item therefore scales and spins about its own centre, and
            // the offset is multiplied by the scale. For example, size 150 turns an offset of 2
            // into 3 pixels.
            matrices.translate(x + 8f, y + 8f);

            if (sizeApplied) {
                float scale = settings.sizeInInventory / 100f;
                matrices.scale(scale, scale);
            }

            matrices.translate(settings.posInInventoryX, settings.posInInventoryY);

            if (spinApplied) {
                // One full turn every 3600 ms of wall-clock time; 1800 ms into the cycle gives 180
                // degrees.
                float angle = (System.currentTimeMillis() % 3600) / 10f;
                matrices.rotate((float) Math.toRadians(angle));
            }

            matrices.translate(-(x + 8f), -(y + 8f));
        }
    }

    @Inject(method = "method_51425", at = @At("TAIL"))
    private void fendebex$renderTail(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed,
            CallbackInfo ci) {
        if (stack == null || stack.method_7960())
            return;

        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null)
            return;

        ItemSettings settings = FendeBexConfig.getInstance().getOrCreate(id.toString());
        if (settings == null || settings.isDefault() || RenderStateTracker.renderingPreview.get())
            return;

        class_332 context = (class_332) (Object) this;
        RenderStateTracker.showEffectsInGUI.set(true);

        // 1. Restore Matrix if we transformed it
        if (FENDEBEX_TRANSFORMED.get()) {
            // Pops only if HEAD pushed on this thread, then clears the flag for the next item.
            context.method_51448().popMatrix();
            FENDEBEX_TRANSFORMED.set(false);
        }

        // Favorite Marker
        if (settings.favoriteMarker) {
            // Drawn after the pop, so the star ignores size and spin and sits at the slot's top
            // right, (x+10, y-2), in gold.
            context.method_27535(class_310.method_1551().field_1772, class_2561.method_43470("\u2605"), x + 10, y - 2,
                    0xFFFFD700);
        }
    }
}

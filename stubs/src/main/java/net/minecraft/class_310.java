package net.minecraft;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.joml.Matrix3x2f;
import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft's MinecraftClient: a player in a world, the open screen, one tick at a
 * time, and frames that are printed instead of drawn. The scaled screen is 854 x 480.
 */
public class class_310 {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static class_310 instance;

    public class_437 field_1755;
    public final class_1309 field_1724 = new class_1309();
    public final class_1937 field_1687 = new class_1937();
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    public final class_315 field_1690;
    private final class_1144 soundManager = new class_1144();
    private final class_10442 itemModelManager = new class_10442();
    private final class_329 inGameHud = new class_329(this);
    private final class_759 heldItemRenderer = new class_759(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /** The pointer's last position, for hover effects. */
    public int mouseX = -1;
    public int mouseY = -1;

    public class_310(Path gameDir) {
        instance = this;
        field_1690 = new class_315(gameDir);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_10442 method_65386() {
        return itemModelManager;
    }

    /** Runs the task on the client thread at the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One tick: queued tasks, then the key bindings' presses, then the end-of-tick callbacks. */
    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        for (int i = 0; i < 9; i++) {
            while (field_1690.hotbarKeys[i].method_1436()) {
                field_1724.selectedSlot = i;
            }
        }
        while (field_1690.dropKey.method_1436()) {
            if (!field_1724.method_6047().method_7960()) {
                field_1687.droppedItems.add(field_1724.method_6047());
                field_1724.hotbar[field_1724.selectedSlot] = class_1799.field_8037;
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * Draws one frame, as the game does after every tick, and prints it when asked: with a screen
     * open, the screen; otherwise the HUD and the world (the held item in first person, every
     * dropped item and every item frame).
     */
    public void render(boolean print) {
        PrintStream out = print ? System.out : new PrintStream(OutputStream.nullOutputStream());
        out.println("frame");
        class_11246 guiState = new class_11246();
        class_332 context = new class_332(this, guiState, out);
        class_11659 queue = new class_11659(out);
        if (field_1755 != null) {
            field_1755.method_25394(context, mouseX, mouseY, 0f);
        } else {
            inGameHud.render(context);
        }
        for (class_11245 item : guiState.items) {
            Matrix3x2f p = item.pose();
            Matrix4f pose = new Matrix4f(p.m00, p.m01, 0, 0, p.m10, p.m11, 0, 0, 0, 0, 1, 0, p.m20, p.m21, 0, 1);
            queue.scissor = item.scissor();
            item.state().method_65604(new class_4587(pose.translate(item.x(), item.y(), 0)), queue, FULL_BRIGHT, 0, -1);
        }
        queue.scissor = null;
        if (field_1755 == null) {
            heldItemRenderer.method_3233(field_1724, field_1724.method_6047(), class_811.field_4322, new class_4587(), queue, FULL_BRIGHT);
            for (class_1799 stack : field_1687.droppedItems) {
                renderInWorld(stack, class_811.field_4318, queue);
            }
            for (class_8113.class_8122 frame : field_1687.itemFrames) {
                renderInWorld(frame.stack, frame.displayContext, queue);
            }
        }
        out.println("end frame");
    }

    private void renderInWorld(class_1799 stack, class_811 displayContext, class_11659 queue) {
        class_10444 state = new class_10444();
        itemModelManager.method_65598(state, stack, displayContext, field_1687, null, 0);
        state.method_65604(new class_4587(), queue, FULL_BRIGHT, 0, -1);
    }
}

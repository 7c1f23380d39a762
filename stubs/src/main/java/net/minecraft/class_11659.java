package net.minecraft;

import java.io.PrintStream;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's render command queue. It draws nothing: each submitted item is printed
 * as one line with its id, display context, final transform, tint and glint.
 */
public class class_11659 {
    private final PrintStream out;
    /** The scissor rectangle of the GUI item being rendered, printed with it. */
    class_8030 scissor;

    class_11659(PrintStream out) {
        this.out = out;
    }

    void submitItem(class_4587 matrices, class_10444 state, int tint) {
        Matrix4f m = matrices.peek();
        Vector3f t = m.getTranslation(new Vector3f());
        Vector3f s = m.getScale(new Vector3f());
        Vector3f r = m.getNormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f());
        String line = String.format("item %s %s at %.2f %.2f %.2f scale %.2f %.2f %.2f rotation %.1f %.1f %.1f tint #%08X glint %s",
                class_7923.field_41178.method_10221(state.item), state.field_55337.name, t.x, t.y, t.z, s.x, s.y, s.z,
                Math.toDegrees(r.x), Math.toDegrees(r.y), Math.toDegrees(r.z), tint, state.glint);
        if (scissor != null) {
            line += String.format(" scissor %d %d %d %d", scissor.x(), scissor.y(), scissor.width(), scissor.height());
        }
        out.println(line);
    }
}

package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Stand-in for Minecraft's MatrixStack: a stack of 4x4 transforms. */
public class class_4587 {
    /**
     * Each entry is only a position matrix; MatrixStack also keeps a normal matrix.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new Matrix4f());
    }

    /** Starts from the given transform instead of the identity. */
    class_4587(Matrix4f start) {
        stack.addLast(start);
    }

    public void method_22903() {
        stack.addLast(new Matrix4f(stack.getLast()));
    }

    public void method_22909() {
        stack.removeLast();
    }

    public void method_22905(float x, float y, float z) {
        stack.getLast().scale(x, y, z);
    }

    public void method_46416(float x, float y, float z) {
        stack.getLast().translate(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.getLast().rotate(rotation);
    }

    Matrix4f peek() {
        return stack.getLast();
    }
}

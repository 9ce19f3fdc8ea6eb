// Stand-in for LWJGL's GLFW (the keyboard): the keys the host holds down.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

/**
 * Key state comes from setKey, which GLFW lacks, rather than from a window; glfwGetKey ignores its
 * window argument.
 */
public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_H = 72;
    public static final int GLFW_KEY_J = 74;
    public static final int GLFW_KEY_N = 78;
    public static final int GLFW_KEY_U = 85;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_X = 88;
    public static final int GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_CAPS_LOCK = 280;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;

    private static final Set<Integer> DOWN = new HashSet<>();

    public static int glfwGetKey(long window, int key) {
        return DOWN.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** Presses or releases a key. */
    public static void setKey(int key, boolean pressed) {
        if (pressed) DOWN.add(key);
        else DOWN.remove(key);
    }
}

// Stand-in for Minecraft 1.20.1 (the host): a named key; it is down while the keyboard holds its key.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }
    public int getKey() { return key; }
    public String getCategory() { return category; }

    /**
     * Polls GLFW, where Minecraft tracks key events.
     */
    public boolean m_90857_() {
        return GLFW.glfwGetKey(Minecraft.m_91087_().m_91268_().m_85439_(), key) == GLFW.GLFW_PRESS;
    }
}

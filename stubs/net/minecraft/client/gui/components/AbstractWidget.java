// Stand-in for Minecraft 1.20.1 (the host): a widget with its place and its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    /**
     * Fixed at construction here; Minecraft's widgets can be moved and resized.
     */
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public void m_93666_(Component message) { this.message = message; }
}

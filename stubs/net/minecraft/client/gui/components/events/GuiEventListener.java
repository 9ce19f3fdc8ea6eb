// Stand-in for Minecraft 1.20.1 (the host): something that takes input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}

// Stand-in for Minecraft 1.20.1 (the host): an inventory screen that shows the active effects.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class EffectRenderingInventoryScreen<T> extends Screen {
    protected EffectRenderingInventoryScreen(Component title) {
        super(title);
    }
}

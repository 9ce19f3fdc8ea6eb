// Stand-in for Forge's client events (the host): adds HUD overlays, drawn in the order kept.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String modId;
    private final Map<ResourceLocation, IGuiOverlay> overlays;

    public RegisterGuiOverlaysEvent(String modId, Map<ResourceLocation, IGuiOverlay> overlays) {
        this.modId = modId;
        this.overlays = overlays;
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        // A repeated id replaces the overlay here; Forge throws instead.
        overlays.put(new ResourceLocation(modId, id), overlay);
    }
}

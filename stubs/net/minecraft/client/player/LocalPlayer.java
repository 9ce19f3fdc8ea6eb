// Stand-in for Minecraft 1.20.1 (the host): the client's own entity for its player; its sounds are heard here.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        shown.add("[sound] " + sound.getLocation());
    }
}

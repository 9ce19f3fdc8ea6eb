// Stand-in for Minecraft 1.20.1 (the host): a player on the server.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
    }

    public PlayerAdvancements m_8960_() { return f_8924_.getPlayerAdvancements(this); }

    /** Permission 4 for the single-player owner, 0 for anyone else. */
    public CommandSourceStack createCommandSourceStack() {
        // Operators and the cheats setting are not consulted here, unlike Minecraft, where they
        // decide this level.
        return new CommandSourceStack(this, position(), f_8924_.isSingleplayerOwner(getScoreboardName()) ? 4 : 0, f_8924_);
    }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
        return super.m_20240_(tag);
    }
}

// Stand-in for Minecraft 1.20.1 (the host): who runs a command, where, and with what permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final Vec3 position;
    private final int permission;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, Vec3 position, int permission, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.permission = permission;
        this.server = server;
    }

    public Entity getEntity() { return entity; }
    public Vec3 getPosition() { return position; }
    public MinecraftServer getServer() { return server; }

    public boolean m_6761_(int level) { return permission >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here, unlike Minecraft, which also tells operators when it
        // is true.
        if (entity instanceof Player player) player.m_5661_(message.get(), false);
    }

    public void sendFailure(Component message) {
        // Sent without the red style Minecraft gives failures.
        if (entity instanceof Player player) player.m_5661_(message, false);
    }
}

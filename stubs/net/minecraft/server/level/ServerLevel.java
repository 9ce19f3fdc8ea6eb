// Stand-in for Minecraft 1.20.1 (the host): a level of the server.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean flat) {
        super(dimension, flat);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public long m_7328_() { return server.getSeed(); }
}

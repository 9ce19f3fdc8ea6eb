// Stand-in for Minecraft 1.20.1 (the host): the integrated server with its levels, players, advancements and commands.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private final Commands commands = new Commands();
    private final String singleplayerName;
    private final long seed;

    /** The flat overworld and one empty level for each data/<ns>/dimension/<name>.json; then commands are registered. */
    public MinecraftServer(String singleplayerName, long seed) {
        this.singleplayerName = singleplayerName;
        this.seed = seed;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, true));
        // No nether or end is made here, unlike Minecraft; only the overworld and these data
        // dimensions exist.
        ModLoader.listResources("data", "dimension").keySet()
                .forEach(id -> levels.put(ResourceKey.m_135785_(Registries.f_256858_, id), new ServerLevel(this, ResourceKey.m_135785_(Registries.f_256858_, id), false)));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList m_6846_() { return playerList; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Commands getCommands() { return commands; }
    public long getSeed() { return seed; }
    public boolean isSingleplayerOwner(String name) { return singleplayerName.equals(name); }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return playerAdvancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements(this, player.getScoreboardName()));
    }

    /** ServerTickEvent START, every level's entities, END, then the overworld's clock. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        levels.values().forEach(ServerLevel::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        // Only the overworld's clock moves here, after END, unlike Minecraft, where each level
        // advances its own time as it ticks, between START and END.
        m_129783_().advanceTime();
    }
}

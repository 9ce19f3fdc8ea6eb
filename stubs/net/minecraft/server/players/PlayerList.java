// Stand-in for Minecraft 1.20.1 (the host): the players online; each player's data is kept by id between logins.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** A new player at the place given, or where it logged out; then PlayerLoggedInEvent. */
    public ServerPlayer login(String name, ServerLevel level, double x, double y, double z) {
        UUID id = Player.createPlayerUUID(name);
        CompoundTag data = saved.get(id);
        if (data != null) {
            level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(data.m_128461_("Dimension"))));
        }
        ServerPlayer player = new ServerPlayer(server, level, id, name);
        player.m_6034_(x, y, z);
        if (data != null) player.m_20258_(data);
        level.m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** PlayerLoggedOutEvent, then the player's data is kept and the player leaves. */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // The data stays only in memory here, unlike Minecraft, which writes it to the world's
        // playerdata folder.
        saved.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        players.remove(player);
        player.m_146870_();
    }
}

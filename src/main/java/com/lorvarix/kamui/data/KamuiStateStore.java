/*
 * Keeps one KamuiPlayerState per player UUID in a static concurrent map. An entry is created with
 * default values on the first get and is dropped by remove.
 */
package com.lorvarix.kamui.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class KamuiStateStore {

    private static final Map<UUID, KamuiPlayerState> STATES = new ConcurrentHashMap<>();

    public static KamuiPlayerState get(ServerPlayer player) {
        return STATES.computeIfAbsent(player.m_20148_(), id -> new KamuiPlayerState());
    }

    public static void remove(UUID uuid) {
        STATES.remove(uuid);
    }
}

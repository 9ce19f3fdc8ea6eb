/*
 * A Forge event naming the server player whose exhausted state changed and the new state; both
 * fields are final and are only read through getters.
 */
package com.lorvarix.kamui.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** 疲惫状态变更时触发。exhausted=true 表示进入疲惫，false 表示疲惫解除。 */
public class ExhaustionChangedEvent extends Event {
    private final ServerPlayer player;
    private final boolean exhausted;

    public ExhaustionChangedEvent(ServerPlayer player, boolean exhausted) {
        this.player = player;
        this.exhausted = exhausted;
    }

    public ServerPlayer getPlayer() { return player; }
    public boolean isExhausted() { return exhausted; }
}

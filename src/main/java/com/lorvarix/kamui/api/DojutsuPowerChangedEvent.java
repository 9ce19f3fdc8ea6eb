/*
 * A Forge event that carries a server player with its power before and after a change; it has no
 * setters, so listeners can read the values but not alter them.
 */
package com.lorvarix.kamui.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Dojutsu 功力值变更时触发。 */
public class DojutsuPowerChangedEvent extends Event {
    private final ServerPlayer player;
    private final double oldPower;
    private final double newPower;

    public DojutsuPowerChangedEvent(ServerPlayer player, double oldPower, double newPower) {
        this.player = player;
        this.oldPower = oldPower;
        this.newPower = newPower;
    }

    public ServerPlayer getPlayer() { return player; }
    public double getOldPower() { return oldPower; }
    public double getNewPower() { return newPower; }
}

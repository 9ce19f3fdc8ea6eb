/*
 * Gives static read and write access to a player's stored Kamui state, which is looked up through
 * KamuiStateStore for ServerPlayer instances only. For any other player, power reads give -1, flag
 * reads give false and writes do nothing. Each power write reads the old value and applies the
 * change through KamuiPlayerState. It then posts DojutsuPowerChangedEvent on the Forge bus with
 * the value read back after the change, so listeners get the stored result rather than the
 * requested amount.
 */
package com.lorvarix.kamui.api;

import com.lorvarix.kamui.data.KamuiPlayerState;
import com.lorvarix.kamui.data.KamuiStateStore;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

/**
 * 外部调用入口，仅对服务端玩家有效（其他情况返回默认值）。
 * 变更功力时自动触发 {@link DojutsuPowerChangedEvent}。
 */
public final class KamuiAPI {
    private KamuiAPI() {}

    /**
     * Returns null for client-side or other non-server players, and every public method treats
     * null as having no state.
     */
    private static KamuiPlayerState state(Player player) {
        if (player instanceof ServerPlayer sp) return KamuiStateStore.get(sp);
        return null;
    }

    public static double getDojutsuPower(Player player) {
        KamuiPlayerState s = state(player);
        return s == null ? -1 : s.getPower();
    }

    public static double getMaxDojutsuPower(Player player) {
        KamuiPlayerState s = state(player);
        return s == null ? -1 : s.getMaxPower();
    }

    /** 消耗功力。功力不足则返回 false。 */
    public static boolean consumeDojutsuPower(Player player, double amount) {
        KamuiPlayerState s = state(player);
        if (s == null) return false;
        double old = s.getPower();
        // The check comes before consuming, so a failed spend leaves power untouched and posts no
        // event; for example, power 30 with amount 50 returns false.
        if (old < amount) return false;
        s.consumePower(amount);
        // The cast cannot fail, because state only returns non-null for a ServerPlayer.
        MinecraftForge.EVENT_BUS.post(new DojutsuPowerChangedEvent((ServerPlayer) player, old, s.getPower()));
        return true;
    }

    /** 增加功力。 */
    public static void addDojutsuPower(Player player, double amount) {
        KamuiPlayerState s = state(player);
        if (s == null) return;
        double old = s.getPower();
        s.addPower(amount);
        MinecraftForge.EVENT_BUS.post(new DojutsuPowerChangedEvent((ServerPlayer) player, old, s.getPower()));
    }

    /** 设置功力到指定值。 */
    public static void setDojutsuPower(Player player, double amount) {
        KamuiPlayerState s = state(player);
        if (s == null) return;
        double old = s.getPower();
        s.setPower(amount);
        MinecraftForge.EVENT_BUS.post(new DojutsuPowerChangedEvent((ServerPlayer) player, old, s.getPower()));
    }

    /** 是否疲惫中。 */
    public static boolean isExhausted(Player player) {
        KamuiPlayerState s = state(player);
        return s != null && s.isExhausted();
    }

    /** 是否处于无形状态。 */
    public static boolean isIntangible(Player player) {
        KamuiPlayerState s = state(player);
        return s != null && s.isIntangible();
    }

    /** 相空间穿越进行中。 */
    public static boolean isPhasing(Player player) {
        KamuiPlayerState s = state(player);
        return s != null && s.isPhasing();
    }

    /** 是否正开启吸收。 */
    public static boolean isAbsorbing(Player player) {
        KamuiPlayerState s = state(player);
        return s != null && s.isAbsorbing();
    }
}

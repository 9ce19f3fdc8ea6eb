package com.lorvarix.kamui.network;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to launch the stored projectiles (key U, held). It carries no payload. The handler
 * runs on the server thread and is ignored when the packet has no sending player.
 */
public class LaunchAbsorbedPacket {

    /**
     * The packet has no fields, so nothing is written and decode returns a fresh instance.
     */
    public static void encode(LaunchAbsorbedPacket msg, FriendlyByteBuf buf) {
    }

    public static LaunchAbsorbedPacket decode(FriendlyByteBuf buf) {
        return new LaunchAbsorbedPacket();
    }

    public static void handle(LaunchAbsorbedPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the launch runs on the server thread; the handled flag is set at once, before
        // the queued work runs.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                KamuiAbilityHandler.launchAbsorbed(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

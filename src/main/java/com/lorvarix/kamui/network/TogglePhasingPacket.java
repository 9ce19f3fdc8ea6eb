package com.lorvarix.kamui.network;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to switch phasing on or off (key J). It carries no payload. The handler
 * runs on the server thread and is ignored when the packet has no sending player.
 */
public class TogglePhasingPacket {

    /**
     * The packet has no fields, so nothing is written and decode returns a fresh instance.
     */
    public static void encode(TogglePhasingPacket msg, FriendlyByteBuf buf) {
    }

    public static TogglePhasingPacket decode(FriendlyByteBuf buf) {
        return new TogglePhasingPacket();
    }

    public static void handle(TogglePhasingPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the toggle runs on the server thread; the handled flag is set at once, before
        // the queued work runs.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                KamuiAbilityHandler.togglePhasing(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

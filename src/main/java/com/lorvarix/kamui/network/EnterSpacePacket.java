package com.lorvarix.kamui.network;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to enter the Kamui space, or to leave it from inside (key N). It carries no payload. The handler
 * runs on the server thread and is ignored when the packet has no sending player.
 */
public class EnterSpacePacket {

    /**
     * The packet has no fields, so nothing is written and decode returns a fresh instance.
     */
    public static void encode(EnterSpacePacket msg, FriendlyByteBuf buf) {
    }

    public static EnterSpacePacket decode(FriendlyByteBuf buf) {
        return new EnterSpacePacket();
    }

    public static void handle(EnterSpacePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the ability runs on the server thread; the handled flag is set at once, before
        // the queued work runs.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                KamuiAbilityHandler.requestEnterSpace(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

package com.lorvarix.kamui.network;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to switch intangibility on or off (key X). It carries no payload. The handler
 * runs on the server thread and is ignored when the packet has no sending player.
 */
public class ToggleIntangiblePacket {

    /**
     * The packet has no fields, so nothing is written and decode returns a fresh instance.
     */
    public static void encode(ToggleIntangiblePacket msg, FriendlyByteBuf buf) {
    }

    public static ToggleIntangiblePacket decode(FriendlyByteBuf buf) {
        return new ToggleIntangiblePacket();
    }

    public static void handle(ToggleIntangiblePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the toggle runs on the server thread; the handled flag is set at once, before
        // the queued work runs.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                KamuiAbilityHandler.toggleIntangible(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

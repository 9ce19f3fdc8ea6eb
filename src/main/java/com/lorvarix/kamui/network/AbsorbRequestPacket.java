/*
 * Carries a single left-or-right flag from client to server, where the absorb request is made for
 * the sending player on the server's main thread.
 */
package com.lorvarix.kamui.network;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class AbsorbRequestPacket {
    private final boolean right;

    public AbsorbRequestPacket(boolean right) {
        this.right = right;
    }

    public static void encode(AbsorbRequestPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.right);
    }

    public static AbsorbRequestPacket decode(FriendlyByteBuf buf) {
        return new AbsorbRequestPacket(buf.readBoolean());
    }

    /**
     * The work is queued instead of running on the network thread. getSender is null when no
     * player connection sent the packet, and then the request is dropped.
     */
    public static void handle(AbsorbRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                KamuiAbilityHandler.requestAbsorb(player, msg.right);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

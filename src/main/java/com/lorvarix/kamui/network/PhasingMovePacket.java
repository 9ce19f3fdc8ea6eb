/*
 * Sends a one-byte phasing direction from client to server, where it is handed to the ability
 * handler for the sending player on the server thread.
 */
package com.lorvarix.kamui.network;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PhasingMovePacket {
    private final byte direction;

    public PhasingMovePacket(byte direction) {
        this.direction = direction;
    }

    public static void encode(PhasingMovePacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.direction);
    }

    public static PhasingMovePacket decode(FriendlyByteBuf buf) {
        return new PhasingMovePacket(buf.readByte());
    }

    /**
     * The byte is passed through unchanged, and nothing here bounds its value. Its meaning is left
     * to setPhasingDirection. A null sender drops the packet.
     */
    public static void handle(PhasingMovePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                KamuiAbilityHandler.setPhasingDirection(player, msg.direction);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

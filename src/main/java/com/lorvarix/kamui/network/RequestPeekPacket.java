/*
 * A client-to-server request that turns peeking outside on or off for the sending player, applied
 * on the server thread through the ability handler.
 */
package com.lorvarix.kamui.network;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// C2S：客户端→服务端，请求开启/关闭窥视
public class RequestPeekPacket {
    private final boolean enable;

    public RequestPeekPacket(boolean enable) {
        this.enable = enable;
    }

    /**
     * Read-only accessor for the requested state. The handler below reads the field directly
     * instead.
     */
    public boolean isEnable() {
        return enable;
    }

    public static void encode(RequestPeekPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enable);
    }

    public static RequestPeekPacket decode(FriendlyByteBuf buf) {
        return new RequestPeekPacket(buf.readBoolean());
    }

    public static void handle(RequestPeekPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The sender is null when no player connection sent the packet, and then nothing
            // changes.
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                KamuiAbilityHandler.setPeekOutside(player, msg.enable);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

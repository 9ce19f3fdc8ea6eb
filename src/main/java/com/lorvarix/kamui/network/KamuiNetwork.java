/*
 * Sets up one Forge simple channel under the kamui namespace and registers each packet type on it
 * with its encode, decode and handle functions. It also offers helpers to push a player's state to
 * that one client and to send any message to the server. register must run before any send, since
 * the channel only knows the message classes registered on it.
 */
package com.lorvarix.kamui.network;

import com.lorvarix.kamui.data.KamuiPlayerState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class KamuiNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server each accept only an exact match of the "1" protocol string, so a peer
     * reporting any other string is refused the channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("kamui", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Discriminator counter, where each registration takes the next value. Both sides must
     * register in the same order, or the same id will map to different packet classes.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.registerMessage(id++, AbsorbRequestPacket.class, AbsorbRequestPacket::encode, AbsorbRequestPacket::decode, AbsorbRequestPacket::handle);
        CHANNEL.registerMessage(id++, ToggleIntangiblePacket.class, ToggleIntangiblePacket::encode, ToggleIntangiblePacket::decode, ToggleIntangiblePacket::handle);
        CHANNEL.registerMessage(id++, TogglePhasingPacket.class, TogglePhasingPacket::encode, TogglePhasingPacket::decode, TogglePhasingPacket::handle);
        CHANNEL.registerMessage(id++, PhasingMovePacket.class, PhasingMovePacket::encode, PhasingMovePacket::decode, PhasingMovePacket::handle);
        CHANNEL.registerMessage(id++, EnterSpacePacket.class, EnterSpacePacket::encode, EnterSpacePacket::decode, EnterSpacePacket::handle);
        CHANNEL.registerMessage(id++, LaunchAbsorbedPacket.class, LaunchAbsorbedPacket::encode, LaunchAbsorbedPacket::decode, LaunchAbsorbedPacket::handle);
        CHANNEL.registerMessage(id++, SyncKamuiDataPacket.class, SyncKamuiDataPacket::encode, SyncKamuiDataPacket::decode, SyncKamuiDataPacket::handle);
        CHANNEL.registerMessage(id++, RequestPeekPacket.class, RequestPeekPacket::encode, RequestPeekPacket::decode, RequestPeekPacket::handle);
        CHANNEL.registerMessage(id++, PeekOutsidePacket.class, PeekOutsidePacket::encode, PeekOutsidePacket::decode, PeekOutsidePacket::handle);
    }

    public static void syncToClient(ServerPlayer player, KamuiPlayerState state) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncKamuiDataPacket(state));
    }

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}

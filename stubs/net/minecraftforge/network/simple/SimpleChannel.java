// Stand-in for Forge's network (the host): encodes each message behind its discriminator, then decodes and handles it on the other side.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Keeps each message type's codec under its discriminator but, unlike Forge, never uses a network:
 * a sent message is encoded and decoded in memory and handled straight away.
 */
public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final List<Codec<?>> codecs = new ArrayList<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Codec<M> codec = new Codec<>(index, type, encoder, decoder, handler);
        if (byIndex.putIfAbsent(index, codec) != null) throw new IllegalStateException(name + ": discriminator " + index + " taken");
        codecs.add(codec);
    }

    /** The registered message classes, by discriminator. */
    public Map<Integer, Class<?>> messages() {
        Map<Integer, Class<?>> messages = new HashMap<>();
        codecs.forEach(c -> messages.put(c.index(), c.type()));
        return messages;
    }

    /** To one player's client; a player without a client (not the local player) gets nothing. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        FriendlyByteBuf buf = encode(message);
        // Only a target equal to the local server player gets the message, decoded and handled on
        // the calling thread with a null sender; any other player gets nothing.
        if (target.player() == Minecraft.m_91087_().serverPlayer()) receive(buf, null);
    }

    /** From the local client to its player on the integrated server. */
    public void sendToServer(Object message) {
        // Handled at once on the calling thread, with the local server player as sender.
        receive(encode(message), Minecraft.m_91087_().serverPlayer());
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Codec<M> codec = (Codec<M>) codecs.stream().filter(c -> c.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(name + ": unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byIndex.get((int) buf.readUnsignedByte());
        M message = codec.decoder().apply(buf);
        if (buf.isReadable()) throw new IllegalStateException(name + ": " + buf.readableBytes() + " bytes left after " + codec.type().getSimpleName());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(message, () -> context);
    }
}

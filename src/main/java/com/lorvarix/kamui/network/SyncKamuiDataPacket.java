/*
 * Mirrors a player's Kamui state from server to client. The public constructor snapshots twelve
 * values from a KamuiPlayerState, and encode writes them in a fixed order. decode reads them back
 * in that same order through the private constructor, and handle copies them into the static
 * fields of the client data holder. The server's syncToClient helper sends it to one player at a
 * time. The values are captured at construction, so later changes to the state need a new packet.
 */
package com.lorvarix.kamui.network;

import com.lorvarix.kamui.client.KamuiClientData;
import com.lorvarix.kamui.data.KamuiPlayerState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncKamuiDataPacket {
    private final double power;
    private final boolean intangible;
    private final int intangibleTicksLeft;
    private final boolean phasing;
    private final int phasingTicksLeft;
    private final boolean absorbing;
    private final boolean absorbRight;
    private final float absorbProgress;
    private final boolean disabled;
    private final boolean leftEyeDisabled;
    private final boolean rightEyeDisabled;
    private final int absorbedCount;

    /**
     * Used on the sending side. Each getter is read once, so the packet holds a fixed copy of
     * primitive values.
     */
    public SyncKamuiDataPacket(KamuiPlayerState state) {
        this.power = state.getPower();
        this.intangible = state.isIntangible();
        this.intangibleTicksLeft = state.getIntangibleTicksLeft();
        this.phasing = state.isPhasing();
        this.phasingTicksLeft = state.getPhasingTicksLeft();
        this.absorbing = state.isAbsorbing();
        this.absorbRight = state.isAbsorbRight();
        this.absorbProgress = state.getAbsorbProgress();
        this.disabled = state.isDisabled();
        this.leftEyeDisabled = state.isLeftEyeDisabled();
        this.rightEyeDisabled = state.isRightEyeDisabled();
        // The field name differs from the getter: it holds the absorbed projectile count.
        this.absorbedCount = state.getAbsorbedProjectiles();
    }

    /**
     * Used only by decode. Its parameter order matches the write order in encode.
     */
    private SyncKamuiDataPacket(double power, boolean intangible, int intangibleTicksLeft,
                                boolean phasing, int phasingTicksLeft,
                                boolean absorbing, boolean absorbRight, float absorbProgress,
                                boolean disabled, boolean leftEyeDisabled, boolean rightEyeDisabled,
                                int absorbedCount) {
        this.power = power;
        this.intangible = intangible;
        this.intangibleTicksLeft = intangibleTicksLeft;
        this.phasing = phasing;
        this.phasingTicksLeft = phasingTicksLeft;
        this.absorbing = absorbing;
        this.absorbRight = absorbRight;
        this.absorbProgress = absorbProgress;
        this.disabled = disabled;
        this.leftEyeDisabled = leftEyeDisabled;
        this.rightEyeDisabled = rightEyeDisabled;
        this.absorbedCount = absorbedCount;
    }

    /**
     * The order of writes here is the wire format. Adding, removing or reordering a write needs
     * the same change in decode, or every later value is read from the wrong bytes.
     */
    public static void encode(SyncKamuiDataPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.power);
        buf.writeBoolean(msg.intangible);
        buf.writeInt(msg.intangibleTicksLeft);
        buf.writeBoolean(msg.phasing);
        buf.writeInt(msg.phasingTicksLeft);
        buf.writeBoolean(msg.absorbing);
        buf.writeBoolean(msg.absorbRight);
        buf.writeFloat(msg.absorbProgress);
        buf.writeBoolean(msg.disabled);
        buf.writeBoolean(msg.leftEyeDisabled);
        buf.writeBoolean(msg.rightEyeDisabled);
        buf.writeInt(msg.absorbedCount);
    }

    /**
     * Java evaluates constructor arguments left to right, so these reads consume the buffer in
     * exactly the order encode wrote it.
     */
    public static SyncKamuiDataPacket decode(FriendlyByteBuf buf) {
        return new SyncKamuiDataPacket(
                buf.readDouble(), buf.readBoolean(), buf.readInt(),
                buf.readBoolean(), buf.readInt(),
                buf.readBoolean(), buf.readBoolean(), buf.readFloat(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readInt()
        );
    }

    public static void handle(SyncKamuiDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the body only on the physical client, so a dedicated server never
        // loads the client data class. The nested supplier shape is the form unsafeRunWhenOn
        // takes.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            KamuiClientData.power = msg.power;
            KamuiClientData.intangible = msg.intangible;
            KamuiClientData.intangibleTicksLeft = msg.intangibleTicksLeft;
            KamuiClientData.phasing = msg.phasing;
            KamuiClientData.phasingTicksLeft = msg.phasingTicksLeft;
            KamuiClientData.absorbing = msg.absorbing;
            KamuiClientData.absorbRight = msg.absorbRight;
            KamuiClientData.absorbProgress = msg.absorbProgress;
            KamuiClientData.disabled = msg.disabled;
            KamuiClientData.leftEyeDisabled = msg.leftEyeDisabled;
            KamuiClientData.rightEyeDisabled = msg.rightEyeDisabled;
            KamuiClientData.absorbedCount = msg.absorbedCount;
        }));
        ctx.get().setPacketHandled(true);
    }
}

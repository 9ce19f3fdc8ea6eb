/*
 * Carries a snapshot of the outside world from server to client. It holds the time of day, a
 * weather code, a position, a mob total with up to five listed mobs (name, health, distance) and
 * an item count. encode and decode use a fixed layout of five mob slots, and handle copies every
 * field into the static peek fields of the client data holder.
 */
package com.lorvarix.kamui.network;

import com.lorvarix.kamui.client.KamuiClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

// S2C：服务端→客户端，同步外界状态
public class PeekOutsidePacket {
    private final long timeOfDay;
    private final int weather;
    private final double x, y, z;
    private final int mobCount;
    /**
     * These are parallel arrays indexed by mob slot. encode reads health and distance at every
     * index below the capped name count.
     */
    private final String[] mobNames;
    private final float[] mobHealth;
    private final int[] mobDistance;
    private final int itemCount;

    public PeekOutsidePacket(long timeOfDay, int weather, double x, double y, double z,
                             int mobCount, String[] mobNames, float[] mobHealth, int[] mobDistance, int itemCount) {
        this.timeOfDay = timeOfDay;
        this.weather = weather;
        this.x = x; this.y = y; this.z = z;
        this.mobCount = mobCount;
        this.mobNames = mobNames;
        this.mobHealth = mobHealth;
        this.mobDistance = mobDistance;
        this.itemCount = itemCount;
    }

    public static void encode(PeekOutsidePacket msg, FriendlyByteBuf buf) {
        buf.writeLong(msg.timeOfDay);
        buf.writeInt(msg.weather);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeInt(msg.mobCount);
        // The slot count comes from the names array alone, so at most five entries are sent. For
        // example, three names fill slots 0 to 2, and slots 3 and 4 get an empty name, 0 health
        // and 0 distance.
        int capped = Math.min(5, msg.mobNames.length);
        // decode always reads five entries, so missing ones are padded
        for (int i = 0; i < 5; i++) {
            if (i < capped) {
                // A null name is written as an empty one, so the slot still takes its place in the
                // layout.
                buf.m_130070_(msg.mobNames[i] != null ? msg.mobNames[i] : "");
                buf.writeFloat(msg.mobHealth[i]);
                buf.writeInt(msg.mobDistance[i]);
            } else {
                buf.m_130070_("");
                buf.writeFloat(0f);
                buf.writeInt(0);
            }
        }
        buf.writeInt(msg.itemCount);
    }

    public static PeekOutsidePacket decode(FriendlyByteBuf buf) {
        long time = buf.readLong();
        int weather = buf.readInt();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        // mobCount is read exactly as sent and is not tied to how many of the five slots below
        // hold data.
        int mobCount = buf.readInt();
        String[] names = new String[5];
        float[] health = new float[5];
        int[] dist = new int[5];
        for (int i = 0; i < 5; i++) {
            names[i] = buf.m_130277_();
            health[i] = buf.readFloat();
            dist[i] = buf.readInt();
        }
        int itemCount = buf.readInt();
        return new PeekOutsidePacket(time, weather, x, y, z, mobCount, names, health, dist, itemCount);
    }

    public static void handle(PeekOutsidePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            KamuiClientData.peekTimeOfDay = msg.timeOfDay;
            KamuiClientData.peekWeather = msg.weather;
            KamuiClientData.peekX = msg.x;
            KamuiClientData.peekY = msg.y;
            KamuiClientData.peekZ = msg.z;
            KamuiClientData.peekMobCount = msg.mobCount;
            // Exactly five elements are copied, matching the arrays decode builds. This relies on
            // the client arrays having room for at least five.
            System.arraycopy(msg.mobNames, 0, KamuiClientData.peekMobNames, 0, 5);
            System.arraycopy(msg.mobHealth, 0, KamuiClientData.peekMobHealth, 0, 5);
            System.arraycopy(msg.mobDistance, 0, KamuiClientData.peekMobDistance, 0, 5);
            KamuiClientData.peekItemCount = msg.itemCount;
        });
        ctx.get().setPacketHandled(true);
    }
}

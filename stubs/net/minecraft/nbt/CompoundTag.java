// Stand-in for Minecraft 1.20.1 (the host): a tag of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void put(String key, CompoundTag value) { values.put(key, value); }
    /**
     * The UUID is kept as an object here, unlike Minecraft, which stores it as an array of four
     * ints.
     */
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public void m_128473_(String key) { values.remove(key); }

    /** A copy of this tag; the tags nested in it are copied too. */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag t ? t.m_6426_() : value));
        return copy;
    }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public boolean m_128456_() { return values.isEmpty(); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    /**
     * A missing key gives null here, where Minecraft throws.
     */
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    @Override
    public String toString() { return values.toString(); }
}

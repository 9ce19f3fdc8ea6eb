/*
 * Holds one player's mutable power state: a power pool with a cap, intangibility and phasing
 * timers, data for an absorb in progress, a queue of absorbed projectiles, seal and exhaustion
 * flags, usage counters, and a last position. Mutators clamp power to the range [0, maxPower] and
 * keep timers between zero and their caps. save writes a subset of the fields into a CompoundTag
 * under "kamui_" keys, and load reads them back. maxPower, the intangibility, phasing and absorb
 * fields, and the projectile queue are not written by save.
 */
package com.lorvarix.kamui.data;

import com.lorvarix.kamui.KamuiConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

public class KamuiPlayerState {

    /**
     * Seeds both the initial power and the initial maxPower of a new instance. baseMaxPower is a
     * separate value read from the config.
     */
    public static final double MAX_POWER    = 1000.0; // default / reference value
    private double maxPower = MAX_POWER;

    /** Configured base cap. */
    public static double baseMaxPower() {
        // Reads the configured value on each call; load uses it to clamp a stored power value.
        return KamuiConfig.MAX_DOJUTSU_POWER.get();
    }

    public static final int ABSORB_RIGHT_TICKS = 10;
    public static final int ABSORB_LEFT_TICKS  = 60;
    /**
     * Tick durations at 20 ticks per second: 6000 (5 min), 2400 (2 min) and 36000 (30 min). The
     * last one is the ceiling that extendIntangibility enforces.
     */
    public static final int INTANGIBLE_MAX_TICKS = 5 * 60 * 20;
    public static final int INTANGIBLE_EXTEND_TICKS = 120 * 20;
    public static final int INTANGIBLE_CAP_TICKS = 30 * 60 * 20;
    public static final int PHASING_MAX_TICKS = 1200;
    public static final double PHASING_POWER_RATIO_PER_SECOND = 0.025;

    private double power    = MAX_POWER;
    private boolean intangible;
    private int intangibleTicksLeft;
    private boolean phasing;
    private int phasingTicksLeft;
    private byte phasingDirection;
    private boolean absorbing;
    private int absorbTargetId = -1;
    private boolean absorbRight;
    private int absorbTicksLeft;
    private float absorbProgress;
    private boolean hasLastPos;
    private String lastDimension = "minecraft:overworld";
    private double lastX, lastY, lastZ;

    /**
     * A first-in, first-out queue: entries are appended at the end and taken from index 0.
     */
    private final List<AbsorbedShot> absorbedProjectiles = new ArrayList<>();

    /** One stored projectile: its type + the full saved entity NBT. */
    public static class AbsorbedShot {
        public final EntityType<?> type;
        public final CompoundTag nbt;

        public AbsorbedShot(EntityType<?> type, CompoundTag nbt) {
            this.type = type;
            this.nbt = nbt;
        }
    }

    /**
     * Returns the number of stored shots, not the list itself.
     */
    public int getAbsorbedProjectiles() { return absorbedProjectiles.size(); }

    public void addAbsorbedProjectile(EntityType<?> type,
                                      CompoundTag nbt) {
        absorbedProjectiles.add(new AbsorbedShot(type, nbt));
    }

    /**
     * Removes up to {@code count} absorbed shots (oldest first) and
     * returns them.
     */
    public List<AbsorbedShot> takeAbsorbedProjectiles(int count) {
        List<AbsorbedShot> taken = new ArrayList<>();
        // Clamps the request to the queue size. For example, with 3 stored shots and a count of 5,
        // exactly 3 are removed; a count of 0 or less returns an empty list.
        int n = Math.min(count, absorbedProjectiles.size());
        for (int i = 0; i < n; i++) {
            // Taking index 0 on each pass returns the shots in the order they were added.
            taken.add(absorbedProjectiles.remove(0));
        }
        return taken;
    }

    /**
     * -1 means there is no timed seal; a positive value is the game tick at which the seal is due
     * to end.
     */
    private long sealedUntilTick = -1;
    private boolean leftEyeDisabled;
    private boolean rightEyeDisabled;
    private int absorbedMobCount;
    private int absorbedBlockCount;
    private int enterSpaceCount;
    private long startDay;

    private boolean disabled;

    private boolean exhausted;
    private long exhaustedDay;

    public boolean isDisabled() { return disabled; }
    /**
     * Clearing the flag also resets the timer to -1. Setting it leaves the timer as it is, so
     * callers set the deadline separately.
     */
    public void setDisabled(boolean d) {
        disabled = d;
        if (!d) sealedUntilTick = -1;
    }

    /**
     * True when the full-seal flag is set or when both eyes are sealed individually.
     */
    public boolean isFullyDisabled() {
        return disabled || (leftEyeDisabled && rightEyeDisabled);
    }

    public boolean isLeftEyeDisabled() { return leftEyeDisabled; }
    public void setLeftEyeDisabled(boolean v) { leftEyeDisabled = v; }

    public boolean isRightEyeDisabled() { return rightEyeDisabled; }
    public void setRightEyeDisabled(boolean v) { rightEyeDisabled = v; }

    public void clearAllSeals() {
        disabled = false;
        sealedUntilTick = -1;
        leftEyeDisabled = false;
        rightEyeDisabled = false;
    }

    public long getSealedUntilTick() { return sealedUntilTick; }
    public void setSealedUntilTick(long v) { sealedUntilTick = v; }

    public boolean isExhausted() { return exhausted; }
    public long getExhaustedDay() { return exhaustedDay; }

    /**
     * Returns true only when the state changes from not exhausted to exhausted. The day is
     * recorded once, and later calls neither overwrite it nor return true until clearExhausted
     * runs.
     */
    public boolean markExhausted(long currentDay) {
        if (!exhausted) {
            exhausted = true;
            exhaustedDay = currentDay;
            return true;
        }
        return false;
    }

    /**
     * Leaves exhaustedDay unchanged, so it keeps the day of the last exhaustion.
     */
    public void clearExhausted() {
        exhausted = false;
    }

    public double getPower() { return power; }

    public double getMaxPower() { return maxPower; }

    /**
     * Lowering the cap trims power down to it, while raising the cap leaves power where it is. For
     * example, power 800 with a new cap of 500 becomes 500.
     */
    public void setMaxPower(double v) {
        maxPower = v;
        if (power > v) power = v;
    }

    /**
     * Adds are capped at maxPower and consumption is floored at 0. For example, power 990 with a
     * cap of 1000, plus 50, gives 1000.
     */
    public void addPower(double amount) { power = Math.min(maxPower, power + amount); }
    public void consumePower(double amount) { power = Math.max(0, power - amount); }
    public void setPower(double v) { power = Math.min(maxPower, Math.max(0, v)); }

    public boolean isIntangible() { return intangible; }
    public void setIntangible(boolean v) { intangible = v; }

    public int getIntangibleTicksLeft() { return intangibleTicksLeft; }
    public void setIntangibleTicksLeft(int v) { intangibleTicksLeft = v; }
    public void tickIntangible(int n) { intangibleTicksLeft = Math.max(0, intangibleTicksLeft - n); }
    public void extendIntangibility(int ticks) {
        // Adds ticks but never exceeds INTANGIBLE_CAP_TICKS. For example, 35000 plus 2400 gives
        // 36000.
        intangibleTicksLeft = Math.min(INTANGIBLE_CAP_TICKS, intangibleTicksLeft + ticks);
    }

    public boolean isPhasing() { return phasing; }

    public void setPhasing(boolean phasing) {
        this.phasing = phasing;
    }

    public int getPhasingTicksLeft() { return phasingTicksLeft; }

    public void setPhasingTicksLeft(int phasingTicksLeft) {
        this.phasingTicksLeft = phasingTicksLeft;
    }

    /**
     * Counts down and stops at 0, so a tick step larger than the time left cannot make it
     * negative.
     */
    public void tickPhasing(int ticks) {
        phasingTicksLeft = Math.max(0, phasingTicksLeft - ticks);
    }

    public byte getPhasingDirection() { return phasingDirection; }

    public void setPhasingDirection(byte phasingDirection) {
        this.phasingDirection = phasingDirection;
    }

    public boolean isAbsorbing() { return absorbing; }
    public void setAbsorbing(boolean v) { absorbing = v; }

    public int getAbsorbTargetId() { return absorbTargetId; }
    public void setAbsorbTargetId(int v) { absorbTargetId = v; }

    public boolean isAbsorbRight() { return absorbRight; }
    public void setAbsorbRight(boolean v) { absorbRight = v; }

    public int getAbsorbTicksLeft() { return absorbTicksLeft; }
    public void setAbsorbTicksLeft(int v) { absorbTicksLeft = v; }

    public float getAbsorbProgress() { return absorbProgress; }
    public void setAbsorbProgress(float v) { absorbProgress = v; }

    public boolean isHasLastPos() { return hasLastPos; }
    public void setHasLastPos(boolean v) { hasLastPos = v; }

    public String getLastDimension() { return lastDimension; }
    public void setLastDimension(String v) { lastDimension = v; }

    public double getLastX() { return lastX; }
    public void setLastX(double v) { lastX = v; }

    public double getLastY() { return lastY; }
    public void setLastY(double v) { lastY = v; }

    public double getLastZ() { return lastZ; }
    public void setLastZ(double v) { lastZ = v; }

    public int getAbsorbedMobCount() { return absorbedMobCount; }
    public void addAbsorbedMob() { absorbedMobCount++; }

    public int getAbsorbedBlockCount() { return absorbedBlockCount; }
    public void addAbsorbedBlock() { absorbedBlockCount++; }

    public int getEnterSpaceCount() { return enterSpaceCount; }
    public void addEnterSpace() { enterSpaceCount++; }

    public long getStartDay() { return startDay; }
    public void setStartDay(long v) { startDay = v; }

    /**
     * The position keys are written only when hasLastPos is set, so an unset position leaves no
     * stale coordinates in the tag.
     */
    public void save(CompoundTag tag) {
        tag.m_128347_("kamui_power", power);
        tag.m_128379_("kamui_exhausted", exhausted);
        tag.m_128356_("kamui_exhausted_day", exhaustedDay);
        tag.m_128379_("kamui_disabled", disabled);
        tag.m_128356_("kamui_sealed_until", sealedUntilTick);
        tag.m_128379_("kamui_left_disabled", leftEyeDisabled);
        tag.m_128379_("kamui_right_disabled", rightEyeDisabled);
        tag.m_128405_("kamui_absorbed_mobs", absorbedMobCount);
        tag.m_128405_("kamui_absorbed_blocks", absorbedBlockCount);
        tag.m_128405_("kamui_enter_space", enterSpaceCount);
        tag.m_128356_("kamui_start_day", startDay);
        tag.m_128379_("kamui_has_last_pos", hasLastPos);
        if (hasLastPos) {
            tag.m_128359_("kamui_last_dim", lastDimension);
            tag.m_128347_("kamui_last_x", lastX);
            tag.m_128347_("kamui_last_y", lastY);
            tag.m_128347_("kamui_last_z", lastZ);
        }
    }

    public void load(CompoundTag tag) {
        // Power is read only if its key exists. It is clamped to the configured base cap rather
        // than this instance's maxPower.
        if (tag.m_128441_("kamui_power")) power = Math.min(baseMaxPower(), Math.max(0, tag.m_128459_("kamui_power")));
        exhausted = tag.m_128471_("kamui_exhausted");
        exhaustedDay = tag.m_128454_("kamui_exhausted_day");
        disabled = tag.m_128471_("kamui_disabled");
        // A missing key maps to -1, the same value as "no timed seal".
        sealedUntilTick = tag.m_128441_("kamui_sealed_until") ? tag.m_128454_("kamui_sealed_until") : -1;
        leftEyeDisabled = tag.m_128471_("kamui_left_disabled");
        rightEyeDisabled = tag.m_128471_("kamui_right_disabled");
        absorbedMobCount = tag.m_128451_("kamui_absorbed_mobs");
        absorbedBlockCount = tag.m_128451_("kamui_absorbed_blocks");
        enterSpaceCount = tag.m_128451_("kamui_enter_space");
        startDay = tag.m_128454_("kamui_start_day");
        // When this flag is false, hasLastPos and the position fields keep the values they had
        // before load.
        if (tag.m_128471_("kamui_has_last_pos")) {
            hasLastPos = true;
            lastDimension = tag.m_128461_("kamui_last_dim");
            lastX = tag.m_128459_("kamui_last_x");
            lastY = tag.m_128459_("kamui_last_y");
            lastZ = tag.m_128459_("kamui_last_z");
        }
    }
}

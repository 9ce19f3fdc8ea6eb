/*
 * Declares every tunable value of the mod as one common Forge config, then builds the spec that
 * describes it. The static block defines each entry on the shared builder inside a "kamui"
 * section, each with a default and, for numbers, an allowed range. Only after all entries are
 * defined and the section is closed is SPEC built. Other code reads the current value of an entry
 * through its public handle, and resetAll writes every default back.
 */
package com.lorvarix.kamui;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * All tunable values for the Kamui mod, exposed as a common config with min/max ranges.
 */
public class KamuiConfig {

    /**
     * The builder must receive all defines before build is called; the static block below does all
     * of this when the class is first loaded.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Left unassigned here because it can only be built after every entry below has been defined.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue POWER_REGEN_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue HASHIRAMA_DROP_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ENTER_SPACE_COST;
    public static final ForgeConfigSpec.DoubleValue HASHIRAMA_REGEN_MULTIPLIER;

    public static final ForgeConfigSpec.DoubleValue MAX_DOJUTSU_POWER;
    public static final ForgeConfigSpec.DoubleValue HASHIRAMA_CAP_BONUS;
    public static final ForgeConfigSpec.IntValue LAUNCH_AMOUNT;
    public static final ForgeConfigSpec.BooleanValue REAL_TIME_OUTSIDE_VIEW;

    static {
        // push opens the "kamui" section, so every key defined until the pop is nested under it in
        // the config file.
        BUILDER.comment("Kamui Mod Configuration").push("kamui");

        POWER_REGEN_PER_SECOND = BUILDER
                .comment("Dojutsu power regenerated per second (max is 1000).")
                .defineInRange("powerRegenPerSecond", 5.0D, 0.0D, 1000.0D);

        HASHIRAMA_DROP_CHANCE = BUILDER
                .comment("Chance (0.0 to 1.0) for any mob to drop a Hashirama Cell on death. Default 2%.")
                .defineInRange("hashiramaDropChance", 0.02D, 0.0D, 1.0D);

        ENTER_SPACE_COST = BUILDER
                .comment("Dojutsu power cost to warp into the Kamui space.")
                .defineInRange("enterSpaceCost", 150.0D, 0.0D, 1000.0D);

        // The lower bound of 1.0 means a configured multiplier can never go below 1.
        HASHIRAMA_REGEN_MULTIPLIER = BUILDER
                .comment("Multiplier for dojutsu power regeneration while the Hashirama Cell effect is active.")
                .defineInRange("hashiramaRegenMultiplier", 3.0D, 1.0D, 100.0D);

        MAX_DOJUTSU_POWER = BUILDER
                .comment("Base maximum dojutsu (瞳力) power. Default 1000.")
                .defineInRange("maxDojutsuPower", 1000.0D, 100.0D, 100_000.0D);

        // Per its description, this bonus is added to the base maximum, so the two defaults give
        // 1000 + 500 = 1500.
        HASHIRAMA_CAP_BONUS = BUILDER
                .comment("Extra maximum dojutsu power while the Hashirama Cell effect is active (default 1000 -> 1500).")
                .defineInRange("hashiramaCapBonus", 500.0D, 0.0D, 100_000.0D);

        LAUNCH_AMOUNT = BUILDER
                .comment("How many absorbed projectiles are launched at once with the U key. Default 16.")
                .defineInRange("launchAmount", 16, 1, 64);

        // This entry uses define rather than defineInRange because a boolean has no range.
        REAL_TIME_OUTSIDE_VIEW = BUILDER
                .comment("If true, the outside-world 3D monitor (H key in Kamui space) refreshes snapshots every ~0.15s while in the outside world, giving a near-real-time view when entering Kamui. If false, refreshes every ~1s. Note: the view is frozen once inside Kamui (the server does not stream outside-dimension updates).")
                .define("realTimeOutsideView", false);

        BUILDER.pop();
        // build runs after pop so the section is closed before the spec is frozen.
        SPEC = BUILDER.build();
    }

    /** Resets every config value to its default. */
    public static void resetAll() {
        // Covers all eight entries defined above, and any entry added to the config also needs a
        // line here.
        POWER_REGEN_PER_SECOND.set(POWER_REGEN_PER_SECOND.getDefault());
        HASHIRAMA_DROP_CHANCE.set(HASHIRAMA_DROP_CHANCE.getDefault());
        ENTER_SPACE_COST.set(ENTER_SPACE_COST.getDefault());
        HASHIRAMA_REGEN_MULTIPLIER.set(HASHIRAMA_REGEN_MULTIPLIER.getDefault());
        MAX_DOJUTSU_POWER.set(MAX_DOJUTSU_POWER.getDefault());
        HASHIRAMA_CAP_BONUS.set(HASHIRAMA_CAP_BONUS.getDefault());
        LAUNCH_AMOUNT.set(LAUNCH_AMOUNT.getDefault());
        REAL_TIME_OUTSIDE_VIEW.set(REAL_TIME_OUTSIDE_VIEW.getDefault());
    }
}

/*
 * Exercises the mod's server jobs on a live integrated server: saving and reloading player state,
 * the /kamui eye seal command, regeneration and exhaustion, syncing to KamuiClientData, the public
 * KamuiAPI and its events, and the Hashirama cell as food, effect and mob drop. run() issues a
 * command from a player's own command source, and bob() logs in a second player for commands aimed
 * at someone else. Listeners added to the Forge bus collect into the events list, which JUnit
 * recreates for each test method, so one test's events don't carry into another.
 */
package com.lorvarix.kamui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;
import com.lorvarix.kamui.api.DojutsuPowerChangedEvent;
import com.lorvarix.kamui.api.ExhaustionChangedEvent;
import com.lorvarix.kamui.api.KamuiAPI;
import com.lorvarix.kamui.client.KamuiClientData;
import com.lorvarix.kamui.data.KamuiPlayerState;
import com.lorvarix.kamui.data.KamuiStateStore;
import com.lorvarix.kamui.init.ModEffects;
import com.lorvarix.kamui.init.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

class KamuiServerJobsTest {
    private final List<Object> events = new ArrayList<>();

    /**
     * Uses the prefixed form, so the leading slash belongs in the string, and failures come back
     * to that player as chat.
     */
    private static void run(ServerPlayer player, String command) {
        KamuiTestHost.server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    private static ServerPlayer bob() {
        return KamuiTestHost.login("Bob", 3.5, 64, 3.5);
    }

    @Test
    void stateComesBackAfterARelog() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        state.setPower(420);
        state.setRightEyeDisabled(true);
        state.addAbsorbedMob();
        state.addEnterSpace();
        state.setHasLastPos(true);
        state.setLastX(7.5);

        // Logging out and back in yields a new player object, so the values below must come back
        // from saved data, and the login sync must refresh the client fields as well.
        Minecraft.m_91087_().logout();
        ServerPlayer again = Minecraft.m_91087_().login("Dev", 0.5, 64, 0.5);

        KamuiPlayerState back = KamuiStateStore.get(again);
        // A different object shows the values were reloaded rather than the old state kept.
        assertNotSame(state, back);
        assertEquals(420, back.getPower());
        assertTrue(back.isRightEyeDisabled());
        assertEquals(1, back.getAbsorbedMobCount());
        assertEquals(1, back.getEnterSpaceCount());
        assertEquals(7.5, back.getLastX());
        assertEquals(420, KamuiClientData.power);
        assertTrue(KamuiClientData.rightEyeDisabled);
    }

    @Test
    void savedStateLoadsWithPowerWithinTheBaseCapAndAnUndatedSealAsPermanent() {
        KamuiTestHost.start();
        CompoundTag tag = new CompoundTag();
        // 5000 is over the base cap of 1000 and load clamps it; a seal flag with no end tick loads
        // as -1, a seal with no end.
        tag.m_128347_("kamui_power", 5000);
        tag.m_128379_("kamui_disabled", true);
        KamuiPlayerState state = new KamuiPlayerState();
        state.load(tag);
        assertEquals(1000, state.getPower());
        assertTrue(state.isDisabled());
        assertEquals(-1, state.getSealedUntilTick());
        assertFalse(state.isHasLastPos());
        // Negative power clamps up to 0 on load.
        tag.m_128347_("kamui_power", -5);
        state.load(tag);
        assertEquals(0, state.getPower());

        CompoundTag saved = new CompoundTag();
        state.save(saved);
        // Without a last position, save writes no last-dimension key; once hasLastPos is set, the
        // dimension survives a save and load.
        assertFalse(saved.m_128441_("kamui_last_dim"));
        state.setHasLastPos(true);
        state.setLastDimension("kamui:kamui_space");
        state.save(saved);
        KamuiPlayerState back = new KamuiPlayerState();
        back.load(saved);
        assertEquals("kamui:kamui_space", back.getLastDimension());
    }

    @Test
    void eyeCommandSealsQueriesAndUnsealsAndATimedSealLiftsItself() {
        ServerPlayer dev = KamuiTestHost.start();
        ServerPlayer bob = bob();

        // A 5-minute seal runs 6000 ticks (5 × 60 × 20), which the timed check below counts.
        run(dev, "/kamui eye Bob off 5");
        assertTrue(dev.shown.contains("[chat] Sealed the eyes of Bob for 5 minutes."));
        assertTrue(bob.shown.contains("[chat] Your eyes have been sealed for 5 minutes."));
        assertTrue(bob.getPersistentData().m_128471_("kamui_disabled"));
        run(dev, "/kamui eye Bob");
        assertTrue(dev.shown.contains("[chat] Bob: eyes sealed, 5 minutes left."));
        // After 6000 ticks the seal still holds; it lifts on the 6001st, with a chat message to
        // Bob.
        KamuiTestHost.tick(6000);
        assertTrue(KamuiStateStore.get(bob).isDisabled());
        KamuiTestHost.tick(1);
        assertFalse(KamuiStateStore.get(bob).isDisabled());
        assertTrue(bob.shown.contains("[chat] The seal has expired: your eyes are free again."));

        // @s targets Dev, and with "y" only the left eye is sealed, which reaches the client at
        // once.
        run(dev, "/kamui eye @s off y");
        assertTrue(KamuiClientData.leftEyeDisabled);
        run(dev, "/kamui eye Dev");
        assertTrue(dev.shown.contains("[chat] Dev: left eye sealed."));
        run(dev, "/kamui eye Dev on");
        assertFalse(KamuiClientData.leftEyeDisabled);
        assertTrue(dev.shown.contains("[chat] Unsealed the eyes of Dev."));
        assertTrue(dev.shown.contains("[chat] Your eyes have been unsealed."));
    }

    @Test
    void eyeCommandFailsForAnUnknownTargetABadNumberOrANonOperator() {
        ServerPlayer dev = KamuiTestHost.start();
        ServerPlayer bob = bob();

        // Each failure shows Dev just the command parser's message: an unknown name, a duration
        // under the minimum of 1, or a word where an integer belongs.
        run(dev, "/kamui eye Nobody off");
        run(dev, "/kamui eye Bob off 0");
        run(dev, "/kamui eye Bob off soon");
        assertEquals(List.of("[chat] No player was found", "[chat] Integer must not be less than 1, found 0",
                "[chat] Invalid integer 'soon'"), dev.shown);
        // Bob, not an operator, gets an unknown-command error, and his state stays unsealed.
        run(bob, "/kamui eye Bob off");
        assertTrue(bob.shown.get(0).startsWith("[chat] Unknown or incomplete command"));
        assertFalse(KamuiStateStore.get(bob).isDisabled());
    }

    @Test
    void tickRegeneratesFasterUnderTheCellWhoseEffectAlsoSetsTheCap() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        state.setPower(100);
        KamuiTestHost.tick(20);
        // From 100, 20 ticks gain 5 at the default 5 per second.
        assertEquals(105, state.getPower(), 1e-9);

        dev.m_7292_(new MobEffectInstance(ModEffects.HASHIRAMA_CELL.get(), 40, 0, false, false));
        KamuiTestHost.tick(20);
        // Under the cell the same 20 ticks gain 15, three times as fast, matching the default
        // multiplier of 3.
        assertEquals(120, state.getPower(), 1e-9);
        assertEquals(1500, state.getMaxPower());
        state.setPower(1400);
        KamuiTestHost.tick(20);
        // The 40-tick effect runs out within these 20 ticks, so the cap falls back to 1000 and
        // power 1400 is cut down to it.
        assertEquals(1000, state.getMaxPower());
        assertEquals(1000, state.getPower());
    }

    @Test
    void powerAtZeroExhaustsUntilALaterGameDay() {
        ServerPlayer dev = KamuiTestHost.start();
        MinecraftForge.EVENT_BUS.addListener(ExhaustionChangedEvent.class, e -> events.add(e.isExhausted()));
        KamuiPlayerState state = KamuiStateStore.get(dev);
        state.setPower(0);
        // At zero power the player becomes exhausted and stays at 0 through 100 ticks, so regen
        // stops while exhausted.
        KamuiTestHost.tick(100);
        assertTrue(state.isExhausted());
        assertEquals(0, state.getPower());

        KamuiTestHost.server().m_129783_().setDayTime(24000);
        // The new day at 24000 lifts exhaustion, and 0.5 power is two ticks of 0.25 (5 per second
        // over 20 ticks).
        KamuiTestHost.tick(2);
        assertFalse(state.isExhausted());
        assertEquals(0.5, state.getPower(), 1e-9);
        // One event per change: true on exhaustion, false when it lifts.
        assertEquals(List.of(true, false), events);
    }

    @Test
    void aRightEyeSealEndsIntangibilityAndPhasingAndTheClientIsSyncedEveryTenTicks() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        state.setIntangible(true);
        // Phasing is set through the handler rather than on the state alone, so the checks below
        // also see the player's no-gravity and dev.f_19794_ flags cleared.
        KamuiAbilityHandler.setPhasing(dev, state, true);
        state.setRightEyeDisabled(true);
        KamuiClientData.intangible = true;
        // Nine ticks end both abilities on the server while the client still holds the old value;
        // the tenth tick brings the sync.
        KamuiTestHost.tick(9);
        assertFalse(state.isIntangible() || state.isPhasing() || dev.f_19794_ || dev.isNoGravity());
        assertTrue(KamuiClientData.intangible);
        KamuiTestHost.tick(1);
        assertFalse(KamuiClientData.intangible);
        assertEquals(state.getPower(), KamuiClientData.power);
    }

    @Test
    void apiChangesPowerWithOneEventEachAndAnswersDefaultsWithoutServerState() {
        ServerPlayer dev = KamuiTestHost.start();
        MinecraftForge.EVENT_BUS.addListener(DojutsuPowerChangedEvent.class,
                e -> events.add(e.getPlayer().getScoreboardName() + " " + e.getOldPower() + ">" + e.getNewPower()));

        // Power starts at the full 1000, so the first event reads 1000>200; consuming 500 from 150
        // fails and posts no event, and adding 2000 stops at the 1000 cap.
        KamuiAPI.setDojutsuPower(dev, 200);
        assertTrue(KamuiAPI.consumeDojutsuPower(dev, 50));
        assertFalse(KamuiAPI.consumeDojutsuPower(dev, 500));
        KamuiAPI.addDojutsuPower(dev, 2000);
        assertEquals(List.of("Dev 1000.0>200.0", "Dev 200.0>150.0", "Dev 150.0>1000.0"), events);
        assertEquals(1000, KamuiAPI.getDojutsuPower(dev));
        assertEquals(1000, KamuiAPI.getMaxDojutsuPower(dev));
        KamuiStateStore.get(dev).setPhasing(true);
        assertTrue(KamuiAPI.isPhasing(dev));
        assertFalse(KamuiAPI.isIntangible(dev) || KamuiAPI.isAbsorbing(dev) || KamuiAPI.isExhausted(dev));

        // The client-side player has no server state, so the API answers -1 and false and posts no
        // events.
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        assertEquals(-1, KamuiAPI.getDojutsuPower(local));
        assertEquals(-1, KamuiAPI.getMaxDojutsuPower(local));
        assertFalse(KamuiAPI.consumeDojutsuPower(local, 1) || KamuiAPI.isPhasing(local));
        assertEquals(3, events.size());
    }

    @Test
    void eatingACellSetsTheCapAddsPowerGivesTheEffectAndUsesOneCell() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        state.setPower(900);
        ItemStack cells = new ItemStack(ModItems.HASHIRAMA_CELL.get(), 2);
        // Eating one of two cells lifts the cap to 1500, adds 300 (900 to 1200) and gives the
        // effect for 12000 ticks.
        cells.getItem().m_5922_(cells, dev.m_9236_(), dev);

        assertEquals(1, cells.m_41613_());
        assertEquals(1500, state.getMaxPower());
        assertEquals(1200, state.getPower());
        assertEquals(12000, dev.getActiveEffectsMap().get(ModEffects.HASHIRAMA_CELL.get()).getDuration());
    }

    @Test
    void aMobDropsACellAtTheConfiguredChanceAndAPlayerNever() {
        ServerPlayer dev = KamuiTestHost.start();
        // At chance 1.0 the zombie must drop a cell while Bob, a player killed at the same chance,
        // must not; at 0.0 the second zombie drops nothing, so one item lies in the nearby box.
        KamuiConfig.HASHIRAMA_DROP_CHANCE.set(1.0);
        Zombie zombie = new Zombie(dev.m_9236_());
        zombie.m_6034_(2.5, 64, 0.5);
        dev.m_9236_().m_7967_(zombie);
        zombie.m_6469_(zombie.m_269291_().genericKill(), 20);
        bob().m_6469_(dev.m_269291_().genericKill(), 20);
        KamuiConfig.HASHIRAMA_DROP_CHANCE.set(0.0);
        Zombie spared = new Zombie(dev.m_9236_());
        dev.m_9236_().m_7967_(spared);
        spared.m_6469_(spared.m_269291_().genericKill(), 20);

        List<ItemEntity> drops = dev.m_9236_().m_45976_(ItemEntity.class, dev.m_20191_().m_82400_(10));
        assertEquals(1, drops.size());
        assertEquals(ModItems.HASHIRAMA_CELL.get(), drops.get(0).m_32055_().getItem());
    }

    @Test
    void theCreativeTabListsTheCellAndTheSpaceBlock() {
        // Only boot is needed: the tab lists the cell, then the space block, and neither icon
        // item.
        KamuiTestHost.boot();
        CreativeModeTab tab = ForgeRegistry.of(Registries.f_279569_).getValue(new ResourceLocation("kamui", "kamui_tab"));
        assertEquals(List.of("kamui:hashirama_cell", "kamui:kamui_space_block"), tab.getDisplayItems(new CreativeModeTab.ItemDisplayParameters(true))
                .stream().map(s -> ForgeRegistries.ITEMS.getKey(s.getItem()).toString()).toList());
    }
}

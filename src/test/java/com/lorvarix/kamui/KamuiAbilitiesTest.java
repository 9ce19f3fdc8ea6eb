/*
 * JUnit tests that drive the Kamui abilities as a player would: each test calls
 * KamuiTestHost.start, then holds keys with press, advances the game with tick, or sends or
 * handles packets directly. They check power, absorbed counts and flags in the player's
 * KamuiPlayerState, which level an entity or player ended in, advancements, and the exact lines
 * gathered in the shown lists. Config values such as regeneration and launch amount are set inside
 * tests to make power plentiful or short. The helpers count inventory items, find an entity again
 * by UUID after a dimension change and fire an arrow at the player.
 */
package com.lorvarix.kamui;

import static com.lorvarix.kamui.KamuiTestHost.advanced;
import static com.lorvarix.kamui.KamuiTestHost.press;
import static com.lorvarix.kamui.KamuiTestHost.tick;
import static com.lorvarix.kamui.KamuiTestHost.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvarix.kamui.ability.KamuiSpace;
import com.lorvarix.kamui.client.KamuiClientData;
import com.lorvarix.kamui.data.KamuiPlayerState;
import com.lorvarix.kamui.data.KamuiStateStore;
import com.lorvarix.kamui.init.ModBlocks;
import com.lorvarix.kamui.init.ModDimensions;
import com.lorvarix.kamui.init.ModItems;
import com.lorvarix.kamui.network.AbsorbRequestPacket;
import com.lorvarix.kamui.network.KamuiNetwork;
import com.lorvarix.kamui.network.EnterSpacePacket;
import com.lorvarix.kamui.network.LaunchAbsorbedPacket;
import com.lorvarix.kamui.network.ToggleIntangiblePacket;
import com.lorvarix.kamui.network.TogglePhasingPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KamuiAbilitiesTest {

    /**
     * Sums the counts of every inventory stack holding the same item as kind; kind's own count is
     * ignored, so stacks of 2 and 3 sticks give 5.
     */
    private static int count(ServerPlayer player, ItemStack kind) {
        return player.m_150109_().items.stream().filter(s -> s.getItem() == kind.getItem()).mapToInt(ItemStack::m_41613_).sum();
    }

    /** The entity with the same UUID in the level: what a dimension change left in its place, or null. */
    private static Entity in(Level level, Entity entity) {
        return level.getEntity(entity.m_20148_());
    }

    /** An arrow 3 blocks in front of the player, flying at it, until it lands. */
    private static Arrow shootAt(ServerPlayer player, Zombie shooter) {
        // The shooter becomes the arrow's owner; it starts 3 blocks along z from a player at 0.5
        // 64 0.5 and moves 1.5 a tick towards them, so three ticks cover the two the gap needs.
        Arrow arrow = new Arrow(player.m_9236_(), shooter);
        arrow.m_6034_(0.5, 65, 3.5);
        arrow.m_20334_(0, 0, -1.5);
        player.m_9236_().m_7967_(arrow);
        tick(3);
        return arrow;
    }

    @Test
    void rightEyeDrawsAZombieIntoTheSpaceAndLeftEyeTakesABlockAtOnce() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        Level overworld = dev.m_9236_();
        Zombie zombie = zombie(overworld, 3.5, 64, 0.5);
        // Aimed one block above the feet of the zombie three blocks east of Dev.
        dev.lookAt(new Vec3(3.5, 65, 0.5));
        // A one-tick V press only starts the right-eye draw; the nine ticks after it finish it.
        press(GLFW.GLFW_KEY_V, 1);
        assertTrue(state.isAbsorbing());
        tick(9);
        Level space = KamuiTestHost.server().m_129880_(ModDimensions.KAMUI_LEVEL);
        // The zombie is removed from the overworld and its UUID is found in the Kamui level.
        assertTrue(zombie.m_213877_() && in(space, zombie) != null);
        // Checks that the space was built: the block at 0 50 8 there is the space block.
        assertSame(ModBlocks.KAMUI_SPACE_BLOCK.get(), space.m_8055_(new BlockPos(0, 50, 8)).m_60734_());
        assertEquals(1, state.getAbsorbedMobCount());
        assertTrue(advanced(dev, "close_absorb"));
        assertTrue(dev.shown.contains("[chat] Dev has made the advancement [Close Range]"));

        // Power is set before the left-eye block draw, which, unlike the mob draw, completes
        // within the press.
        state.setPower(500);
        overworld.m_7731_(new BlockPos(0, 64, 10), Blocks.STONE.m_49966_(), 3);
        dev.lookAt(new Vec3(0.5, 64.5, 10.5));
        press(GLFW.GLFW_KEY_Z, 1);
        // The draw's cost and the regeneration over the press together leave 410.5; the block is
        // gone and one stone item lands in the space inside the box checked below.
        assertEquals(410.5, state.getPower(), 1e-9);
        assertTrue(overworld.m_8055_(new BlockPos(0, 64, 10)).m_60795_());
        assertEquals(1, state.getAbsorbedBlockCount());
        List<ItemEntity> drops = space.m_45976_(ItemEntity.class, new AABB(-3, 88, 3, 3, 95, 9));
        assertEquals(List.of("1 minecraft:stone"), drops.stream().map(d -> d.m_32055_().toString()).toList());
    }

    @Test
    void aDrawNeedsATargetPowerAndAnOpenEyeAndStopsWhenCancelledOrTheTargetIsLost() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        Level overworld = dev.m_9236_();
        // Looking straight up at empty sky, V finds nothing; the first expected message and the
        // unchanged 1000 power show the attempt cost nothing.
        dev.lookAt(new Vec3(0.5, 100, 0.5));
        press(GLFW.GLFW_KEY_V, 1);
        assertEquals(1000, state.getPower());

        Zombie far = zombie(overworld, 0.5, 64, 8.5);
        dev.lookAt(new Vec3(0.5, 65, 8.5));
        // Three Z presses on the zombie 8 blocks away: start, cancel, start again, matching the
        // second to fourth expected messages.
        press(GLFW.GLFW_KEY_Z, 1);
        press(GLFW.GLFW_KEY_Z, 1);
        press(GLFW.GLFW_KEY_Z, 1);
        // Removing the target mid-draw gives the target-is-gone message.
        far.m_146870_();
        tick(1);
        Zombie near = zombie(overworld, 0.5, 64, 3.5);
        press(GLFW.GLFW_KEY_V, 1);
        // Moving the zombie to 9 blocks away after a right-eye draw began gives the out-of-range
        // message and ends absorbing.
        near.m_6034_(0.5, 64, 9.5);
        tick(1);
        assertFalse(state.isAbsorbing());

        // 25 power is too little for a left-eye draw and 50 too little for a block; each refusal
        // adds its own message.
        state.setPower(25);
        press(GLFW.GLFW_KEY_Z, 1);
        state.setPower(50);
        overworld.m_7731_(new BlockPos(0, 64, 5), Blocks.STONE.m_49966_(), 3);
        dev.lookAt(new Vec3(0.5, 64.5, 5.5));
        press(GLFW.GLFW_KEY_Z, 1);
        state.setLeftEyeDisabled(true);
        // The packet with false is refused with the left-eye sealed message, so false stands for
        // the left eye here.
        KamuiNetwork.sendToServer(new AbsorbRequestPacket(false));
        state.setLeftEyeDisabled(false);
        // Intangibility blocks absorbing, giving the intangible-or-phasing message.
        state.setIntangible(true);
        press(GLFW.GLFW_KEY_V, 1);
        state.setIntangible(false);
        state.setPower(500);
        // Cancelling the break event for this one position makes the block draw refuse it, and the
        // stone stays.
        MinecraftForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, e -> e.setCanceled(e.getPos().equals(new BlockPos(0, 64, 5))));
        press(GLFW.GLFW_KEY_Z, 1);
        // 500.5 means the refused draw took no power, leaving just the 0.5 regained over the
        // press.
        assertEquals(500.5, state.getPower(), 1e-9);
        // The list is the whole of dev.shown, so both the order and the number of messages across
        // all steps are checked.
        assertEquals(List.of("[actionbar] Right eye: nothing to absorb within reach.",
                "[actionbar] Left eye: absorbing...", "[actionbar] Absorption cancelled.",
                "[actionbar] Left eye: absorbing...", "[actionbar] Absorption failed: the target is gone.",
                "[actionbar] Right eye: absorbing...", "[actionbar] Absorption failed: the target got out of range.",
                "[actionbar] Not enough dojutsu power.", "[actionbar] Not enough dojutsu power to absorb a block.",
                "[actionbar] Your left eye is sealed.", "[actionbar] You cannot absorb while intangible or phasing.",
                "[actionbar] This block cannot be absorbed."), dev.shown);
        assertFalse(overworld.m_8055_(new BlockPos(0, 64, 5)).m_60795_());
    }

    @Test
    void aLongLeftEyeDrawCanBreakByChance() {
        ServerPlayer dev = KamuiTestHost.start();
        // Regeneration this high keeps power from stopping any draw, so only chance decides
        // whether one breaks.
        KamuiConfig.POWER_REGEN_PER_SECOND.set(1000.0);
        dev.lookAt(new Vec3(0.5, 65, 49.5));
        // Up to five tries, each a fresh zombie 49 blocks away drawn with Z for 135 ticks; the
        // loop stops early once the unstable message appears.
        for (int attempt = 0; attempt < 5 && !dev.shown.contains("[actionbar] The distant absorption became unstable and broke."); attempt++) {
            zombie(dev.m_9236_(), 0.5, 64, 49.5);
            press(GLFW.GLFW_KEY_Z, 1);
            tick(135);
        }
        assertTrue(dev.shown.contains("[actionbar] The distant absorption became unstable and broke."));
    }

    @Test
    void aDrawPicksUpItemsEjectsFromInsideTheSpaceAndTwoOppositeEyesFinishAtOnce() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        Level overworld = dev.m_9236_();
        // Three sticks two blocks east, just below the point Dev looks at.
        ItemEntity sticks = new ItemEntity(overworld, 2.5, 64, 0.5, new ItemStack(Items.STICK, 3));
        overworld.m_7967_(sticks);
        dev.lookAt(new Vec3(2.5, 64.1, 0.5));
        press(GLFW.GLFW_KEY_V, 1);
        tick(9);
        // The right-eye draw on items puts them in Dev's inventory and removes the entity.
        assertEquals(3, count(dev, new ItemStack(Items.STICK)));
        assertTrue(sticks.m_213877_());

        Zombie zombie = zombie(overworld, 2.5, 64, 2.5);
        // Bob stands 2 blocks east of the zombie and looks at it, as Dev does.
        ServerPlayer bob = KamuiTestHost.login("Bob", 4.5, 64, 2.5);
        bob.lookAt(new Vec3(2.5, 65, 2.5));
        dev.lookAt(new Vec3(2.5, 65, 2.5));
        press(GLFW.GLFW_KEY_Z, 1);
        // Bob's right-eye request is handled directly with a context built for him, in the same
        // tick Dev's left-eye draw began.
        AbsorbRequestPacket.handle(new AbsorbRequestPacket(true), () -> new NetworkEvent.Context(bob));
        tick(1);
        // One tick later the zombie is in the Kamui level, Dev has long_absorb, and Bob has the
        // Dual Kamui message with his own draw ended.
        assertNotNull(in(KamuiTestHost.server().m_129880_(ModDimensions.KAMUI_LEVEL), zombie));
        assertTrue(advanced(dev, "long_absorb"));
        assertTrue(bob.shown.contains("[actionbar] Dual Kamui! Both eyes seized the same target."));
        assertFalse(KamuiStateStore.get(bob).isAbsorbing());

        KamuiSpace.enterKamuiSpace(dev);
        // A zombie inside the space; a right-eye draw from there sends it out.
        Zombie inside = zombie(dev.m_9236_(), 2.5, 127, 0.5);
        dev.lookAt(new Vec3(2.5, 128, 0.5));
        press(GLFW.GLFW_KEY_V, 1);
        tick(9);
        Entity out = in(overworld, inside);
        // It lands in the overworld at x 0.5 and z 0.5, above y 64.5 and at most 65; the mob count
        // stays at the 1 from the first draw.
        assertTrue(out.m_20185_() == 0.5 && out.m_20189_() == 0.5 && out.m_20186_() > 64.5 && out.m_20186_() <= 65);
        assertEquals(1, state.getAbsorbedMobCount());
        assertTrue(dev.shown.contains("[actionbar] Sent out of the Kamui space."));
    }

    @Test
    void intangibilityCancelsAndReboundsAttacksStopsTheOwnAndStoresProjectilesWhileItDrains() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        Zombie zombie = zombie(dev.m_9236_(), 2.5, 64, 0.5);
        // X switches intangibility on, which also grants root and plays kamui:sw_on on the client
        // player.
        press(GLFW.GLFW_KEY_X, 1);
        assertTrue(state.isIntangible());
        assertTrue(advanced(dev, "root"));
        assertTrue(Minecraft.m_91087_().f_91074_.shown.contains("[sound] kamui:sw_on"));

        // Both 5-point mob attacks are refused while intangible.
        assertFalse(dev.m_6469_(dev.m_269291_().mobAttack(zombie), 5));
        assertFalse(dev.m_6469_(dev.m_269291_().mobAttack(zombie), 5));
        dev.attack(zombie);
        // Dev keeps 20 health while the zombie, spawned with 20, ends at 10, the two rebounded
        // hits of 5; Dev's own attack adds nothing.
        assertEquals(20, dev.m_21223_());
        assertEquals(10, zombie.m_21223_());
        // The test also expects 120 experience and one Hashirama cell at this point.
        assertEquals(120, dev.totalExperience);
        assertEquals(1, count(dev, new ItemStack(ModItems.HASHIRAMA_CELL.get())));

        // An arrow fired at the intangible player is stored: the entity moves into the Kamui level
        // and one shot is recorded, which is then taken out to check its type and its damage value
        // 2.0.
        Arrow arrow = shootAt(dev, zombie);
        assertNotNull(in(KamuiTestHost.server().m_129880_(ModDimensions.KAMUI_LEVEL), arrow));
        assertEquals(1, state.getAbsorbedProjectiles());
        KamuiPlayerState.AbsorbedShot shot = state.takeAbsorbedProjectiles(1).get(0);
        assertSame(EntityType.f_20548_, shot.type);
        assertEquals(2.0, shot.nbt.m_128459_("damage"));

        state.setPower(500);
        tick(4);
        // 500 to 495 over four ticks is a net drain of 1.25 a tick.
        assertEquals(495, state.getPower(), 1e-9);
        state.setPower(31);
        // From 31 one such tick leaves 29.75, below the 30 named in the intangibility refusal
        // message, and the test expects it to be off.
        tick(1);
        assertFalse(state.isIntangible());
        assertTrue(dev.shown.contains("[actionbar] Intangibility off."));
    }

    @Test
    void phasingSinksAndRisesThroughTheGroundIgnoresSuffocationAndEndsAfterAMinuteOrWhenPowerRunsShort() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        // Regeneration this high keeps power from cutting the phase short before its minute is up.
        KamuiConfig.POWER_REGEN_PER_SECOND.set(25.0);
        press(GLFW.GLFW_KEY_J, 1);
        // Phasing turns off gravity and sets f_19794_, and the client copy of the flag follows.
        assertTrue(state.isPhasing() && dev.isNoGravity() && dev.f_19794_ && KamuiClientData.phasing);
        GLFW.setKey(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        tick(10);
        GLFW.setKey(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        // Holding shift for ten ticks leaves Dev at 60.4, 3.6 below the start at 64; caps lock for
        // five ticks then raises 1.2, to 61.6.
        assertEquals(60.4, dev.m_20186_(), 1e-9);
        GLFW.setKey(GLFW.GLFW_KEY_CAPS_LOCK, true);
        tick(5);
        GLFW.setKey(GLFW.GLFW_KEY_CAPS_LOCK, false);
        assertEquals(61.6, dev.m_20186_(), 1e-9);
        // In-wall damage is refused while phasing, so health stays 20.
        assertFalse(dev.m_6469_(dev.m_269291_().inWall(), 1));
        assertEquals(20, dev.m_21223_());

        // After 1182 more ticks phasing still holds; one tick later it has ended with gravity and
        // f_19794_ restored, the minute-long limit the test's name refers to.
        tick(1182);
        assertTrue(state.isPhasing());
        tick(1);
        assertFalse(state.isPhasing() || dev.isNoGravity() || dev.f_19794_);

        // With regeneration at 5 a second and 30 power, a new phase ends within four ticks for
        // lack of power, giving a second Phasing off message.
        KamuiConfig.POWER_REGEN_PER_SECOND.set(5.0);
        state.setPower(30);
        press(GLFW.GLFW_KEY_J, 1);
        tick(4);
        assertFalse(state.isPhasing());
        assertEquals(2, dev.shown.stream().filter("[actionbar] Phasing off."::equals).count());
    }

    @Test
    void launchRebuildsUpToTheLaunchAmountAsArrowsThatHitHarderFlyStraightAndCannotBePickedUp() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        // Each launch fires at most two stored shots.
        KamuiConfig.LAUNCH_AMOUNT.set(2);
        Zombie archer = zombie(dev.m_9236_(), 5.5, 64, 5.5);
        press(GLFW.GLFW_KEY_X, 1);
        // Three arrows are absorbed while intangible; X switches it off again and ten ticks pass
        // before launching.
        for (int i = 0; i < 3; i++) shootAt(dev, archer);
        press(GLFW.GLFW_KEY_X, 1);
        tick(10);
        state.setPower(500);
        press(GLFW.GLFW_KEY_U, 1);
        // 500 to 480.5 for a launch of two; the message reports one shot still stored.
        assertEquals(480.5, state.getPower(), 1e-9);
        assertTrue(dev.shown.contains("[actionbar] Launched 2 projectiles, 1 left."));
        // Launched arrows are those near Dev that Dev owns; each must have m_36789_ of at least 7,
        // no gravity and pickup DISALLOWED.
        List<Arrow> launched = dev.m_9236_().m_45976_(Arrow.class, dev.m_20191_().m_82400_(20)).stream()
                .filter(a -> a.getOwner() == dev).toList();
        assertEquals(2, launched.size());
        for (Arrow arrow : launched) {
            assertTrue(arrow.m_36789_() >= 7 && arrow.isNoGravity());
            assertSame(AbstractArrow.Pickup.DISALLOWED, arrow.f_36705_);
        }

        KamuiSpace.enterKamuiSpace(dev);
        press(GLFW.GLFW_KEY_X, 1);
        // In the space a large fireball moving towards Dev along negative z is absorbed while
        // intangible, leaving two stored shots: the remaining arrow and the fireball.
        LargeFireball fireball = new LargeFireball(dev.m_9236_(), archer, 0, 0, -1, 1);
        fireball.m_6034_(0.5, 128, 3.5);
        fireball.m_20334_(0, 0, -1.5);
        dev.m_9236_().m_7967_(fireball);
        tick(3);
        press(GLFW.GLFW_KEY_X, 1);
        tick(10);
        press(GLFW.GLFW_KEY_U, 1);
        // Both go out in one launch; only one Dev-owned arrow is near Dev here, since the earlier
        // two were launched in the overworld.
        assertTrue(dev.shown.contains("[actionbar] Launched 2 projectiles, 0 left."));
        assertEquals(1, dev.m_9236_().m_45976_(Arrow.class, dev.m_20191_().m_82400_(20)).stream().filter(a -> a.getOwner() == dev).count());
        tick(20);
        LargeFireball relaunched = dev.m_9236_().m_45976_(LargeFireball.class, dev.m_20191_().m_82400_(60)).stream()
                .filter(f -> f.getOwner() == dev).findFirst().orElseThrow();
        // After 20 ticks the relaunched fireball, now owned by Dev, moves towards positive z,
        // opposite to how it arrived.
        assertTrue(relaunched.m_20184_().f_82481_ > 0);
        // With nothing stored, the launch packet only adds a message.
        KamuiNetwork.sendToServer(new LaunchAbsorbedPacket());
        assertTrue(dev.shown.contains("[actionbar] No absorbed projectiles to launch."));
    }

    @Test
    void rightEyeAbilitiesRefuseWhenShortOfPowerOrSealedButLeavingTheSpaceIsAlwaysAllowed() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        KamuiConfig.POWER_REGEN_PER_SECOND.set(0.0);
        // One stored arrow, 19 power and no regeneration, so every right-eye action below is short
        // of power.
        state.addAbsorbedProjectile(EntityType.f_20548_, new CompoundTag());
        state.setPower(19);
        tick(10);
        press(GLFW.GLFW_KEY_X, 1);
        press(GLFW.GLFW_KEY_J, 1);
        press(GLFW.GLFW_KEY_U, 1);
        // Each refusal has its own message, and the stored arrow stays.
        assertEquals(List.of("[actionbar] Intangibility needs 30 dojutsu power.", "[actionbar] Not enough dojutsu power to phase.",
                "[actionbar] Not enough dojutsu power to launch."), dev.shown);
        assertEquals(1, state.getAbsorbedProjectiles());

        dev.shown.clear();
        state.setPower(1000);
        state.setDisabled(true);
        // With both eyes sealed, each of the four packets is refused with the same message.
        for (Object packet : List.of(new ToggleIntangiblePacket(), new TogglePhasingPacket(), new LaunchAbsorbedPacket(), new EnterSpacePacket())) {
            KamuiNetwork.sendToServer(packet);
        }
        assertEquals(4, dev.shown.stream().filter("[actionbar] Your eyes are sealed."::equals).count());
        state.setDisabled(false);
        KamuiSpace.enterKamuiSpace(dev);
        // Only the right eye is sealed here, yet the EnterSpacePacket still takes Dev out of the
        // space.
        state.setRightEyeDisabled(true);
        KamuiNetwork.sendToServer(new EnterSpacePacket());
        assertSame(Level.f_46428_, dev.m_9236_().m_46472_());
    }

    @Test
    void aSingleNPressAfterARelogIsNotTakenForTheSecondPressOfAnOldOne() {
        KamuiTestHost.start();
        // A long N hold before logging out, then a single one-tick press twenty ticks after the
        // new login; the test expects Dev in the Kamui level afterwards.
        tick(200);
        press(GLFW.GLFW_KEY_N, 100);
        Minecraft.m_91087_().logout();
        ServerPlayer dev = Minecraft.m_91087_().login("Dev", 0.5, 64, 0.5);
        tick(20);
        press(GLFW.GLFW_KEY_N, 1);
        assertSame(ModDimensions.KAMUI_LEVEL, dev.m_9236_().m_46472_());
    }

    @Test
    void nPressedTwiceEntersTheSpaceOnlyWithEnoughPowerAndHeldLeavesToTheReturnPoint() {
        ServerPlayer dev = KamuiTestHost.start();
        KamuiPlayerState state = KamuiStateStore.get(dev);
        state.setPower(100);
        // Two one-tick N presses ask to enter; with 100 power the request is refused with the 150
        // message, and power rises only by 0.5 a press, to 101.
        press(GLFW.GLFW_KEY_N, 1);
        press(GLFW.GLFW_KEY_N, 1);
        assertTrue(dev.shown.contains("[actionbar] Entering the Kamui space needs 150 dojutsu power."));
        assertEquals(101, state.getPower(), 1e-9);

        state.setPower(1000);
        // With 1000 power the double press enters: Dev stands at 0.5 127 0.5 above a block that
        // fails m_60795_, the space block sits at 0 90 0, and power is 1000 less 150 plus the same
        // 0.5, giving 850.5.
        press(GLFW.GLFW_KEY_N, 1);
        press(GLFW.GLFW_KEY_N, 1);
        Level space = dev.m_9236_();
        assertSame(ModDimensions.KAMUI_LEVEL, space.m_46472_());
        assertEquals(new Vec3(0.5, 127, 0.5).toString(), dev.position().toString());
        assertSame(ModBlocks.KAMUI_SPACE_BLOCK.get(), space.m_8055_(new BlockPos(0, 90, 0)).m_60734_());
        assertFalse(space.m_8055_(new BlockPos(0, 126, 0)).m_60795_());
        assertTrue(advanced(dev, "enter_space"));
        assertEquals(850.5, state.getPower(), 1e-9);

        // m_60795_ holds for the block at 33 90 0 before the tick and not after it, so the tick
        // changes the blocks near Dev's new spot.
        dev.m_6034_(31.5, 91, 0.5);
        assertTrue(space.m_8055_(new BlockPos(33, 90, 0)).m_60795_());
        tick(1);
        assertFalse(space.m_8055_(new BlockPos(33, 90, 0)).m_60795_());
        // Walks towards negative x at 0.2 a tick for at most 400 ticks, until x is at most -12;
        // the test expects Dev to end at y 51.
        for (int t = 0; t < 400 && dev.m_20185_() > -12; t++) {
            dev.m_20334_(-0.2, dev.m_20184_().f_82480_, 0);
            tick(1);
        }
        assertEquals(51, dev.m_20186_(), 1e-9);

        // Holding N for 100 ticks leaves the space to the return point 0.5 64 0.5 in the level Dev
        // entered from.
        press(GLFW.GLFW_KEY_N, 100);
        assertSame(Level.f_46428_, dev.m_9236_().m_46472_());
        assertEquals(new Vec3(0.5, 64, 0.5).toString(), dev.position().toString());

        // Eight extra entries on top of the one above, then three long N holds; the test expects a
        // count of 11, obito_hidden, level 99 and five cells.
        for (int i = 0; i < 8; i++) state.addEnterSpace();
        press(GLFW.GLFW_KEY_N, 100);
        press(GLFW.GLFW_KEY_N, 100);
        press(GLFW.GLFW_KEY_N, 100);
        assertEquals(11, state.getEnterSpaceCount());
        assertTrue(advanced(dev, "obito_hidden"));
        assertEquals(99, dev.experienceLevel);
        assertEquals(5, count(dev, new ItemStack(ModItems.HASHIRAMA_CELL.get())));
    }
}

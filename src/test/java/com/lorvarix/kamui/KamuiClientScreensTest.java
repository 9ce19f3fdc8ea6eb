/*
 * Drives the mod's client side through the test Minecraft: ticks and key presses go through
 * KamuiTestHost, and frame() renders once and turns each recorded draw into a string, so HUD
 * layout is compared exactly. clientData writes the static KamuiClientData fields directly, so
 * each HUD mode can be drawn without waiting for a sync from the server. Other tests follow the
 * peek window fed from the server, the cadence of outside-view snapshots, the config screen's
 * filtering and saving, and the cell effect's icons. Each test begins with KamuiTestHost.start(),
 * which resets config and logs Dev in afresh.
 */
package com.lorvarix.kamui;

import static com.lorvarix.kamui.KamuiTestHost.press;
import static com.lorvarix.kamui.KamuiTestHost.tick;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvarix.kamui.client.KamuiClientData;
import com.lorvarix.kamui.client.OutsideLevelCache;
import com.lorvarix.kamui.data.KamuiStateStore;
import com.lorvarix.kamui.init.ModEffects;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL30;

class KamuiClientScreensTest {
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Each call renders one more frame; draws read as "fill x1 y1 x2 y2 #AARRGGBB", "text \"...\"
     * x y", "blit ..." or "item ...".
     */
    private List<String> frame() {
        return mc.render().draws.stream().map(Object::toString).toList();
    }

    /**
     * absorbRight and absorbProgress are fixed at true and 0.5, which is why absorbing frames read
     * "Right eye absorbing 50%"; phasing is derived as phasingTicks > 0.
     */
    private static void clientData(double power, boolean absorbing, boolean intangible, int phasingTicks, boolean leftSealed,
                                   boolean rightSealed, boolean sealed) {
        KamuiClientData.power = power;
        KamuiClientData.absorbing = absorbing;
        KamuiClientData.absorbRight = true;
        KamuiClientData.absorbProgress = 0.5f;
        KamuiClientData.intangible = intangible;
        KamuiClientData.phasing = phasingTicks > 0;
        KamuiClientData.phasingTicksLeft = phasingTicks;
        KamuiClientData.leftEyeDisabled = leftSealed;
        KamuiClientData.rightEyeDisabled = rightSealed;
        KamuiClientData.disabled = sealed;
    }

    /**
     * Keeps the screen's renderables in their order, so an EditBox index matches the field's
     * position on the config screen.
     */
    private <T> List<T> widgets(Class<T> type) {
        return mc.screen.renderables().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Clears the box, then feeds characters one by one through charTyped, so the box's input
     * filter judges each keystroke as it would a player's typing.
     */
    private void type(int field, String text) {
        EditBox box = widgets(EditBox.class).get(field);
        box.m_94144_("");
        for (char c : text.toCharArray()) box.charTyped(c);
    }

    /**
     * Presses the first button whose label contains the text; orElseThrow fails the test when none
     * matches.
     */
    private void click(String label) {
        widgets(Button.class).stream().filter(b -> b.getMessage().getString().contains(label)).findFirst().orElseThrow().onPress();
    }

    @Test
    void hudDrawsTheVeilBarAndLabelFromTheSyncedPowerAndTheCellRaisesTheCap() {
        ServerPlayer dev = KamuiTestHost.start();
        // Regen is zeroed so the ten ticks below leave power at exactly 500 for the pixel checks.
        KamuiConfig.POWER_REGEN_PER_SECOND.set(0.0);
        KamuiStateStore.get(dev).setPower(500);
        // Ten ticks give the server its sync to the client, whose fields the HUD reads.
        tick(10);
        // At 500 of the 1000 cap the red fill runs from 122 to 213: half of the 182-pixel inner
        // bar (122 to 304) is 91, and 122 + 91 = 213.
        assertEquals(List.of("fill 0 0 427 240 #4E000000", "fill 121 179 305 185 #FF111111", "fill 122 180 304 184 #FF3A0000",
                "fill 122 180 213 184 #FFCC0000", "fill 122 180 213 181 #FFFF7777", "text \"Dojutsu 500 / 1000\" 122 171"), frame());

        dev.m_7292_(new MobEffectInstance(ModEffects.HASHIRAMA_CELL.get(), 100, 0, false, false));
        tick(1);
        List<String> withCell = frame();
        assertTrue(withCell.contains("text \"Dojutsu 500 / 1500\" 122 171"));
        // Under the cell the label's cap becomes 1500 while power stays 500, and the full-screen
        // fill at alpha 0x4E is no longer drawn.
        assertFalse(withCell.stream().anyMatch(d -> d.startsWith("fill 0 0 427 240")));
    }

    @Test
    void hudShowsBlacknessTheSealAndTheTextsFlashSwirlAndWarpOfEachMode() {
        KamuiTestHost.start();
        clientData(0, false, false, 0, false, false, false);
        // With zero power the frame holds only an opaque black full-screen fill.
        assertEquals(List.of("fill 0 0 427 240 #FF000000"), frame());
        clientData(1000, false, false, 0, false, false, true);
        // A full seal replaces the whole HUD with one message, so no bar is drawn.
        assertEquals(List.of("text \"Your eyes are sealed\" 153 168"), frame());

        clientData(1000, true, false, 0, false, false, false);
        List<String> absorbing = frame();
        assertTrue(absorbing.contains("text \"Right eye absorbing 50%\" 144 192"));
        assertEquals(3, absorbing.stream().filter(d -> d.startsWith("blit kamui:textures/gui/absorb_swirl.png")).count());
        // Intangible is shown even with both eyes sealed, and phasing below wins over a left-eye
        // seal, so the mode labels outrank the seal labels.
        clientData(1000, false, true, 0, true, true, false);
        assertTrue(frame().contains("text \"Intangible\" 183 192"));
        // 39 ticks read as "1s": whole seconds rounded down, 39 / 20 = 1.
        clientData(1000, false, false, 39, true, false, false);
        assertTrue(frame().contains("text \"Phasing 1s\" 183 192"));
        clientData(1000, false, false, 0, true, true, false);
        assertTrue(frame().contains("text \"Both eyes sealed\" 165 192"));
        clientData(1000, false, false, 0, false, true, false);
        assertTrue(frame().contains("text \"Right eye sealed\" 165 192"));

        clientData(1000, true, false, 0, false, false, false);
        // X is pressed while absorbing and the flag is then cleared; a tick later the sw.png flash
        // and all three swirl layers are still drawn, and after 40 more ticks no blit is left.
        press(GLFW.GLFW_KEY_X, 1);
        KamuiClientData.absorbing = false;
        tick(1);
        List<String> flashAndFade = frame();
        assertTrue(flashAndFade.contains("blit kamui:textures/gui/sw.png 60 67 307 307"));
        assertEquals(3, flashAndFade.stream().filter(d -> d.startsWith("blit kamui:textures/gui/absorb_swirl.png")).count());
        tick(40);
        assertFalse(frame().stream().anyMatch(d -> d.startsWith("blit")));

        // Holding N builds the warp charge, at 50% after 50 ticks; the label is still drawn in the
        // frame after the key is released.
        GLFW.setKey(GLFW.GLFW_KEY_N, true);
        tick(50);
        GLFW.setKey(GLFW.GLFW_KEY_N, false);
        assertTrue(frame().contains("text \"Warping 50%\" 180 160"));
        tick(1);
    }

    @Test
    void peekingFromTheSpaceSendsTheOutsideEverySecondToThePeekWindow() {
        ServerPlayer dev = KamuiTestHost.start();
        Level overworld = dev.m_9236_();
        // Six zombies one block apart and one stick give known counts for the peek summary.
        for (int i = 0; i < 6; i++) KamuiTestHost.zombie(overworld, 3.5 + i, 64, 3.5);
        overworld.m_7967_(new ItemEntity(overworld, 1, 64, 1, new ItemStack(Items.STICK)));
        overworld.setWeather(true, false);
        OutsideLevelCache.clear();
        press(GLFW.GLFW_KEY_N, 1);
        press(GLFW.GLFW_KEY_N, 1);
        // Cleared so the H press below must set it, which shows that H toggles the flag.
        KamuiClientData.peekOutside = false;
        press(GLFW.GLFW_KEY_H, 1);
        assertTrue(KamuiClientData.peekOutside);
        // One second of ticks lets the server send a peek update, filling the mob and item counts.
        tick(20);
        assertEquals(6, KamuiClientData.peekMobCount);
        assertEquals(1, KamuiClientData.peekItemCount);
        List<String> peek = frame();
        for (String text : List.of("Outside", "Weather: Rain", "At 0, 64, 0", "Mobs: 6", "Zombie  4m", "Zombie  7m", "Items: 1")) {
            assertTrue(peek.stream().anyMatch(d -> d.startsWith("text \"" + text + "\"")), text);
        }
        // Six mobs are counted but only five zombie rows are drawn, so the list is capped below
        // the count.
        assertEquals(5, peek.stream().filter(d -> d.startsWith("text \"Zombie")).count());

        dev.shown.clear();
        // Advances to the next multiple of 6000 of dev.f_19797_, where the only message shown is
        // one action-bar report of the outside.
        tick(6000 - dev.f_19797_ % 6000);
        assertEquals(List.of("[actionbar] Outside: Day, Rain, 1 players online."), dev.shown);

        // A second H press ends peeking; with -1 planted, the count that stays -1 after 20 ticks
        // shows that no more updates arrive, and the window is gone.
        press(GLFW.GLFW_KEY_H, 1);
        KamuiClientData.peekMobCount = -1;
        tick(20);
        assertEquals(-1, KamuiClientData.peekMobCount);
        assertFalse(frame().stream().anyMatch(d -> d.startsWith("text \"Outside\"")));
    }

    @Test
    void theOutsideSnapshotIsTakenOnceEveryTwentiethOrThirdFrameOutsideAndShownInTheSpace() {
        KamuiTestHost.start();
        OutsideLevelCache.clear();
        // Nineteen frames after clear() leave no snapshot and the twentieth takes one, so by
        // default one frame in twenty captures.
        for (int i = 0; i < 19; i++) mc.render();
        assertFalse(OutsideLevelCache.hasRenderedTexture());
        mc.render();
        assertTrue(OutsideLevelCache.hasRenderedTexture());
        // The snapshot blits the full 1280x720 main target down to 320x180, a quarter on each
        // side, with linear filtering; the destination id is read back from lastBlit itself.
        assertArrayEquals(new int[] {mc.m_91385_().f_83920_, GL30.lastBlit[1], 0, 0, 1280, 720, 0, 0, 320, 180,
                GL30.GL_COLOR_BUFFER_BIT, GL30.GL_LINEAR}, GL30.lastBlit);

        OutsideLevelCache.clear();
        // With the real-time view on, every third frame captures.
        KamuiConfig.REAL_TIME_OUTSIDE_VIEW.set(true);
        mc.render();
        mc.render();
        assertFalse(OutsideLevelCache.hasRenderedTexture());
        mc.render();
        assertTrue(OutsideLevelCache.hasRenderedTexture());

        // Inside the space with peekOutside set, the window draws a black panel and a status line
        // and binds the cached texture to shader slot 0 for a four-vertex quad.
        press(GLFW.GLFW_KEY_N, 1);
        press(GLFW.GLFW_KEY_N, 1);
        KamuiClientData.peekOutside = true;
        List<String> window = frame();
        assertTrue(window.contains("fill 199 8 419 143 #FF000000"));
        assertTrue(window.stream().anyMatch(d -> d.startsWith("text \"Day ") && d.contains("  Mobs: ")));
        assertEquals(OutsideLevelCache.getTextureId(), RenderSystem.shaderTextures[0]);
        assertEquals(4, BufferUploader.lastDrawn.vertices().size());
        KamuiClientData.peekOutside = false;

        // Real-time view is still on, yet three frames inside the space take no snapshot, so
        // capturing happens only outside.
        OutsideLevelCache.clear();
        for (int i = 0; i < 3; i++) mc.render();
        assertFalse(OutsideLevelCache.hasRenderedTexture());
    }

    @Test
    void configScreenFiltersTypingAndSavesClampedValuesResetsToDefaultsOrCancels() throws Exception {
        KamuiTestHost.start();
        Screen parent = new Screen(Component.literal("Mods")) { };
        mc.m_91152_(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow()
                .screenFunction().apply(mc, parent));
        // The boxes run max power, regen per second, drop chance, enter-space cost, cell regen
        // multiplier and a sixth at 500, all at the defaults that resetAll() restores.
        assertEquals(List.of("1000.0", "5.0", "0.02", "150.0", "3.0", "500.0"), widgets(EditBox.class).stream().map(EditBox::m_94155_).toList());

        // Letters are dropped and only the first dot is kept, so "200000x.5." becomes "200000.5".
        type(0, "200000x.5.");
        assertEquals("200000.5", widgets(EditBox.class).get(0).m_94155_());
        // Input stops at 16 characters, "0.12345678901234", and that is the value saved.
        type(2, "0.12345678901234567");
        assertEquals(16, widgets(EditBox.class).get(2).m_94155_().length());
        // An empty box and a lone dot keep their old values on save, 5.0 and 150.0.
        type(1, "");
        type(3, ".");
        click("Real-time view: OFF");
        click("Save");
        assertSame(parent, mc.screen);
        // The typed 200000.5 is saved clamped to 100000.
        assertEquals(100000.0, KamuiConfig.MAX_DOJUTSU_POWER.get());
        assertEquals(0.12345678901234, KamuiConfig.HASHIRAMA_DROP_CHANCE.get(), 1e-15);
        assertEquals(5.0, KamuiConfig.POWER_REGEN_PER_SECOND.get());
        assertEquals(150.0, KamuiConfig.ENTER_SPACE_COST.get());
        assertTrue(KamuiConfig.REAL_TIME_OUTSIDE_VIEW.get());
        // Save also writes kamui-common.toml under the game directory, so the values reach the
        // file as well as memory.
        String file = Files.readString(KamuiTestHost.GAME_DIR.resolve("config").resolve("kamui-common.toml"));
        assertTrue(file.contains("maxDojutsuPower = 100000.0") && file.contains("realTimeOutsideView = true"), file);

        // Opened with a null parent, so Cancel leaves no screen open and the typed 7 is thrown
        // away.
        mc.m_91152_(new com.lorvarix.kamui.client.KamuiConfigScreen(null));
        type(4, "7");
        click("Cancel");
        assertNull(mc.screen);
        assertEquals(3.0, KamuiConfig.HASHIRAMA_REGEN_MULTIPLIER.get());

        mc.m_91152_(new com.lorvarix.kamui.client.KamuiConfigScreen(null));
        // Reset puts the defaults into the fields and the config and writes the file without a
        // Save press.
        click("Reset");
        assertEquals("1000.0", widgets(EditBox.class).get(0).m_94155_());
        assertFalse(KamuiConfig.REAL_TIME_OUTSIDE_VIEW.get());
        assertTrue(Files.readString(KamuiTestHost.GAME_DIR.resolve("config").resolve("kamui-common.toml")).contains("maxDojutsuPower = 1000.0"));
        mc.m_91152_(null);
    }

    @Test
    void theCellEffectDrawsTheCellItemInTheEffectHudAndTheInventory() {
        ServerPlayer dev = KamuiTestHost.start();
        MobEffectInstance cell = new MobEffectInstance(ModEffects.HASHIRAMA_CELL.get(), 100, 0, false, false);
        dev.m_7292_(cell);
        tick(1);
        // The effect HUD draws the cell item as the effect's icon at 403, 2.
        assertTrue(frame().contains("item kamui:hashirama_cell 403 2"));

        GuiGraphics inventory = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        // renderInventoryIcon draws the item one pixel inside the given 10, 20 position and
        // returns false.
        assertFalse(IClientMobEffectExtensions.of(cell).renderInventoryIcon(cell, null, inventory, 10, 20, 0));
        assertEquals("item kamui:hashirama_cell 11 21", inventory.draws.get(0).toString());
    }
}

/*
 * Checks that booting the mod leaves its content and wiring in place: registry entries, the
 * network message table, the common config, key mappings, the HUD overlay, the config screen
 * factory and handler classes on both event buses. Boot is the only call made, so each assertion
 * reads state left by the loader's single pass.
 */
package com.lorvarix.kamui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvarix.kamui.ability.KamuiAbilityHandler;
import com.lorvarix.kamui.client.KamuiClientEvents;
import com.lorvarix.kamui.client.KamuiClientHandler;
import com.lorvarix.kamui.client.KamuiHudOverlay;
import com.lorvarix.kamui.command.KamuiCommand;
import com.lorvarix.kamui.event.KamuiGameEvents;
import com.lorvarix.kamui.network.AbsorbRequestPacket;
import com.lorvarix.kamui.network.EnterSpacePacket;
import com.lorvarix.kamui.network.KamuiNetwork;
import com.lorvarix.kamui.network.LaunchAbsorbedPacket;
import com.lorvarix.kamui.network.PeekOutsidePacket;
import com.lorvarix.kamui.network.PhasingMovePacket;
import com.lorvarix.kamui.network.RequestPeekPacket;
import com.lorvarix.kamui.network.SyncKamuiDataPacket;
import com.lorvarix.kamui.network.ToggleIntangiblePacket;
import com.lorvarix.kamui.network.TogglePhasingPacket;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

class KamuiBootTest {

    /**
     * Builds an id in the kamui namespace, so each lookup below names only the path.
     */
    private static ResourceLocation kamui(String path) {
        return new ResourceLocation("kamui", path);
    }

    @Test
    void bootRegistersTheModsContentAndPutsItsHandlersOnTheirBuses() {
        // Calls boot() rather than start(), since only loader state is read and no server or
        // player is needed.
        KamuiTestHost.boot();

        assertNotNull(ForgeRegistries.BLOCKS.getValue(kamui("kamui_space_block")));
        // The block path is expected again as an item; the path is the failure message, so a
        // missing entry is named.
        for (String item : List.of("kamui_space_block", "hashirama_cell", "mangekyo_icon", "obito_icon")) {
            assertNotNull(ForgeRegistries.ITEMS.getValue(kamui(item)), item);
        }
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(kamui("hashirama_cell")));
        assertNotNull(ForgeRegistry.of(Registries.f_279569_).getValue(kamui("kamui_tab")));
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(kamui("sw_on")));
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(kamui("sw_say")));

        // Map equality ignores order but pins each discriminator to its packet class, so inserting
        // or reordering a registration shifts the ids and fails here.
        assertEquals(Map.of(0, AbsorbRequestPacket.class, 1, ToggleIntangiblePacket.class, 2, TogglePhasingPacket.class,
                3, PhasingMovePacket.class, 4, EnterSpacePacket.class, 5, LaunchAbsorbedPacket.class,
                6, SyncKamuiDataPacket.class, 7, RequestPeekPacket.class, 8, PeekOutsidePacket.class), KamuiNetwork.CHANNEL.messages());

        // Only the COMMON config set is searched; a kamui config of another type would not pass.
        assertTrue(ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.COMMON).stream()
                .anyMatch(c -> c.getModId().equals("kamui")));
        // A list comparison, so the five key mappings must be registered in exactly this order,
        // not merely all present.
        assertEquals(List.of("key.kamui.left_absorb", "key.kamui.intangible", "key.kamui.enter_space", "key.kamui.right_absorb",
                "key.kamui.phasing"), ModLoader.keyMappings.stream().map(KeyMapping::getName).toList());
        // assertSame demands the singleton itself under kamui_hud, not an equal copy.
        assertSame(KamuiHudOverlay.INSTANCE, ModLoader.overlays.get(kamui("kamui_hud")));
        assertTrue(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).isPresent());

        // The Forge bus is cast to the test EventBus to read which classes were registered;
        // KamuiClientEvents is checked on the mod bus instead.
        assertTrue(((EventBus) MinecraftForge.EVENT_BUS).registered.containsAll(Set.of(KamuiCommand.class, KamuiGameEvents.class,
                KamuiAbilityHandler.class, KamuiClientHandler.class)));
        assertTrue(ModLoader.modBus.registered.contains(KamuiClientEvents.class));
    }
}

/*
 * Registers client-only hooks on the mod event bus. During client setup it queues registration of
 * a config screen factory that opens KamuiConfigScreen with the previous screen as its parent. It
 * also registers five key mappings and the HUD overlay.
 */
package com.lorvarix.kamui.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "kamui", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KamuiClientEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the extension-point registration to the main thread after parallel
        // setup, instead of running it on the setup worker.
        event.enqueueWork(() -> ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> new KamuiConfigScreen(parent))));
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KamuiKeyMappings.LEFT_ABSORB);
        event.register(KamuiKeyMappings.INTANGIBLE);
        event.register(KamuiKeyMappings.ENTER_SPACE);
        event.register(KamuiKeyMappings.RIGHT_ABSORB);
        event.register(KamuiKeyMappings.PHASING);
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // 注册在所有层之上 → 始终渲染在最上层
        event.registerAboveAll("kamui_hud", KamuiHudOverlay.INSTANCE);
    }
}

/*
 * Mod entry point for the "kamui" id. Its constructor attaches the deferred registers to the mod
 * event bus and subscribes two event-handler classes on the Forge game bus. It then sets up
 * networking and registers KamuiConfig.SPEC as the common config.
 */
package com.lorvarix.kamui;

import com.mojang.logging.LogUtils;
import com.lorvarix.kamui.ability.KamuiAbilityHandler;
import com.lorvarix.kamui.event.KamuiGameEvents;
import com.lorvarix.kamui.init.ModBlocks;
import com.lorvarix.kamui.init.ModCreativeTabs;
import com.lorvarix.kamui.init.ModEffects;
import com.lorvarix.kamui.init.ModItems;
import com.lorvarix.kamui.init.ModSounds;
import com.lorvarix.kamui.network.KamuiNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(KamuiMod.MODID)
public class KamuiMod {

    public static final String MODID = "kamui";
    public static final Logger LOGGER = LogUtils.getLogger();

    public KamuiMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // Deferred registers have to be attached during construction so their entries exist when
        // registry events fire.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);
        ModCreativeTabs.TABS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);

        // Registering a Class object subscribes only its static event methods.
        MinecraftForge.EVENT_BUS.register(KamuiGameEvents.class);
        MinecraftForge.EVENT_BUS.register(KamuiAbilityHandler.class);

        KamuiNetwork.register();

        context.registerConfig(ModConfig.Type.COMMON, KamuiConfig.SPEC);

        LOGGER.info("Kamui (神威) mod initialized. Author: ExampleAuthor - Licensed under LGPL V3.0");
    }
}

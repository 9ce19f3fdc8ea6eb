// Stand-in for Forge's FML (the host): what the loader hands the @Mod constructor.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Hands out the mod bus; registerConfig loads the config from disk at once, unlike Forge, which
 * loads it later in mod loading.
 */
public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus;
    private final String modId;

    public FMLJavaModLoadingContext(IEventBus modEventBus, String modId) {
        this.modEventBus = modEventBus;
        this.modId = modId;
    }

    public IEventBus getModEventBus() { return modEventBus; }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        ModConfig config = new ModConfig(type, spec, modId);
        ConfigTracker.INSTANCE.trackConfig(config);
        config.load();
    }
}

// Stand-in for Forge's FML config (the host): every registered config, by type.
package net.minecraftforge.fml.config;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<ModConfig.Type, Set<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    private ConfigTracker() {
        for (ModConfig.Type type : ModConfig.Type.values()) configSets.put(type, new LinkedHashSet<>());
    }

    public void trackConfig(ModConfig config) {
        // Forge also rejects a config whose file name is already taken, and this stub does not.
        configSets.get(config.getType()).add(config);
    }

    public Map<ModConfig.Type, Set<ModConfig>> configSets() { return configSets; }
}

// Stand-in for Minecraft 1.20.1 with Forge (the host): a status effect; Forge asks it for its client extension when it is made.
package net.minecraft.world.effect;

import java.util.function.Consumer;

import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private IClientMobEffectExtensions clientExtensions = new IClientMobEffectExtensions() { };

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
        initializeClient(extensions -> clientExtensions = extensions);
    }

    public IClientMobEffectExtensions getEffectRendererInternal() { return clientExtensions; }

    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
    }
}

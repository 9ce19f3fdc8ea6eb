// Stand-in for Forge's FML (the host): the side this game runs on, an integrated client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT; Forge detects it.
     */
    public static final Dist dist = Dist.CLIENT;
}

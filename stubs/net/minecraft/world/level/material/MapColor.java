// Stand-in for Minecraft 1.20.1 (the host): a block's map colour.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283743_ = new MapColor();
}

// Stand-in for Minecraft 1.20.1 (the host): a dimension's type, named by key only.
package net.minecraft.world.level.dimension;

public class DimensionType {
}

// Stand-in for Minecraft 1.20.1 (the host): a block's extra data (no block here has one).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}

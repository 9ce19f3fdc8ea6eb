// Stand-in for Minecraft 1.20.1 (the host): a level with a world seed.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
    long m_7328_();
}

// Stand-in for Minecraft 1.20.1 (the host): block properties and the state base.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        private float destroyTime;
        private float explosionResistance;
        private MapColor mapColor;
        private SoundType soundType;
        private PushReaction pushReaction = PushReaction.NORMAL;
        private boolean noLootTable;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties m_278166_(PushReaction reaction) {
            pushReaction = reaction;
            return this;
        }

        public Properties m_222994_() {
            noLootTable = true;
            return this;
        }

        public boolean hasNoLootTable() { return noLootTable; }
    }

    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) {
            this.block = block;
        }

        public Block m_60734_() { return block; }

        /**
         * Only the one air block counts; in the game cave air and void air are air too, through
         * the air flag on their properties.
         */
        public boolean m_60795_() { return block == Blocks.f_50016_; }

        public float m_60800_(BlockGetter level, BlockPos pos) { return ((BlockBehaviour) block).properties.destroyTime; }
    }
}

// Stand-in for Minecraft 1.20.1 (the host): a block with its properties and its one state.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState m_49966_() { return defaultState; }

    @Override
    public Item asItem() { return Item.BY_BLOCK.get(this); }

    /** One of the block's item, or nothing when it has no loot table or no item. */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
                                           Entity entity, ItemStack tool) {
        // Ignores the tool and entity; Minecraft rolls the loot table with them.
        Block block = state.m_60734_();
        if (block.properties.hasNoLootTable() || block.asItem() == null) return List.of();
        return List.of(new ItemStack(block));
    }
}

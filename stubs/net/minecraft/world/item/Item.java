// Stand-in for Minecraft 1.20.1 (the host): an item; food is eaten when its use finishes.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final FoodProperties food;

    public Item(Properties properties) {
        this.food = properties.food;
    }

    @Override
    public Item asItem() { return this; }

    /**
     * Only shrinks a food stack by one; the game's eat also feeds the entity and leaves creative
     * players' stacks whole.
     */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (food != null) stack.shrink(1);
        return stack;
    }

    public static class Properties {
        private FoodProperties food;

        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}

// Stand-in for Minecraft 1.20.1 (the host): a count of one item.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() { return item; }
    public int m_41613_() { return count; }
    public boolean m_41619_() { return item == null || count <= 0; }
    /**
     * Always 64 in this stub; the game asks the item, so a trident gives 1 and an ender pearl 16.
     */
    public int getMaxStackSize() { return 64; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }

    @Override
    public String toString() { return count + " " + ForgeRegistries.ITEMS.getKey(item); }
}

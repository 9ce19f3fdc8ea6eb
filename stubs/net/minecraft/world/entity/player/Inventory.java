// Stand-in for Minecraft 1.20.1 (the host): a player's 36 slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));

    /** Merges into stacks of the same item, then fills empty slots; shrinks the stack by what went in. */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (ItemStack slot : items) {
            if (stack.m_41619_()) break;
            // Tags are not compared, unlike Minecraft, which stacks only equal tags.
            if (!slot.m_41619_() && slot.getItem() == stack.getItem()) {
                int moved = Math.min(stack.m_41613_(), slot.getMaxStackSize() - slot.m_41613_());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                items.set(i, new ItemStack(stack.getItem(), moved));
                stack.shrink(moved);
            }
        }
        return stack.m_41613_() < before;
    }
}

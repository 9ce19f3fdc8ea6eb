// Stand-in for Minecraft 1.20.1 (the host): a dropped stack, gone after 6000 ticks unless its lifetime is unlimited.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;
    private boolean unlimitedLifetime;
    private int age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        // Starts at rest, where Minecraft gives a new item a small random push.
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }

    public void m_149678_() { unlimitedLifetime = true; }

    @Override
    protected double getGravity() { return 0.04; }

    @Override
    public void tick() {
        super.tick();
        if (!unlimitedLifetime && ++age >= 6000) m_146870_();
    }
}

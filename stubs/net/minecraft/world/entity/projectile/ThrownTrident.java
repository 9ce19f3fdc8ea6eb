// Stand-in for Minecraft 1.20.1 (the host): a thrown trident, an arrow that carries its item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    private final ItemStack tridentItem;

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack tridentItem) {
        super(EntityType.f_20487_, level, shooter);
        // Minecraft copies the stack here; this keeps it.
        this.tridentItem = tridentItem;
    }
}

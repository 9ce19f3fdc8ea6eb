// Stand-in for Minecraft 1.20.1 (the host): the DragonFireball projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A hit leaves no lingering dragon's-breath cloud, unlike Minecraft.
 */
public class DragonFireball extends AbstractHurtingProjectile {
    public DragonFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.f_20561_, level, shooter, dx, dy, dz);
    }
}

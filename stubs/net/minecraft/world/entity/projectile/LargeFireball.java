// Stand-in for Minecraft 1.20.1 (the host): a ghast's fireball with its explosion power.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LargeFireball extends AbstractHurtingProjectile {
    /**
     * Unsaved here; Minecraft saves it as ExplosionPower.
     */
    private final int explosionPower;

    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int explosionPower) {
        super(EntityType.f_20463_, level, shooter, dx, dy, dz);
        this.explosionPower = explosionPower;
    }
}

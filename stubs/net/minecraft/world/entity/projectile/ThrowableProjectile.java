// Stand-in for Minecraft 1.20.1 (the host): a thrown item projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level, LivingEntity shooter) {
        super(type, level, shooter);
    }

    @Override
    protected double getGravity() { return 0.03; }
}

// Stand-in for Minecraft 1.20.1 (the host): a fireball-like projectile that flies without gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level, LivingEntity shooter,
                                        double dx, double dy, double dz) {
        super(type, level, shooter);
        setDeltaMovement(new Vec3(dx, dy, dz).normalize().m_82490_(0.1));
    }

    @Override
    protected double getGravity() { return 0.0; }

    @Override
    protected double getDrag() { return 1.0; }
}

// Stand-in for Minecraft 1.20.1 (the host): a fireball-like projectile that flies without gravity, pushed each tick by its power.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    private Vec3 power;

    /** The power is the direction scaled to 0.1 a tick (none for a zero direction); the projectile starts at rest. */
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level, LivingEntity shooter,
                                        double dx, double dy, double dz) {
        super(type, level, shooter);
        power = new Vec3(dx, dy, dz).normalize().m_82490_(0.1);
    }

    @Override
    protected double getGravity() { return 0.0; }

    @Override
    protected double getDrag() { return 0.95; }

    /** After the move, the motion gains the power, slowed like the motion itself. */
    @Override
    public void tick() {
        super.tick();
        if (!m_213877_()) setDeltaMovement(m_20184_().m_82549_(power.m_82490_(getDrag())));
    }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        // Minecraft saves power as a list of three doubles, not a compound.
        CompoundTag saved = new CompoundTag();
        saved.m_128347_("X", power.f_82479_);
        saved.m_128347_("Y", power.f_82480_);
        saved.m_128347_("Z", power.f_82481_);
        tag.put("power", saved);
        return tag;
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        if (tag.m_128441_("power")) {
            CompoundTag saved = tag.getCompound("power");
            power = new Vec3(saved.m_128459_("X"), saved.m_128459_("Y"), saved.m_128459_("Z"));
        }
    }
}

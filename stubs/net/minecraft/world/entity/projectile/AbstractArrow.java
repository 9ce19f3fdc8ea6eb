// Stand-in for Minecraft 1.20.1 (the host): an arrow; its hit deals its speed times its base damage.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, LivingEntity shooter) {
        super(type, level, shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    public void m_36781_(double damage) { baseDamage = damage; }
    public double m_36789_() { return baseDamage; }

    @Override
    protected double getGravity() { return 0.05; }

    /**
     * No extra damage for a critical arrow, which Minecraft adds at random.
     */
    @Override
    protected float getImpactDamage() { return (float) Math.ceil(m_20184_().length() * baseDamage); }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        tag.m_128347_("damage", baseDamage);
        // Saved as the enum name, where Minecraft saves the pickup as a byte ordinal.
        tag.m_128359_("pickup", f_36705_.name());
        return tag;
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        baseDamage = tag.m_128459_("damage");
        f_36705_ = Pickup.valueOf(tag.m_128461_("pickup"));
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}

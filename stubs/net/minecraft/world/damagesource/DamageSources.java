// Stand-in for Minecraft 1.20.1 (the host): the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }

    /**
     * Ignores the projectile, which Minecraft keeps as the source's direct entity.
     */
    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource("thrown", owner); }

    public DamageSource inWall() { return new DamageSource("inWall", null); }

    public DamageSource genericKill() { return new DamageSource("genericKill", null); }
}

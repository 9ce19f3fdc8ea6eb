// Stand-in for Minecraft 1.20.1 (the host): health, effects, damage through Forge's events, death with drops.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    /**
     * A fixed 20, where Minecraft reads the max-health attribute.
     */
    public float m_21233_() { return 20.0F; }
    public float m_21223_() { return health; }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any effect of the same kind outright, where Minecraft merges with the active
        // instance, keeping the stronger or longer one.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public void tick() {
        super.tick();
        if (!f_19794_ && !m_9236_().m_8055_(BlockPos.containing(m_20185_(), m_20188_(), m_20189_())).m_60795_()) {
            m_6469_(m_269291_().inWall(), 1.0F);
        }
        activeEffects.values().removeIf(effect -> !effect.tick());
    }

    /** Posts the attack, hurt and damage events (a cancel stops it), then lowers the health. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(this, source, amount))) return false;
        // Subtracts the original amount, where Forge uses the amount the hurt and damage events
        // leave after armor.
        health = Math.max(0, health - amount);
        if (health <= 0) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) drops.forEach(m_9236_()::m_7967_);
        if (!(this instanceof Player)) m_146870_();
    }
}

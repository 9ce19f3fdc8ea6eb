// Stand-in for Minecraft 1.20.1 (the host): the ThrownEgg projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ThrownEgg extends ThrowableProjectile {
    public ThrownEgg(Level level, LivingEntity shooter) {
        super(EntityType.f_20483_, level, shooter);
    }
}

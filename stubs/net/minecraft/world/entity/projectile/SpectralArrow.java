// Stand-in for Minecraft 1.20.1 (the host): the SpectralArrow projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SpectralArrow extends AbstractArrow {
    public SpectralArrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20478_, level, shooter);
    }
}

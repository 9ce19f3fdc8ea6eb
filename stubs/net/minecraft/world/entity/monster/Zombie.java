// Stand-in for Minecraft 1.20.1 (the host): a zombie, a mob that stands where it is put.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(Level level) {
        super(EntityType.ZOMBIE, level);
    }
}

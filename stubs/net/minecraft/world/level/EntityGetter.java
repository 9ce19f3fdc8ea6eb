// Stand-in for Minecraft 1.20.1 (the host): finds entities in a box.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter);

    <T extends Entity> List<T> m_45976_(Class<T> type, AABB box);
}

// Stand-in for Minecraft 1.20.1 (the host): reads blocks, and casts a ray through them.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    BlockEntity m_7702_(BlockPos pos);

    /** Walks the blocks the segment crosses, in order, and returns the first that is not air, or a miss at the end. */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - start[0], to.f_82480_ - start[1], to.f_82481_ - start[2]};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] inc = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            step[axis] = delta[axis] > 0 ? 1 : -1;
            inc[axis] = delta[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / delta[axis]);
            next[axis] = delta[axis] == 0 ? Double.POSITIVE_INFINITY
                    : (delta[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis]) * inc[axis];
        }
        for (double t = 0; t <= 1; ) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            // Any non-air block stops the ray as a full cube and the ClipContext modes are
            // ignored; the game clips against collision shapes, so with COLLIDER a ray passes
            // through flowers.
            if (!m_8055_(pos).m_60795_()) {
                Vec3 hit = new AABB(cell[0], cell[1], cell[2], cell[0] + 1, cell[1] + 1, cell[2] + 1).m_82371_(from, to).orElse(from);
                return new BlockHitResult(hit, pos, false);
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[axis];
            cell[axis] += step[axis];
            next[axis] += inc[axis];
        }
        return new BlockHitResult(to, BlockPos.containing(to.f_82479_, to.f_82480_, to.f_82481_), true);
    }
}

// Stand-in for Forge (the host): an event about a block in a level; BreakEvent is posted before a player breaks one.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockPos pos;

    public BlockEvent(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    /** Cancelling it keeps the block. */
    public static class BreakEvent extends BlockEvent {
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            // Level, state and player are dropped here; Forge's event keeps them.
            super(pos);
        }
    }
}

package com.lorvarix.kamui.ability;

import com.lorvarix.kamui.KamuiConfig;
import com.lorvarix.kamui.advancement.KamuiAdvancements;
import com.lorvarix.kamui.data.KamuiPlayerState;
import com.lorvarix.kamui.data.KamuiStateStore;
import com.lorvarix.kamui.init.ModBlocks;
import com.lorvarix.kamui.init.ModDimensions;
import com.lorvarix.kamui.init.ModItems;

import java.util.Random;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * All dimension travel for the Kamui space:
 * - enter / leave the kamui space
 * - auto-generate the space structure (main floor, lower floor, tower, pillars, stairs)
 * - teleport absorbed entities and items into the space and back out
 */
public class KamuiSpace {

    /** Fixed coordinates of the Kamui space structure. */
    public static final int FLOOR_Y = 90;
    /**
     * The main floor spans -32..32 on both axes, giving 65 x 65 blocks centred on the origin.
     */
    public static final int MAIN_R = 32;
    public static final int LOWER_Y = 50;
    public static final int LOWER_R = 28;
    public static final int TOWER_TOP_Y = 126;

    /**
     * One block above the top platform, so the player lands standing on the tower.
     */
    public static final Vec3 ENTRY_POS = new Vec3(0.5D, TOWER_TOP_Y + 1, 0.5D);
    /** Where absorbed items are placed, above the main floor. */
    public static final Vec3 ABSORBED_ITEM_POS = new Vec3(0.5D, FLOOR_Y + 2, 6.5D);
    /** Where absorbed mobs are placed, above the lower floor. */
    public static final Vec3 ABSORBED_MOB_POS = new Vec3(0.5D, LOWER_Y + 2, 8.5D);

    /** Enters the Kamui space: consumes power, records the return point and teleports. */
    public static void enterKamuiSpace(ServerPlayer player) {
        KamuiPlayerState state = KamuiStateStore.get(player);
        double cost = KamuiConfig.ENTER_SPACE_COST.get();
        // The check happens before anything is consumed, so a refused entry costs nothing.
        if (state.getPower() < cost) {
            player.m_5661_(Component.m_237110_("kamui.msg.enter_space_need", (int) cost)
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        ServerLevel target = player.m_20194_().m_129880_(ModDimensions.KAMUI_LEVEL);
        if (target == null) {
            player.m_5661_(Component.m_237115_("kamui.msg.space_unavailable")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Power is spent and the return point saved only once the space is known to exist.
        state.consumePower(cost);
        state.setHasLastPos(true);
        state.setLastDimension(player.m_9236_().m_46472_().m_135782_().toString());
        state.setLastX(player.m_20185_());
        state.setLastY(player.m_20186_());
        state.setLastZ(player.m_20189_());

        teleport(player, target, ENTRY_POS);
        player.m_5661_(Component.m_237115_("kamui.msg.enter_space")
                .m_130940_(ChatFormatting.AQUA), true);
        KamuiAbilityHandler.notifyPeekOutside(player);
        KamuiAdvancements.award(player, "enter_space");
        // The counter is raised after the first-entry award, so the tenth entry reaches the check
        // below.
        state.addEnterSpace();
        // 隐藏成就：累计进入神威空间 10 次，首次解锁时给予经验等级和柱间细胞奖励。
        if (state.getEnterSpaceCount() >= 10) {
            // The reward is given only when award() returns true, so later entries past ten add
            // nothing.
            if (KamuiAdvancements.award(player, "obito_hidden")) {
                player.m_6749_(99);
                KamuiAdvancements.giveItem(player,
                        new ItemStack(ModItems.HASHIRAMA_CELL.get(), 5));
                player.m_5661_(Component.m_237115_("kamui.msg.hidden_obito")
                        .m_130940_(ChatFormatting.YELLOW), true);
            }
        }
    }

    /** Leaves the Kamui space back to the recorded return point (or overworld). */
    public static void leaveKamuiSpace(ServerPlayer player) {
        KamuiPlayerState state = KamuiStateStore.get(player);
        // The fallback is the player's own x/z at y 200 in this level, used when no usable return
        // point is recorded.
        ServerLevel targetLevel = player.m_20194_().m_129880_(Level.f_46428_);
        Vec3 pos = new Vec3(player.m_20185_(), 200.0D, player.m_20189_());
        // A saved dimension that no longer resolves to a loaded level leaves the fallback in
        // place.
        if (state.isHasLastPos() && state.getLastDimension() != null) {
            ResourceKey<Level> lastKey = ResourceKey.m_135785_(
                    Registries.f_256858_, new ResourceLocation(state.getLastDimension()));
            ServerLevel lastLevel = player.m_20194_().m_129880_(lastKey);
            if (lastLevel != null) {
                targetLevel = lastLevel;
                pos = new Vec3(state.getLastX(), state.getLastY(), state.getLastZ());
            }
        }
        // A second fallback level is used if the first lookup also returned null.
        if (targetLevel == null) {
            targetLevel = player.m_20194_().m_129783_();
        }
        teleport(player, targetLevel, pos);
        player.m_5661_(Component.m_237115_("kamui.msg.leave_space")
                .m_130940_(ChatFormatting.AQUA), true);
    }

    /** Teleports an absorbed mob into the space above the lower floor. */
    public static void teleportEntityToSpace(Entity entity) {
        // An entity already in the Kamui space is left where it is.
        if (entity.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_46472_() == ModDimensions.KAMUI_LEVEL) {
            return;
        }
        ServerLevel target = entity.m_20194_().m_129880_(ModDimensions.KAMUI_LEVEL);
        if (target == null) {
            return;
        }
        teleport(entity, target, ABSORBED_MOB_POS);
    }

    /** Teleports an absorbed item entity into the Kamui space. */
    public static void teleportItemToSpace(Entity itemEntity) {
        if (itemEntity.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_46472_() == ModDimensions.KAMUI_LEVEL) {
            return;
        }
        ServerLevel target = itemEntity.m_20194_().m_129880_(ModDimensions.KAMUI_LEVEL);
        if (target == null) {
            return;
        }
        if (itemEntity instanceof ItemEntity item) {
            // This call is made only on real item entities, before the move.
            item.m_149678_();
        }
        teleport(itemEntity, target, ABSORBED_ITEM_POS);
    }

    /** Returns an absorbed mob to the player's recorded return point (or overworld). */
    public static void teleportEntityOutOfSpace(Entity entity, ServerPlayer player) {
        // Only entities currently in the Kamui space are sent out; entities elsewhere are ignored.
        if (entity.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_46472_() != ModDimensions.KAMUI_LEVEL) {
            return;
        }
        KamuiPlayerState state = KamuiStateStore.get(player);
        // Every server access is null-guarded, so an entity with no server simply is not moved.
        ServerLevel targetLevel = entity.m_20194_() != null
                ? entity.m_20194_().m_129880_(Level.f_46428_) : null;
        // Without a usable return point, the entity keeps its x/z and is dropped in from y 200.
        Vec3 pos = new Vec3(entity.m_20185_(), 200.0D, entity.m_20189_());
        if (state.isHasLastPos() && state.getLastDimension() != null) {
            ResourceKey<Level> lastKey = ResourceKey.m_135785_(
                    Registries.f_256858_, new ResourceLocation(state.getLastDimension()));
            ServerLevel lastLevel = entity.m_20194_() != null
                    ? entity.m_20194_().m_129880_(lastKey) : null;
            if (lastLevel != null) {
                targetLevel = lastLevel;
                pos = new Vec3(state.getLastX(), state.getLastY(), state.getLastZ());
            }
        }
        if (targetLevel == null && entity.m_20194_() != null) {
            targetLevel = entity.m_20194_().m_129783_();
        }
        if (targetLevel == null) {
            return;
        }
        // Raised one block so the entity does not land inside the block at the recorded position.
        pos = pos.m_82520_(0.0D, 1.0D, 0.0D);
        teleport(entity, targetLevel, pos);
    }

    private static void teleport(final Entity entity, final ServerLevel targetLevel, final Vec3 pos) {
        // The custom teleporter ignores portal search and places the entity exactly at pos with
        // zero velocity, keeping its rotation.
        Entity moved = entity.changeDimension(targetLevel, new ITeleporter() {
            @Override
            public PortalInfo getPortalInfo(Entity sourceEntity, ServerLevel destWorld,
                                            Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                return new PortalInfo(pos, Vec3.f_82478_,
                        sourceEntity.m_146908_(), sourceEntity.m_146909_());
            }
        });
        // Checked after the move on the entity that arrived (a copy, for anything but a player), so
        // the structure is built in whichever Kamui level the entity actually reached.
        if (moved != null && moved.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_46472_() == ModDimensions.KAMUI_LEVEL) {
            ensureStructure(serverLevel);
        }
    }

    /** Current floor extents; they grow as the player nears an edge. */
    private static Bounds mainBounds = new Bounds(-MAIN_R, MAIN_R, -MAIN_R, MAIN_R);
    private static Bounds lowerBounds = new Bounds(-LOWER_R, LOWER_R, -LOWER_R, LOWER_R);

    /**
     * Expands the floor the player stands on (plus a few random pillars along its edges)
     * when the player comes within 3 blocks of its edge.
     */
    public static void ensureAreaAroundPlayer(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        if (level.m_46472_() != ModDimensions.KAMUI_LEVEL) {
            return;
        }
        BlockState state = ModBlocks.KAMUI_SPACE_BLOCK.get().m_49966_();
        // Players below y 70 (LOWER_Y + 20) count as being on the lower floor; everyone else
        // counts as being on the main floor.
        int floorY = player.m_20186_() < LOWER_Y + 20 ? LOWER_Y : FLOOR_Y;
        Bounds bounds = floorY == LOWER_Y ? lowerBounds : mainBounds;
        // The trigger margin is 3 blocks, so a player at x > 29 on a fresh main floor grows it to
        // -35..35.
        boolean nearEdge = player.m_20185_() > bounds.maxX - 3 || player.m_20185_() < bounds.minX + 3
                || player.m_20189_() > bounds.maxZ - 3 || player.m_20189_() < bounds.minZ + 3;
        if (nearEdge) {
            // Each trigger widens all four sides by 3; the fill loop below only places blocks into
            // air in the new 3-block ring, so the stairwell through the main floor stays open.
            bounds.minX -= 3; bounds.maxX += 3;
            bounds.minZ -= 3; bounds.maxZ += 3;
            for (int x = bounds.minX; x <= bounds.maxX; x++) {
                for (int z = bounds.minZ; z <= bounds.maxZ; z++) {
                    BlockPos p = new BlockPos(x, floorY, z);
                    boolean ring = x < bounds.minX + 3 || x > bounds.maxX - 3 || z < bounds.minZ + 3 || z > bounds.maxZ - 3;
                    if (ring && level.m_8055_(p).m_60795_()) level.m_7731_(p, state, 2);
                }
            }
            // Add dynamic wall pillars sprawling outward
            int pillars = 2 + level.m_213780_().m_188503_(3);
            for (int i = 0; i < pillars; i++) {
                int side = level.m_213780_().m_188503_(4);
                int bx, bz;
                // The span (max - min) is at least 56, so the random bound passed here is always
                // positive.
                if (side == 0) { bx = bounds.maxX + 1 + level.m_213780_().m_188503_(2); bz = bounds.minZ + level.m_213780_().m_188503_(bounds.maxZ - bounds.minZ); }
                else if (side == 1) { bx = bounds.minX - 1 - level.m_213780_().m_188503_(2); bz = bounds.minZ + level.m_213780_().m_188503_(bounds.maxZ - bounds.minZ); }
                else if (side == 2) { bx = bounds.minX + level.m_213780_().m_188503_(bounds.maxX - bounds.minX); bz = bounds.maxZ + 1 + level.m_213780_().m_188503_(2); }
                else { bx = bounds.minX + level.m_213780_().m_188503_(bounds.maxX - bounds.minX); bz = bounds.minZ - 1 - level.m_213780_().m_188503_(2); }
                // Heights range from 6 to 25 blocks above the floor.
                int height = 6 + level.m_213780_().m_188503_(20);
                for (int y = 1; y <= height; y++) {
                    BlockPos p = new BlockPos(bx, floorY + y, bz);
                    if (level.m_8055_(p).m_60795_()) level.m_7731_(p, state, 2);
                }
            }
        }
    }

    public static class Bounds {
        public int minX, maxX, minZ, maxZ;
        public Bounds(int minX, int maxX, int minZ, int maxZ) {
            this.minX = minX; this.maxX = maxX;
            this.minZ = minZ; this.maxZ = maxZ;
        }
    }

    /** Ensures the structure exists (checks for the floor at 0,FLOOR_Y,0) and generates it on first entry. */
    private static void ensureStructure(ServerLevel level) {
        // The centre floor block is the marker: if it is air, the structure is treated as absent.
        BlockPos marker = new BlockPos(0, FLOOR_Y, 0);
        if (!level.m_8055_(marker).m_60795_()) {
            return;
        }
        generateStructure(level);
    }

    private static void generateStructure(ServerLevel level) {
        BlockState state = ModBlocks.KAMUI_SPACE_BLOCK.get().m_49966_();
        // The seed is derived from the level seed, so pillar placement repeats for the same world.
        Random random = new Random(level.m_7328_() * 31L + 25214903917L);

        // Main floating room floor at FLOOR_Y.
        for (int x = -MAIN_R; x <= MAIN_R; x++) {
            for (int z = -MAIN_R; z <= MAIN_R; z++) {
                placeIfAir(level, new BlockPos(x, FLOOR_Y, z), state);
            }
        }
        // Lower floating room floor at LOWER_Y.
        for (int x = -LOWER_R; x <= LOWER_R; x++) {
            for (int z = -LOWER_R; z <= LOWER_R; z++) {
                placeIfAir(level, new BlockPos(x, LOWER_Y, z), state);
            }
        }
        // Tower at the origin from the main floor up to the top platform.
        for (int y = FLOOR_Y + 1; y <= TOWER_TOP_Y; y++) {
            placeIfAir(level, new BlockPos(0, y, 0), state);
            placeIfAir(level, new BlockPos(1, y, 0), state);
            placeIfAir(level, new BlockPos(0, y, 1), state);
            placeIfAir(level, new BlockPos(1, y, 1), state);
        }
        // Platform (4x4) at the top of the tower.
        for (int x = -1; x <= 2; x++) {
            for (int z = -1; z <= 2; z++) {
                placeIfAir(level, new BlockPos(x, TOWER_TOP_Y, z), state);
            }
        }
        // Random pillars standing on the main floor.
        int pillarCount = 10;
        for (int i = 0; i < pillarCount; i++) {
            // Pillar offsets stay within -27..27, inside the 32-block main floor.
            int px = random.nextInt(MAIN_R - 4) * (random.nextBoolean() ? 1 : -1);
            int pz = random.nextInt(MAIN_R - 4) * (random.nextBoolean() ? 1 : -1);
            // Pillars within 3 blocks of the origin are skipped rather than moved, so fewer than
            // 10 may be placed.
            if (Math.abs(px) <= 3 && Math.abs(pz) <= 3) {
                continue; // away from the entry tower
            }
            int height = 8 + random.nextInt(20);
            for (int y = 1; y <= height; y++) {
                placeIfAir(level, new BlockPos(px, FLOOR_Y + y, pz), state);
            }
        }
        // A two-wide staircase descending from the main floor down to the lower floor.
        int sx = 30;
        // There are 40 steps (41 iterations): x goes from 30 down to -10 while y goes from 90 down
        // to 50, one block per step. The three blocks above each step are cleared, room to walk down
        // and to jump up, which opens the stairwell through the main floor at x 29 to 27.
        int steps = FLOOR_Y - LOWER_Y;
        for (int i = 0; i <= steps; i++) {
            placeIfAir(level, new BlockPos(sx - i, FLOOR_Y - i, 0), state);
            placeIfAir(level, new BlockPos(sx - i, FLOOR_Y - i, 1), state);
            for (int h = 1; h <= 3; h++) {
                level.m_7731_(new BlockPos(sx - i, FLOOR_Y - i + h, 0), Blocks.f_50016_.m_49966_(), 2);
                level.m_7731_(new BlockPos(sx - i, FLOOR_Y - i + h, 1), Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    /**
     * Only air is replaced, so regenerating or expanding never overwrites blocks that are already
     * there.
     */
    private static void placeIfAir(ServerLevel level, BlockPos pos, BlockState state) {
        if (level.m_8055_(pos).m_60795_()) {
            level.m_7731_(pos, state, 2);
        }
    }
}

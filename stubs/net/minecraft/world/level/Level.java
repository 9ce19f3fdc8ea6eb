// Stand-in for Minecraft 1.20.1 (the host): a map of blocks (flat worlds are solid below y 64) and a list of entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor, BlockGetter, LevelWriter, EntityGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final int FLAT_SURFACE_Y = 64;
    public static final double WORLD_BORDER = 29999984;

    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean flat;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    protected Level(ResourceKey<Level> dimension, boolean flat) {
        this.dimension = dimension;
        this.flat = flat;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    /**
     * Rain and thunder switch at once here; the game fades them and reports rain only above level
     * 0.2, thunder above 0.9.
     */
    public boolean m_46471_() { return raining || thundering; }
    public boolean m_46470_() { return thundering; }
    public DamageSources damageSources() { return damageSources; }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    public void advanceTime() {
        gameTime++;
        dayTime++;
    }

    @Override
    public RandomSource m_213780_() { return f_46441_; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        // The game gives void air outside the build height; here a flat level is stone at every y
        // below 64.
        return (flat && pos.m_123342_() < FLAT_SURFACE_Y ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return null; }

    /** Whether the player may change the block there: inside the world border (the integrated server has no spawn protection). */
    public boolean m_7966_(Player player, BlockPos pos) {
        return Math.abs(pos.m_123341_() + 0.5) < WORLD_BORDER && Math.abs(pos.m_123343_() + 0.5) < WORLD_BORDER;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and this always returns true; the game returns false outside the build
        // height or for an unchanged state.
        blocks.put(pos, state);
        return true;
    }

    /** Whether any block that the box overlaps is solid. */
    public boolean collides(AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return true;
        return false;
    }

    /** Adds the entity unless an entity with its UUID is already in this level. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (getEntity(entity.m_20148_()) != null) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getEntities() { return List.copyOf(entities); }

    /** The entity in this level with that UUID, or null. */
    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public Entity m_6815_(int id) {
        return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    @Override
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(e -> e != except && e.m_20191_().intersects(box) && filter.test(e)).toList();
    }

    @Override
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // The game leaves spectators out of this query; this stub returns them too.
        return new ArrayList<>(entities.stream().filter(e -> type.isInstance(e) && e.m_20191_().intersects(box)).map(type::cast).toList());
    }

    /** Ticks every entity still in this level. */
    public void tick() {
        for (Entity entity : getEntities()) {
            if (entity.m_9236_() == this && !entity.m_213877_()) entity.tick();
        }
    }
}

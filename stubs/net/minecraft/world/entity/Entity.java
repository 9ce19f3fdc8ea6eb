// Stand-in for Minecraft 1.20.1 (the host): an entity that moves by its motion, falls, and is stopped by solid blocks.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity implements Nameable, Cloneable {
    private static int nextId;

    private int id = ++nextId;
    private final EntityType<?> type;
    private final RandomSource random = RandomSource.create();
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private boolean removed;
    private CompoundTag persistentData;
    public boolean f_19794_;
    public int f_19797_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    protected void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel server ? server.getServer() : null; }
    public RandomSource m_217043_() { return random; }
    public DamageSources m_269291_() { return level.damageSources(); }

    @Override
    public Component m_5446_() { return Component.literal(type.description); }

    public Vec3 position() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    protected float getEyeHeight() { return type.height * 0.85F; }
    public double m_20188_() { return m_20186_() + getEyeHeight(); }
    /**
     * Ignores the partial tick, where Minecraft interpolates the eye position between the last
     * tick and the current one.
     */
    public Vec3 m_20299_(float partialTick) { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public AABB m_20191_() { return boxAt(position); }

    private AABB boxAt(Vec3 at) {
        double half = type.width / 2.0;
        return new AABB(at.f_82479_ - half, at.f_82480_, at.f_82481_ - half, at.f_82479_ + half, at.f_82480_ + type.height, at.f_82481_ + half);
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Turns to look from the eyes at the point. */
    public void lookAt(Vec3 target) {
        Vec3 d = target.subtract(m_20299_(1.0F));
        setRot((float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F,
                (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
    }

    /** The unit vector of a pitch and a yaw in degrees. */
    public static Vec3 viewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20154_() { return viewVector(xRot, yRot); }

    public Vec3 m_20184_() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public double m_20238_(Vec3 point) { return position.m_82557_(point); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20238_(other.position)); }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isNoGravity() { return noGravity; }

    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean m_6087_() { return false; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * Plays nothing here, where Minecraft plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Writes position, motion and rotation under separate double keys, where Minecraft saves them
     * as Pos, Motion and Rotation lists.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("X", m_20185_());
        tag.m_128347_("Y", m_20186_());
        tag.m_128347_("Z", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128347_("YRot", yRot);
        tag.m_128347_("XRot", xRot);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        tag.put("ForgeData", getPersistentData());
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        setRot((float) tag.m_128459_("YRot"), (float) tag.m_128459_("XRot"));
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        persistentData = tag.getCompound("ForgeData");
    }

    /**
     * Moves the entity into the level at the place the teleporter gives. A player moves itself; any other entity is
     * removed and a copy of it (same UUID, new id) takes its place in the destination, and that copy is returned.
     */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        PortalInfo info = teleporter.getPortalInfo(this, destination, dest -> new PortalInfo(position, deltaMovement, yRot, xRot));
        if (info == null) return null;
        Entity moved = this instanceof Player ? this : copy();
        if (moved == this) level.removeEntity(this);
        else m_146870_();
        moved.level = destination;
        moved.position = info.pos;
        moved.deltaMovement = info.speed;
        moved.setRot(info.yRot, info.xRot);
        destination.m_7967_(moved);
        return moved;
    }

    private Entity copy() {
        try {
            Entity copy = (Entity) clone();
            copy.id = ++nextId;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected double getGravity() { return 0.08; }

    protected double getDrag() { return 0.98; }

    /**
     * Gravity, drag and movement run for every entity here, while Minecraft's base Entity tick
     * does not move the entity and leaves that to subclasses.
     */
    public void tick() {
        f_19797_++;
        move(noGravity ? deltaMovement : deltaMovement.m_82520_(0, -getGravity(), 0));
    }

    /** Moves axis by axis; without no-physics a move into a solid block is stopped (landing on top of it). */
    private void move(Vec3 motion) {
        double mx = motion.f_82479_, my = motion.f_82480_, mz = motion.f_82481_;
        Vec3 at = position;
        if (f_19794_) {
            at = at.m_82549_(motion);
        } else {
            if (level.collides(boxAt(at.m_82520_(0, my, 0)))) {
                Vec3 landed = new Vec3(at.f_82479_, Math.floor(at.f_82480_ + my) + 1, at.f_82481_);
                if (my < 0 && landed.f_82480_ <= at.f_82480_ && !level.collides(boxAt(landed))) at = landed;
                my = 0;
            } else {
                at = at.m_82520_(0, my, 0);
            }
            if (level.collides(boxAt(at.m_82520_(mx, 0, 0)))) mx = 0;
            else at = at.m_82520_(mx, 0, 0);
            if (level.collides(boxAt(at.m_82520_(0, 0, mz)))) mz = 0;
            else at = at.m_82520_(0, 0, mz);
        }
        position = at;
        deltaMovement = new Vec3(mx, my, mz).m_82490_(getDrag());
    }
}

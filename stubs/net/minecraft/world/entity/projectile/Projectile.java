// Stand-in for Minecraft 1.20.1 (the host): a projectile that hits the first block or entity on its path.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private Entity owner;
    private UUID ownerUUID;

    protected Projectile(EntityType<? extends Projectile> type, Level level, LivingEntity shooter) {
        super(type, level);
        this.owner = shooter;
        if (shooter != null) {
            ownerUUID = shooter.m_20148_();
            m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        }
    }

    /** The shooter; after a load, the entity in this level with the saved owner UUID. */
    public Entity getOwner() {
        if (owner == null && ownerUUID != null) {
            owner = m_9236_().getEntity(ownerUUID);
        }
        return owner;
    }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        return tag;
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            owner = null;
        }
    }

    /** Sets the motion along the rotations, with a random spread that grows with the inaccuracy, plus the shooter's motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float pitchOffset, float velocity, float inaccuracy) {
        Vec3 spread = new Vec3(m_217043_().nextGaussian(), m_217043_().nextGaussian(), m_217043_().nextGaussian()).m_82490_(0.0075 * inaccuracy);
        // The pitch offset tilts the whole vector, and all of the shooter's motion is added;
        // Minecraft offsets only the vertical part and drops the shooter's vertical motion on
        // ground.
        setDeltaMovement(viewVector(xRot + pitchOffset, yRot).m_82549_(spread).m_82490_(velocity).m_82549_(shooter.m_20184_()));
        setRot(yRot, xRot);
    }

    @Override
    protected double getDrag() { return 0.99; }

    protected float getImpactDamage() { return 0.0F; }

    /** Before each move: a block or a living entity on the path is hit, after ProjectileImpactEvent, unless it is cancelled. */
    @Override
    public void tick() {
        Vec3 from = position();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = hit.m_6662_() == HitResult.Type.MISS ? to : hit.m_82450_();
        Optional<EntityHitResult> entityHit = m_9236_().m_6249_(this, m_20191_().m_82400_(m_20184_().length() + 1.0),
                        e -> e != getOwner() && e instanceof LivingEntity && e.m_6084_()).stream()
                .flatMap(e -> e.m_20191_().m_82400_(0.3).m_82371_(from, end).map(at -> new EntityHitResult(e, at)).stream())
                .min(Comparator.comparingDouble(h -> from.m_82557_(h.m_82450_())));
        if (entityHit.isPresent()) hit = entityHit.get();
        if (hit.m_6662_() != HitResult.Type.MISS && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            if (hit instanceof EntityHitResult target) {
                target.m_82443_().m_6469_(m_269291_().thrown(this, getOwner()), getImpactDamage());
            }
            m_146870_();
        }
        if (!m_213877_()) super.tick();
    }
}

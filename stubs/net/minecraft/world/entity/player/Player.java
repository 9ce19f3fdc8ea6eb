// Stand-in for Minecraft 1.20.1 (the host): a player with an inventory, experience and the lines it is shown.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    /** What the player was shown: "[chat] text", "[actionbar] text", "[sound] id". */
    public final List<String> shown = new ArrayList<>();
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
        this.name = name;
    }

    /** The offline-mode id of a player name. */
    public static UUID createPlayerUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getScoreboardName() { return name; }

    @Override
    public Component m_5446_() { return Component.literal(name); }

    @Override
    protected float getEyeHeight() { return 1.62F; }

    public void m_5661_(Component message, boolean overlay) {
        shown.add((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public Inventory m_150109_() { return inventory; }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        // Lacks the 0.1 upward lift and the random spread Minecraft adds to a dropped item's
        // motion.
        item.setDeltaMovement(m_20154_().m_82490_(0.3));
        m_9236_().m_7967_(item);
        return item;
    }

    public void m_6749_(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /**
     * Negative points do not take levels away here, unlike Minecraft.
     */
    public void m_6756_(int points) {
        totalExperience += points;
        float progress = experienceProgress * getXpNeededForNextLevel() + points;
        while (progress >= getXpNeededForNextLevel()) {
            progress -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = progress / getXpNeededForNextLevel();
    }

    /** A melee hit of 1: AttackEntityEvent first, which may cancel it. */
    public void attack(Entity target) {
        if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            // Always deals 1, where Minecraft's attack uses the attack-damage attribute,
            // enchantments and critical hits.
            target.m_6469_(m_269291_().m_269075_(this), 1.0F);
        }
    }
}

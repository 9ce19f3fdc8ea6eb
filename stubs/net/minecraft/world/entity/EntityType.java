// Stand-in for Minecraft 1.20.1 (the host): an entity type with its name and size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", "Player", 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", "Zombie", 0.6F, 1.95F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", "Item", 0.25F, 0.25F);
    public static final EntityType<Arrow> f_20548_ = new EntityType<>("arrow", "Arrow", 0.5F, 0.5F);
    public static final EntityType<SpectralArrow> f_20478_ = new EntityType<>("spectral_arrow", "Spectral Arrow", 0.5F, 0.5F);
    public static final EntityType<ThrownTrident> f_20487_ = new EntityType<>("trident", "Trident", 0.5F, 0.5F);
    public static final EntityType<ThrownPotion> f_20486_ = new EntityType<>("potion", "Potion", 0.25F, 0.25F);
    public static final EntityType<Snowball> f_20477_ = new EntityType<>("snowball", "Snowball", 0.25F, 0.25F);
    public static final EntityType<ThrownEgg> f_20483_ = new EntityType<>("egg", "Thrown Egg", 0.25F, 0.25F);
    public static final EntityType<ThrownEnderpearl> f_20484_ = new EntityType<>("ender_pearl", "Thrown Ender Pearl", 0.25F, 0.25F);
    public static final EntityType<WitherSkull> f_20498_ = new EntityType<>("wither_skull", "Wither Skull", 0.3125F, 0.3125F);
    public static final EntityType<DragonFireball> f_20561_ = new EntityType<>("dragon_fireball", "Dragon Fireball", 1.0F, 1.0F);
    public static final EntityType<LargeFireball> f_20463_ = new EntityType<>("fireball", "Fireball", 1.0F, 1.0F);
    public static final EntityType<SmallFireball> f_20527_ = new EntityType<>("small_fireball", "Small Fireball", 0.3125F, 0.3125F);

    public final String id;
    /**
     * A fixed English name, used as a literal display name, where Minecraft gives a translatable
     * entity.minecraft.<id> component.
     */
    public final String description;
    public final float width;
    public final float height;

    /**
     * Only these constants exist here, with no registry or builder behind them as in Minecraft.
     */
    private EntityType(String id, String description, float width, float height) {
        this.id = id;
        this.description = description;
        this.width = width;
        this.height = height;
    }
}

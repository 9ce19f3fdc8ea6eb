/*
 * The eat hook runs the parent food logic first. Then, for server players only, it sets the stored
 * power cap to the configured base plus bonus, adds the instant restore, and applies the
 * ModEffects effect for EFFECT_DURATION_TICKS.
 */
package com.lorvarix.kamui.item;

import com.lorvarix.kamui.KamuiConfig;
import com.lorvarix.kamui.data.KamuiPlayerState;
import com.lorvarix.kamui.data.KamuiStateStore;
import com.lorvarix.kamui.init.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 柱间细胞：食用后提高神威能量上限并获得柱间细胞效果，
 * 使用后立即恢复神威能量+300。
 */
public class HashiramaCellItem extends Item {

	/**
	 * 12000 ticks is ten minutes at the standard 20 ticks per second.
	 */
	public static final int EFFECT_DURATION_TICKS = 12000;
	public static final double INSTANT_POWER_RESTORE = 300.0;

	/**
	 * With a base of 1000 and a bonus of 500 this returns 1500. The cap is absolute, so eating
	 * again does not raise it further.
	 */
	public static double maxPowerWithCell() {
		return KamuiConfig.MAX_DOJUTSU_POWER.get() + KamuiConfig.HASHIRAMA_CAP_BONUS.get();
	}

	public HashiramaCellItem() {
		super(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.6f).m_38765_().m_38767_()));
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
		// The parent logic runs first, and its returned stack is what this method hands back for
		// every entity.
		ItemStack result = super.m_5922_(stack, level, entity);
		if(entity instanceof ServerPlayer player) {
			KamuiPlayerState state = KamuiStateStore.get(player);
			// The cap is raised before power is added, so the 300 restore is applied under the
			// higher cap.
			state.setMaxPower(maxPowerWithCell());
			state.addPower(INSTANT_POWER_RESTORE);
			// Amplifier 0 with the ambient and visible flags both false, so the effect shows no
			// particles.
			player.m_7292_(new MobEffectInstance(ModEffects.HASHIRAMA_CELL.get(), EFFECT_DURATION_TICKS, 0, false, false));
		}
		return result;
	}
}

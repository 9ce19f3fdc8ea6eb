/*
 * Gives a beneficial mob effect, tinted 0x66CC66, client rendering hooks for both the HUD and the
 * inventory effect list. Both hooks call one shared helper that draws the cell item stack at the
 * icon position.
 */
package com.lorvarix.kamui.effect;

import com.lorvarix.kamui.init.ModItems;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/**
 * 柱间细胞效果：使用自定义 renderInventoryIcon / renderGuiIcon 绘制物品图标。
 */
public class HashiramaCellEffect extends MobEffect {

	public HashiramaCellEffect() {
		super(MobEffectCategory.BENEFICIAL, 0x66CC66);
	}

	@Override
	public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
		consumer.accept(new IClientMobEffectExtensions() {
			@Override
			public boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics g, int x, int y, float z, float alpha) {
				drawIcon(g, x, y);
				// Returning false leaves Forge's default icon rendering in place, so the item is
				// drawn alongside the normal icon rather than replacing it.
				return false;
			}

			@Override
			public boolean renderInventoryIcon(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics g, int x, int y, int z) {
				drawIcon(g, x, y);
				return false;
			}
		});
	}

	private static void drawIcon(GuiGraphics g, int x, int y) {
		Minecraft mc = Minecraft.m_91087_();
		// Draws nothing unless both the client instance and the field checked here are non-null.
		if (mc == null || mc.f_91073_ == null) return;
		ItemStack stack = new ItemStack(ModItems.HASHIRAMA_CELL.get());
		// A new stack is built on every frame call, and the +1 offsets move the item one unit
		// right and down inside the icon area.
		g.m_280480_(stack, x + 1, y + 1);
	}
}

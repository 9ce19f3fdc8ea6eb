/*
 * Deferred mob effect register for "kamui" with one entry, whose supplier constructs
 * HashiramaCellEffect.
 */
package com.lorvarix.kamui.init;

import com.lorvarix.kamui.effect.HashiramaCellEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {

	public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "kamui");

	/**
	 * HashiramaCellItem applies this entry when eaten, so the register must be active before the
	 * item can be used.
	 */
	public static final RegistryObject<MobEffect> HASHIRAMA_CELL = EFFECTS.register("hashirama_cell", HashiramaCellEffect::new);
}

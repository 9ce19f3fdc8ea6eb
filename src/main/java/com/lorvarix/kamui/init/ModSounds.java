/*
 * Deferred register for two sound events under "kamui", each created from a location whose path
 * matches its registry id.
 */
package com.lorvarix.kamui.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "kamui");

	/**
	 * Because the id and the location share a name, each sound needs a sounds.json entry with that
	 * name in the kamui namespace.
	 */
	public static final RegistryObject<SoundEvent> SW_ON = SOUNDS.register("sw_on", () -> SoundEvent.m_262824_(new ResourceLocation("kamui", "sw_on")));
	public static final RegistryObject<SoundEvent> SW_SAY = SOUNDS.register("sw_say", () -> SoundEvent.m_262824_(new ResourceLocation("kamui", "sw_say")));
}

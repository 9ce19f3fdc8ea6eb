/*
 * Holds resource keys only and registers nothing. Code can look up the kamui dimension type and
 * the kamui_space level by these ids.
 */
package com.lorvarix.kamui.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ModDimensions {

	public static final ResourceKey<DimensionType> KAMUI_DIMENSION_TYPE = ResourceKey.m_135785_(Registries.f_256787_,
			new ResourceLocation("kamui", "kamui_dimension_type"));

	public static final ResourceKey<Level> KAMUI_LEVEL = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("kamui", "kamui_space"));
}

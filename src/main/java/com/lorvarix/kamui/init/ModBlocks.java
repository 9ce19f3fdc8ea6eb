/*
 * Holds the deferred block register for the "kamui" namespace. The block is built lazily, only
 * when that register is hooked into Forge's registration.
 */
package com.lorvarix.kamui.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "kamui");

	/**
	 * PushReaction.BLOCK stops pistons from moving this block. ModItems exposes it through a
	 * BlockItem that uses the same id.
	 */
	public static final RegistryObject<Block> KAMUI_SPACE_BLOCK = BLOCKS.register("kamui_space_block",
			() -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283743_)
					.m_60918_(SoundType.f_56742_).m_60913_(-1.0F, -1.0F).m_278166_(PushReaction.BLOCK).m_222994_()));
}

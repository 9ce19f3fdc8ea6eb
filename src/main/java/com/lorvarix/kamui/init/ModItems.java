/*
 * Deferred item register for "kamui" holding a block item, the edible cell and two plain items.
 */
package com.lorvarix.kamui.init;

import com.lorvarix.kamui.item.HashiramaCellItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "kamui");

	/**
	 * Shares its id with ModBlocks.KAMUI_SPACE_BLOCK. It calls get() inside the supplier so the
	 * block is resolved only when items are built, which comes after block registration.
	 */
	public static final RegistryObject<Item> KAMUI_SPACE_BLOCK_ITEM = ITEMS.register("kamui_space_block",
			() -> new BlockItem(ModBlocks.KAMUI_SPACE_BLOCK.get(), new Item.Properties()));

	public static final RegistryObject<Item> HASHIRAMA_CELL = ITEMS.register("hashirama_cell", HashiramaCellItem::new);

	/**
	 * These are plain items with default properties and no behavior here, and they are not in the
	 * creative tab.
	 */
	public static final RegistryObject<Item> MANGEKYO_ICON = ITEMS.register("mangekyo_icon", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> OBITO_ICON = ITEMS.register("obito_icon", () -> new Item(new Item.Properties()));
}

/*
 * Registers one creative tab under "kamui". Its title comes from a translation key, and its icon
 * and contents come from ModItems, read inside suppliers so the items resolve only after
 * registration.
 */
package com.lorvarix.kamui.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "kamui");

	public static final RegistryObject<CreativeModeTab> KAMUI_TAB = TABS.register("kamui_tab", () -> CreativeModeTab.builder()
			.m_257941_(Component.m_237115_("itemGroup.kamui"))
			.m_257737_(() -> new ItemStack(ModItems.HASHIRAMA_CELL.get()))
			.m_257501_((params, output) -> {
				// Only the cell and the space block item are listed, and the two icon items in
				// ModItems are left out of the tab.
				output.m_246326_(ModItems.HASHIRAMA_CELL.get());
				output.m_246326_(ModItems.KAMUI_SPACE_BLOCK_ITEM.get());
			}).m_257652_());
}

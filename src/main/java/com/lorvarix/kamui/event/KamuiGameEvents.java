/*
 * Forge game-bus listeners that give non-player deaths a configurable chance to add one cell item,
 * and that tie each player's KamuiPlayerState to login and logout. On login the state is filled
 * from the player's persistent data and then sent to the client. On logout it is written back to
 * that same data and then dropped from KamuiStateStore by the player's id.
 */
package com.lorvarix.kamui.event;

import com.lorvarix.kamui.KamuiConfig;
import com.lorvarix.kamui.data.KamuiPlayerState;
import com.lorvarix.kamui.data.KamuiStateStore;
import com.lorvarix.kamui.init.ModItems;
import com.lorvarix.kamui.network.KamuiNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kamui")
public class KamuiGameEvents {

	@SubscribeEvent
	public static void onLivingDrops(LivingDropsEvent event) {
		// Players are excluded, so only other living entities can roll for the bonus drop.
		if(event.getEntity() instanceof Player) return;
		if(event.getEntity().m_9236_() instanceof ServerLevel level) {
			// The roll happens only in server levels, and the result is compared with the
			// configured chance on each qualifying death.
			if(level.f_46441_.m_188500_() < KamuiConfig.HASHIRAMA_DROP_CHANCE.get()) {
				LivingEntity mob = event.getEntity();
				// The item goes into the event's drop list rather than being spawned directly, so
				// it follows the normal drop handling.
				event.getDrops().add(new ItemEntity(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), new ItemStack(ModItems.HASHIRAMA_CELL.get())));
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if(event.getEntity() instanceof ServerPlayer player) {
			KamuiPlayerState state = KamuiStateStore.get(player);
			// Loading must come before the sync, otherwise the client would receive the store's
			// state before the saved values were applied.
			state.load(player.getPersistentData());
			KamuiNetwork.syncToClient(player, state);
		}
	}

	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if(event.getEntity() instanceof ServerPlayer player) {
			KamuiPlayerState state = KamuiStateStore.get(player);
			// Saving before removal writes the last in-memory values to the data that the next
			// login loads.
			state.save(player.getPersistentData());
			KamuiStateStore.remove(player.m_20148_());
		}
	}
}

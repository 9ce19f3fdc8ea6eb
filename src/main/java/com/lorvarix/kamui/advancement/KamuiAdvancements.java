/*
 * Grants advancements in the kamui namespace to a server player by completing the single
 * kamui_trigger criterion, and hands items to a player, with any leftover dropped at the player's
 * feet.
 */
package com.lorvarix.kamui.advancement;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 进度授予工具。
 * 通过标准 kamui_trigger 授予 kamui 命名空间下的进度。
 */
public class KamuiAdvancements {

    /**
     * This is the criterion completed on award, so each kamui advancement passed to award needs a
     * criterion with exactly this name.
     */
    private static final String CRITERION = "kamui_trigger";

    /** 授予指定进度。进度不存在或已达成则跳过并返回 false。 */
    public static boolean award(ServerPlayer player, String path) {
        if (player == null || player.f_8924_ == null) return false;
        Advancement adv = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("kamui", path));
        if (adv == null) return false;
        if (player.m_8960_().m_135996_(adv).m_8193_()) return false; // 已有
        player.m_8960_().m_135988_(adv, CRITERION);
        return true;
    }

    /** 把物品放入背包，放不下的部分掉落在玩家脚边。 */
    public static void giveItem(ServerPlayer player, ItemStack stack) {
        // The same stack object is dropped below, so whatever count it holds after the add attempt
        // is what lands on the ground, 0.5 blocks above the player's feet.
        boolean added = player.m_150109_().m_36054_(stack);
        if (!added || !stack.m_41619_()) {
            player.m_9236_().m_7967_(new ItemEntity(player.m_9236_(),
                    player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), stack));
        }
    }
}

/*
 * Drives the Kamui abilities on the server: at the end of every server tick each online player's
 * KamuiPlayerState is advanced through seal expiry, power cap, exhaustion and regeneration, upkeep
 * for the intangible and phasing modes, absorb progress, peek data and a sync every 10 ticks.
 * Packet-driven entry points (requestAbsorb, toggleIntangible, togglePhasing, setPhasingDirection,
 * launchAbsorbed, setPeekOutside, requestEnterSpace) only change that same state object or act at
 * once, and the tick then carries the change forward. The damage, attack and projectile event
 * handlers read the intangible and phasing flags to cancel or redirect hits. The peekPlayers set
 * is the only state kept in this class itself.
 */
package com.lorvarix.kamui.ability;

import com.lorvarix.kamui.KamuiConfig;
import com.lorvarix.kamui.advancement.KamuiAdvancements;
import com.lorvarix.kamui.api.ExhaustionChangedEvent;
import com.lorvarix.kamui.data.KamuiPlayerState;
import com.lorvarix.kamui.data.KamuiStateStore;
import com.lorvarix.kamui.init.ModBlocks;
import com.lorvarix.kamui.init.ModDimensions;
import com.lorvarix.kamui.init.ModEffects;
import com.lorvarix.kamui.init.ModItems;
import com.lorvarix.kamui.item.HashiramaCellItem;
import com.lorvarix.kamui.network.KamuiNetwork;
import com.lorvarix.kamui.network.PeekOutsidePacket;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 神威核心能力处理器（服务端 Forge 事件总线）。
 *
 * 职责包括：
 * 1. 每 tick 更新玩家能源、无限月读（intangible）/ 乾坤（phasing）状态与吸取读条；
 * 2. 处理右眼近距离吸取、左眼远距离吸取、方块吸取；
 * 3. 无限月读期间免疫伤害、反弹攻击并收纳投射物；乾坤期间免疫卡墙伤害；
 * 4. 失能（isDisabled / isLeftEye/RightEyeDisabled）时拒绝对应能力，并由 tickPlayer 停掉进行中的效果；
 * 5. 处理网络包发来的开关、发射、窥视、进出空间等服务端动作；
 * 6. 成就触发。
 */
@Mod.EventBusSubscriber(modid = "kamui")
public class KamuiAbilityHandler {

    /** 右眼吸取射程。 */
    public static final double RIGHT_ABSORB_RANGE = 4.0;
    /** 左眼吸取射程。 */
    public static final double LEFT_ABSORB_RANGE = 50.0;
    /** 右眼读条期间：每秒消耗能源。 */
    public static final double RIGHT_POWER_PER_SECOND = 20.0;
    /** 左眼读条期间：每秒消耗能源。 */
    public static final double LEFT_POWER_PER_SECOND = 30.0;

    /**
     * 窥视玩家 UUID 集合（内存，无需持久化）。
     * 服务端每秒检查此集合，向身处乾坤空间的玩家下发一次 PeekOutsidePacket。
     * 关闭窥视时从集合移除即可，客户端 HUD 自然暂停更新。
     */
    private static final Set<UUID> peekPlayers = new HashSet<>();

    /** 每 tick 遍历在线玩家：能源 / 模式功耗 / 读条推进 / 状态同步，并确保玩家周围的空间区域。 */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge fires this event in both START and END phases, so without this filter every drain,
        // regeneration and absorb step would run twice per tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        if (server == null) return;

        // Each player is ticked first and only then has the space area around them ensured, so the
        // area work sees the state after this tick's changes.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            tickPlayer(player);
            // 为玩家周围确保乾坤空间区域
            KamuiSpace.ensureAreaAroundPlayer(player);
        }
    }

    /** 单玩家 tick 主逻辑。 */
    private static void tickPlayer(ServerPlayer player) {
        // The rest of the tick changes this state object in place; the only explicit write to the
        // player's persistent data in this method is in the auto-unseal branch below.
        KamuiPlayerState state = KamuiStateStore.get(player);

        // ===== 自动解封检查：sealedUntilTick > 0 且当前 tick 已到时主动解封 =====
        if (state.isDisabled() && state.getSealedUntilTick() > 0L
                && player.m_20194_() != null) {
            // The seal deadline is compared against the game time of the server's overworld level,
            // the same clock that the seal tick is held against. With sealedUntilTick 12000 the
            // unseal happens on the first tick where this reads 12000 or more. A seal of 0 or less
            // means no timer, so the player stays disabled here.
            long now = player.m_20194_().m_129783_().m_46467_();
            if (now >= state.getSealedUntilTick()) {
                // On unsealing, the state is saved and synced at once instead of waiting for the
                // 10-tick sync, so the client sees the eye usable on the same tick the message
                // arrives.
                state.setDisabled(false);
                state.save(player.getPersistentData());
                KamuiNetwork.syncToClient(player, state);
                player.m_5661_(Component.m_237115_("kamui.msg.eye_auto_unsealed"), false);
            }
        }

        // 上限：HASHIRAMA_CELL 状态下提升
        state.setMaxPower(player.m_21023_(ModEffects.HASHIRAMA_CELL.get())
                ? HashiramaCellItem.maxPowerWithCell()
                : KamuiPlayerState.baseMaxPower());

        // 失能态强约束：右眼失能 或 全局失能都关闭「依赖右眼」的持续效果
        boolean rightBlocked = state.isDisabled() || state.isRightEyeDisabled();
        // 左眼能力：全局失能或左眼失能时不可用
        boolean leftBlocked = state.isDisabled() || state.isLeftEyeDisabled();
        // Both intangible and phasing are right-eye effects. They are switched off here by setting
        // the flags directly rather than through setIntangible or setPhasing, so no "off" message
        // is shown and the client only learns of it at the next periodic sync.
        if (rightBlocked) {
            if (state.isIntangible()) {
                state.setIntangible(false);
                state.setIntangibleTicksLeft(0);
            }
            if (state.isPhasing()) {
                state.setPhasing(false);
                state.setPhasingTicksLeft(0);
                state.setPhasingDirection((byte) 0);
                // These two lines undo the no-gravity and no-physics settings that setPhasing
                // applies when phasing is switched on.
                player.m_20242_(false);
                player.f_19794_ = false;
            }
        }
        // 吸取中：对应眼失能 → 强制关闭读条
        if (state.isAbsorbing()) {
            // The state records which eye started the channel, so only the block on that side
            // stops it. A left-eye absorb goes on while only the right eye is disabled.
            boolean blockedSide = state.isAbsorbRight() ? rightBlocked : leftBlocked;
            if (blockedSide) {
                state.setAbsorbing(false);
                state.setAbsorbTargetId(-1);
                state.setAbsorbProgress(0f);
            }
        }

        // 能源耗尽标记与恢复（按游戏日计算）
        if (!state.isDisabled()) {
            // The day index is the overworld's time divided by 24000. A time of 50000 gives day 2.
            // Without a server it falls back to day 0.
            long todayDay = player.m_20194_() != null
                    ? player.m_20194_().m_129783_().m_46468_() / 24000L : 0L;
            // The exhaustion event is posted only when markExhausted returns true. Exhaustion
            // marking, recovery and regeneration are all skipped while the player is globally
            // disabled.
            if (state.getPower() <= 0.0 && state.markExhausted(todayDay)) {
                MinecraftForge.EVENT_BUS.post(new ExhaustionChangedEvent(player, true));
            }
            // Exhaustion lasts until the day index moves past the recorded day. Exhausted on day
            // 2, the player recovers on the first tick of day 3, and regeneration then resumes in
            // the same tick through the check below.
            if (state.isExhausted()) {
                // 同游戏日内不恢复能源；跨游戏日后解除耗尽状态。
                if (todayDay > state.getExhaustedDay()) {
                    state.clearExhausted();
                    MinecraftForge.EVENT_BUS.post(new ExhaustionChangedEvent(player, false));
                }
            }
            if (!state.isExhausted()) {
                // 被动自然回能
                double regen = KamuiConfig.POWER_REGEN_PER_SECOND.get() / 20.0;
                // The configured regeneration is per second, so it is divided by 20 for one tick.
                // For example 10 per second gives 0.5 per tick, and a cell multiplier of 2 raises
                // that to 1.0.
                if (player.m_21023_(ModEffects.HASHIRAMA_CELL.get())) {
                    regen *= KamuiConfig.HASHIRAMA_REGEN_MULTIPLIER.get();
                }
                // Regeneration is added before the mode drains below, so a player in a mode pays
                // this tick's upkeep out of power that already includes this tick's regeneration.
                state.addPower(regen);
            }
        }

        // 无限月读持续功耗（1.5/tick，≈30/s）
        if (state.isIntangible()) {
            // At 20 ticks per second, 1.5 per tick is 30 power per second. The cut-off of 30
            // matches the minimum toggleIntangible needs to switch the mode on, so the mode ends
            // as soon as the player falls below what it takes to start it.
            state.consumePower(1.5);
            if (state.getPower() < 30.0) {
                // 能量不足30后自动结束
                setIntangible(player, state, false);
            }
        }

        // 乾坤持续功耗：每秒 2.5% 上限
        if (state.isPhasing()) {
            // Upkeep is a fraction of the current maximum, not of the base maximum, so a larger
            // cell-raised maximum costs more per second. With maxPower 1000 and a ratio of 0.025,
            // that is 25 per second, or 1.25 per tick.
            double phasePerSec = state.getMaxPower() * KamuiPlayerState.PHASING_POWER_RATIO_PER_SECOND;
            state.consumePower(phasePerSec / 20.0);
            // 倒计时归零 → 自动退出乾坤
            state.tickPhasing(1);
            // The mode ends when power drops below one full second of upkeep, which is the same
            // threshold togglePhasing uses to switch it on, or when the countdown runs out. Ending
            // it through setPhasing restores gravity and collision and syncs at once.
            if (state.getPower() < phasePerSec || state.getPhasingTicksLeft() <= 0) {
                setPhasing(player, state, false);
            } else {
                // 持续生效：按方向下沉/上浮，无方向时竖直速度为 0。
                double vy = 0;
                // Direction 1 sinks and 2 rises at 0.4 per tick. Any other stored value hovers.
                // Horizontal velocity is kept, and the vertical speed is overwritten every tick,
                // so it never builds up.
                byte dir = state.getPhasingDirection();
                if (dir == 1) vy = -0.4;       // 下沉
                else if (dir == 2) vy = 0.4;   // 上浮
                player.m_20334_(player.m_20184_().f_82479_, vy, player.m_20184_().f_82481_);
            }
        }

        // 吸取读条推进
        if (state.isAbsorbing()) {
            // The absorb step runs after this tick's regeneration, and its power check sees the
            // balance left after that.
            tickAbsorption(player, state);
        }

        // 窥视乾坤：每 6000 tick（5 分钟）提醒一次
        if (player.m_9236_().m_46472_() == ModDimensions.KAMUI_LEVEL
                && player.f_19797_ % 6000 == 0) {
            // Both peek checks use the player's own tick counter, so the timing differs per player
            // and is not aligned across players or with the world clock.
            notifyPeekOutside(player);
        }

        // 窥视乾坤：每秒向主动开启了窥视的玩家下发数据
        if (player.m_9236_().m_46472_() == ModDimensions.KAMUI_LEVEL
                && peekPlayers.contains(player.m_20148_())
                && player.f_19797_ % 20 == 0) {
            // A player stays in peekPlayers after leaving the Kamui dimension, but the dimension
            // check here means they get no data until they are back inside.
            sendPeekData(player, state);
        }

        // 每 10 tick 推送一次状态给客户端
        if (player.f_19797_ % 10 == 0) {
            // This periodic sync is what carries regeneration, drains and absorb progress to the
            // client, because most of those changes are made without an explicit sync.
            KamuiNetwork.syncToClient(player, state);
        }
    }

    /**
     * 失能判断辅助：统一处理「全局失能」与单眼失能。
     * 1=左眼，2=右眼；失能 → 发送对应提示 actionbar 并返回 true。
     */
    private static boolean eyeDisabled(ServerPlayer player, KamuiPlayerState state, byte eye) {
        // The global flag blocks every eye. The eye code picks the more specific message when that
        // eye is also disabled. With the global flag and the left eye both set, eye 1 shows the
        // left-eye message. Codes other than 1 and 2 only test the global flag.
        boolean blocked = state.isDisabled();
        String msg = "kamui.msg.eye_disabled";
        if (eye == 1 && state.isLeftEyeDisabled()) {
            blocked = true;
            msg = "kamui.msg.eye_left_disabled";
        } else if (eye == 2 && state.isRightEyeDisabled()) {
            blocked = true;
            msg = "kamui.msg.eye_right_disabled";
        }
        if (blocked) {
            // The refusal is shown on the action bar in red, and the true return tells every
            // caller to stop before changing any state.
            player.m_5661_(Component.m_237115_(msg).m_130940_(ChatFormatting.RED), true);
            return true;
        }
        return false;
    }

    /**
     * 吸收目标：实体或方块，二者至多一个非 null。
     *  - 方块比实体更近（且方块可吸取）时为方块
     *  - 否则为视线上最近的实体（可能为 null）
     */
    private record AbsorbTarget(Entity entity, BlockPos block) {}

    /**
     * Checks run in a fixed order: eye disabled, then a mode is active, then an absorb is already
     * running (which cancels it), then power, then target lookup. Blocks are absorbed at once;
     * entities start a channel that tickAbsorption advances.
     */
    public static void requestAbsorb(ServerPlayer player, boolean right) {
        KamuiPlayerState state = KamuiStateStore.get(player);
        // ===== 失能强约束：依赖对应眼的能力全部直接拒绝 =====
        if (eyeDisabled(player, state, right ? (byte) 2 : (byte) 1)) return;
        // 无限月读 / 乾坤中禁止任何吸取
        if (state.isIntangible() || state.isPhasing()) {
            player.m_5661_(Component.m_237115_("kamui.msg.cannot_absorb_intangible")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        // 已经在吸收中 → 再次点击强制终止（附文本）
        if (state.isAbsorbing()) {
            // A second request cancels the running channel whichever eye started it, and nothing
            // is refunded.
            stopAbsorb(player, state, Component.m_237115_("kamui.msg.absorb_cancelled"));
            return;
        }

        double minCost = right ? RIGHT_POWER_PER_SECOND : LEFT_POWER_PER_SECOND;
        // Only one second of channel cost is required here and none is charged. For a right eye,
        // 20 power is enough to start, and the per-tick charge happens later in tickAbsorption.
        if (state.getPower() < minCost) {
            player.m_5661_(Component.m_237115_("kamui.msg.not_enough_power")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        double range = right ? RIGHT_ABSORB_RANGE : LEFT_ABSORB_RANGE;
        AbsorbTarget absorb = findAbsorbTarget(player, range);
        // The block branch is taken only when the finder chose a block as the nearer target. Block
        // absorption has its own flat cost and its own checks.
        if (absorb != null && absorb.block() != null) {
            // 方块：接着吸取方块逻辑
            absorbBlock(player, state, absorb.block(), right);
            return;
        }
        Entity target = absorb != null ? absorb.entity() : null;
        // 无目标：提示失败，不消耗
        if (target == null) {
            player.m_5661_(Component.m_237115_(
                    right ? "kamui.msg.no_target_right" : "kamui.msg.no_target_left")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        // 实体：启动吸收读条，不立即扣费（tick 中逐 tick 扣）
        state.setAbsorbing(true);
        state.setAbsorbRight(right);
        state.setAbsorbTargetId(target.m_19879_());
        state.setAbsorbTicksLeft(right ? KamuiPlayerState.ABSORB_RIGHT_TICKS : KamuiPlayerState.ABSORB_LEFT_TICKS);  // 右眼 0.5s，左眼 3s
        state.setAbsorbProgress(0f);
        // 提示开始读条
        player.m_5661_(Component.m_237115_(
                right ? "kamui.msg.absorbing_right_start" : "kamui.msg.absorbing_left_start")
                .m_130940_(ChatFormatting.AQUA), true);
    }

    /**
     * 每 tick 推进一次吸取读条：
     *  - 目标消失 / 死亡：终止
     *  - 目标超出射程 1.5 格以上：终止
     *  - 能源不足每秒消耗：终止；否则逐 tick 扣费
     *  - 右眼每 tick +0.1；左眼按距离衰减推进，10 格外有随机中断几率
     *  - 读条满 → 完成吸取
     */
    private static void tickAbsorption(ServerPlayer player, KamuiPlayerState state) {
        // The target is looked up by id in the player's current level each tick. If the player or
        // the target moves to another level, the lookup fails and the channel ends as vanished.
        Entity target = player.m_9236_().m_6815_(state.getAbsorbTargetId());
        if (target == null || !target.m_6084_() || target.m_213877_()) {
            stopAbsorb(player, state,
                    Component.m_237115_("kamui.msg.absorb_failed_vanished")
                            .m_130940_(ChatFormatting.RED));
            return;
        }
        // A grace of 1.5 blocks is allowed past the starting range. A right-eye channel breaks
        // beyond 5.5 blocks and a left-eye one beyond 51.5.
        double dist = player.m_20270_(target);
        double maxRange = state.isAbsorbRight() ? RIGHT_ABSORB_RANGE : LEFT_ABSORB_RANGE;
        // 目标跑出射程 → 终止
        if (dist > maxRange + 1.5) {
            stopAbsorb(player, state,
                    Component.m_237115_("kamui.msg.absorb_failed_range")
                            .m_130940_(ChatFormatting.RED));
            return;
        }

        // 每秒消耗：右眼 / 左眼固定值
        double perSecond = state.isAbsorbRight() ? RIGHT_POWER_PER_SECOND
                : LEFT_POWER_PER_SECOND;

        // Each tick needs a full second's cost to be available but charges only a twentieth of it.
        // A right-eye channel with 25 power continues and pays 1.0; with 19.9 it stops.
        if (state.getPower() < perSecond) {
            stopAbsorb(player, state,
                    Component.m_237115_("kamui.msg.absorb_failed_power")
                            .m_130940_(ChatFormatting.RED));
            return;
        }
        state.consumePower(perSecond / 20.0);

        // 读条推进（右：每 tick +0.1，10 tick 满；左：每 tick 至多 1/60，至少 60 tick 满）
        if (state.isAbsorbRight()) {
            // Ten right-eye ticks fill the bar, which is half a second and 10 power in total at 1
            // per tick.
            state.setAbsorbProgress(Math.min(1f, state.getAbsorbProgress() + 0.1f));
        } else {
            // 左眼：距离越远推进越慢，10 格外每 tick 有随机中断几率
            double stability = Math.max(0.20, 1.0 - dist / LEFT_ABSORB_RANGE * 0.55);
            float gain = (float) ((1.0 / KamuiPlayerState.ABSORB_LEFT_TICKS) * stability);
            // The break chance per tick grows from 0 at 10 blocks to 0.03 at 50. At 30 blocks it
            // is (20 / 40) * 0.03 = 0.015. The draw happens before the gain is added, so a
            // breaking tick adds no progress.
            if (dist > 10.0 && player.m_217043_().m_188500_() < (dist - 10.0) / 40.0 * 0.03) {
                stopAbsorb(player, state,
                        Component.m_237115_("kamui.msg.absorb_unstable")
                                .m_130940_(ChatFormatting.RED));
                return;
            }
            state.setAbsorbProgress(Math.min(1f, state.getAbsorbProgress() + gain));
        }

        // 检查双眼同时吸取（同一目标即时完成）
        if (state.getAbsorbProgress() < 1.0f) {
            checkDualKamui(player, state, target);
        }

        // 读条满 → 完成吸取
        if (state.getAbsorbProgress() >= 1f) {
            completeAbsorb(player, state, target);
        }
    }

    /**
     * 另一名玩家正用另一只眼吸取同一目标时：本方读条直接完成，对方读条清空，双方收到提示。
     */
    private static void checkDualKamui(ServerPlayer player, KamuiPlayerState state, Entity target) {
        // Only players absorbing the same entity id with the opposite eye count. The first match
        // ends the search, and the other player's channel is dropped without completing, so only
        // this player gets the result.
        if (target == null || !target.m_6084_() || player.m_20194_() == null) return;
        for (ServerPlayer other : player.m_20194_().m_6846_().m_11314_()) {
            if (other == player) continue;
            KamuiPlayerState otherState = KamuiStateStore.get(other);
            if (otherState.isAbsorbing() && otherState.getAbsorbTargetId() == target.m_19879_()
                    && otherState.isAbsorbRight() != state.isAbsorbRight()) {
                state.setAbsorbProgress(1f);
                otherState.setAbsorbing(false);
                otherState.setAbsorbTargetId(-1);
                otherState.setAbsorbProgress(0f);
                player.m_5661_(Component.m_237115_("kamui.msg.dual_kamui")
                        .m_130940_(ChatFormatting.YELLOW), true);
                other.m_5661_(Component.m_237115_("kamui.msg.dual_kamui")
                        .m_130940_(ChatFormatting.YELLOW), true);
                return;
            }
        }
    }

    /**
     * 吸取完成：
     *  - 物品实体（ItemEntity）：取其 ItemStack 入包（放不下则丢出），销毁实体
     *  - 玩家在乾坤维度内：其他实体被送出乾坤
     *  - 否则：其他实体被送入乾坤，计入吸收统计并授予成就
     */
    private static void completeAbsorb(ServerPlayer player, KamuiPlayerState state, Entity target) {
        // 清空吸取状态
        state.setAbsorbing(false);
        // The channel state is cleared before anything is teleported or given, so the player is
        // idle whatever the following calls do.
        state.setAbsorbTargetId(-1);
        state.setAbsorbProgress(0f);

        // 检测当前玩家是否在乾坤维度
        if (player.m_9236_().m_46472_() == ModDimensions.KAMUI_LEVEL) {
            // ===== 乾坤维度内的吸取行为 =====
            if (target instanceof ItemEntity itemEntity) {
                // The stack is inserted into the inventory and anything left after the insert is
                // dropped at the player. A 64 stack with room for 40 drops the other 24. The item
                // entity is then removed.
                ItemStack stack = itemEntity.m_32055_();
                boolean picked = player.m_150109_().m_36054_(stack);
                if (!picked || !stack.m_41619_()) player.m_36176_(stack, false);
                itemEntity.m_146870_();
                player.m_5661_(Component.m_237115_("kamui.msg.absorbed_item")
                        .m_130940_(ChatFormatting.AQUA), true);
            } else {
                // 乾坤维度内：把实体送出乾坤
                KamuiSpace.teleportEntityOutOfSpace(target, player);
                // Inside the Kamui dimension, every non-item target, players included, is sent
                // out, and an ejected player gets a red notice.
                if (target instanceof ServerPlayer targetPlayer) {
                    targetPlayer.m_5661_(
                            Component.m_237115_("kamui.msg.ejected_player")
                                    .m_130940_(ChatFormatting.RED),
                            true);
                }
                player.m_5661_(
                        Component.m_237115_("kamui.msg.ejected_entity")
                                .m_130940_(ChatFormatting.AQUA),
                        true);
            }
            // Ejections and item pickups inside the dimension do not count toward the absorbed
            // statistic or the advancements.
            return;
        }

        // Outside the dimension, items are only picked up as above. Only the player and
        // other-entity branches below count toward statistics and advancements.
        if (target instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.m_32055_();
            boolean picked = player.m_150109_().m_36054_(stack);
            if (!picked || !stack.m_41619_()) player.m_36176_(stack, false);
            itemEntity.m_146870_();
            player.m_5661_(Component.m_237115_("kamui.msg.absorbed_item")
                    .m_130940_(ChatFormatting.AQUA), true);
        } else if (target instanceof ServerPlayer targetPlayer) {
            // 玩家：送入乾坤，并通知被吸入者
            KamuiSpace.teleportEntityToSpace(target);
            // The absorbed player is told in red and the absorber in aqua.
            targetPlayer.m_5661_(Component.m_237115_("kamui.msg.absorbed_player")
                    .m_130940_(ChatFormatting.RED), true);
            player.m_5661_(Component.m_237115_("kamui.msg.absorbed_entity")
                    .m_130940_(ChatFormatting.AQUA), true);

            // 增加吸收的生物统计
            state.addAbsorbedMob();
            // The advancement depends on the eye that ran the channel: close_absorb for the right
            // eye and long_absorb for the left.
            KamuiAdvancements.award(player,
                    state.isAbsorbRight() ? "close_absorb" : "long_absorb");
        } else {
            // 其他实体：送入乾坤
            KamuiSpace.teleportEntityToSpace(target);
            player.m_5661_(Component.m_237115_("kamui.msg.absorbed_entity")
                    .m_130940_(ChatFormatting.AQUA), true);

            // 增加吸收的生物统计
            state.addAbsorbedMob();
            // This branch gets the same statistic and advancement as absorbing a player.
            KamuiAdvancements.award(player,
                    state.isAbsorbRight() ? "close_absorb" : "long_absorb");
        }
    }

    /** 终止读条（含可选 actionbar 提示）。 */
    private static void stopAbsorb(ServerPlayer player, KamuiPlayerState state, Component message) {
        // A null message is allowed and ends the channel silently.
        state.setAbsorbing(false);
        state.setAbsorbTargetId(-1);
        state.setAbsorbProgress(0f);
        if (message != null) {
            player.m_5661_(message, true);
        }
    }

    /**
     * 在玩家视线方向查找吸取目标。
     * 方块判定：射线击中可吸取的方块 → 记录该位置。
     * 实体判定：视线穿过（放大 0.35 的）碰撞箱的最近实体。
     * 二者都有时取更近者。
     */
    private static AbsorbTarget findAbsorbTarget(ServerPlayer player, double range) {
        // The ray runs from the eye position out to range blocks along the view direction. Both
        // the entity search and the block ray use this same segment.
        Level level = player.m_9236_();
        Vec3 eye = player.m_20299_(1.0f);
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));

        // 实体检测：可选中的实体、物品实体、Mob（排除自己）
        Entity bestEntity = null;
        double bestEntityDistSqr = Double.MAX_VALUE;

        // Only entities inside the player's box grown by range on every side are tested.
        // Candidates must be pickable, an item or a mob, and never the player.
        AABB box = player.m_20191_().m_82400_(range);
        List<Entity> entities = level.m_6249_(
                player, box,
                e -> (e.m_6087_() || e instanceof ItemEntity || e instanceof Mob)
                        && e != player
        );
        for (Entity e : entities) {
            // Each hit box is grown by 0.35 so that small entities and dropped items are easier to
            // hit with a thin ray. The squared distance to the ray's entry point ranks them.
            AABB hit = e.m_20191_().m_82400_(0.35);
            Optional<Vec3> opt = hit.m_82371_(eye, end);
            if (opt.isPresent()) {
                double d = eye.m_82557_(opt.get());
                if (d < bestEntityDistSqr) {
                    bestEntityDistSqr = d;
                    bestEntity = e;
                }
            }
        }

        // 方块检测
        BlockPos bestBlock = null;
        double bestBlockDistSqr = Double.MAX_VALUE;

        // The block ray uses collision shapes and ignores fluids, and only the first block it hits
        // is considered. If that block is not absorbable, no block is recorded and the entity
        // result stands alone.
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                eye, end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
        if (blockHit.m_6662_() == HitResult.Type.BLOCK && isAbsorbableBlock(level, blockHit.m_82425_())) {
            bestBlockDistSqr = eye.m_82557_(blockHit.m_82450_());
            bestBlock = blockHit.m_82425_();
        }

        // 最终判定：方块更近则取方块，否则取实体（无实体时 entity 为 null）
        if (bestBlock != null && bestBlockDistSqr < bestEntityDistSqr) {
            return new AbsorbTarget(null, bestBlock);
        }
        // The method always returns a record, and its entity is null when nothing was hit. Callers
        // must test the fields.
        return new AbsorbTarget(bestEntity, null);
    }

    /**
     * 吸取方块：右眼 10 能、左眼 90 能；方块替换为空气，按原版规则生成掉落物。
     * 玩家在乾坤内时掉落物被送出乾坤，否则被送入乾坤。
     */
    private static void absorbBlock(ServerPlayer player, KamuiPlayerState state, BlockPos pos, boolean right) {
        Level level = player.m_9236_();
        // Checked again because this method is reached from a target found earlier in the same
        // call. The block's rules still apply at the point of use, and so do spawn protection and
        // any mod that cancels the player's break.
        if (!isAbsorbableBlock(level, pos) || !level.m_7966_(player, pos) || MinecraftForge.EVENT_BUS.post(
                new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) {
            // Every refusal, whether the block, its permissions or a cancelled break event, shows
            // the same message and costs nothing.
            player.m_5661_(Component.m_237115_("kamui.msg.block_not_absorbable")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // The cost is flat per block and does not depend on distance: 10 for the right eye, 90 for
        // the left.
        double cost = right ? 10.0 : 90.0;
        if (state.getPower() < cost) {
            player.m_5661_(Component.m_237115_("kamui.msg.block_power")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Power is charged before the block is broken, after all refusal checks have passed.
        state.consumePower(cost);

        // 收集掉落：按原版规则计算掉落物
        BlockState blockState = level.m_8055_(pos);
        // Drops are computed while the block and its block entity are still in place, using the
        // player as breaker and an empty tool, so they match breaking by hand.
        List<ItemStack> drops = Block.m_49874_(blockState, (ServerLevel) level, pos,
                level.m_7702_(pos), player, ItemStack.f_41583_);
        // 替换为空气，阻止自然掉落
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

        // 玩家在乾坤内时，掉落物送出乾坤；否则送入乾坤
        boolean inSpace = player.m_9236_().m_46472_() == ModDimensions.KAMUI_LEVEL;
        // The total counts items, not stacks. Drops of 1 and 3 report 4.
        int totalItems = 0;
        for (ItemStack stack : drops) {
            if (stack.m_41619_()) continue;
            // Each drop is spawned at the block's center and added to the level before KamuiSpace
            // moves it.
            ItemEntity itemEntity = new ItemEntity(level,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            level.m_7967_(itemEntity);
            if (inSpace) KamuiSpace.teleportEntityOutOfSpace(itemEntity, player);
            else KamuiSpace.teleportItemToSpace(itemEntity);
            totalItems += stack.m_41613_();
        }
        player.m_5661_(Component.m_237110_("kamui.msg.absorbed_block", totalItems)
                .m_130940_(ChatFormatting.AQUA), true);

        // One block is counted per absorb, however many items dropped.
        state.addAbsorbedBlock();
    }

    /**
     * 方块是否可被吸取：非空气，排除若干特殊方块与乾坤自身方块，且可被破坏
     */
    private static boolean isAbsorbableBlock(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Air is never a target.
        if (state.m_60795_()) return false;
        Block block = state.m_60734_();
        // The fixed vanilla exclusions and the mod's own space block are refused before the
        // hardness test. That test then rejects anything with negative hardness.
        if (block == Blocks.f_50752_ || block == Blocks.f_50375_ ||
        block == Blocks.f_50272_ || block == Blocks.f_50448_ ||
        block == Blocks.f_50447_ || block == ModBlocks.KAMUI_SPACE_BLOCK.get()) {
            return false;
        }
        // 不可破坏的方块（硬度为负）不允许吸取
        return state.m_60800_(level, pos) >= 0.0F;
    }

    /**
     * 无限月读（右眼）开关：
     *  - 已开启 → 关闭
     *  - 未开启 → 能源不低于 30 时开启
     *  - 吸取中则先终止吸取
     */
    public static void toggleIntangible(ServerPlayer player) {
        // Intangible is a right-eye ability, so only the right-eye or global flag blocks it.
        KamuiPlayerState state = KamuiStateStore.get(player);
        // ===== 失能强约束 =====
        if (eyeDisabled(player, state, (byte) 2)) return;
        // 吸取中则先终止吸取
        if (state.isAbsorbing()) {
            // Any running channel is cancelled even when the mode is being switched off, because
            // absorbing and intangible cannot run at the same time.
            stopAbsorb(player, state, Component.m_237115_("kamui.msg.absorb_cancelled"));
        }
        if (state.isIntangible()) {
            setIntangible(player, state, false);
        } else {
            // The 30 minimum matches the tick's automatic cut-off, so a player who turns the mode
            // on always gets at least one tick of upkeep.
            if (state.getPower() < 30.0) {
                player.m_5661_(Component.m_237115_("kamui.msg.intangible_power")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }
            // The root advancement is awarded on every switch-on, through the same award call used
            // elsewhere.
            setIntangible(player, state, true);
            // 开启时授予根成就
            KamuiAdvancements.award(player, "root");
            player.m_5661_(Component.m_237115_("kamui.msg.intangible_on")
                    .m_130940_(ChatFormatting.AQUA), true);
        }
    }

    /**
     * Only switching off clears the remaining ticks and shows a message. Neither direction syncs
     * here; the client learns at the next periodic sync.
     */
    private static void setIntangible(ServerPlayer player, KamuiPlayerState state, boolean value) {
        state.setIntangible(value);
        if (!value) {
            state.setIntangibleTicksLeft(0);
            player.m_5661_(Component.m_237115_("kamui.msg.intangible_off")
                    .m_130940_(ChatFormatting.AQUA), true);
        }
    }

    /**
     * 乾坤开关：
     *  - 已开启 → 关闭
     *  - 未开启 → 能源不低于每秒功耗时开启
     */
    public static void togglePhasing(ServerPlayer player) {
        // Like intangible, phasing is refused when the right eye or the global flag is set.
        KamuiPlayerState state = KamuiStateStore.get(player);
        // ===== 失能强约束 =====
        if (eyeDisabled(player, state, (byte) 2)) return;
        // 已开启则关闭
        if (state.isPhasing()) {
            setPhasing(player, state, false);
            return;
        }
        // The entry threshold is one second of upkeep at the current maximum. With maxPower 1000
        // and a ratio of 0.025, that is 25 power.
        double phasePerSec = state.getMaxPower() * KamuiPlayerState.PHASING_POWER_RATIO_PER_SECOND;
        if (state.getPower() < phasePerSec) {
            player.m_5661_(Component.m_237115_("kamui.msg.phasing_power")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        setPhasing(player, state, true);
        player.m_5661_(Component.m_237115_("kamui.msg.phasing_on")
                .m_130940_(ChatFormatting.AQUA), true);
    }

    /** 乾坤状态设置器：开启时取消重力并关闭碰撞（noPhysics），关闭时恢复并清零竖直速度。
     *  每次设置后同步到客户端。 */
    public static void setPhasing(ServerPlayer player, KamuiPlayerState state, boolean value) {
        // Gravity and collision on the player follow the flag directly. The tick drain and the
        // right-eye shutdown rely on this to undo them.
        state.setPhasing(value);
        player.m_20242_(value);
        player.f_19794_ = value;
        if (!value) {
            state.setPhasingTicksLeft(0);
            state.setPhasingDirection((byte) 0);
            player.m_20334_(player.m_20184_().f_82479_, 0, player.m_20184_().f_82481_); // 清零竖直速度
            player.m_5661_(Component.m_237115_("kamui.msg.phasing_off")
                    .m_130940_(ChatFormatting.AQUA), true);
        } else {
            // 开启 60秒自动关闭
            state.setPhasingTicksLeft(KamuiPlayerState.PHASING_MAX_TICKS);
        }
        // Unlike setIntangible, every change here is synced immediately.
        KamuiNetwork.syncToClient(player, state);
    }

    /** 服务端收包：玩家切换乾坤上浮 / 下沉方向。 */
    public static void setPhasingDirection(ServerPlayer player, byte direction) {
        // The byte is stored as sent. Values other than 1 and 2 act as hover. Switching phasing on
        // keeps a direction set earlier, and switching it off resets it to 0.
        KamuiPlayerState state = KamuiStateStore.get(player);
        state.setPhasingDirection(direction);
    }

    // ===== 伤害豁免：无限月读期间免疫攻击并反弹 =====

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Only server players who are intangible are affected.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        KamuiPlayerState state = KamuiStateStore.get(player);
        if (!state.isIntangible()) return;

        // Cancelling the attack event stops the hit before damage is computed, and the rest of the
        // handler runs regardless.
        event.setCanceled(true);

        // 伤害反弹
        Entity attacker = event.getSource().m_7639_();
        float amount = event.getAmount();
        // The full amount is reflected only to a living attacker that is alive and is not the
        // player. The damage source is built from the player, so the attacker is hurt by the
        // player.
        if (attacker instanceof LivingEntity livingAttacker
                && livingAttacker != player
                && livingAttacker.m_6084_()
                && amount > 0) {
            // 反弹伤害给攻击者
            livingAttacker.m_6469_(
                    player.m_269291_().m_269075_(player),
                    amount
            );
            player.m_5661_(Component.m_237115_("kamui.msg.rebound")
                    .m_130940_(ChatFormatting.AQUA), true);
        }

        // 首次获得该成就时：奖励 120 级经验与一个柱间细胞
        if (KamuiAdvancements.award(player, "perfect_intangible")) {
            // The award call returns true only on first grant, so the 120 levels and the cell are
            // given once.
            player.m_6756_(120);
            KamuiAdvancements.giveItem(player, new ItemStack(ModItems.HASHIRAMA_CELL.get(), 1));
            player.m_5661_(Component.m_237115_("kamui.msg.perfect_intangible")
                    .m_130940_(ChatFormatting.AQUA), true);
        }
    }

    // ===== 投射物：无限月读期间命中即收纳 =====

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only hits that land on an entity which is a server player count. Block hits and hits on
        // other entities pass through unchanged.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;
        if (!(hit.m_82443_() instanceof ServerPlayer player)) return;

        KamuiPlayerState state = KamuiStateStore.get(player);
        if (!state.isIntangible()) return;

        // 投射物送入乾坤，并记录类型与 NBT 以便之后发射
        event.setCanceled(true);
        // The projectile's type and a fresh tag written from it after the move into the space are
        // what launchAbsorbed later rebuilds from.
        Entity projectile = event.getProjectile();
        if (projectile != null && projectile.m_6084_()) {
            KamuiSpace.teleportEntityToSpace(projectile);
            CompoundTag nbt = new CompoundTag();
            projectile.m_20240_(nbt);
            state.addAbsorbedProjectile(projectile.m_6095_(), nbt);
            player.m_5661_(Component.m_237115_("kamui.msg.absorbed_projectile")
                    .m_130940_(ChatFormatting.AQUA), true);
        }
    }

    /**
     * 发射收纳的投射物：消耗 2% 基础上限能源，一次最多取出 {@link KamuiConfig#LAUNCH_AMOUNT} 发，
     * 按记录的类型与 NBT 重建后从玩家面前发出，散布随发射序号递增。
     */
    public static void launchAbsorbed(ServerPlayer player) {
        KamuiPlayerState state = KamuiStateStore.get(player);
        // ===== 失能强约束 =====
        if (eyeDisabled(player, state, (byte) 2)) return;
        // The stored count is checked before any power is charged, so an empty store costs
        // nothing.
        int count = state.getAbsorbedProjectiles();
        if (count <= 0) {
            player.m_5661_(Component.m_237115_("kamui.msg.launch_none")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // The cost uses the base maximum, not the current cap. A base of 1000 costs 20 whatever
        // the cell effect.
        double cost = KamuiPlayerState.baseMaxPower() * 0.02;
        if (state.getPower() < cost) {
            player.m_5661_(Component.m_237115_("kamui.msg.launch_power")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        state.consumePower(cost);

        // At most LAUNCH_AMOUNT shots are removed from the store per call, and the charge was
        // already taken.
        List<KamuiPlayerState.AbsorbedShot> taken = state.takeAbsorbedProjectiles(KamuiConfig.LAUNCH_AMOUNT.get());
        int spawned = 0;
        for (KamuiPlayerState.AbsorbedShot shot : taken) {
            // The spread index counts only projectiles that actually spawned, so a failed shot
            // does not widen the next one.
            if (spawnLaunchedProjectile(player, shot, spawned)) spawned++;
        }
        // The message reports how many spawned and how many are still stored.
        player.m_5661_(Component.m_237110_("kamui.msg.launched", spawned, state.getAbsorbedProjectiles())
                .m_130940_(ChatFormatting.AQUA), true);
    }

    /**
     * 按记录的 type 重建投射物，载入 NBT 后从玩家眼前发射；返回是否实际生成。
     * {@link WitherSkull}、{@link DragonFireball}、{@link SmallFireball}、{@link LargeFireball} 速度 2.0、散布 0.5；
     * 其余速度 3.0、散布随序号递增。箭类伤害保底 7 且不可拾取，普通箭与 {@link SpectralArrow} 无重力。
     */
    private static boolean spawnLaunchedProjectile(ServerPlayer player, KamuiPlayerState.AbsorbedShot shot, int index) {
        Level level = player.m_9236_();
        Entity entity = createProjectile(level, player, shot.type);
        // The null check covers createProjectile, which as shown falls back to an arrow for
        // unknown types.
        if (entity == null) return false;

        // An empty tag is skipped and the projectile keeps its fresh defaults. The saved UUID, owner
        // and fireball power are left out, so the projectile is a new one, the player's, and flies
        // only where it is shot below.
        if (shot.nbt != null && !shot.nbt.m_128456_()) {
            CompoundTag nbt = shot.nbt.m_6426_();
            nbt.m_128473_("UUID");
            nbt.m_128473_("Owner");
            nbt.m_128473_("power");
            entity.m_20258_(nbt);
        }

        // 设置初始位置（玩家眼部高度略下）
        entity.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());

        // 凋灵头 / 末影龙火球 / 火球 / 小火球：慢速、低散布
        if (entity instanceof Projectile projectile) {
            // The four fireball kinds fly at 2.0 with a fixed spread of 0.5. Everything else flies
            // at 3.0 with spread 4 + 2 × index: 4, 6, 8 for the first three shots.
            boolean fireball = shot.type == EntityType.f_20498_ || shot.type == EntityType.f_20561_
                    || shot.type == EntityType.f_20463_ || shot.type == EntityType.f_20527_;
            float speed = fireball ? 2.0f : 3.0f;
            float accuracy = fireball ? 0.5f : 4.0f + index * 2.0f;
            // Shooting uses the player's current pitch and yaw after the position is placed.
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, speed, accuracy);
        }

        // Stored arrow damage is raised to at least 7: a stored 2.0 becomes 7.0 and 9.0 stays.
        // Pickup is always disallowed.
        if (entity instanceof AbstractArrow arrow) {
            if (arrow.m_36789_() < 7.0) arrow.m_36781_(7.0);  // 保底伤害 7
            // 普通箭与光灵箭无重力直线飞行
            if (shot.type == EntityType.f_20548_ || shot.type == EntityType.f_20478_) {
                arrow.m_20242_(true);
            }
            // 发射出的箭不可拾取
            arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        }

        // The return value reflects whether the level accepted the entity, which is what
        // launchAbsorbed counts.
        return level.m_7967_(entity);
    }

    /** 由记录的 type 重建投射物（细节字段靠之后载入 NBT）。未知 type 以普通箭代替。 */
    private static Entity createProjectile(Level level, ServerPlayer player, EntityType<?> type) {
        // Each known type is built with the player as owner. The trident gets a fresh trident
        // stack, and the fireballs start with zero acceleration and are aimed later by the shoot
        // call.
        if (type == EntityType.f_20548_) return new Arrow(level, player);
        if (type == EntityType.f_20478_) return new SpectralArrow(level, player);
        if (type == EntityType.f_20487_) return new ThrownTrident(level, player, new ItemStack(Items.f_42713_));
        if (type == EntityType.f_20486_) return new ThrownPotion(level, player);
        if (type == EntityType.f_20477_) return new Snowball(level, player);
        if (type == EntityType.f_20483_) return new ThrownEgg(level, player);
        if (type == EntityType.f_20484_) return new ThrownEnderpearl(level, player);
        // 火球类：初始加速度为 0，方向由之后的发射设定（LargeFireball 爆炸强度 1）
        if (type == EntityType.f_20498_) return new WitherSkull(level, player, 0, 0, 0);
        if (type == EntityType.f_20561_) return new DragonFireball(level, player, 0, 0, 0);
        if (type == EntityType.f_20463_) return new LargeFireball(level, player, 0, 0, 0, 1);
        if (type == EntityType.f_20527_) return new SmallFireball(level, player, 0, 0, 0);
        // 未知类型：以普通箭代替
        return new Arrow(level, player);
    }

    // ===== 无限月读期间：取消一切伤害与主动攻击 =====

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // This cancels damage again at the damage stage, as a second stop for hits that skipped
        // the attack event.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        KamuiPlayerState state = KamuiStateStore.get(player);
        if (state.isIntangible()) event.setCanceled(true);
    }

    /** 乾坤期间取消卡墙（inWall）伤害。 */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        KamuiPlayerState state = KamuiStateStore.get(player);
        // Only damage whose source id is "inWall" is cancelled while phasing, so the player can
        // stand in blocks; all other damage still applies.
        if (state.isPhasing() && "inWall".equals(event.getSource().m_19385_())) {
            event.setCanceled(true);
        }
    }

    /**
     * While intangible, the player cannot start a melee attack either.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        KamuiPlayerState state = KamuiStateStore.get(player);
        if (state.isIntangible()) event.setCanceled(true);
    }

    /**
     * 窥视外界提醒：向乾坤内的玩家显示主世界昼夜、天气与在线人数。
     * 每 6000 tick（5 分钟）调用一次。
     */
    public static void notifyPeekOutside(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel home = server.m_129783_();

        // Time of day is the overworld's time modulo 24000, and under 13000 counts as day. 30000
        // gives 6000, which is day; 37000 gives 13000, which is night.
        long dayTime = home.m_46468_() % 24000;
        boolean isDay = dayTime < 13000;

        // Thunder is tested before rain, so a storm reports thunder.
        String weather = home.m_46470_() ? "thunder"
                : home.m_46471_() ? "rain" : "clear";

        // The count is every online player on the server, not just those in one dimension.
        int players = server.m_6846_().m_11314_().size();

        player.m_5661_(
                Component.m_237110_("kamui.msg.peek_outside",
                                Component.m_237115_(isDay ? "kamui.time.day" : "kamui.time.night"),
                                Component.m_237115_("kamui.weather." + weather),
                                players)
                        .m_130940_(ChatFormatting.GRAY),
                true
        );
    }

    /** 切换窥视开关。开启时仅加入 UUID 到内存集合（仅限乾坤内）；
     *  关闭时从集合移除，服务端每秒向该玩家下发窥视数据的动作自然停止。 */
    public static void setPeekOutside(ServerPlayer player, boolean enable) {
        // Only enabling requires being in the Kamui dimension. Disabling always works, so a player
        // can clear their entry from anywhere.
        if (enable && player.m_9236_().m_46472_() != ModDimensions.KAMUI_LEVEL) return;  // 仅乾坤
        if (enable) {
            peekPlayers.add(player.m_20148_());
        } else {
            peekPlayers.remove(player.m_20148_());
        }
    }

    /** 向客户端下发一次外界窥视数据（时间 / 天气 / 位置 / 16 格内的生物与掉落物数量）。 */
    private static void sendPeekData(ServerPlayer player, KamuiPlayerState state) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        // 优先取玩家进入乾坤前所在维度，否则用主世界
        ServerLevel targetWorld = server.m_129783_();
        // The saved dimension id is used only if it resolves to a loaded level. Otherwise the
        // overworld is used, while a saved position is still read against it.
        if (state.isHasLastPos() && state.getLastDimension() != null) {
            ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(state.getLastDimension()));
            ServerLevel lastLevel = server.m_129880_(dimKey);
            if (lastLevel != null) {
                targetWorld = lastLevel;
            }
        }

        // Without a saved position, the player's own coordinates are used against the chosen
        // world.
        double x = state.isHasLastPos() ? state.getLastX() : player.m_20185_();
        double y = state.isHasLastPos() ? state.getLastY() : player.m_20186_();
        double z = state.isHasLastPos() ? state.getLastZ() : player.m_20189_();
        Vec3 pos = new Vec3(x, y, z);

        long worldTime = targetWorld.m_46468_() % 24000;
        int weather = targetWorld.m_46470_() ? 2 : targetWorld.m_46471_() ? 1 : 0;

        // 按与该位置的距离从近到远排序实体，最多取 5 个
        double box = 16.0;
        // The search box is a cube of 16 blocks in every direction from the position, and it
        // includes players.
        List<LivingEntity> nearby = targetWorld.m_45976_(LivingEntity.class,
                new AABB(pos.f_82479_ - box, pos.f_82480_ - box, pos.f_82481_ - box, pos.f_82479_ + box, pos.f_82480_ + box, pos.f_82481_ + box));
        // Sorting by squared distance gives nearest first, without square roots.
        nearby.sort(Comparator.comparingDouble(e -> e.m_20238_(pos)));
        String[] names = new String[5];
        float[] healths = new float[5];
        int[] distances = new int[5];
        // At most five entries are filled. The full count is sent separately as nearby.size().
        int max = Math.min(5, nearby.size());
        for (int i = 0; i < max; i++) {
            LivingEntity e = nearby.get(i);
            names[i] = e.m_5446_().getString();
            float maxHp = e.m_21233_();
            // Health is sent as a fraction clamped to 0..1. 15 of 20 gives 0.75, and a maximum of
            // 0 gives 0.
            healths[i] = maxHp > 0 ? Math.max(0f, Math.min(1f, e.m_21223_() / maxHp)) : 0f;
            // Distance is truncated to whole blocks: a squared distance of 30 gives 5.
            distances[i] = (int) Math.sqrt(e.m_20238_(pos));
        }
        for (int i = max; i < 5; i++) names[i] = "";  // 空名表示无实体

        // Dropped items are counted in the same 16-block cube.
        int items = targetWorld.m_45976_(ItemEntity.class,
                new AABB(pos.f_82479_ - box, pos.f_82480_ - box, pos.f_82481_ - box, pos.f_82479_ + box, pos.f_82480_ + box, pos.f_82481_ + box)).size();

        // The packet goes only to this player.
        KamuiNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PeekOutsidePacket(worldTime, weather,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_, nearby.size(), names, healths, distances, items));
    }

    /** 玩家请求进出乾坤：在乾坤内则离开，否则（右眼未失能时）进入。见 {@link KamuiSpace}。 */
    public static void requestEnterSpace(ServerPlayer player) {
        // Leaving the dimension is never blocked by the disabled flags; only entering checks the
        // right eye.
        if (player.m_9236_().m_46472_() == ModDimensions.KAMUI_LEVEL) {
            // 当前在乾坤 → 离开
            KamuiSpace.leaveKamuiSpace(player);
        } else {
            // 失能 → 拒绝
            KamuiPlayerState state = KamuiStateStore.get(player);
            if (eyeDisabled(player, state, (byte) 2)) return;
            // 进入乾坤
            KamuiSpace.enterKamuiSpace(player);
        }
    }
}

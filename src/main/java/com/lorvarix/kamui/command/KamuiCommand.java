/*
 * Builds the "/kamui eye <target>" command tree, which reports or changes the seal state of each
 * targeted player. Every handler fetches the shared KamuiPlayerState from KamuiStateStore, so a
 * change here is seen by any other code holding the same object. Each change runs in the same
 * order: mutate the state, write it into the player's persistent data, push it to the client
 * through KamuiNetwork, then message the command source and the target. Both handlers return the
 * number of targets as the command result.
 */
package com.lorvarix.kamui.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.lorvarix.kamui.data.KamuiPlayerState;
import com.lorvarix.kamui.data.KamuiStateStore;
import com.lorvarix.kamui.network.KamuiNetwork;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Forge event bus discovers this class through the annotation and calls the static handler
 * below when commands are registered; the handler must stay static for that to work.
 */
@Mod.EventBusSubscriber(modid = "kamui")
public class KamuiCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The tree's leaves map to paths as follows: "eye <target>" queries; "on" unseals; "off"
        // seals fully without a timer; "off z" seals the right eye; "off y" seals the left eye;
        // "off <minutes>" is a timed full seal of 1 to 100000 minutes. The "z", "y" and "minutes"
        // nodes are siblings, so a single-eye seal cannot take a time.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
                Commands.m_82127_("kamui")
                        .then(Commands.m_82127_("eye")
                                .requires(src -> src.m_6761_(2))
                                // Default: query status
                                .then(Commands.m_82129_("target", EntityArgument.m_91470_())
                                        .executes(ctx -> queryEye(ctx.getSource(), EntityArgument.m_91477_(ctx, "target")))
                                        // Unseal completely
                                        .then(Commands.m_82127_("on")
                                                .executes(ctx -> setEye(ctx.getSource(), EntityArgument.m_91477_(ctx, "target"), SealAction.UNSEAL, 0)))
                                        // Completely seal, optional time; or seal a single eye
                                        .then(Commands.m_82127_("off")
                                                .executes(ctx -> setEye(ctx.getSource(), EntityArgument.m_91477_(ctx, "target"), SealAction.ALL, 0))
                                                // Disable right eye
                                                .then(Commands.m_82127_("z")
                                                        .executes(ctx -> setEye(ctx.getSource(), EntityArgument.m_91477_(ctx, "target"), SealAction.RIGHT, 0)))
                                                // Disable left eye
                                                .then(Commands.m_82127_("y")
                                                        .executes(ctx -> setEye(ctx.getSource(), EntityArgument.m_91477_(ctx, "target"), SealAction.LEFT, 0)))
                                                .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(1, 100000))
                                                        .executes(ctx -> setEye(ctx.getSource(), EntityArgument.m_91477_(ctx, "target"), SealAction.ALL, IntegerArgumentType.getInteger(ctx, "minutes")))))
                                )
                        )
        );
    }

    /**
     * Selects the branch in setEye; the minutes argument matters only for ALL, and callers pass 0
     * for the other actions.
     */
    private enum SealAction { UNSEAL, ALL, RIGHT, LEFT }

    /**
     * Sends one status line per target, checked in a fixed order: a full seal is reported first,
     * then both eyes, then a single eye. While the full-seal flag is set, the per-eye flags are
     * not reported even if they are set.
     */
    private static int queryEye(CommandSourceStack source, Collection<ServerPlayer> targets) {
        for (ServerPlayer target : targets) {
            KamuiPlayerState state = KamuiStateStore.get(target);
            if (state.isDisabled()) {
                // A positive sealedUntilTick marks a timed seal; setEye stores -1 for an untimed
                // one.
                if (state.getSealedUntilTick() > 0) {
                    // Uses the game time of the level obtained from the player's server, and falls
                    // back to 0 when there is no server.
                    long gameTime = target.m_20194_() != null ? target.m_20194_().m_129783_().m_46467_() : 0;
                    long remainTicks = state.getSealedUntilTick() - gameTime;
                    // Converts the remaining ticks to whole minutes at 1200 ticks per minute,
                    // rounding up. For example, 1300 ticks gives ceil(1.08) = 2. A deadline
                    // already in the past gives a negative count, which is clamped to 0.
                    int remainMin = (int) Math.max(0, Math.ceil(remainTicks / 1200.0));
                    source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.disabled_until", target.m_5446_(), remainMin), false);
                } else {
                    source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.disabled", target.m_5446_()), false);
                }
            } else if (state.isLeftEyeDisabled() && state.isRightEyeDisabled()) {
                source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.disabled_both", target.m_5446_()), false);
            } else if (state.isLeftEyeDisabled()) {
                source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.disabled_left", target.m_5446_()), false);
            } else if (state.isRightEyeDisabled()) {
                source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.disabled_right", target.m_5446_()), false);
            } else {
                source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.enabled", target.m_5446_()), false);
            }
        }
        return targets.size();
    }

    /**
     * Applies one action to every target. Each case saves and syncs on its own, so every target is
     * persisted and sent to its client before the next target is handled.
     */
    private static int setEye(CommandSourceStack source, Collection<ServerPlayer> targets, SealAction action, int minutes) {
        for (ServerPlayer target : targets) {
            KamuiPlayerState state = KamuiStateStore.get(target);
            switch (action) {
                case UNSEAL:
                    // Resets the full seal, its timer and both eye flags together, so "on" undoes
                    // any mix of earlier seals.
                    state.clearAllSeals();
                    state.save(target.getPersistentData());
                    KamuiNetwork.syncToClient(target, state);
                    source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.set_enabled", target.m_5446_()), true);
                    target.m_5661_(Component.m_237115_("kamui.msg.eye_unsealed"), false);
                    break;
                case ALL:
                    // Sets only the full-seal flag and leaves the per-eye flags untouched, so they
                    // are still set after this seal is lifted by any path other than "on".
                    state.setDisabled(true);
                    if (minutes > 0) {
                        long gameTime = target.m_20194_() != null ? target.m_20194_().m_129783_().m_46467_() : 0;
                        // The deadline is the current game time plus minutes × 60 × 20, computed
                        // in long. For example, 5 minutes at tick 10000 gives 16000.
                        state.setSealedUntilTick(gameTime + (long) minutes * 60 * 20);
                    } else {
                        // The -1 sentinel makes queryEye report the seal as untimed.
                        state.setSealedUntilTick(-1L);
                    }
                    state.save(target.getPersistentData());
                    KamuiNetwork.syncToClient(target, state);
                    if (minutes > 0) {
                        source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.set_disabled_until", target.m_5446_(), minutes), true);
                        target.m_5661_(Component.m_237110_("kamui.msg.eye_sealed_until", minutes), false);
                    } else {
                        source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.set_disabled", target.m_5446_()), true);
                        target.m_5661_(Component.m_237115_("kamui.msg.eye_sealed"), false);
                    }
                    break;
                case LEFT:
                    // Seals only the left eye. If the right eye is already sealed, queryEye then
                    // reports both, and isFullyDisabled becomes true.
                    state.setLeftEyeDisabled(true);
                    state.save(target.getPersistentData());
                    KamuiNetwork.syncToClient(target, state);
                    source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.set_disabled_left", target.m_5446_()), true);
                    target.m_5661_(Component.m_237115_("kamui.msg.eye_sealed_left"), false);
                    break;
                case RIGHT:
                    state.setRightEyeDisabled(true);
                    state.save(target.getPersistentData());
                    KamuiNetwork.syncToClient(target, state);
                    source.m_288197_(() -> Component.m_237110_("kamui.cmd.eye.set_disabled_right", target.m_5446_()), true);
                    target.m_5661_(Component.m_237115_("kamui.msg.eye_sealed_right"), false);
                    break;
            }
        }
        return targets.size();
    }
}

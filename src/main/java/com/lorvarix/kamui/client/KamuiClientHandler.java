/*
 * Turns key presses into server packets once per client tick and keeps client-only feedback in
 * step with synced state. Most keys act only on the rising edge, tracked by one WasDown flag per
 * key. These actions are blocked while KamuiClientData marks the mode or the relevant eye as
 * disabled, and launch instead repeats on a cooldown while its key is held. Each tick also mirrors
 * the phasing flag onto the local player, sends the phasing direction only when it changes, and
 * advances the flash, fade and enter-hold values the HUD reads.
 */
package com.lorvarix.kamui.client;

import com.lorvarix.kamui.KamuiPhasingFlag;
import com.lorvarix.kamui.init.ModSounds;
import com.lorvarix.kamui.network.AbsorbRequestPacket;
import com.lorvarix.kamui.network.EnterSpacePacket;
import com.lorvarix.kamui.network.KamuiNetwork;
import com.lorvarix.kamui.network.LaunchAbsorbedPacket;
import com.lorvarix.kamui.network.PhasingMovePacket;
import com.lorvarix.kamui.network.RequestPeekPacket;
import com.lorvarix.kamui.network.ToggleIntangiblePacket;
import com.lorvarix.kamui.network.TogglePhasingPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * 客户端输入处理：只负责输入采集并发包，实际效果由服务端驱动。
 */
@Mod.EventBusSubscriber(modid = "kamui", value = Dist.CLIENT)
public class KamuiClientHandler {

    /**
     * These are last tick's key states: a packet goes out only when a key is down now and was up
     * last tick, so holding a key sends one toggle.
     */
    private static boolean absorbLeftWasDown, absorbRightWasDown, intangibleWasDown, phasingWasDown;
    private static int launchCooldown;
    private static byte lastPhasingDir = -1;   // -1 未初始化
    private static boolean enterHeld;          // 入驻键是否持续按下
    private static int enterHoldTicks;         // 蓄力计数（满 100 触发）
    private static boolean enterTriggered;     // 本次按压是否已触发入驻（避免重复）
    private static boolean absorbWasAbsorbing;
    private static int lastNPressTick = -1000; // 双击检测用
    private static boolean peekWasDown;        // 卡姆伊空间窥视

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each tick's input is read once.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        boolean leftDown = KamuiKeyMappings.LEFT_ABSORB.m_90857_();
        if (leftDown && !absorbLeftWasDown && !KamuiClientData.disabled && !KamuiClientData.leftEyeDisabled) {
            KamuiNetwork.sendToServer(new AbsorbRequestPacket(false));
        }
        absorbLeftWasDown = leftDown;

        boolean rightDown = KamuiKeyMappings.RIGHT_ABSORB.m_90857_();
        if (rightDown && !absorbRightWasDown && !KamuiClientData.disabled && !KamuiClientData.rightEyeDisabled) {
            KamuiNetwork.sendToServer(new AbsorbRequestPacket(true));
        }
        absorbRightWasDown = rightDown;

        // 发射吸收物（按住=持续，有 cooldown 防刷包）——右眼禁用时不可用
        boolean launchDown = KamuiKeyMappings.LAUNCH_ABSORBED.m_90857_();
        if (launchDown && !KamuiClientData.disabled && !KamuiClientData.rightEyeDisabled) {
            // The cooldown counts down only while the key is held, and releasing resets it to 0 so
            // the next press fires at once; for example, holding for 25 ticks with items fires at
            // ticks 1, 11 and 21.
            launchCooldown--;
            if (launchCooldown <= 0 && KamuiClientData.absorbedCount > 0) {
                KamuiNetwork.sendToServer(new LaunchAbsorbedPacket());
                launchCooldown = 10; // 每 0.5s 发一颗
            }
        } else {
            launchCooldown = 0;
        }

        boolean intangibleDown = KamuiKeyMappings.INTANGIBLE.m_90857_();
        if (intangibleDown && !intangibleWasDown && !KamuiClientData.disabled && !KamuiClientData.rightEyeDisabled) {
            KamuiNetwork.sendToServer(new ToggleIntangiblePacket());
            if (mc.f_91074_ != null) mc.f_91074_.m_5496_(ModSounds.SW_ON.get(), 1.0F, 1.0F);
            // The sound and flash start locally without waiting for the server, so the toggle is
            // visible at once.
            KamuiClientData.intangibleFlashTicks = 7;   // 客户端立即反馈闪烁
        }
        intangibleWasDown = intangibleDown;

        // 相空间穿越开关
        boolean phaseDown = KamuiKeyMappings.PHASING.m_90857_();
        if (phaseDown && !phasingWasDown && !KamuiClientData.disabled && !KamuiClientData.rightEyeDisabled) {
            KamuiNetwork.sendToServer(new TogglePhasingPacket());
        }
        phasingWasDown = phaseDown;
        // 同步客户端穿越标记
        KamuiPhasingFlag.clientPhasing = KamuiClientData.phasing;
        // 本地实体：穿越时无碰撞（noPhysics）+ 无重力
        if (mc.f_91074_ != null) {
            // These are written every tick rather than only on change, so any change to the synced
            // phasing flag is applied to the local player on the next tick.
            mc.f_91074_.f_19794_ = KamuiClientData.phasing;
            mc.f_91074_.m_20242_(KamuiClientData.phasing);
        }
        // 方向输入（仅穿越中上送，变化才发包）：CapsLock=2 / Shift=1 / 其他=0
        if (KamuiClientData.phasing) {
            long hwnd = mc.m_91268_().m_85439_();
            boolean shift = GLFW.glfwGetKey(hwnd, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                    || GLFW.glfwGetKey(hwnd, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
            boolean caps = GLFW.glfwGetKey(hwnd, GLFW.GLFW_KEY_CAPS_LOCK) == GLFW.GLFW_PRESS;
            // CapsLock takes priority over Shift; for example, holding both gives 2.
            byte dir = (byte) (caps ? 2 : (shift ? 1 : 0));
            if (dir != lastPhasingDir) {
                KamuiNetwork.sendToServer(new PhasingMovePacket(dir));
                lastPhasingDir = dir;
            }
        } else {
            // Resetting to -1 makes the first phasing tick always send a direction, since no real
            // dir value is -1.
            lastPhasingDir = -1;
        }

        // 闪烁计时递减
        if (KamuiClientData.intangibleFlashTicks > 0) KamuiClientData.intangibleFlashTicks--;
        // 吸收开启音效（sw_say）：开启瞬间触发一次
        boolean nowAbsorbing = KamuiClientData.absorbing;
        if (nowAbsorbing && !absorbWasAbsorbing && mc.f_91074_ != null) {
            mc.f_91074_.m_5496_(ModSounds.SW_SAY.get(), 1.0F, 1.0F);
        }
        // 吸收关闭 → 启动溶解倒计时
        if (!nowAbsorbing && absorbWasAbsorbing) {
            // The length is taken from KamuiHudOverlay, so the countdown matches the overlay's
            // fade.
            KamuiClientData.absorbFadeTicks = KamuiHudOverlay.ABSORB_FADE_TICKS;
        }
        absorbWasAbsorbing = nowAbsorbing;
        if (KamuiClientData.absorbFadeTicks > 0) KamuiClientData.absorbFadeTicks--;

        // 入驻：
        //  - 按下时：若与上一次按下间隔 <= 10 tick → 立即入驻
        //  - 持续按住满 100 tick → 入驻
        boolean enterDown = KamuiKeyMappings.ENTER_SPACE.m_90857_();
        if (enterDown) {
            if (!enterHeld) {
                enterHeld = true;
                enterHoldTicks = 0;
                enterTriggered = false;
                // Gaps are measured in the player's f_19797_ values, and the second check rejects
                // a negative gap; for example, a last press at 200 and a new press at 207 gives a
                // gap of 7, which is at most 10, so it enters.
                if (mc.f_91074_.f_19797_ - lastNPressTick <= 10 && mc.f_91074_.f_19797_ >= lastNPressTick) {
                    requestEnterSpace(mc);       // 双击 → 入驻
                    enterTriggered = true;
                    // Reset to -1000 so that a third quick press counts as a new first press
                    // rather than another double press.
                    lastNPressTick = -1000;
                } else {
                    lastNPressTick = mc.f_91074_.f_19797_;
                }
            }
            if (!enterTriggered) {
                enterHoldTicks++;
                // This is only reached while not yet triggered, so a long hold sends one packet,
                // on the 100th tick of the press.
                if (enterHoldTicks >= 100) {
                    requestEnterSpace(mc);       // 持续按住 → 入驻
                    enterTriggered = true;
                }
            }
        } else {
            enterHeld = false;
            enterHoldTicks = 0;
            enterTriggered = false;
        }
        // 已触发后进度保持 1.0
        KamuiClientData.enterHoldProgress = enterTriggered
                ? 1.0f : Math.min(1.0f, enterHoldTicks / 100.0f);

        // 卡姆伊空间窥视：按下切换并通知服务端
        boolean peekDown = KamuiKeyMappings.PEEK_OUTSIDE.m_90857_();
        if (peekDown && !peekWasDown) {
            // The flag is flipped on the client and the new value is sent, so each press sends an
            // explicit on or off state rather than asking the server to flip it.
            KamuiClientData.peekOutside = !KamuiClientData.peekOutside;
            KamuiNetwork.sendToServer(new RequestPeekPacket(KamuiClientData.peekOutside));
        }
        peekWasDown = peekDown;
    }

    /** Once a frame, after the level is drawn: lets the outside snapshot take its frames. */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // This event fires for several stages per frame, so filtering on AFTER_LEVEL runs the
        // cache tick once per frame.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) OutsideLevelCache.tick(Minecraft.m_91087_());
    }

    /**
     * Both the double press and the long hold send their single packet through here.
     */
    private static void requestEnterSpace(Minecraft mc) {
        KamuiNetwork.sendToServer(new EnterSpacePacket());
    }
}

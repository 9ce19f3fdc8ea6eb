/*
 * Keeps a downscaled copy of the main framebuffer so the HUD peek window can sample it. tick
 * counts calls and, on every 20th call (every 3rd with the real-time option), blits the main
 * target into a 320×180 offscreen target that is created on first use. Capturing stops while the
 * player is in the Kamui dimension, and stops entirely after a failure. hasRenderedTexture and
 * getTextureId report the result. clear releases the target and resets every flag except the
 * one-time log flag.
 */
package com.lorvarix.kamui.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.lorvarix.kamui.KamuiConfig;
import com.lorvarix.kamui.KamuiMod;
import com.lorvarix.kamui.init.ModDimensions;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL30;

/**
 * 定时把主帧缓冲缩放复制到 320×180 的离屏目标，
 * 供 KamuiHudOverlay 的窥探窗口采样。
 */
public class OutsideLevelCache {

    /**
     * Null until the first capture and again after clear.
     */
    private static TextureTarget framebuffer;

    private static final int SNAPSHOT_WIDTH = 320;
    private static final int SNAPSHOT_HEIGHT = 180;

    private static final int SNAPSHOT_INTERVAL_NORMAL = 20;
    private static final int SNAPSHOT_INTERVAL_REALTIME = 3;
    /**
     * Counts tick calls since the last capture; it is reset to zero whenever a capture is due.
     */
    private static int tickCounter = 0;

    private static boolean rendered = false;
    /**
     * Once set, every later tick returns at once until clear resets it, leaving the HUD on its
     * text panel.
     */
    private static boolean failed = false;

    /**
     * Never reset by clear, so the listener message is logged only once per run.
     */
    private static boolean eventFiredLogged = false;

    public static boolean hasRenderedTexture() {
        return rendered && framebuffer != null;
    }

    public static int getTextureId() {
        // Returns 0 when no target exists.
        return framebuffer != null ? framebuffer.m_83975_() : 0;
    }

    public static void clear() {
        rendered = false;
        failed = false;
        tickCounter = 0;
        if (framebuffer != null) {
            framebuffer.m_83930_();
            framebuffer = null;
        }
    }

    public static void tick(Minecraft mc) {
        if (!eventFiredLogged) {
            eventFiredLogged = true;
            KamuiMod.LOGGER.info("Kamui outside-snapshot: RenderLevelStageEvent listener is firing");
        }
        if (failed) return;
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Skip capture when player is already in a Kamui dimension
        // (would stream the local Kamui level, not the outside world)
        if (mc.f_91073_.m_46472_() == ModDimensions.KAMUI_LEVEL) return;

        tickCounter++;
        int interval = KamuiConfig.REAL_TIME_OUTSIDE_VIEW.get()
                ? SNAPSHOT_INTERVAL_REALTIME : SNAPSHOT_INTERVAL_NORMAL;
        // With the normal interval, the counter runs 1 to 19 without capturing and captures on the
        // 20th call.
        if (tickCounter < interval) return;
        tickCounter = 0;

        captureSnapshot(mc);
    }

    private static void captureSnapshot(Minecraft mc) {
        try {
            // The target is created on first use and reused for every later capture.
            if (framebuffer == null) {
                framebuffer = new TextureTarget(SNAPSHOT_WIDTH, SNAPSHOT_HEIGHT, true, Minecraft.f_91002_);
                framebuffer.m_83931_(0f, 0f, 0f, 1f);
                KamuiMod.LOGGER.info("Kamui outside-snapshot: created offscreen target "
                        + SNAPSHOT_WIDTH + "x" + SNAPSHOT_HEIGHT);
            }

            // 使用 glBlitFramebuffer 将主帧缓冲缩放复制到离屏目标
            int srcFbo = mc.m_91385_().f_83920_;
            int dstFbo = framebuffer.f_83920_;
            int srcW = mc.m_91385_().f_83915_;
            int srcH = mc.m_91385_().f_83916_;

            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, srcFbo);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, dstFbo);
            // Scales the whole main framebuffer down with linear filtering. A 1920×1080 source is
            // reduced to one sixth in each direction.
            GL30.glBlitFramebuffer(
                    0, 0, srcW, srcH,
                    0, 0, SNAPSHOT_WIDTH, SNAPSHOT_HEIGHT,
                    GL30.GL_COLOR_BUFFER_BIT, GL30.GL_LINEAR);
            // 重新绑定主帧缓冲
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, srcFbo);

            if (!rendered) {
                rendered = true;
                KamuiMod.LOGGER.info("Kamui outside-snapshot: first snapshot captured successfully ("
                        + srcW + "x" + srcH + " -> " + SNAPSHOT_WIDTH + "x" + SNAPSHOT_HEIGHT + ")");
            }

        } catch (Exception e) {
            // Any exception disables further captures. rendered keeps whatever value it already
            // had, so an earlier snapshot can still be shown.
            failed = true;
            KamuiMod.LOGGER.error("Kamui outside snapshot failed, falling back to info panel: " + e, e);
        }
    }
}

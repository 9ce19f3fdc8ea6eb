/*
 * Draws the Kamui HUD every frame from values held in KamuiClientData. render first works out the
 * dōjutsu power ratio and may stop early: with no power and no cell effect it blacks out the
 * screen, and while sealed it shows only a periodic sealed message. Otherwise it draws, in order,
 * a darkening veil that deepens as power falls, the intangibility flash, rotating absorb swirls,
 * and the power bar with one status line and the warp progress. Last comes the peek window, which
 * uses the OutsideLevelCache snapshot when one exists and otherwise falls back to a text panel.
 * Swirl angles are written back into KamuiClientData, so the rotation carries over between frames.
 */
package com.lorvarix.kamui.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.lorvarix.kamui.KamuiConfig;
import com.lorvarix.kamui.init.ModEffects;
import com.lorvarix.kamui.item.HashiramaCellItem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.joml.Matrix4f;

public class KamuiHudOverlay implements IGuiOverlay {

    /**
     * Shared instance; the overlay keeps no fields of its own, and its only mutable state (the
     * swirl angles) lives in KamuiClientData.
     */
    public static final KamuiHudOverlay INSTANCE = new KamuiHudOverlay();

    private static final ResourceLocation SW_TEXTURE =
            new ResourceLocation("kamui", "textures/gui/sw.png");
    private static final ResourceLocation ABSORB_SWIRL =
            new ResourceLocation("kamui", "textures/gui/absorb_swirl.png");

    // 吸收结束后的淡出时长（tick）
    public static final int ABSORB_FADE_TICKS = 40;

    // 每层水波纹配置 [屏幕高度比例, 转速(°/tick), 基础 alpha]
    private static final float[][] SWIRL_LAYERS = {
        {0.78f, 4.0f, 0.50f},
        {0.54f, -3.2f, 0.40f},
        {0.36f, 2.5f, 0.30f},
    };

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTicks, int sw, int sh) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player there is nothing to report, so nothing is drawn.
        if (mc.f_91074_ == null) return;
        Font font = mc.f_91062_;

        // The cell effect both raises the power cap and exempts the player from the darkening and
        // blackout below.
        boolean hasCell = mc.f_91074_.m_21023_(ModEffects.HASHIRAMA_CELL.get());
        double power = KamuiClientData.power;
        double maxPow = hasCell
                ? HashiramaCellItem.maxPowerWithCell()
                : KamuiConfig.MAX_DOJUTSU_POWER.get();
        // Clamped to 0..1 so the veil, the bar fill and the checks below stay in range. For
        // example, 150 power out of 200 gives 0.75, and 250 out of 200 gives 1.
        double ratio = Math.max(0.0, Math.min(1.0, power / maxPow));

        // ===== 黑屏渐变：能量归零时逐渐纯黑 =====
        // 拥有柱间细胞效果时跳过此逻辑
        if (!hasCell && ratio <= 0.001) {
            // Opaque black across the whole screen; returning here also hides the bar, the
            // messages and the peek window.
            g.m_280509_(0, 0, sw, sh, 0xFF000000);
            return;
        }
        if (!hasCell && ratio < 0.85) {
            // The veil only starts below 0.85. For example, a ratio of 0.6 gives alpha 55, about a
            // fifth of full darkness.
            int alpha = computeVisionAlpha(ratio);
            // Shifting the alpha into the top byte over black RGB forms the ARGB colour.
            g.m_280509_(0, 0, sw, sh, (alpha << 24) | 0x000000);
        }

        // ===== Sealed（全封印）：显示封印消息，不再渲染其他HUD =====
        if (KamuiClientData.disabled) {
            // 每5分钟显示一次封印提示
            if (mc.f_91074_.f_19797_ % 6000 < 40) {
                // 40 tick = 2s
                Component msg = Component.m_237115_("kamui.hud.sealed").m_130940_(ChatFormatting.RED);
                int tw = font.m_92852_(msg);
                // Centred horizontally from the measured text width, 72 px above the bottom edge.
                g.m_280614_(font, msg, (sw - tw) / 2, sh - 72, 0xFFFFFF, true);
            }
            // 封印期间也不渲染其他HUD
            return;
        }

        // ===== 虚化：SW 贴图闪现后淡出 =====
        if (KamuiClientData.intangibleFlashTicks > 0) {
            // The countdown is turned into a fraction of 7 ticks. At 7 ticks the texture is at 0.6
            // alpha; at 3 ticks it is about 0.26.
            float f = KamuiClientData.intangibleFlashTicks / 7f;
            float alpha = 0.6f * f;
            // A square 72% of the screen width, centred horizontally with its top at 28% of the
            // height. For a screen 854 wide, that gives size 614 and px 120.
            int size = (int) (sw * 0.72f);
            int px = (sw - size) / 2;
            int py = (int) (sh * 0.28);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            g.m_280246_(1f, 1f, 1f, alpha);
            g.m_280411_(SW_TEXTURE, px, py, size, size, 0, 0, size, size, size, size);
            // The tint is reset to opaque white so that later HUD elements are not drawn faded.
            g.m_280246_(1f, 1f, 1f, 1f);
            RenderSystem.disableBlend();
        }

        // ===== 吸收水波纹覆盖动画 =====
        boolean swirlActive = KamuiClientData.absorbing || KamuiClientData.absorbFadeTicks > 0;
        if (swirlActive) {
            float fade;
            float prog = KamuiClientData.absorbProgress;
            // While absorbing, the fade follows progress: 0.075 gives 0.5, 0.5 gives 1, and 0.9
            // gives about 0.67. Afterwards it is the remaining fade ticks over 40, so 20 ticks
            // left gives 0.5.
            if (KamuiClientData.absorbing) {
                // 吸收进行中：快速淡入（前 15%），中段保持，快速淡出（后 15%）
                if (prog < 0.15f) {
                    fade = prog / 0.15f;
                } else if (prog > 0.85f) {
                    fade = (1f - prog) / 0.15f;
                } else {
                    fade = 1f;
                }
            } else {
                // 淡出阶段
                fade = KamuiClientData.absorbFadeTicks / (float) ABSORB_FADE_TICKS;
            }

            int cx = sw / 2;
            int cy = sh / 2;

            // One pass per layer. absorbSwirlAngles is indexed by layer, so it must hold at least
            // as many entries as SWIRL_LAYERS has rows. The negative speed makes the middle layer
            // turn the opposite way.
            for (int si = 0; si < SWIRL_LAYERS.length; si++) {
                float[] def = SWIRL_LAYERS[si];
                // 累积旋转: the speed is per tick, so it is scaled by the ticks since the last frame
                KamuiClientData.absorbSwirlAngles[si] += def[1] * mc.m_91297_();

                // The layer size scales with screen height. At a height of 480 the three layers
                // are 374, 259 and 172 px.
                int size = (int) (sh * def[0]);
                // The layer's base alpha is scaled by the shared fade. At fade 0.5 the layers get
                // 0.25, 0.2 and 0.15.
                float alpha = def[2] * fade;

                // 旋转渲染
                g.m_280168_().m_85836_();
                // Translating to the screen centre, rotating by the layer's angle, then shifting
                // back by half the size makes the square spin about its own middle.
                g.m_280168_().m_85837_(cx, cy, 0);
                g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(KamuiClientData.absorbSwirlAngles[si]));
                g.m_280168_().m_85837_(-size / 2.0, -size / 2.0, 0);

                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                g.m_280246_(1f, 1f, 1f, alpha);
                g.m_280411_(ABSORB_SWIRL, 0, 0, size, size, 0, 0, size, size, size, size);
                g.m_280246_(1f, 1f, 1f, 1f);
                RenderSystem.disableBlend();

                // Closes the transform opened at the start of the loop body, so each layer starts
                // again from the untransformed state and so do the bar and text drawn later.
                g.m_280168_().m_85849_();
            }
        }

        // ===== 能量条 =====
        int barW = 182;
        int barH = 4;
        // The 182 px bar is centred horizontally and sits 60 px above the bottom. On a screen 854
        // wide, bx is 336.
        int bx = (sw - barW) / 2;
        int by = sh - 60;
        // Background (dark red)
        g.m_280509_(bx - 1, by - 1, bx + barW + 1, by + barH + 1, 0xFF111111);
        // The darker 1 px frame drawn just before it extends one pixel beyond this track on every
        // side.
        g.m_280509_(bx, by, bx + barW, by + barH, 0xFF3A0000);
        // Fill (red)
        int filled = (int) (barW * ratio);
        // The fill width is kept within the track. For example, a ratio of 0.5 fills 91 px.
        filled = Math.max(0, Math.min(barW, filled));
        if (filled > 0) {
            g.m_280509_(bx, by, bx + filled, by + barH, 0xFFCC0000);
            // A lighter one-pixel strip along the top of the fill.
            g.m_280509_(bx, by, bx + filled, by + 1, 0xFFFF7777);
        }
        // Label
        g.m_280614_(font,
                Component.m_237110_("kamui.hud.dojutsu",
                        (int) Math.round(power), (int) Math.round(maxPow)),
                bx, by - 9, 0xFFFFFF, true);
        // Side text
        Component side = null;
        // Only one status line is shown, taken from the first true case in this order: absorbing,
        // intangible, phasing, both eyes sealed, left eye sealed, right eye sealed.
        if (KamuiClientData.absorbing) {
            // Progress is truncated to a whole percent, so 0.374 shows as 37.
            int pct = (int) (KamuiClientData.absorbProgress * 100);
            String key = KamuiClientData.absorbRight
                    ? "kamui.hud.absorbing_right" : "kamui.hud.absorbing_left";
            side = Component.m_237110_(key, pct)
                    .m_130940_(ChatFormatting.AQUA);
        } else if (KamuiClientData.intangible) {
            side = Component.m_237115_("kamui.hud.intangible_active")
                    .m_130940_(ChatFormatting.AQUA);
        } else if (KamuiClientData.phasing) {
            // Ticks are converted to whole seconds by truncation, so 59 ticks left shows as 2.
            int secs = KamuiClientData.phasingTicksLeft / 20;
            side = Component.m_237110_("kamui.hud.phasing", secs)
                    .m_130940_(ChatFormatting.AQUA);
        } else if (KamuiClientData.leftEyeDisabled && KamuiClientData.rightEyeDisabled) {
            side = Component.m_237115_("kamui.hud.sealed_both")
                    .m_130940_(ChatFormatting.RED);
        } else if (KamuiClientData.leftEyeDisabled) {
            side = Component.m_237115_("kamui.hud.sealed_left")
                    .m_130940_(ChatFormatting.RED);
        } else if (KamuiClientData.rightEyeDisabled) {
            side = Component.m_237115_("kamui.hud.sealed_right")
                    .m_130940_(ChatFormatting.RED);
        }
        if (side != null) {
            int tw = font.m_92852_(side);
            // The status line is centred 8 px below the bar.
            g.m_280614_(font, side, (sw - tw) / 2, by + barH + 8, 0xFFFFFF, true);
        }
        // Enter space progress
        if (KamuiClientData.enterHoldProgress > 0f) {
            // The warp line sits 20 px above the bar, clear of the power label at 9 px above.
            int pct = (int) (KamuiClientData.enterHoldProgress * 100);
            Component ep = Component.m_237110_("kamui.hud.warping", pct)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE);
            int pw = font.m_92852_(ep);
            g.m_280614_(font, ep, (sw - pw) / 2, by - 20, 0xFFFFFF, true);
        }

        // ===== 窥探外界：屏幕右上角窗口（优先显示真实画面，否则显示信息面板） =====
        if (KamuiClientData.peekOutside) {
            // Drawn last, so the window sits over anything that overlaps the top-right corner.
            renderPeekWindow(g, font, sw, sh);
        }
    }

    /**
     * 渲染窥探外界窗口。
     * 如果 OutsideLevelCache 已有渲染好的离屏纹理，则绘制真实画面；
     * 否则回退到显示信息面板。
     */
    private void renderPeekWindow(GuiGraphics g, Font font, int sw, int sh) {
        // The window is 220×135 and anchored 8 px from the top-right corner. On a screen 854 wide
        // it starts at x 626, y 8.
        int winW = 220;
        int winH = 135;
        int pad = 8;

        int wx = sw - winW - pad;
        int wy = pad;

        // The snapshot is drawn only after a capture has succeeded. Before that, or after a failed
        // capture, the text panel is used.
        if (OutsideLevelCache.hasRenderedTexture()) {
            // ===== 真实游戏画面 =====
            // 背景深色底框
            g.m_280509_(wx, wy, wx + winW, wy + winH, 0xFF000000);

            // 绑定离屏帧缓冲纹理并绘制
            RenderSystem.setShaderTexture(0, OutsideLevelCache.getTextureId());
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            // Vertices go through the current pose matrix, so the quad respects any transform
            // active on the graphics context.
            Matrix4f mat = g.m_280168_().m_85850_().m_252922_();
            Tesselator tess = Tesselator.m_85913_();
            BufferBuilder bb = tess.m_85915_();
            bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            // OpenGL 纹理 V=0 在底部，因此屏幕上方的顶点取 v=1
            bb.m_252986_(mat, wx,        wy + winH, 0).m_7421_(0, 0).m_5752_();
            bb.m_252986_(mat, wx + winW, wy + winH, 0).m_7421_(1, 0).m_5752_();
            bb.m_252986_(mat, wx + winW, wy,         0).m_7421_(1, 1).m_5752_();
            bb.m_252986_(mat, wx,        wy,         0).m_7421_(0, 1).m_5752_();
            // The quad is finished and uploaded before the border and text are drawn, so they
            // appear on top of the image.
            BufferUploader.m_231202_(bb.m_231175_());

            // 红色边框
            g.m_280509_(wx,          wy,          wx + winW, wy + 1,         0xFFFF2020);
            // The four rectangles form a 1 px frame just inside the window edges.
            g.m_280509_(wx,          wy + winH - 1, wx + winW, wy + winH,   0xFFFF2020);
            g.m_280509_(wx,          wy,          wx + 1,    wy + winH,     0xFFFF2020);
            g.m_280509_(wx + winW - 1, wy,         wx + winW, wy + winH,   0xFFFF2020);

            Component title = Component.m_237115_("kamui.hud.peek_title")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
            g.m_280614_(font, title, wx + 4, wy + 4, 0xFFFFFF, true);

            long time = KamuiClientData.peekTimeOfDay;
            // Game time 0 maps to 06:00. For example, 6500 gives hour 12 and minute 30, and 18000
            // gives 00:00.
            int hour = (int) ((time / 1000 + 6) % 24);
            int minute = (int) ((time % 1000 * 60) / 1000);
            // Code 1 is rain, 2 is thunder, and every other value, including 0, is clear.
            String weatherKey = switch (KamuiClientData.peekWeather) {
                case 1 -> "kamui.weather.rain";
                case 2 -> "kamui.weather.thunder";
                default -> "kamui.weather.clear";
            };
            // Time, weather and mob count are joined on a single line separated by two spaces.
            // Values under 13000 count as day.
            Component info = Component.m_237110_(
                    "kamui.hud.peek_time",
                    time < 13000
                            ? Component.m_237115_("kamui.time.day")
                            : Component.m_237115_("kamui.time.night"),
                    String.format("%02d:%02d", hour, minute)
            ).m_130946_("  ").m_7220_(Component.m_237115_(weatherKey))
             .m_130946_("  ").m_7220_(Component.m_237110_("kamui.hud.peek_mobs",
                     KamuiClientData.peekMobCount));
            // The summary line is placed 12 px above the window's bottom edge.
            g.m_280614_(font, info, wx + 4, wy + winH - 12, 0xFFFFFF, true);
            // Returning here skips the text panel when the snapshot is shown.
            return;
        }

        // ===== 回退：信息面板 =====
        renderPeekInfoPanel(g, font, sw, sh);
    }

    /**
     * 信息面板形式的窥探窗口（当真实画面纹理不可用时使用）。
     */
    private void renderPeekInfoPanel(GuiGraphics g, Font font, int sw, int sh) {
        int w = 185;
        int pad = 6;
        int lineH = 10;
        int margin = 8;

        // The panel is 185 px wide, anchored 8 px from the top-right corner. Its height adds up
        // each line drawn below. With no mobs it is 88 px, and with five mobs it is 128 px.
        int x = sw - w - margin;
        int y = margin;

        // At most five mob rows are listed, whatever the count. The name, distance and health
        // arrays must each hold at least that many entries.
        int mobLimit = Math.min(5, KamuiClientData.peekMobCount);
        // 无生物时仍为“无生物”提示预留一行
        int h = pad + lineH + 2
                + 3 * lineH + 2
                + 1        * lineH
                + Math.max(1, mobLimit) * lineH + 2
                + 1        * lineH + pad;

        // 背景
        g.m_280509_(x, y, x + w, y + h, 0xCC0A0000);
        // 红色边框
        int border = 0xFFFF2020;
        g.m_280509_(x, y, x + w, y + 1, border);
        g.m_280509_(x, y + h - 1, x + w, y + h, border);
        g.m_280509_(x, y, x + 1, y + h, border);
        g.m_280509_(x + w - 1, y, x + w, y + h, border);

        // A running y cursor; each step below advances it by the same amounts used in the height
        // sum.
        int cy = y + pad;

        // Title
        Component title = Component.m_237115_("kamui.hud.peek_title")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
        g.m_280614_(font, title, x + pad, cy, 0xFFFFFF, false);
        cy += lineH + 2;

        // Time of day
        long time = KamuiClientData.peekTimeOfDay;
        int hour = (int) ((time / 1000 + 6) % 24);
        int minute = (int) ((time % 1000 * 60) / 1000);
        boolean isDay = time < 13000;
        Component timeText = Component.m_237110_("kamui.hud.peek_time",
                isDay ? Component.m_237115_("kamui.time.day") : Component.m_237115_("kamui.time.night"),
                String.format("%02d:%02d", hour, minute));
        g.m_280614_(font, timeText, x + pad, cy, 0xFFDDDD, false);
        cy += lineH;

        // Weather
        String weatherKey = switch (KamuiClientData.peekWeather) {
            case 1 -> "kamui.weather.rain";
            case 2 -> "kamui.weather.thunder";
            default -> "kamui.weather.clear";
        };
        Component weatherText = Component.m_237110_("kamui.hud.peek_weather",
                Component.m_237115_(weatherKey));
        g.m_280614_(font, weatherText, x + pad, cy, 0xFFDDDD, false);
        cy += lineH;

        // Position
        Component posText = Component.m_237110_("kamui.hud.peek_pos",
                (int) KamuiClientData.peekX, (int) KamuiClientData.peekY, (int) KamuiClientData.peekZ);
        g.m_280614_(font, posText, x + pad, cy, 0xFFDDDD, false);
        cy += lineH + 2;

        // Mobs header
        Component mobsHeader = Component.m_237110_("kamui.hud.peek_mobs",
                KamuiClientData.peekMobCount).m_130940_(ChatFormatting.GRAY);
        g.m_280614_(font, mobsHeader, x + pad, cy, 0xFFAAAA, false);
        cy += lineH;

        if (mobLimit == 0) {
            Component noMobs = Component.m_237115_("kamui.hud.peek_no_mobs")
                    .m_130940_(ChatFormatting.DARK_GRAY);
            g.m_280614_(font, noMobs, x + pad, cy, 0xFF666666, false);
            cy += lineH;
        } else {
            for (int i = 0; i < mobLimit; i++) {
                String name = KamuiClientData.peekMobNames[i];
                // An empty or missing name skips the row without advancing the cursor. The row
                // still counts in the height, so it is left blank at the bottom.
                if (name == null || name.isEmpty()) continue;
                int dist = KamuiClientData.peekMobDistance[i];
                float hp = KamuiClientData.peekMobHealth[i];
                // Names longer than 16 characters keep their first 15 characters plus "..". A
                // 20-character name therefore shows as 17 characters.
                String displayName = name.length() > 16 ? name.substring(0, 15) + ".." : name;
                g.m_280056_(font, displayName + "  " + dist + "m", x + pad, cy, 0xFFEEEE, false);
                // The 40 px health bar is right-aligned 2 px inside the padding.
                int barX = x + w - pad - 42;
                int barY = cy + 1;
                int barWidth = 40;
                g.m_280509_(barX, barY, barX + barWidth, barY + 6, 0xFF333333);
                // Health is read as a fraction of full: above 0.5 the bar is green, above 0.25
                // yellow, and anything lower red.
                int hpColor = hp > 0.5f ? 0xFF00CC00 : hp > 0.25f ? 0xFFCCCC00 : 0xFFCC0000;
                // The fill width is 40 times the fraction, so 0.3 health gives a 12 px yellow bar.
                g.m_280509_(barX, barY, barX + (int)(barWidth * hp), barY + 6, hpColor);
                cy += lineH;
            }
        }
        // The 2 px gap matches the one added after the mob rows in the height sum.
        cy += 2;

        Component itemsText = Component.m_237110_("kamui.hud.peek_items",
                KamuiClientData.peekItemCount).m_130940_(ChatFormatting.GOLD);
        g.m_280614_(font, itemsText, x + pad, cy, 0xFFFFCC33, false);
    }

    /**
     * Gives a piecewise-linear alpha that meets at each breakpoint: 0 at 0.85, 20 at 0.75, 90 at
     * 0.45, 170 at 0.25 and 255 at 0. For example, 0.8 gives 10 and 0.6 gives 55.
     */
    private int computeVisionAlpha(double ratio) {
        if (ratio >= 0.85) return 0;
        if (ratio >= 0.75)
            return (int) ((0.85 - ratio) / 0.10 * 20.0);
        if (ratio >= 0.45)
            return (int) (20.0 + (0.75 - ratio) / 0.30 * 70.0);
        if (ratio >= 0.25)
            return (int) (90.0 + (0.45 - ratio) / 0.20 * 80.0);
        return (int) (170.0 + (0.25 - ratio) / 0.25 * 85.0);
    }
}

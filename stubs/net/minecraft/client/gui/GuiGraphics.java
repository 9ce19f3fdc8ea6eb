// Stand-in for Minecraft 1.20.1 (the renderer): records every draw of a frame, with its pose stack and colour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
    /** One draw: a fill (x, y, x2, y2, colour), a text, a blit of a texture (x, y, width, height) or an item. */
    public record Draw(String kind, String what, int x, int y, int x2, int y2, int color) {
        @Override
        public String toString() {
            return switch (kind) {
                case "fill" -> String.format("fill %d %d %d %d #%08X", x, y, x2, y2, color);
                case "text" -> "text \"" + what + "\" " + x + " " + y;
                default -> kind + " " + what + " " + x + " " + y + (kind.equals("blit") ? " " + x2 + " " + y2 : "");
            };
        }
    }

    public final List<Draw> draws = new ArrayList<>();
    public final float[] color = {1, 1, 1, 1};
    private final PoseStack pose = new PoseStack();
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    public PoseStack m_280168_() { return pose; }

    /**
     * Stores the colour only here; Minecraft's setColor also sets the shader colour through
     * RenderSystem.
     */
    public void m_280246_(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    /**
     * Records the corners untransformed and unordered; Minecraft's fill applies the pose and
     * orders them.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        draws.add(new Draw("fill", null, x1, y1, x2, y2, argb));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        draws.add(new Draw("text", text, x, y, 0, 0, color));
        return x + font.width(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, true);
    }

    /**
     * Only place and size are recorded and the texture region is ignored; Minecraft draws that
     * region.
     */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        draws.add(new Draw("blit", texture.toString(), x, y, width, height, 0));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        draws.add(new Draw("item", String.valueOf(ForgeRegistries.ITEMS.getKey(stack.getItem())), x, y, 0, 0, 0));
    }
}

// Stand-in for Minecraft 1.20.1 (the host): a screen that keeps its widgets and draws them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int height;
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() { return f_96539_; }

    public List<Renderable> renderables() { return renderables; }

    /** Opens (or resizes) the screen: its widgets are built again. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        this.height = height;
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void m_280273_(GuiGraphics graphics) {
        // Always a solid fill here, unlike Minecraft, which draws a gradient when a level is
        // loaded and a dirt texture when none is.
        graphics.m_280509_(0, 0, f_96543_, height, 0xC0101010);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderables.forEach(r -> r.m_88315_(graphics, mouseX, mouseY, partialTick));
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}

// Stand-in for Minecraft 1.20.1 (the host): a text field with a filter and a maximum length, typed at its end.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Refused when the filter rejects it; cut to the maximum length. */
    public void m_94144_(String text) {
        if (filter.test(text)) value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String m_94155_() { return value; }

    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
    }

    /** A typed character: refused when the text would pass the maximum length or fail the filter. */
    public boolean charTyped(char c) {
        // No focus or editable check here, where Minecraft refuses typing into an unfocused box.
        String typed = value + c;
        if (typed.length() > maxLength || !filter.test(typed)) return false;
        value = typed;
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280056_(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}

// Stand-in for Minecraft 1.20.1 (the host's font): every character 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public int width(String text) { return text.length() * 6; }

    public int m_92852_(FormattedText text) { return width(text.getString()); }
}

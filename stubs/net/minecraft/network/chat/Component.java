// Stand-in for Minecraft 1.20.1 (the host): chat text, literal or looked up in the language files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message, FormattedText {
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, null);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text);
    }

    @Override
    String getString();
}

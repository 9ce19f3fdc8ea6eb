// Stand-in for Mojang's brigadier (the host's command library): a text message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}

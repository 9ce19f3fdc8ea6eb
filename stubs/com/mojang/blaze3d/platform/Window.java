// Stand-in for Mojang's blaze3d (the host's window).
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;

    public Window(long handle) {
        this.handle = handle;
    }

    public long m_85439_() { return handle; }
}

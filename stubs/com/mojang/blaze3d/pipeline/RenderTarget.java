// Stand-in for Mojang's blaze3d (the renderer): a framebuffer's ids and size, with nothing behind them.
package com.mojang.blaze3d.pipeline;

/**
 * Ids here come from a counter; Minecraft creates OpenGL objects instead.
 */
public class RenderTarget {
    private static int nextId;

    public int f_83915_;
    public int f_83916_;
    public int f_83920_;
    private int colorTextureId;
    private final float[] clearChannels = new float[4];

    public RenderTarget(int width, int height) {
        f_83915_ = width;
        f_83916_ = height;
        f_83920_ = ++nextId;
        colorTextureId = ++nextId;
    }

    public void m_83930_() {
        f_83920_ = -1;
        colorTextureId = -1;
    }

    public void m_83931_(float red, float green, float blue, float alpha) {
        clearChannels[0] = red;
        clearChannels[1] = green;
        clearChannels[2] = blue;
        clearChannels[3] = alpha;
    }

    public int m_83975_() { return colorTextureId; }
}

// Stand-in for Mojang's blaze3d (the renderer): an offscreen framebuffer.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    /**
     * Ignores useDepth, which blaze3d honours.
     */
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(width, height);
    }
}

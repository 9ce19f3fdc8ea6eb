// Stand-in for Mojang's blaze3d (the renderer): keeps the last batch drawn, draws nothing.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static BufferBuilder.RenderedBuffer lastDrawn;

    /**
     * Only stores the batch; blaze3d draws it.
     */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        lastDrawn = buffer;
    }
}

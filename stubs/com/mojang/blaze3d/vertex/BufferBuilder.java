// Stand-in for Mojang's blaze3d (the renderer): collects the vertices of a batch.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<float[]> vertices = new ArrayList<>();
    private VertexFormat.Mode mode;
    private VertexFormat format;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        vertices.add(new float[] {(float) x, (float) y, (float) z, 0, 0});
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        float[] last = vertices.get(vertices.size() - 1);
        last[3] = u;
        last[4] = v;
        return this;
    }

    /**
     * Empty here, since vertex already starts each entry; Minecraft's builder ends the vertex on
     * this call.
     */
    @Override
    public void m_5752_() {
    }

    public RenderedBuffer m_231175_() {
        return new RenderedBuffer(mode, format, List.copyOf(vertices));
    }

    /** x, y, z, u, v of each vertex. */
    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<float[]> vertices) {}
}

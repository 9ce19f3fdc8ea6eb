// Stand-in for Mojang's blaze3d (the renderer): a vertex layout.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    public enum Mode { QUADS }
}

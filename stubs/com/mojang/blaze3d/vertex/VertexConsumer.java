// Stand-in for Mojang's blaze3d (the renderer): takes vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);

    VertexConsumer m_7421_(float u, float v);

    void m_5752_();

    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, z));
        return vertex(at.x, at.y, at.z);
    }
}

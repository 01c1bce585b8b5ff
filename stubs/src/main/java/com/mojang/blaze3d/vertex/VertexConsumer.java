// Stand-in for Minecraft's VertexConsumer: the vertex-building calls trmysticism makes.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;

public interface VertexConsumer {
    /** Starts a vertex at (x, y, z) transformed by the pose matrix. */
    VertexConsumer m_85982_(Matrix4f pose, float x, float y, float z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_86008_(int overlay);

    VertexConsumer m_85969_(int packedLight);

    VertexConsumer m_85977_(Matrix3f normal, float x, float y, float z);

    /** Finishes the vertex. */
    void m_5752_();
}

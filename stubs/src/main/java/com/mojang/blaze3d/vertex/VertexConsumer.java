// Stand-in for Minecraft 1.20.1's VertexConsumer: receives vertices element by element, ended by endVertex.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /** vertex (position). */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color, 0..255 each. */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** uv (texture coordinates). */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords, packed. */
    VertexConsumer m_86008_(int overlay);

    /** uv2: packed light. */
    VertexConsumer m_85969_(int light);

    /** normal. */
    VertexConsumer m_5601_(float x, float y, float z);

    /** endVertex. */
    void m_5752_();

    /** color from 0..1 floats. */
    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }

    /** color from one ARGB int. */
    default VertexConsumer m_193479_(int argb) {
        return m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** vertex transformed by a pose matrix. */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f v = pose.transform(new Vector4f(x, y, z, 1f));
        return m_5483_(v.x, v.y, v.z);
    }

    /** The whole vertex at once (entity format), then endVertex. */
    default void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float v,
                         int overlay, int light, float nx, float ny, float nz) {
        m_5483_(x, y, z);
        m_85950_(r, g, b, a);
        m_7421_(u, v);
        m_86008_(overlay);
        m_85969_(light);
        m_5601_(nx, ny, nz);
        m_5752_();
    }
}

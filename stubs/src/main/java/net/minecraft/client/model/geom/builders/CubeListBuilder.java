// Stand-in for Minecraft 1.20.1's CubeListBuilder: collects the cubes of one model part before baking.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<Box> boxes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    /** One cube as declared; baked against the layer's texture size. */
    record Box(int u, int v, float x, float y, float z, float w, float h, float d, float grow, boolean mirror) {}

    /** create. */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs: where the next cubes start on the texture. */
    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** mirror: the next cubes are mirrored on x. */
    public CubeListBuilder m_171480_() {
        mirror = true;
        return this;
    }

    /** addBox. */
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_);
    }

    /** addBox, grown by a deformation. */
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        boxes.add(new Box(u, v, x, y, z, w, h, d, grow.grow, mirror));
        return this;
    }
}

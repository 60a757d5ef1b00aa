// Stand-in for Minecraft 1.20.1's ModelPart: a posed part of an entity model with its cubes and child parts.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    /** x, y, z (pivot, in pixels) and xRot, yRot, zRot (radians). */
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    /** visible. */
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild. */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** loadPose. */
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.x;
        f_104201_ = pose.y;
        f_104202_ = pose.z;
        f_104203_ = pose.xRot;
        f_104204_ = pose.yRot;
        f_104205_ = pose.zRot;
    }

    /** copyFrom: takes the other part's position and rotation. */
    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }

    /** translateAndRotate: moves to the pivot (pixels to blocks) and turns Z, then Y, then X. */
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0f || f_104204_ != 0f || f_104205_ != 0f) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    /** render in white. */
    public void m_104301_(PoseStack pose, VertexConsumer out, int light, int overlay) {
        m_104306_(pose, out, light, overlay, 1f, 1f, 1f, 1f);
    }

    /** render: this part's cubes (4 vertices per face), then its children, under its own pose. */
    public void m_104306_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        m_104299_(pose);
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        Vector4f p = new Vector4f();
        Vector3f nv = new Vector3f();
        for (Cube cube : cubes) {
            for (Polygon poly : cube.polygons) {
                n.transform(nv.set(poly.normal));
                for (Vertex v : poly.vertices) {
                    m.transform(p.set(v.x / 16f, v.y / 16f, v.z / 16f, 1f));
                    out.m_5954_(p.x, p.y, p.z, r, g, b, a, v.u, v.v, overlay, light, nv.x, nv.y, nv.z);
                }
            }
        }
        for (ModelPart child : children.values()) child.m_104306_(pose, out, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    /** A box with its six textured faces, laid out on the texture the way the game does. */
    public static final class Cube {
        final Polygon[] polygons;

        /**
         * Takes one grow for all three axes, so every side of the box widens by the same amount;
         * the game's cube takes a separate grow for x, y and z.
         */
        public Cube(int texU, int texV, float minX, float minY, float minZ, float dimX, float dimY, float dimZ,
                    float grow, boolean mirror, float texW, float texH) {
            float maxX = minX + dimX + grow, maxY = minY + dimY + grow, maxZ = minZ + dimZ + grow;
            minX -= grow;
            minY -= grow;
            minZ -= grow;
            if (mirror) {
                float t = maxX;
                maxX = minX;
                minX = t;
            }
            Vertex a = new Vertex(minX, minY, minZ), b = new Vertex(maxX, minY, minZ);
            Vertex c = new Vertex(maxX, maxY, minZ), d = new Vertex(minX, maxY, minZ);
            Vertex e = new Vertex(minX, minY, maxZ), f = new Vertex(maxX, minY, maxZ);
            Vertex g = new Vertex(maxX, maxY, maxZ), h = new Vertex(minX, maxY, maxZ);
            float u0 = texU, u1 = texU + dimZ, u2 = texU + dimZ + dimX, u3 = texU + dimZ + dimX + dimX;
            float u4 = texU + dimZ + dimX + dimZ, u5 = texU + dimZ + dimX + dimZ + dimX;
            float v0 = texV, v1 = texV + dimZ, v2 = texV + dimZ + dimY;
            float s = mirror ? -1f : 1f;
            polygons = new Polygon[]{
                    new Polygon(new Vertex[]{f, e, a, b}, u1, v0, u2, v1, texW, texH, mirror, 0, -1, 0),   // down
                    new Polygon(new Vertex[]{c, d, h, g}, u2, v1, u3, v0, texW, texH, mirror, 0, 1, 0),    // up
                    new Polygon(new Vertex[]{a, e, h, d}, u0, v1, u1, v2, texW, texH, mirror, -s, 0, 0),   // west
                    new Polygon(new Vertex[]{b, a, d, c}, u1, v1, u2, v2, texW, texH, mirror, 0, 0, -1),   // north
                    new Polygon(new Vertex[]{f, b, c, g}, u2, v1, u4, v2, texW, texH, mirror, s, 0, 0),    // east
                    new Polygon(new Vertex[]{e, f, g, h}, u4, v1, u5, v2, texW, texH, mirror, 0, 0, 1)};   // south
        }
    }

    /** A corner in pixels with its texture coordinates (0..1). */
    record Vertex(float x, float y, float z, float u, float v) {
        Vertex(float x, float y, float z) {
            this(x, y, z, 0f, 0f);
        }

        Vertex uv(float u, float v) {
            return new Vertex(x, y, z, u, v);
        }
    }

    /** One face: four corners mapped onto the rectangle (u1,v1)-(u2,v2) of the texture. */
    static final class Polygon {
        final Vertex[] vertices;
        final Vector3f normal;

        Polygon(Vertex[] c, float u1, float v1, float u2, float v2, float texW, float texH, boolean mirror,
                float nx, float ny, float nz) {
            Vertex[] v = {c[0].uv(u2 / texW, v1 / texH), c[1].uv(u1 / texW, v1 / texH),
                    c[2].uv(u1 / texW, v2 / texH), c[3].uv(u2 / texW, v2 / texH)};
            if (mirror) v = new Vertex[]{v[3], v[2], v[1], v[0]};
            vertices = v;
            normal = new Vector3f(nx, ny, nz);
        }
    }
}

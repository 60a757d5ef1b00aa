// Stand-in for Minecraft 1.20.1's PoseStack: a stack of pose (position) and normal matrices, on JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** translate. */
    public void m_252880_(float x, float y, float z) {
        poses.peek().pose.translate(x, y, z);
    }

    /** scale; the normal matrix gets the inverse scale, normalised, as the game does. */
    public void m_85841_(float x, float y, float z) {
        Pose p = poses.peek();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) p.normal.scale(-1f);
            return;
        }
        float ix = 1f / x, iy = 1f / y, iz = 1f / z;
        float k = (float) (1.0 / Math.cbrt(ix * iy * iz));
        p.normal.scale(k * ix, k * iy, k * iz);
    }

    /** mulPose. */
    public void m_252781_(Quaternionf rotation) {
        Pose p = poses.peek();
        p.pose.rotate(rotation);
        p.normal.rotate(rotation);
    }

    /** pushPose. */
    public void m_85836_() {
        Pose p = poses.peek();
        poses.push(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    /** popPose. */
    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("PoseStack underflow");
        poses.pop();
    }

    /** last. */
    public Pose m_85850_() {
        return poses.peek();
    }

    /** One entry: the pose matrix and the matrix for normals. */
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose. */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** normal. */
        public Matrix3f m_252943_() {
            return normal;
        }
    }
}

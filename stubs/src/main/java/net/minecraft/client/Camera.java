// Stand-in for Minecraft 1.20.1's Camera: where the view is and where it looks, placed each frame at the camera
// entity's eyes (or 4 blocks behind or in front of them in third person). A mixin injects into setup.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private boolean initialized;
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();

    /** Places the camera for this frame. */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        initialized = true;
        m_90572_(entity.m_5675_(partialTick), entity.m_5686_(partialTick));
        Vec3 eye = entity.m_20299_(partialTick);
        m_90584_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        if (detached) {
            if (mirror) m_90572_(yRot + 180f, -xRot);
            Vector3f back = rotation.transform(new Vector3f(0f, 0f, -4f));
            m_90584_(position.f_82479_ + back.x, position.f_82480_ + back.y, position.f_82481_ + back.z);
        }
    }

    /** setRotation (degrees). */
    protected void m_90572_(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0f);
    }

    /** setPosition. */
    protected void m_90584_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** getPosition. */
    public Vec3 m_90583_() {
        return position;
    }

    /** getYRot. */
    public float m_90590_() {
        return yRot;
    }

    /** getXRot. */
    public float m_90589_() {
        return xRot;
    }

    /** isInitialized. */
    public boolean m_90593_() {
        return initialized;
    }
}

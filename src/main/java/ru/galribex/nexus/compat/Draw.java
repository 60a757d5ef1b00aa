package ru.galribex.nexus.compat;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The version seam for rendering. Feature code calls these helpers instead of
 * {@link GuiGraphics}, {@link VertexConsumer} and particle options directly.
 */
public final class Draw {
    private Draw() {
    }

    /** Tint around a GUI draw call (resets the shader colour to white after). */
    public static void tinted(GuiGraphics g, int argb, Runnable draw) {
        // For example, 0x80FF0000 gives a≈0.50, r=1, gr=0, b=0.
        float a = ((argb >>> 24) & 0xFF) / 255f;
        float r = ((argb >> 16) & 0xFF) / 255f;
        float gr = ((argb >> 8) & 0xFF) / 255f;
        float b = (argb & 0xFF) / 255f;
        RenderSystem.setShaderColor(r, gr, b, a);
        RenderSystem.enableBlend();
        draw.run();
        // Only the colour is reset here. Blend is left enabled.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
    }

    /** (r,g,b) in 0..1 from 0xRRGGBB. */
    public static Vector3f rgb(int c) {
        return new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f);
    }

    /** Mouse-tracking entity widget in a screen-space GUI rect. */
    public static void entity(GuiGraphics g, int x1, int y1, int x2, int y2,
                              int scale, float yOffset, float mouseX, float mouseY, LivingEntity e) {
        int cx = (x1 + x2) / 2;
        // For example, y2=200, yOffset=0.5 and scale=30 give bottom=185.
        int bottom = y2 - Math.round(yOffset * scale);
        // The look target is shifted by the gap between the model base (less 50) and the rect
        // centre.
        float lookY = mouseY + (bottom - 50 - (y1 + y2) / 2f);
        // The m_280588_ call with this rect and the m_280618_ call below must stay paired around
        // the render.
        g.m_280588_(x1, y1, x2, y2);
        InventoryScreen.m_274545_(g, cx, bottom, scale, mouseX, lookY, e);
        g.m_280618_();
    }

    /** Render the entity facing {@code yaw} (+ head/look yaw) to the GUI, without
     *  perturbing its real pose — temporarily swaps body/head/pitch then restores. */
    public static void spin(GuiGraphics g, int x1, int y1, int x2, int y2,
                            int scale, float yaw, float headYaw, float headPitch, LivingEntity e) {
        float body = e.f_20883_, bodyO = e.f_20884_, yRot = e.m_146908_(),
                xRot = e.m_146909_(), headO = e.f_20886_, head = e.f_20885_;
        // The current and previous body values get the same angle. With yaw 0 that angle is 180.
        e.f_20883_ = e.f_20884_ = 180F + yaw;
        e.m_146922_(180F + yaw + headYaw);
        e.m_146926_(headPitch);
        // The head copies the yRot set just above, so it ends at 180 + yaw + headYaw.
        e.f_20885_ = e.f_20886_ = e.m_146908_();
        try {
            // For example, y1=0, y2=100, m_20206_()=1.8 and scale=30 put the entity at y=50+27=77.
            InventoryScreen.m_280432_(g, (x1 + x2) / 2, Math.round((y1 + y2) / 2f + e.m_20206_() * scale / 2f),
                    scale, new Quaternionf().rotateZ((float) Math.PI), null, e);
        } finally {
            // All six saved values are restored even if the render throws.
            e.f_20883_ = body;
            e.f_20884_ = bodyO;
            e.m_146922_(yRot);
            e.m_146926_(xRot);
            e.f_20886_ = headO;
            e.f_20885_ = head;
        }
    }

    /** Redstone-dust particle option tinted to an RGB colour. */
    public static ParticleOptions dust(int argb) {
        // The alpha byte is ignored and the size is fixed at 1.
        return new DustParticleOptions(
                new Vector3f(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f), 1F);
    }

    /** Emit a tinted vertex. */
    public static void vertex(VertexConsumer vc, float x, float y, float z, int argb,
                              float u, float v, int overlay, int light, float nx, float ny, float nz) {
        // Alpha is passed last in the colour arguments, after r, g and b.
        vc.m_5954_(x, y, z, ((argb >> 16) & 0xFF) / 255f,
                ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, ((argb >>> 24) & 0xFF) / 255f,
                u, v, overlay, light, nx, ny, nz);
    }

    /** Fixed (x, y) unit basis; {@code gui} is not used. */
    public static Vector3f[] billboard(boolean gui) {
        // New vectors are built on every call, so callers may modify them.
        return new Vector3f[]{new Vector3f(1F, 0F, 0F), new Vector3f(0F, 1F, 0F)};
    }
}

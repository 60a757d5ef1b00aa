package ru.galribex.nexus;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

/** A free four-cornered shape in GUI space, for what GuiGraphics' axis-aligned fills can't draw. */
public final class NexusQuad {
    private NexusQuad() {}

    /**
     * Draws the quad (x0,y0)…(x3,y3) under the current pose, corner i in colour argb[i], blended
     * through the GUI render type. Callers wind their corners either way, so culling is off while
     * the buffer is flushed.
     */
    public static void draw(GuiGraphics g, float[] xy, int[] argb) {
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        VertexConsumer vc = g.m_280091_().m_6299_(RenderType.m_285907_());
        for (int i = 0; i < 4; i++) {
            vc.m_252986_(pose, xy[i * 2], xy[i * 2 + 1], 0f).m_193479_(argb[i]).m_5752_();
        }
        RenderSystem.disableCull();
        g.m_280262_();
        RenderSystem.enableCull();
    }
}

// Stand-in for Minecraft 1.20.1's LivingEntityRenderer: poses the model for the entity (body and head turn, limb
// swing), draws it with the entity's texture, then draws each render layer over it.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /** model. */
    protected M f_115290_;
    /** layers. */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();
    /** For the host: how the pose moved while the model was posed (a whole-body turn or lift), last render. */
    public Matrix4f rootTurn = new Matrix4f();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model) {
        super(context);
        this.f_115290_ = model;
    }

    /** Adds a layer drawn after the model (and after the layers added before it). */
    protected final boolean addLayer(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float bodyYaw = entity.f_20884_ + (entity.f_20883_ - entity.f_20884_) * partialTick;
        float headYaw = entity.f_20886_ + (entity.f_20885_ - entity.f_20886_) * partialTick;
        float pitch = entity.m_5686_(partialTick);
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180f - bodyYaw)));
        // Models are built y-down in pixels: flip, and stand them on the origin.
        pose.m_85841_(-1f, -1f, 1f);
        pose.m_252880_(0f, -1.501f, 0f);
        float age = entity.f_19797_ + partialTick;
        Matrix4f before = new Matrix4f(pose.m_85850_().m_252922_());
        f_115290_.setupAnim(entity, 0f, 0f, age, headYaw - bodyYaw, pitch);
        rootTurn = before.invert().mul(pose.m_85850_().m_252922_());
        int overlay = entity.f_20916_ > 0 || entity.m_21224_() ? 3 << 16 : OverlayTexture.f_118083_;
        String name = entity.m_7755_().getString();
        if (buffers instanceof MultiBufferSource.BufferSource b) b.section(name + " model");
        f_115290_.m_7695_(pose, buffers.m_6299_(f_115290_.m_103119_(m_5478_(entity))), light, overlay, 1f, 1f, 1f, 1f);
        for (RenderLayer<T, M> layer : f_115291_) {
            if (buffers instanceof MultiBufferSource.BufferSource b) b.section(name + " " + layer.getClass().getSimpleName());
            layer.m_6494_(pose, buffers, light, entity, 0f, 0f, partialTick, age, headYaw - bodyYaw, pitch);
        }
        pose.m_85849_();
    }
}

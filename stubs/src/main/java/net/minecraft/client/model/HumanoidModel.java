// Stand-in for Minecraft 1.20.1's HumanoidModel: head, hat, body, arms and legs, with the vanilla walk and idle
// animation.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg. */
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    /** crouching. */
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        this(root, RenderType::m_110458_);
    }

    protected HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    /** createMesh. */
    public static MeshDefinition m_170681_(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4, -8, -4, 8, 8, 8, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .m_171488_(-4, -8, -4, 8, 8, 8, grow.m_171469_(0.5f)), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16)
                .m_171488_(-4, 0, -2, 8, 12, 4, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(-3, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(-5, 2 + yOffset, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_()
                .m_171488_(-1, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(5, 2 + yOffset, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(-1.9f, 12 + yOffset, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_()
                .m_171488_(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(1.9f, 12 + yOffset, 0));
        return mesh;
    }

    /**
     * Only walking, crouching, head turning and idle arm bobbing are posed here, while Minecraft's
     * version also handles riding, held-item arm poses, attack swings, swimming and elytra flight.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        final float deg = (float) Math.PI / 180f;
        f_102808_.f_104204_ = netHeadYaw * deg;
        f_102808_.f_104203_ = headPitch * deg;
        f_102810_.f_104204_ = 0f;
        f_102811_.f_104200_ = -5f;
        f_102811_.f_104202_ = 0f;
        f_102812_.f_104200_ = 5f;
        f_102812_.f_104202_ = 0f;
        float swing = limbSwing * 0.6662f;
        f_102811_.f_104203_ = (float) Math.cos(swing + Math.PI) * 2f * limbSwingAmount * 0.5f;
        f_102812_.f_104203_ = (float) Math.cos(swing) * 2f * limbSwingAmount * 0.5f;
        f_102811_.f_104204_ = f_102812_.f_104204_ = 0f;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0f;
        f_102813_.f_104203_ = (float) Math.cos(swing) * 1.4f * limbSwingAmount;
        f_102814_.f_104203_ = (float) Math.cos(swing + Math.PI) * 1.4f * limbSwingAmount;
        f_102813_.f_104204_ = f_102814_.f_104204_ = 0f;
        f_102813_.f_104205_ = f_102814_.f_104205_ = 0f;
        if (f_102817_) {
            // Crouching: body leans forward, arms follow, legs and head move to keep the feet under it.
            f_102810_.f_104203_ = 0.5f;
            f_102811_.f_104203_ += 0.4f;
            f_102812_.f_104203_ += 0.4f;
            f_102813_.f_104202_ = f_102814_.f_104202_ = 4f;
            f_102813_.f_104201_ = f_102814_.f_104201_ = 12.2f;
            f_102808_.f_104201_ = 4.2f;
            f_102810_.f_104201_ = 3.2f;
            f_102811_.f_104201_ = f_102812_.f_104201_ = 5.2f;
        } else {
            f_102810_.f_104203_ = 0f;
            f_102813_.f_104202_ = f_102814_.f_104202_ = 0f;
            f_102813_.f_104201_ = f_102814_.f_104201_ = 12f;
            f_102808_.f_104201_ = 0f;
            f_102810_.f_104201_ = 0f;
            f_102811_.f_104201_ = f_102812_.f_104201_ = 2f;
        }
        // Idle breathing of the arms.
        float bob = (float) Math.cos(ageInTicks * 0.09f) * 0.05f + 0.05f;
        f_102811_.f_104205_ += bob;
        f_102812_.f_104205_ -= bob;
        float sway = (float) Math.sin(ageInTicks * 0.067f) * 0.05f;
        f_102811_.f_104203_ += sway;
        f_102812_.f_104203_ -= sway;
        f_102809_.m_104315_(f_102808_);
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        // Every part is drawn at full size, while Minecraft's humanoid model also shrinks and
        // shifts the head and body of a baby entity.
        for (ModelPart part : new ModelPart[]{f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_}) {
            part.m_104306_(pose, out, light, overlay, r, g, b, a);
        }
    }
}

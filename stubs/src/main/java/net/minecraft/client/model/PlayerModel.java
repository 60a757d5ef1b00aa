// Stand-in for Minecraft 1.20.1's PlayerModel: the humanoid model plus the outer skin layers (sleeves, pants,
// jacket) and the cloak, wide or slim armed.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve, rightSleeve, leftPants, rightPants, jacket. */
    public final ModelPart f_103374_, f_103375_, f_103376_, f_103377_, f_103378_;
    private final ModelPart cloak;

    /**
     * The slim flag is dropped here, while Minecraft keeps it to shift the hand when placing held
     * items on slim arms.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderType::m_110473_);
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
        cloak = root.m_171324_("cloak");
    }

    /** createMesh: a 64x64 skin layout. */
    public static MeshDefinition m_170825_(CubeDeformation grow, boolean slim) {
        MeshDefinition mesh = HumanoidModel.m_170681_(grow, 0f);
        PartDefinition root = mesh.m_171576_();
        CubeDeformation outer = grow.m_171469_(0.25f);
        // No ear part is added here, while Minecraft's player mesh has one, and its cloak box also
        // uses a half-height texture scale.
        root.m_171599_("cloak", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-5, 0, -1, 10, 16, 1, grow), PartPose.f_171404_);
        float armW = slim ? 3 : 4, armY = slim ? 2.5f : 2f;
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48)
                .m_171488_(-1, -2, -2, armW, 12, 4, grow), PartPose.m_171419_(5, armY, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(slim ? -2 : -3, -2, -2, armW, 12, 4, grow), PartPose.m_171419_(-5, armY, 0));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48)
                .m_171488_(-1, -2, -2, armW, 12, 4, outer), PartPose.m_171419_(5, armY, 0));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32)
                .m_171488_(slim ? -2 : -3, -2, -2, armW, 12, 4, outer), PartPose.m_171419_(-5, armY, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48)
                .m_171488_(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(1.9f, 12, 0));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48)
                .m_171488_(-2, 0, -2, 4, 12, 4, outer), PartPose.m_171419_(1.9f, 12, 0));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-2, 0, -2, 4, 12, 4, outer), PartPose.m_171419_(-1.9f, 12, 0));
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32)
                .m_171488_(-4, 0, -2, 8, 12, 4, outer), PartPose.f_171404_);
        return mesh;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103378_.m_104315_(f_102810_);
        // The chest slot is ignored here, while Minecraft moves the cloak further back when
        // something is worn there.
        cloak.f_104202_ = f_102817_ ? 1.4f : 0f;
        cloak.f_104201_ = f_102817_ ? 1.85f : 0f;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        super.m_7695_(pose, out, light, overlay, r, g, b, a);
        for (ModelPart part : new ModelPart[]{f_103376_, f_103377_, f_103374_, f_103375_, f_103378_}) {
            part.m_104306_(pose, out, light, overlay, r, g, b, a);
        }
    }

    /** renderCloak. */
    public void m_103411_(PoseStack pose, VertexConsumer out, int light, int overlay) {
        cloak.m_104301_(pose, out, light, overlay);
    }
}

/*
 * Render layer that draws one of three cube-built hats on a player, following the parent model's
 * f_102808_ part. The constructor builds each model once into the hats map, keyed by the name a
 * player's Look keeps in hat. Each cube takes its texture from a 32-pixel band of the 64 by 256
 * palette, chosen by its row, so the rows act as colours. A hat is drawn only when a look is found
 * and its hat name is a key of the map.
 */
package ru.galribex.nexus;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

/** Шапки гардероба поверх головы игрока; цвета берутся из строк палитры-текстуры. */
public final class NexusHatLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("vorda_nexus", "textures/wardrobe/hat-palette.png");
    /**
     * Built once per layer instance; an unknown hat name gets null from get and nothing is drawn.
     */
    private final Map<String, ModelPart> hats;

    public NexusHatLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        this.hats = Map.of(
                "wizard", make(0),
                "goggles", make(1),
                "crown", make(2));
    }

    /**
     * slot forms the part name, so slots stay distinct within one hat; row sets the UV origin to
     * (0, row * 32).
     */
    private static void cube(PartDefinition root, int slot, int row, float x, float y, float z, float w, float h, float d) {
        root.m_171599_("part" + slot, CubeListBuilder.m_171558_()
                .m_171514_(0, row * 32).m_171481_(x, y, z, w, h, d), PartPose.f_171404_);
    }

    /**
     * kind 0 gives the wizard hat, 1 the goggles and any other value the crown; coordinates are
     * model pixels relative to the part the pose follows.
     */
    private static ModelPart make(int kind) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        if (kind == 0) {
            // колпак мага с полями
            cube(root, 0, 0, -5.5f, -9.0f, -5.0f, 11.0f, 1.0f, 10.0f);
            cube(root, 1, 0, -4.0f, -11.0f, -3.5f, 8.0f, 2.0f, 7.0f);
            cube(root, 2, 0, -2.7f, -13.0f, -2.5f, 6.0f, 2.0f, 5.0f);
            cube(root, 3, 0, -1.4f, -15.0f, -2.0f, 4.0f, 2.0f, 4.0f);
            cube(root, 4, 0, 0.1f, -17.0f, -1.0f, 2.0f, 2.0f, 2.0f);
            // лента и пряжка спереди
            cube(root, 5, 1, -3.5f, -11.0f, -3.7f, 7.0f, 1.2f, 0.3f);
            cube(root, 6, 2, -0.7f, -11.5f, -4.0f, 1.4f, 1.4f, 0.4f);
        } else if (kind == 1) {
            // очки: оправа, стекло и блик на каждую линзу
            for (int lens = 0; lens < 2; lens++) {
                // Lens 0 sits at x -4.05 and lens 1 at 0.35; each takes slots 3 * lens to 3 * lens
                // + 2, and the bridge uses slot 7.
                float ox = lens == 0 ? -4.05f : 0.35f;
                cube(root, lens * 3, 3, ox, -5.95f, -4.75f, 3.7f, 2.5f, 0.8f);
                cube(root, lens * 3 + 1, 2, ox + 0.5f, -5.5f, -5.0f, 2.7f, 1.6f, 0.25f);
                cube(root, lens * 3 + 2, 4, ox + 0.7f, -5.4f, -5.15f, 0.6f, 0.6f, 0.12f);
            }
            cube(root, 7, 3, -0.5f, -5.05f, -4.7f, 1.0f, 0.7f, 0.7f);
        } else {
            // корона с тремя зубцами
            cube(root, 0, 1, -4.25f, -9.0f, -4.25f, 8.5f, 1.0f, 8.5f);
            for (int i = 0; i < 3; i++) {
                cube(root, i + 1, 1, -3.75f + i * 3.0f, -11.5f, -4.5f, 1.5f, 3.0f, 1.2f);
            }
            cube(root, 5, 2, -0.65f, -10.7f, -4.8f, 1.3f, 1.5f, 0.3f);
        }
        // The texture size must match the 64 by 256 palette so that the bands up to row 4 (v 128)
        // map correctly.
        return LayerDefinition.m_171565_(mesh, 64, 256).m_171564_();
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount, float partialTick, float bob, float yaw, float pitch) {
        // Skipped when m_20145_ or m_5833_ is true for the player.
        if (player.m_20145_() || player.m_5833_()) {
            return;
        }
        if (NexusCosmetics.ready()) {
            return;
        }
        NexusWardrobe.Look look = NexusAppearance.lookFor(player);
        if (look == null) {
            return;
        }
        ModelPart hat = hats.get(look.hat);
        // собственную шапку не рисуем поверх надетого шлема
        if (hat == null || (look == NexusWardrobe.look && !player.m_6844_(EquipmentSlot.HEAD).m_41619_())) {
            return;
        }
        // Push and pop bracket the part transform so that it does not carry over into later
        // rendering.
        pose.m_85836_();
        this.m_117386_().f_102808_.m_104299_(pose);
        // Drawn with the light value passed in and OverlayTexture.f_118083_.
        hat.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

}

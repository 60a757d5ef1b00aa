// Stand-in for Minecraft 1.20.1's PlayerRenderer: draws players with the player model (wide or slim arms) and
// their skin, plus the cape layer.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(LayerDefinition.m_171565_(
                PlayerModel.m_170825_(CubeDeformation.f_171458_, slim), 64, 64).m_171564_(), slim));
        // The game also adds armour, held-item, elytra and more layers; this stub adds only the
        // cape.
        addLayer(new CapeLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.getSkinTextureLocation();
    }

    @Override
    public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        // The game also sets arm poses and part visibility here.
        f_115290_.f_102817_ = player.m_6144_();
        super.render(player, entityYaw, partialTick, pose, buffers, light);
    }
}

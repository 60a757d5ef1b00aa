// Stand-in for Minecraft 1.20.1's CapeLayer: the player's cape, hanging from the shoulders, when it has one.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

public class CapeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public CapeLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        ResourceLocation cape = player.getCloakTextureLocation();
        // Unlike the game's CapeLayer, this stub does not skip a hidden cape part or a worn
        // elytra, and the cape below never swings with movement.
        if (!player.isCapeLoaded() || player.m_20145_() || cape == null) return;
        pose.m_85836_();
        pose.m_252880_(0f, 0f, 0.125f);
        // Hanging still, tilted a little back from the body; sneaking swings it out further.
        float tilt = 6f + (player.m_6144_() ? 25f : 0f);
        pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(tilt)).rotateY((float) Math.PI));
        m_117386_().m_103411_(pose, buffers.m_6299_(RenderType.m_110446_(cape)), light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }
}

// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher: picks an entity's renderer and draws the entity with it.
// Only players have renderers here (the wide- and slim-armed PlayerRenderer, made on first use as the game makes
// them when its resources load). While the host draws a frame the player asked for, it prints how each player
// was posed and dressed.
package net.minecraft.client.renderer.entity;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Host;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

public class EntityRenderDispatcher {
    private PlayerRenderer wide, slim;

    /** render: the entity at (x, y, z) from the pose's origin, turned to yaw. */
    public void m_114384_(Entity entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose,
                          MultiBufferSource buffers, int light) {
        if (!(entity instanceof AbstractClientPlayer player)) return;
        if (wide == null) {
            wide = new PlayerRenderer(new EntityRendererProvider.Context(), false);
            slim = new PlayerRenderer(new EntityRendererProvider.Context(), true);
        }
        PlayerRenderer renderer = player.m_108564_().equals("slim") ? slim : wide;
        pose.m_85836_();
        pose.m_252880_((float) x, (float) y, (float) z);
        renderer.render(player, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
        if (!Host.framing) return;
        PlayerModel<AbstractClientPlayer> m = renderer.m_7200_();
        Vector3f turn = renderer.rootTurn.getEulerAnglesZYX(new Vector3f());
        Vector3f move = renderer.rootTurn.getTranslation(new Vector3f()).mul(16f);
        ResourceLocation cape = player.getCloakTextureLocation();
        Host.print("player " + player.m_7755_().getString() + ": head " + angles(m.f_102808_) + ", body " + angles(m.f_102810_)
                + ", right arm " + angles(m.f_102811_) + ", left arm " + angles(m.f_102812_)
                + ", right leg " + angles(m.f_102813_) + ", left leg " + angles(m.f_102814_)
                + String.format(Locale.ROOT, ", whole body turned %.2f %.2f %.2f moved %.1f %.1f %.1f", turn.x, turn.y, turn.z,
                        move.x, move.y, move.z)
                + "; skin " + player.getSkinTextureLocation() + ", model " + player.getModelName()
                + ", cape " + (player.isCapeLoaded() && cape != null ? cape : "none"));
    }

    private static String angles(ModelPart part) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", part.f_104203_, part.f_104204_, part.f_104205_);
    }
}

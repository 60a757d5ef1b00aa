// Stand-in for Minecraft 1.20.1's InventoryScreen, for its entity preview only: the entity is rendered through its
// renderer into the GUI's buffers (counted, as models are not drawn into the image), and shows in the image as a
// silhouette of its height (head and body) standing at (x, y).
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public class InventoryScreen {
    private InventoryScreen() {}

    /** renderEntityInInventoryFollowsMouse. */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY,
                                 LivingEntity entity) {
        silhouette(graphics, x, y, scale, entity);
    }

    /** renderEntityInInventory. */
    public static void m_280432_(GuiGraphics graphics, int x, int y, int scale, Quaternionf pose,
                                 Quaternionf cameraOrientation, LivingEntity entity) {
        silhouette(graphics, x, y, scale, entity);
    }

    private static void silhouette(GuiGraphics graphics, int x, int y, int scale, LivingEntity entity) {
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x, y, 50);
        pose.m_85841_(scale, scale, -scale);
        Minecraft.m_91087_().m_91290_().m_114384_(entity, 0, 0, 0, 0f, 1f, pose, graphics.m_280091_(), 15728880);
        pose.m_85849_();
        graphics.m_280262_();
        int height = Math.round(entity.m_20206_() * scale), head = height / 4, half = Math.max(1, height / 6);
        graphics.m_280509_(x - head / 2, y - height, x + head / 2, y - height + head, 0xFF9A7B5F);
        graphics.m_280509_(x - half, y - height + head, x + half, y, 0xFF3F6FA8);
    }
}

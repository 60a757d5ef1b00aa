// Stand-in for Minecraft 1.20.1's InventoryScreen, for its entity preview only: there are no models to
// draw in a GUI, so the entity shows as a silhouette of its height (head and body) standing at (x, y).
package net.minecraft.client.gui.screens.inventory;

import org.joml.Quaternionf;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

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
        int height = Math.round(entity.m_20206_() * scale), head = height / 4, half = Math.max(1, height / 6);
        graphics.m_280509_(x - head / 2, y - height, x + head / 2, y - height + head, 0xFF9A7B5F);
        graphics.m_280509_(x - half, y - height + head, x + half, y, 0xFF3F6FA8);
    }
}

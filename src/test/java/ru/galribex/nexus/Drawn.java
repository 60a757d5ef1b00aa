package ru.galribex.nexus;

import java.awt.image.BufferedImage;

import host.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;

/** What a frame of the game shows as text: what the player reads on screen, which the host draws but does not print. */
final class Drawn {
    private Drawn() {}

    /** The strings a frame draws now, a line each: the HUD (the mod's hook, as the loaders call it), then the open screen. */
    static String text(Game game) {
        StringBuilder text = new StringBuilder();
        GuiGraphics g = new GuiGraphics(new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB)) {
            @Override
            public int m_280649_(Font font, FormattedCharSequence line, int x, int y, int color, boolean shadow) {
                line.runs().forEach(run -> text.append(run.text()));
                text.append('\n');
                return super.m_280649_(font, line, x, y, color, shadow);
            }
        };
        Minecraft mc = game.mc;
        if (mc.f_91073_ != null) VordaNexus.hud(g);
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, (int) mc.f_91067_.xpos(), (int) mc.f_91067_.ypos(), 0);
        return text.toString();
    }
}

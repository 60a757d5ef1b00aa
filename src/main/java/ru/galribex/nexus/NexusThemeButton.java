/*
 * Draws a card for the accent theme at index. index chooses the tint from TINTS and icon 54 +
 * index, so it must be 0–3 or the array lookup throws. The border takes the tint when
 * CONFIG.accent equals index, and the fill takes more tint while m_198029_() is true.
 */
package ru.galribex.nexus;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A card that previews one accent theme. */
final class NexusThemeButton extends Button {
    private final int index;
    /**
     * Holds one tint per theme index, in the same order that CONFIG.accent is compared against.
     */
    private static final int[] TINTS = {0xFF8BD5FF, 0xFFB1DFA3, 0xFFEFBBCD, 0xFFEBC280};

    NexusThemeButton(int x, int y, int w, int h, String name, int index, Runnable run) {
        super(x, y, w, h, Component.m_237113_(name), b -> run.run(), Button.f_252438_);
        this.index = index;
    }

    @Override
    public void m_87963_(GuiGraphics g, int mx, int my, float d) {
        int x = m_252754_(), y = m_252907_(), w = m_5711_();
        int t = TINTS[index];
        boolean on = VordaNexus.CONFIG.accent == index;
        NexusArt.panel(g, x, y, w, m_93694_(), NexusArt.mix(0xFF192333, t, m_198029_() ? 0.18f : 0.08f),
                on ? t : 0xFF405068);
        NexusArt.icon(g, 54 + index, x + 10, y + 12, 40);
        NexusUi.text(g, m_6035_(), x + 57, y + 15, t, false);
        NexusUi.text(g, on ? "Выбрано ✓" : "Примерить стиль", x + 57, y + 30, 0xFFACC0D2, false);
        // miniature preview strip of the theme
        g.m_280509_(x + 12, y + 58, x + w - 12, y + 73, 0xFF111723);
        // Fixed sample text drawn in the theme tint inside a dark strip, standing in for an
        // in-game overlay.
        NexusUi.text(g, "VORDA  ·  120 FPS  ·  18:42", x + 17, y + 62, t, false);
    }
}

/*
 * Draws a fixed 24 px high side tab. A selected tab gets a tint-mixed panel and a marker bar just
 * left of it; an unselected one fades in a translucent panel as hover rises. hover eases toward 1
 * or 0 each frame, depending on m_198029_(), and nudges the icon and label up to 2 px to the
 * right.
 */
package ru.galribex.nexus;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A side tab with an eased hover highlight. */
final class NexusTabButton extends Button {
    private final int tint, icon;
    private final boolean selected;
    private float hover;

    NexusTabButton(int x, int y, int w, String text, int tint, int icon, boolean selected, Runnable action) {
        super(x, y, w, 24, Component.m_237113_(text), b -> action.run(), Button.f_252438_);
        this.tint = tint; this.icon = icon; this.selected = selected;
    }

    private long previous = System.nanoTime();

    @Override
    public void m_87963_(GuiGraphics g, int mx, int my, float d) {
        long now = System.nanoTime();
        // dt is capped at 0.05 s, so a long gap between frames does not make the highlight jump.
        float dt = Math.min(0.05f, (now - previous) / 1_000_000_000f);
        previous = now;
        // The step factor 1 - e^(-16·dt) barely depends on frame rate: at 60 fps it is about 0.23
        // per frame. Without animations it is 1, so hover snaps at once.
        hover += ((m_198029_() ? 1 : 0) - hover)
                * (VordaNexus.CONFIG.animations ? 1 - (float) Math.exp(-dt * 16) : 1);

        int x = m_252754_(), y = m_252907_(), w = m_5711_();

        if (selected) {
            NexusArt.panel(g, x, y, w, 24, NexusArt.mix(0xD0121A2C, tint, 0.28f), NexusArt.mix(0xFF253049, tint, 0.75f));
            g.m_280509_(x - 5, y + 5, x - 2, y + 19, tint);
        } else if (hover > 0.02f) {
            // Alpha grows with hover, up to 64 for the fill and 96 for the border at hover = 1;
            // below 0.02 nothing is drawn.
            NexusArt.panel(g, x, y, w, 24, (Math.round(hover * 64) << 24) | 0x2A3550,
                           (Math.round(hover * 96) << 24) | 0x3A4766);
        }
        NexusArt.icon(g, icon, x + 5 + Math.round(hover * 2), y + 3, 18);
        NexusUi.text(g, NexusUi.cut(m_6035_().getString(), w - 30), x + 28 + Math.round(hover * 2), y + 8,
                     selected ? 0xFFFFFFFF : NexusArt.mix(0xFFAAB6CA, tint, 0.35f + hover * 0.4f), false);

        // When m_93696_() is true, a 1 px white line is drawn along the bottom edge.
        if (m_93696_()) g.m_280509_(x, y + 23, x + w, y + 24, 0xFFFFFFFF);
    }
}

/*
 * Draws a Button with its own panel, label and hover animation in place of the default look. Each
 * render call advances a smoothed hover value from the real frame time. It then derives fill,
 * edge, vertical lift and text colour from that value, the primary flag, the shared accent colour
 * and f_93623_, which switches everything to dim greys when false.
 */
package ru.galribex.nexus;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Кнопка Nexus. Она использует vanilla-состояния, но рисует собственную поверхность:
 * основная кнопка получает accent-заливку, вторичная остаётся плоской.
 * Hover плавно сглаживается по времени кадра, если анимации включены.
 */
final class NexusButton extends Button {
    private final boolean primary;
    private float hover;

    NexusButton(int x, int y, int width, int height, String label, boolean primary,
                Runnable action) {
        super(x, y, width, height, Component.m_237113_(label),
                button -> action.run(), f_252438_);
        this.primary = primary;
    }

    /**
     * Timestamp of the previous render, so the first frame measures its gap from construction and
     * is capped like any other.
     */
    private long previous = System.nanoTime();

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        long now = System.nanoTime();
        // Seconds since the last frame, capped at 0.05 so a stall or the first frame moves the
        // animation by at most one 50 ms step.
        float dt = Math.min(.05f, (now - previous) / 1_000_000_000f);
        previous = now;
        // Eases hover toward 1 while m_198029_() and f_93623_ both hold, else toward 0. At 60 fps
        // dt≈0.0167 gives a factor of 1−e^(−0.267)≈0.23 per frame; with animations off the factor
        // is 1 and hover snaps.
        hover += ((m_198029_() && f_93623_ ? 1f : 0f) - hover)
                * (VordaNexus.CONFIG.animations ? (1f - (float) Math.exp(-dt * 16f)) : 1f);
        int x = m_252754_();
        // Math.round turns the fraction into 0 or 1, so the button lifts one pixel once hover
        // reaches 0.5.
        int y = m_252907_() - Math.round(hover);
        int w = m_5711_();
        int h = m_93694_();
        int accent = NexusRuntime.accent();
        int fill = !f_93623_ ? 0x88101622 : primary
                ? NexusArt.mix(accent, 0xFFFFFFFF, hover * 0.18f)
                : NexusArt.mix(0xD0141C2E, 0xFF23304A, hover);
        int edge = !f_93623_ ? 0xFF1F2838 : primary
                ? NexusArt.mix(accent, 0xFFFFFFFF, 0.35f)
                : NexusArt.mix(0xFF2B3850, accent, hover * 0.7f);
        NexusArt.panel(graphics, x, y, w, h, fill, edge);
        if (primary && f_93623_) {
            graphics.m_280509_(x + 2, y + h - 3, x + w - 2, y + h - 1,
                    NexusArt.mix(accent, 0xFF000000, .35f));
        }
        if (m_93696_()) graphics.m_280509_(x + 3, y + h, x + w - 3, y + h + 1, 0xFFFFFFFF);
        String label = NexusUi.cut(m_6035_().getString(), w - 10);
        // Centres the cut label in both axes; for h = 20 the text starts at y + 6.
        NexusUi.text(graphics, label, x + (w - NexusUi.width(label)) / 2,
                y + (h - 8) / 2, !f_93623_ ? 0xFF5D6B82 : primary ? 0xFF07101C : 0xFFEEF3FB, false);
    }
}

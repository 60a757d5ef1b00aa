/*
 * Draws a tall card button with an icon, a title, a wrapped subtitle and an on/off toggle that
 * reflects the selected flag, and runs the given action when pressed. The render method advances
 * hover, toggle and entrance animations from the real time between frames, so this state moves
 * only while the button is drawn. With animations off, all three snap to their targets.
 */
package ru.galribex.nexus;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

final class NexusModuleButton extends Button {
    private final String subtitle;
    private final boolean selected;
    /**
     * index comes from NexusArt.index(title) and picks the icon sprite; delay is the entrance
     * delay in milliseconds.
     */
    private final int tint, index, delay;
    private final long born = System.nanoTime();
    private float hover;
    private long previous = System.nanoTime();

    NexusModuleButton(int x, int y, int w, String title, String subtitle, ItemStack ignored, boolean selected, int tint,
                      int delay, Runnable run) {
        // The button is 70 px tall, while the card drawn inside it is 66 px.
        super(x, y, w, 70, Component.m_237113_(title), b -> run.run(), f_252438_);
        this.subtitle = subtitle;
        this.selected = selected;
        this.tint = tint;
        this.delay = delay;
        this.index = NexusArt.index(title);
    }

    @Override
    public void m_87963_(GuiGraphics g, int mx, int my, float delta) {
        long now = System.nanoTime();
        float dt = Math.min(0.05f, (now - previous) / 1_000_000_000f);
        previous = now;
        // Наведение и вкл/выкл плавно перетекают между кадрами; анимации
        // выключены — мгновенно, как обычная кнопка.
        boolean motion = VordaNexus.CONFIG.animations;
        hover = motion ? hover + ((m_198029_() ? 1 : 0) - hover) * (1f - (float) Math.exp(-dt * 15f))
                : (m_198029_() ? 1 : 0);
        float target = selected ? 1f : 0f;
        // on starts at -1, so the first frame snaps to the target instead of animating from off.
        on = on < 0f || !motion ? target : on + (target - on) * (1f - (float) Math.exp(-dt * 14f));
        // Entrance progress is the milliseconds since creation minus delay, over 260 ms, clamped
        // to 0..1. Example: delay 100 at 230 ms gives 0.5, cubic ease-out gives 0.875, and the
        // card sits 8·0.125 = 1 px below its final position.
        float entrance = motion ? Mth.m_14036_(((now - born) / 1_000_000f - delay) / 260f, 0, 1) : 1f;
        float ease = 1f - (float) Math.pow(1f - entrance, 3);
        // y combines the slide-in offset (up to 8 px down) with a lift of up to 2 px at full
        // hover.
        int x = m_252754_(), y = m_252907_() + Math.round(8f * (1f - ease)) - Math.round(hover * 2f), w = m_5711_(), h = 66;

        // мягкое свечение по периметру при наведении
        if (hover > 0.02f)
            NexusArt.panel(g, x - 1, y - 1, w + 2, h + 2, (Math.round(hover * 50) << 24) | (tint & 0xFFFFFF), (Math.round(hover * 90) << 24) | (tint & 0xFFFFFF));
        // карточка с фоном, подмешивающим тон модуля
        NexusArt.panel(g, x, y, w, h, NexusArt.mix(0xE6111827, tint, 0.04f + hover * 0.06f + on * 0.05f),
                NexusArt.mix(0xFF222C41, tint, hover * 0.55f + on * 0.25f));

        // иконка: квадрат 44 px с рамкой, внутри спрайт 36 px
        NexusArt.panel(g, x + 9, y + 11, 44, 44, NexusArt.mix(0xFF0B1120, tint, 0.18f + on * 0.12f), NexusArt.mix(0xFF1D2638, tint, 0.35f));
        // The sprite rises 2 px at full hover inside its fixed 44 px frame.
        NexusArt.icon(g, index, x + 13, y + 15 - Math.round(hover * 2f), 36);

        var label = NexusUi.cut(m_6035_().getString(), w - 100);
        NexusUi.text(g, label, x + 62, y + 14, 0xFFFFFFFF, false);
        NexusUi.wrapAt(g, subtitle, x + 62, y + 30, w - 72, NexusArt.mix(0xFF8C9AB3, tint, 0.2f), false);

        NexusArt.toggle(g, x + w - 32, y + 12, on, tint);
        // A 1 px light line near the bottom edge is drawn when m_93696_() returns true.
        if (m_93696_()) g.m_280509_(x + 8, y + h - 2, x + w - 8, y + h - 1, 0xFFF5FBFF);
    }

    /**
     * -1 marks a button not yet drawn, so the first frame starts at the target state.
     */
    private float on = -1f;
}

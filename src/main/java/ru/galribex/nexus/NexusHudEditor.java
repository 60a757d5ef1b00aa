/*
 * Lets the player drag HUD panels around a full-screen editor. Each frame calls NexusHud.render(g,
 * true) and keeps the boxes it returns. A left press inside a box starts a drag, and each drag
 * event writes that box's position as screen fractions into VordaNexus.CONFIG.hudPositions.
 * Releasing the mouse or closing the screen saves the config. Box coordinates are in HUD units,
 * which are screen pixels divided by CONFIG.hudScale, so every hit test and position step divides
 * mouse coordinates by that scale. Clicks are tested against the boxes from the latest frame.
 */
package ru.galribex.nexus;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import ru.galribex.nexus.compat.MouseButtonEvent;

final class NexusHudEditor extends Screen {
    private final Screen parent;
    /**
     * Boxes from the most recent frame, in HUD units; starts empty so a click before the first
     * frame hits nothing.
     */
    private List<NexusHud.Box> boxes = List.of();
    /**
     * Box under drag, or null; set on a left press inside a box, cleared on release.
     */
    private NexusHud.Box dragging;
    /**
     * Offset of the grab point from the box's top-left corner, in HUD units, so the box does not
     * jump to put its corner under the cursor.
     */
    private double offsetX;
    private double offsetY;

    NexusHudEditor(Screen parent) {
        super(Component.m_237113_("Редактор HUD"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        m_142416_(new NexusButton(f_96543_ / 2 - 140, f_96544_ - 35, 130, 24, "Готово", true, this::m_7379_));
        // Reset clears every stored position and saves at once, without waiting for the screen to
        // close.
        m_142416_(new NexusButton(f_96543_ / 2 + 10, f_96544_ - 35, 130, 24, "Исходное положение", false, () -> {
            VordaNexus.CONFIG.hudPositions.clear();
            VordaNexus.CONFIG.save();
        }));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        nexusBackground(g, mx, my, delta);
        // When f_91073_ is null the screen is filled opaque; otherwise a translucent fill (alpha
        // 0x65) lets what is behind show through.
        if (this.f_96541_.f_91073_ == null) g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF0B1621);
        else g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x65081420);
        // Faint one-pixel grid lines every 16 pixels across the full width and height.
        for (int x = 0; x < this.f_96543_; x += 16) g.m_280509_(x, 0, x + 1, this.f_96544_, 0x183C7894);
        for (int y = 0; y < this.f_96544_; y += 16) g.m_280509_(0, y, this.f_96543_, y + 1, 0x183C7894);
        g.m_280137_(this.f_96547_, "Перетащи панели. Положение сохранится автоматически.", this.f_96543_ / 2, this.f_96544_ - 55, 0xFFDEEFFF);

        boxes = NexusHud.render(g, true);
        float s = VordaNexus.CONFIG.hudScale;
        // Outlines are drawn in a pose scaled by hudScale so they line up with the HUD; the push
        // and pop keep that scale from affecting what super draws afterwards.
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(s, s, 1f);
        for (NexusHud.Box b : boxes) {
            // Only the top and left edges are drawn, in a warmer colour for the box being dragged.
            int edge = b == dragging ? 0xFFF4D79D : 0xFF5E95AD;
            g.m_280509_(b.x(), b.y() - 1, b.x() + b.width(), b.y(), edge);
            g.m_280509_(b.x() - 1, b.y(), b.x(), b.y() + b.height(), edge);
        }
        g.m_280168_().m_85849_();
        super.m_88315_(g, mx, my, delta);
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        MouseButtonEvent e = new MouseButtonEvent(x, y, button);
        // Widgets get the click first, and only button 0 can start a drag.
        if (super.m_6375_(e.x(), e.y(), e.button())) return true;
        if (e.button() != 0) return false;
        float s = VordaNexus.CONFIG.hudScale;
        // Hit test in HUD units with inclusive edges, and the first matching box in list order
        // wins. E.g. with scale 2, a click at (100, 60) becomes (50, 30), which is inside a 20x20
        // box at (40, 20) and gives an offset of (10, 10).
        for (NexusHud.Box b : boxes)
            if (e.x() / s >= b.x() && e.x() / s <= b.x() + b.width()
                    && e.y() / s >= b.y() && e.y() / s <= b.y() + b.height()) {
                dragging = b;
                offsetX = e.x() / s - b.x();
                offsetY = e.y() / s - b.y();
                return true;
            }
        return false;
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        MouseButtonEvent e = new MouseButtonEvent(x, y, button);
        if (dragging == null) return super.m_7979_(e.x(), e.y(), e.button(), dx, dy);
        float s = VordaNexus.CONFIG.hudScale;
        // The stored position is a fraction of the screen size in HUD units, clamped to 0..1. E.g.
        // width 400 and scale 2 give 200 units; cursor x 240 becomes 120, minus offset 10 is 110,
        // so 110/200 = 0.55.
        float ex = (float) ((e.x() / s - offsetX) / (this.f_96543_ / s));
        float ey = (float) ((e.y() / s - offsetY) / (this.f_96544_ / s));
        VordaNexus.CONFIG.hudPositions.put(dragging.id(), new float[]{
                Mth.m_14036_(ex, 0f, 1f), Mth.m_14036_(ey, 0f, 1f)});
        return true;
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        MouseButtonEvent e = new MouseButtonEvent(x, y, button);
        // Saving happens once, when the drag ends, not on every drag event.
        if (dragging != null) {
            dragging = null;
            VordaNexus.CONFIG.save();
            return true;
        }
        return super.m_6348_(e.x(), e.y(), e.button());
    }

    @Override
    public void m_7379_() {
        // Saves before handing control back to the parent screen.
        VordaNexus.CONFIG.save();
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    private void nexusBackground(GuiGraphics g, int mx, int my, float delta) {
    }
}

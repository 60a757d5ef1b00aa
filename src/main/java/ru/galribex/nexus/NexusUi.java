/*
 * Provides static helpers for drawing 2D screens. Strings become text components that carry one of
 * three font resources, and the same styled component is used both to measure and to draw, so
 * widths match what appears on screen. The shape helpers draw rounded rectangles, pills, bars,
 * toggles, shadows and glows. Each one clamps or derives a corner radius and passes the rectangle
 * to nine, which cuts it into corner, edge and centre pieces of a 96-pixel texture and draws each
 * piece tinted through part. The class keeps no state beyond constant resource locations.
 */
package ru.galribex.nexus;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import ru.galribex.nexus.compat.Draw;

/** Rounded primitives and font-styled text helpers. */
public final class NexusUi {

    /**
     * Each font location is set as the font of the components built by t, b and title, in the
     * vorda_nexus namespace.
     */
    public static final ResourceLocation REGULAR = font("ui");
    public static final ResourceLocation BOLD = font("ui_bold");
    public static final ResourceLocation TITLE = font("ui_title");

    /**
     * ROUND backs the solid shapes drawn through round, and SHADOW backs both shadow and glow.
     */
    private static final ResourceLocation ROUND = tex("round");
    private static final ResourceLocation SHADOW = tex("shadow");

    /** Nine-slice textures are 96x96 with 32px corners. */
    private static final int SIZE = 96;
    private static final int CORNER = 32;

    private NexusUi() {
    }

    private static ResourceLocation font(String name) {
        return new ResourceLocation("vorda_nexus", name);
    }

    private static ResourceLocation tex(String name) {
        return new ResourceLocation("vorda_nexus", "textures/ui/" + name + ".png");
    }

    private static Minecraft mc() {
        return Minecraft.m_91087_();
    }

    // --- text styles ---

    public static MutableComponent t(String s) {
        // A fresh component is built on every call, and width(String) and text(String) build one
        // the same way, so measuring and drawing agree.
        return Component.m_237113_(s).m_130938_(st -> st.m_131150_(REGULAR));
    }

    public static MutableComponent b(String s) {
        return Component.m_237113_(s).m_130938_(st -> st.m_131150_(BOLD));
    }

    public static MutableComponent title(String s) {
        return Component.m_237113_(s).m_130938_(st -> st.m_131150_(TITLE));
    }

    public static int width(String s) {
        return mc().f_91062_.m_92852_(t(s));
    }

    public static int widthBold(String s) {
        return mc().f_91062_.m_92852_(b(s));
    }

    /**
     * Measures c after wrapping it through styled, the same way the six-argument Component
     * overload draws it.
     */
    public static int width(Component c) {
        return mc().f_91062_.m_92852_(styled(c));
    }

    public static void text(GuiGraphics g, String s, int x, int y, int color) {
        g.m_280614_(mc().f_91062_, t(s), x, y, color, false);
    }

    public static void bold(GuiGraphics g, String s, int x, int y, int color) {
        g.m_280614_(mc().f_91062_, b(s), x, y, color, false);
    }

    public static void text(GuiGraphics g, Component c, int x, int y, int color) {
        // Unlike the shadow-flag overload, this draws c as given, without wrapping it through
        // styled.
        g.m_280614_(mc().f_91062_, c, x, y, color, false);
    }

    public static void text(GuiGraphics g, FormattedCharSequence s, int x, int y, int color) {
        g.m_280649_(mc().f_91062_, s, x, y, color, false);
    }

    public static void text(GuiGraphics g, String s, int x, int y, int color, boolean shadow) {
        g.m_280614_(mc().f_91062_, t(s), x, y, color, shadow);
    }

    public static void text(GuiGraphics g, Component c, int x, int y, int color, boolean shadow) {
        g.m_280614_(mc().f_91062_, styled(c), x, y, color, shadow);
    }

    public static void text(GuiGraphics g, FormattedCharSequence s, int x, int y, int color, boolean shadow) {
        g.m_280649_(mc().f_91062_, s, x, y, color, shadow);
    }

    /** Apply the regular font style to an existing component tree. */
    public static MutableComponent styled(Component c) {
        // An empty root component carries the regular font, and c is appended beneath it as a
        // child.
        return Component.m_237119_().m_130938_(st -> st.m_131150_(REGULAR)).m_7220_(c);
    }

    /** Width of a pre-split line. */
    public static int width(FormattedCharSequence s) {
        return mc().f_91062_.m_92724_(s);
    }

    public static void centered(GuiGraphics g, String s, int cx, int y, int color) {
        // Integer halving means an odd width leans left: a width of 11 at cx 50 starts the text at
        // x 45.
        text(g, s, cx - width(s) / 2, y, color);
    }

    /** Wraps text to w GUI px, returns used height. */
    public static int wrap(GuiGraphics g, String s, int x, int y, int w, int color) {
        // The floor of 10 keeps the wrap width positive even when w is zero or negative. Each line
        // is placed 10 px below the one before, so three lines return a height of 30.
        List<FormattedCharSequence> lines = mc().f_91062_.m_92923_(t(s), Math.max(10, w));
        for (int i = 0; i < lines.size(); i++) {
            g.m_280649_(mc().f_91062_, lines.get(i), x, y + i * 10, color, false);
        }
        return lines.size() * 10;
    }

    /** Same as wrap, without returning the height. */
    public static void wrapAt(GuiGraphics g, String s, int x, int y, int w, int color) {
        wrap(g, s, x, y, w, color);
    }

    /** Same as wrap; the shadow flag is ignored. */
    public static void wrapAt(GuiGraphics g, String s, int x, int y, int w, int color, boolean shadow) {
        wrap(g, s, x, y, w, color);
    }

    public static List<FormattedCharSequence> lines(String s, int w) {
        // Uses the same split and the same floor of 10 as wrap, so the line count matches what
        // wrap draws.
        return mc().f_91062_.m_92923_(t(s), Math.max(10, w));
    }

    /** Cuts the end of the text and adds an ellipsis to fit width. */
    public static String cut(String s, int w) {
        // Text that already fits is returned unchanged, without an ellipsis.
        if (width(s) <= w) {
            return s;
        }
        int end = s.length();
        // Removes one character at a time from the end and measures again with the ellipsis
        // attached. If even the ellipsis alone is wider than w, end reaches 0 and the result is
        // just the ellipsis.
        while (end > 0 && width(s.substring(0, end) + "…") > w) {
            end--;
        }
        // Trailing whitespace is stripped before the ellipsis, so a cut just after the space in
        // "Hello world" gives "Hello…".
        return s.substring(0, end).stripTrailing() + "…";
    }

    // --- primitives ---

    public static void round(GuiGraphics g, int x, int y, int w, int h, int r, int color) {
        // Nothing is drawn for an empty size or a colour whose alpha byte is zero, such as
        // 0x00FFFFFF.
        if (w <= 0 || h <= 0 || (color >>> 24) == 0) {
            return;
        }
        // Clamps the radius to between 1 and half the shorter side. For example, w 40, h 10 and r
        // 8 give 5, and r 0 gives 1.
        r = Math.max(1, Math.min(r, Math.min(w, h) / 2));
        nine(g, ROUND, x, y, w, h, r, color);
    }

    /** Soft shadow behind a panel. */
    public static void shadow(GuiGraphics g, int x, int y, int w, int h, int r, int alpha) {
        // The box grows by grow on the left, right and bottom but only by grow/2 at the top, so
        // the shadow falls lower than the panel. With r 6, it extends 3 px above and 9 px below.
        // The alpha is shifted into the top byte and the RGB is left at zero.
        int grow = Math.max(4, r);
        nine(g, SHADOW, x - grow, y - grow / 2, w + grow * 2, h + grow * 2, Math.max(r + grow, 8), alpha << 24);
    }

    /** Soft glow ellipse centred at (cx, cy). */
    public static void glow(GuiGraphics g, int cx, int cy, int rx, int ry, int color) {
        // With rx equal to ry, the radius equals half of each side, so iw and ih are 0 and only
        // the four corner pieces are drawn, forming the round glow.
        nine(g, SHADOW, cx - rx, cy - ry, rx * 2, ry * 2, Math.min(rx, ry), color);
    }

    /** Shadow + rim + fill card. */
    public static void card(GuiGraphics g, int x, int y, int w, int h, int r, int fill, int edge) {
        // Draws a shadow at alpha 80, then the edge colour over the full box, then the fill inset
        // by 1 px so that the edge shows as a 1-pixel rim.
        shadow(g, x, y, w, h, r, 80);
        round(g, x, y, w, h, r, edge);
        round(g, x + 1, y + 1, w - 2, h - 2, Math.max(1, r - 1), fill);
    }

    public static void pill(GuiGraphics g, int x, int y, int w, int h, int fill) {
        // A radius of h/2 gives fully rounded ends; round still clamps it when w is smaller than
        // h.
        round(g, x, y, w, h, h / 2, fill);
    }

    /** Toggle switch, 22×12. */
    public static void toggle(GuiGraphics g, int x, int y, float on, int tint) {
        // The track colour is NexusArt.mix of a dark base colour and tint, weighted by on.
        round(g, x, y, 22, 12, 6, NexusArt.mix(0xFF2A3346, tint, on));
        // The knob slides 10 px: at on 0 it starts at x+2, and at on 1 it starts at x+12, where
        // its 8 px width ends 2 px inside the 22-pixel track.
        int k = x + 2 + Math.round(10f * on);
        round(g, k, y + 2, 8, 8, 4, 0xFFFFFFFF);
    }

    public static void bar(GuiGraphics g, int x, int y, int w, int h, float value, int track, int fill) {
        round(g, x, y, w, h, h / 2, track);
        // The value is clamped to between 0 and 1 before scaling by w.
        int v = Math.round(w * Mth.m_14036_(value, 0f, 1f));
        if (v > 0) {
            // The fill is at least h wide so that a small value still shows a whole rounded cap.
            // For example, with w 100, h 6 and value 0.02, v is 2 but 6 px are drawn.
            round(g, x, y, Math.max(h, v), h, h / 2, fill);
        }
    }

    private static void nine(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h, int r, int color) {
        // The middle band is 96 - 64 = 32 px of the source. iw and ih are the spans between the
        // corners that this band is stretched across.
        int mid = SIZE - CORNER * 2;
        int iw = w - r * 2;
        int ih = h - r * 2;
        // corners
        part(g, tex, x, y, r, r, 0, 0, CORNER, CORNER, color);
        part(g, tex, x + w - r, y, r, r, SIZE - CORNER, 0, CORNER, CORNER, color);
        part(g, tex, x, y + h - r, r, r, 0, SIZE - CORNER, CORNER, CORNER, color);
        part(g, tex, x + w - r, y + h - r, r, r, SIZE - CORNER, SIZE - CORNER, CORNER, CORNER, color);
        // edges
        if (iw > 0) {
            // The top and bottom edge strips stretch the middle band across iw and are skipped
            // when the corners meet.
            part(g, tex, x + r, y, iw, r, CORNER, 0, mid, CORNER, color);
            part(g, tex, x + r, y + h - r, iw, r, CORNER, SIZE - CORNER, mid, CORNER, color);
        }
        if (ih > 0) {
            part(g, tex, x, y + r, r, ih, 0, CORNER, CORNER, mid, color);
            part(g, tex, x + w - r, y + r, r, ih, SIZE - CORNER, CORNER, CORNER, mid, color);
        }
        // center
        if (iw > 0 && ih > 0) {
            // The centre is drawn only when both inner spans are positive.
            part(g, tex, x + r, y + r, iw, ih, CORNER, CORNER, mid, mid, color);
        }
    }

    private static void part(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h,
                             int u, int v, int uw, int vh, int color) {
        // Draws the region (u, v, uw, vh) of the 96×96 texture scaled into w×h at (x, y), wrapped
        // in Draw.tinted with the colour.
        Draw.tinted(g, color, () -> g.m_280411_(tex, x, y, w, h, u, v, uw, vh, SIZE, SIZE));
    }
}

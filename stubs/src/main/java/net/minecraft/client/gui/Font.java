// Stand-in for Minecraft 1.20.1's Font: measures and splits text as GuiGraphics draws it, with an AWT sans
// font of about the game font's size (bold and italic as the style asks). Every font id draws the same, as
// the mod's fonts all refer to the default one. Lines are 9 pixels apart.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    private static final java.awt.Font[] FONTS = new java.awt.Font[4];
    private static final Map<Integer, Float> ADVANCES = new HashMap<>();

    /** The AWT font a style draws with. */
    static java.awt.Font awt(Style style) {
        int kind = (Boolean.TRUE.equals(style.bold()) ? java.awt.Font.BOLD : 0)
                | (Boolean.TRUE.equals(style.italic()) ? java.awt.Font.ITALIC : 0);
        synchronized (FONTS) {
            if (FONTS[kind] == null) FONTS[kind] = new java.awt.Font(java.awt.Font.SANS_SERIF, kind, 10);
            return FONTS[kind];
        }
    }

    /** Width of a text in a style, in (fractional) pixels. */
    static float advance(String text, Style style) {
        java.awt.Font font = awt(style);
        float width = 0;
        synchronized (ADVANCES) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                width += ADVANCES.computeIfAbsent(font.getStyle() << 16 | c,
                        k -> (float) font.getStringBounds(String.valueOf(c), CONTEXT).getWidth());
            }
        }
        return width;
    }

    /** width(String). */
    public int m_92895_(String text) {
        return (int) Math.ceil(advance(text, Style.f_131099_));
    }

    /** width(Component). */
    public int m_92852_(Component text) {
        float[] width = {0};
        text.visit(Style.f_131099_, (s, style) -> width[0] += advance(s, style));
        return (int) Math.ceil(width[0]);
    }

    /** width(FormattedCharSequence). */
    public int m_92724_(FormattedCharSequence line) {
        float width = 0;
        for (FormattedCharSequence.Run run : line.runs()) width += advance(run.text(), run.style());
        return (int) Math.ceil(width);
    }

    /** split: wraps the text into lines at most maxWidth wide, breaking after spaces (inside a word only
     *  when the word alone is too wide) and at line feeds. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder chars = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visit(Style.f_131099_, (s, style) -> {
            chars.append(s);
            for (int i = 0; i < s.length(); i++) styles.add(style);
        });
        int start = 0;
        while (start <= chars.length()) {
            float width = 0;
            int end = start, lastSpace = -1;
            while (end < chars.length() && chars.charAt(end) != '\n') {
                float w = advance(String.valueOf(chars.charAt(end)), styles.get(end));
                if (width + w > maxWidth && end > start) break;
                if (chars.charAt(end) == ' ') lastSpace = end;
                width += w;
                end++;
            }
            boolean wrapped = end < chars.length() && chars.charAt(end) != '\n';
            if (wrapped && lastSpace >= 0) end = lastSpace + 1;
            lines.add(line(chars, styles, start, end));
            if (end >= chars.length()) break;
            start = chars.charAt(end) == '\n' ? end + 1 : end;
            while (wrapped && start < chars.length() && chars.charAt(start) == ' ') start++;
        }
        return lines;
    }

    private static FormattedCharSequence line(CharSequence chars, List<Style> styles, int from, int to) {
        List<FormattedCharSequence.Run> runs = new ArrayList<>();
        int at = from;
        while (at < to && chars.charAt(to - 1) == ' ' && to > from) to--;
        for (int i = from; i <= to; i++) {
            if (i == to || !styles.get(i).equals(styles.get(at))) {
                if (i > at) runs.add(new FormattedCharSequence.Run(chars.subSequence(at, i).toString(), styles.get(at)));
                at = i;
            }
        }
        return () -> runs;
    }
}

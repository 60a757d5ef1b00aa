// Stand-in for Minecraft 1.20.1's EditBox: a one-line text field. While focused it takes typed characters
// and Backspace, Delete, Left, Right, Home, End, Ctrl+A and Ctrl+V; a responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's EditBox, this stub has no text filter and no editable flag, so setValue and
 * typing accept any text up to the length limit, and Ctrl+C and Ctrl+X do nothing.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor, highlight;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength: longer text is cut. */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            changed();
        }
    }

    /** setHint: shown while the box is empty and not focused. */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** setValue. */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94201_();
        changed();
    }

    /** getValue. */
    public String m_94155_() {
        return value;
    }

    /** setBordered. */
    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    /** setTextColor. */
    public void m_94202_(int color) {
        textColor = color;
    }

    /** setResponder. */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** moveCursorToEnd. */
    public void m_94201_() {
        cursor = highlight = value.length();
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    /** Puts text in place of the selection at the cursor, as far as the length limit allows. */
    private void insert(String text) {
        int from = Math.min(cursor, highlight), to = Math.max(cursor, highlight);
        text = text.substring(0, Math.min(text.length(), maxLength - (value.length() - (to - from))));
        value = value.substring(0, from) + text + value.substring(to);
        cursor = highlight = from + text.length();
        changed();
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!f_93624_ || !m_93696_() || c < ' ' || c == 127 || c == '\u00a7') return false;
        insert(String.valueOf(c));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!f_93624_ || !m_93696_()) return false;
        // Control is read from bit 2 of the modifiers argument, whereas Minecraft's check reads
        // the live keyboard state and uses Command on macOS.
        boolean ctrl = (modifiers & 2) != 0;
        if (ctrl && key == 65) { // A
            cursor = value.length();
            highlight = 0;
        } else if (ctrl && key == 86) { // V
            insert(Minecraft.m_91087_().f_91068_.m_90876_().replaceAll("[\\x00-\\x1f\\x7f\u00a7]", ""));
        } else if (key == 259 || key == 261) { // Backspace, Delete
            if (cursor == highlight) {
                int to = key == 259 ? cursor - 1 : cursor + 1;
                if (to < 0 || to > value.length()) return true;
                highlight = to;
            }
            insert("");
        } else if (key == 263 || key == 262) { // Left, Right
            cursor = highlight = Math.max(0, Math.min(value.length(), cursor + (key == 263 ? -1 : 1)));
        } else if (key == 268 || key == 269) { // Home, End
            cursor = highlight = key == 268 ? 0 : value.length();
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + w, y + h, 0xFF000000);
        }
        int tx = bordered ? x + 4 : x, ty = bordered ? y + (h - 8) / 2 : y, room = bordered ? w - 8 : w;
        // scrolled so the cursor stays in view
        int start = 0;
        while (start < cursor && font.m_92895_(value.substring(start, cursor)) > room) start++;
        String shown = value.substring(start);
        while (!shown.isEmpty() && font.m_92895_(shown) > room) shown = shown.substring(0, shown.length() - 1);
        if (value.isEmpty() && hint != null && !m_93696_()) {
            graphics.m_280614_(font, hint, tx, ty, 0xFF808080, true);
        } else {
            graphics.m_280614_(font, Component.m_237113_(shown), tx, ty, textColor, true);
        }
        if (m_93696_()) {
            int from = Math.max(start, Math.min(cursor, highlight)), to = Math.min(start + shown.length(), Math.max(cursor, highlight));
            if (from < to) {
                int hx = tx + font.m_92895_(value.substring(start, from));
                graphics.m_280509_(hx, ty - 1, hx + font.m_92895_(value.substring(from, to)), ty + 9, 0x800000FF);
            }
            int cx = tx + font.m_92895_(value.substring(start, Math.min(cursor, start + shown.length())));
            graphics.m_280509_(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }
}

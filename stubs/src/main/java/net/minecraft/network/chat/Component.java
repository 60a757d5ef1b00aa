// Stand-in for Minecraft 1.20.1's Component: a tree of styled text (contents, style, siblings).
package net.minecraft.network.chat;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    /** getContents. */
    ComponentContents m_214077_();

    /** getSiblings. */
    List<Component> m_7360_();

    /** getStyle. */
    Style m_7383_();

    /** copy: the same contents and style, with a new list of the same siblings. */
    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(m_214077_(), m_7383_());
        copy.m_7360_().addAll(m_7360_());
        return copy;
    }

    /** The whole text, styles dropped. */
    default String getString() {
        StringBuilder text = new StringBuilder();
        visit(Style.f_131099_, (s, style) -> text.append(s));
        return text.toString();
    }

    /** Hands every piece of text of this tree to out with its resolved style, parent first. */
    default void visit(Style parent, BiConsumer<String, Style> out) {
        Style style = m_7383_().m_131146_(parent);
        m_214077_().visit(style, out);
        for (Component sibling : m_7360_()) sibling.visit(style, out);
    }

    /** literal. */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text), Style.f_131099_);
    }

    /** empty. */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** translatable. */
    static MutableComponent m_237115_(String key) {
        return m_237110_(key);
    }

    /** translatable with arguments. */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args), Style.f_131099_);
    }
}

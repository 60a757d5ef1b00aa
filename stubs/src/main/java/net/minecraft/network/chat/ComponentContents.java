// Stand-in for Minecraft 1.20.1's ComponentContents: what a component says (a literal text or a translation).
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface ComponentContents {
    /** Hands each piece of text these contents stand for to out, with the style it is shown in. */
    void visit(Style style, BiConsumer<String, Style> out);
}

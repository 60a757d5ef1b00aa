// Stand-in for Minecraft 1.20.1's LiteralContents: a fixed text.
package net.minecraft.network.chat.contents;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.Style;

public record LiteralContents(String text) implements ComponentContents {
    @Override
    public void visit(Style style, BiConsumer<String, Style> out) {
        // Empty text is skipped; Minecraft's LiteralContents passes it on.
        if (!text.isEmpty()) out.accept(text, style);
    }

    @Override
    public String toString() {
        return "literal{" + text + "}";
    }
}

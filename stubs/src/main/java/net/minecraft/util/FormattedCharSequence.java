// Stand-in for Minecraft 1.20.1's FormattedCharSequence: one laid-out line of styled text, as Font.split
// makes it; here a list of runs of text, each in one style.
package net.minecraft.util;

import java.util.List;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    List<Run> runs();

    /** A stretch of text drawn in one style. */
    record Run(String text, Style style) {}
}

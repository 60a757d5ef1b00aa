// Stand-in for Minecraft 1.20.1's Style: colour, formats, click and hover events and font of a component.
// A null part is unset and taken from the parent component's style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public record Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                    Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent, ResourceLocation font) {
    /** Style.EMPTY: nothing set. */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null, null);

    /** withColor(ChatFormatting). */
    public Style m_131140_(ChatFormatting format) {
        return new Style(format == null ? null : format.m_126665_(), bold, italic, underlined, strikethrough,
                obfuscated, clickEvent, hoverEvent, font);
    }

    /** withItalic. */
    public Style m_131162_(Boolean value) {
        return new Style(color, bold, value, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, font);
    }

    /** withClickEvent. */
    public Style m_131142_(ClickEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, event, hoverEvent, font);
    }

    /** withHoverEvent. */
    public Style m_131144_(HoverEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, event, font);
    }

    /** withFont. */
    public Style m_131150_(ResourceLocation value) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, value);
    }

    /** getHoverEvent. */
    public HoverEvent m_131186_() {
        return hoverEvent;
    }

    /** applyFormat: a colour sets the colour, a format switches it on, RESET clears everything. */
    public Style m_131157_(ChatFormatting format) {
        return switch (format) {
            case RESET -> f_131099_;
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, font);
            case ITALIC -> m_131162_(true);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated, clickEvent, hoverEvent, font);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated, clickEvent, hoverEvent, font);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true, clickEvent, hoverEvent, font);
            default -> m_131140_(format);
        };
    }

    /** applyTo: this style with its unset parts taken from parent. */
    public Style m_131146_(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent,
                font != null ? font : parent.font);
    }
}

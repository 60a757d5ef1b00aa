package ru.galribex.nexus.compat;

import net.minecraft.client.KeyMapping;

/**
 * Loader-neutral key event: key code, scancode and modifiers.
 */
public record KeyEvent(int key, int scancode, int modifiers) {
    /** True if this event matches the given keybind. */
    public boolean is(KeyMapping mapping) {
        // A null mapping yields false rather than throwing.
        return mapping != null && mapping.m_90832_(this.key, this.scancode);
    }
}

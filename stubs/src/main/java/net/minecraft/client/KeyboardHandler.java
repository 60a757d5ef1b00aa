// Stand-in for Minecraft 1.20.1's KeyboardHandler: the clipboard (kept here, and printed when written).
package net.minecraft.client;

import host.Host;

public class KeyboardHandler {
    private String clipboard = "";

    /** setClipboard. */
    public void m_90911_(String text) {
        clipboard = text;
        Host.print("clipboard: " + text);
    }

    /** getClipboard. */
    public String m_90876_() {
        return clipboard;
    }
}

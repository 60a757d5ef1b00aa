// Stand-in for Minecraft 1.20.1's Gui (the in-game HUD): the action-bar message is printed.
package net.minecraft.client.gui;

import host.Host;
import net.minecraft.network.chat.Component;

public class Gui {
    /** setOverlayMessage: shows the message above the hotbar. */
    public void m_93063_(Component message, boolean animateColor) {
        Host.print("actionbar: " + message.getString());
    }
}

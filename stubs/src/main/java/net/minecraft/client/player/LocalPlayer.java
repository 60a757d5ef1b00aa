// Stand-in for Minecraft 1.20.1's LocalPlayer: the player this client controls. Messages shown to it are printed
// as chat or action-bar lines.
package net.minecraft.client.player;

import java.util.UUID;

import host.Host;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Host.print((actionBar ? "actionbar: " : "chat: ") + message.getString());
    }
}

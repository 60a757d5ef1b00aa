// Stand-in for Forge's ClientChatReceivedEvent: a chat or system message reached the client.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Event;

public class ClientChatReceivedEvent extends Event {
    private final Component message;
    private final boolean system;

    public ClientChatReceivedEvent(Component message, boolean system) {
        this.message = message;
        this.system = system;
    }

    public Component getMessage() { return message; }

    /** True for a system message (from the server, not a player's chat). */
    public boolean isSystem() { return system; }
}

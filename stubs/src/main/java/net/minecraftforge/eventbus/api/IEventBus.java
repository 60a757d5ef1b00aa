// Stand-in for Forge's IEventBus: listeners register by the event type of their lambda; post() reaches them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The event type is read from the listener's own parameter type, e.g. (FMLClientSetupEvent e) -> ... */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener of the event's type in registration order; returns the event. */
    <T extends Event> T post(T event);
}

// Stand-in for Forge's EventBus: hands listeners and events on to a bus of the served net.neoforged:bus 8.0.5,
// whose addListener(Consumer) finds the event type of a lambda with typetools.
package net.minecraftforge.eventbus;

import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.neoforged.bus.api.BusBuilder;

public final class EventBus implements IEventBus {
    /** A listener's exception reaches whoever posted (the bus rethrows it), so the bus need not log it too. */
    private final net.neoforged.bus.api.IEventBus bus = BusBuilder.builder()
            .setExceptionHandler((bus, event, listeners, index, error) -> { })
            .build();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        bus.addListener(listener);
    }

    @Override
    public <T extends Event> T post(T event) {
        return bus.post(event);
    }
}

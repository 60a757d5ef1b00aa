// Stand-in for Forge's eventbus Event: the base of every Forge event; it is a net.neoforged bus event so the
// buses can hand it on to the served net.neoforged:bus (which wants it abstract, as abstract events sit on it).
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
    protected Event() {
    }
}

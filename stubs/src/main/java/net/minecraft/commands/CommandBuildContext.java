// Stand-in for Minecraft 1.20.1's CommandBuildContext: registry access for building commands. The mod's
// commands use none, so it carries nothing.
package net.minecraft.commands;

public interface CommandBuildContext {
}

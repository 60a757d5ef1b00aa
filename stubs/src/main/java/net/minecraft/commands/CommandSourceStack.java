// Stand-in for Minecraft 1.20.1's CommandSourceStack: the source a command runs for. The mod's commands read
// nothing from it, so it carries nothing.
package net.minecraft.commands;

public class CommandSourceStack {
}

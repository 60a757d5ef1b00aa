// Stand-in for Minecraft 1.20.1's CloudStatus: the clouds video option.
package net.minecraft.client;

public enum CloudStatus { OFF, FAST, FANCY }

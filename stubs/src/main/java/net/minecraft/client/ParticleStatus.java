// Stand-in for Minecraft 1.20.1's ParticleStatus: the particles video option.
package net.minecraft.client;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }

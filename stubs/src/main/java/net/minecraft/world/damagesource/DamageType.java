// Stand-in for Minecraft 1.20.1's DamageType: the registry entry kind that damage type tags group.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}

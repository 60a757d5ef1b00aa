// Stand-in for Minecraft 1.20.1's NeutralMob: marks creatures that fight back only when provoked (wolf, bee...).
package net.minecraft.world.entity;

public interface NeutralMob {
}

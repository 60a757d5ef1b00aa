// Stand-in for Minecraft 1.20.1's LightLayer: sky light and block light.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}

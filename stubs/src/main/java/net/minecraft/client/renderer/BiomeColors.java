// Stand-in for Minecraft 1.20.1's BiomeColors: biome tints at a position.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class BiomeColors {
    private BiomeColors() {}

    /** getAverageFoliageColor: the foliage colour blended over the 3x3 columns around the position. */
    public static int m_108804_(Level level, BlockPos pos) {
        int r = 0, g = 0, b = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int c = level.m_204166_(pos.m_7918_(dx, 0, dz)).m_203334_().m_47542_();
                r += c >> 16 & 0xFF;
                g += c >> 8 & 0xFF;
                b += c & 0xFF;
            }
        }
        return (r / 9) << 16 | (g / 9) << 8 | b / 9;
    }
}

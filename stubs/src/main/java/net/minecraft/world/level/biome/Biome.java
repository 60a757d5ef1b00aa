// Stand-in for Minecraft 1.20.1's Biome: only the foliage colour (leaves are tinted by it).
package net.minecraft.world.level.biome;

public class Biome {
    private final int foliageColor;

    public Biome(int foliageColor) {
        this.foliageColor = foliageColor;
    }

    /** getFoliageColor (0xRRGGBB). */
    public int m_47542_() {
        return foliageColor;
    }
}

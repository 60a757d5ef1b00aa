// Stand-in for Minecraft 1.20.1's Blocks: the blocks the mod and the stand-in world use.
package net.minecraft.world.level.block;

public class Blocks {
    private Blocks() {}

    /** AIR. */
    public static final Block f_50016_ = new Block("minecraft:air");
    /** STONE. */
    public static final Block f_50069_ = new Block("minecraft:stone");
    /** GRASS_BLOCK. */
    public static final Block f_50440_ = new Block("minecraft:grass_block");
    /** WATER. */
    public static final Block f_49990_ = new Block("minecraft:water");
    /** SPRUCE_LEAVES. */
    public static final Block f_50051_ = new Block("minecraft:spruce_leaves");
    /** BIRCH_LEAVES. */
    public static final Block f_50052_ = new Block("minecraft:birch_leaves");
    /** CHERRY_LEAVES. */
    public static final Block f_271115_ = new Block("minecraft:cherry_leaves");
}

// Stand-in for Minecraft 1.20.1's Blocks: the blocks the mod and the stand-in world use.
package net.minecraft.world.level.block;

public class Blocks {
    private Blocks() {}

    /** AIR. */
    public static final Block f_50016_ = new Block("minecraft:air", 0);
    /** STONE. */
    public static final Block f_50069_ = new Block("minecraft:stone", 0);
    /** GRASS_BLOCK. */
    public static final Block f_50440_ = new Block("minecraft:grass_block", 0);
    /** WATER. */
    public static final Block f_49990_ = new Block("minecraft:water", 0);
    /** TORCH. */
    public static final Block f_50081_ = new Block("minecraft:torch", 14);
    /** OAK_LEAVES. */
    public static final Block f_50050_ = new Block("minecraft:oak_leaves", 0);
    /** SPRUCE_LEAVES. */
    public static final Block f_50051_ = new Block("minecraft:spruce_leaves", 0);
    /** BIRCH_LEAVES. */
    public static final Block f_50052_ = new Block("minecraft:birch_leaves", 0);
    /** CHERRY_LEAVES. */
    public static final Block f_271115_ = new Block("minecraft:cherry_leaves", 0);
}

// Stand-in for Minecraft 1.20.1's BlockState: a block in one of its states (only the default state here).
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock. */
    public Block m_60734_() {
        return block;
    }

    /** isAir. */
    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /** is(Block). */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** is(TagKey). */
    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(block.toString());
    }

    @Override
    public String toString() {
        return block.toString();
    }
}

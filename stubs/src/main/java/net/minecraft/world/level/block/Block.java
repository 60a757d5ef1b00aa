// Stand-in for Minecraft 1.20.1's Block: a kind of block, by its registry id.
package net.minecraft.world.level.block;

import host.Host;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final BlockState defaultState = new BlockState(this);

    public Block(String id) {
        this.id = id;
    }

    /** defaultBlockState. */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** getName: the English name the game shows, "oak_leaves" reading "Oak Leaves". */
    public MutableComponent m_49954_() {
        return Component.m_237113_(Host.englishName(id));
    }

    /** The registry id, e.g. "minecraft:stone". */
    @Override
    public String toString() {
        return id;
    }
}

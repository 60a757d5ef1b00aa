// Stand-in for Minecraft 1.20.1's Item: a kind of item, by its registry id, with its durability (0 = none).
package net.minecraft.world.item;

import host.Host;

import net.minecraft.network.chat.Component;

public class Item {
    private final String id;
    private final int maxDamage;

    public Item(String id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
    }

    /** getMaxDamage. */
    public int m_41462_() {
        return maxDamage;
    }

    /** getDescription: the English name the game shows, "diamond_sword" reading "Diamond Sword". */
    public Component m_41466_() {
        return Component.m_237113_(Host.englishName(id));
    }

    /** The registry path ("diamond_sword"), as the game prints an item. */
    @Override
    public String toString() {
        return id;
    }
}

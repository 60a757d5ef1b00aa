// Stand-in for Minecraft 1.20.1's ItemStack: a count of one item, with the damage it has taken.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    /** EMPTY. */
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private final int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty. */
    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    /** getItem. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(Item). */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount. */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** getHoverName. */
    public Component m_41786_() {
        // The stub reads no custom name, unlike the game, where a renamed stack shows the name set
        // on it.
        return item.m_41466_();
    }

    /** isDamageableItem. */
    public boolean m_41763_() {
        return !m_41619_() && item.m_41462_() > 0;
    }

    /** getMaxDamage. */
    public int m_41776_() {
        return item.m_41462_();
    }

    /** getDamageValue. */
    public int m_41773_() {
        // Always 0 here, since nothing in this stub sets damage, unlike the game, where
        // setDamageValue and use change it.
        return damage;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + item;
    }
}

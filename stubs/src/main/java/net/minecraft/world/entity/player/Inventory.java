// Stand-in for Minecraft 1.20.1's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots, the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];
    /** selected: the hotbar slot in the main hand. */
    public int f_35977_;

    public Inventory() {
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    /** getContainerSize. */
    public int m_6643_() {
        return slots.length;
    }

    /** getItem. */
    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }

    /** The container slot of an equipment slot: selected hotbar slot, 36-39 feet to head, 40 off hand. */
    static int index(Inventory inv, EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inv.f_35977_;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case OFFHAND -> 40;
        };
    }
}

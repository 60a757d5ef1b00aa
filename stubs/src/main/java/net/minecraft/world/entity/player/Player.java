// Stand-in for Minecraft 1.20.1's Player: a named player with game mode, inventory, food, attack cool-down and
// the messages the game shows it.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Ticks for a full swing at the default attack speed of 4 per second. */
    private static final float ATTACK_DELAY = 20f / 4f;

    private final String name;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private GameType gameMode = GameType.SURVIVAL;
    private int attackStrengthTicker;

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid, 1.8f, 20f);
        this.name = name;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        attackStrengthTicker++;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    @Override
    public float m_20206_() {
        return m_6144_() ? 1.5f : 1.8f;
    }

    @Override
    public float m_20192_() {
        return m_6144_() ? 1.27f : 1.62f;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    /** isCreative. */
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    /** getInventory. */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getFoodData. */
    public FoodData m_36324_() {
        return foodData;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return inventory.m_8020_(Inventory.index(inventory, slot));
    }

    /** getAttackStrengthScale: 0 right after a swing, 1 once the weapon has recharged. */
    public float m_36403_(float partialTick) {
        return Math.max(0f, Math.min(1f, (attackStrengthTicker + partialTick) / ATTACK_DELAY));
    }

    /** resetAttackStrengthTicker. */
    public void m_36334_() {
        attackStrengthTicker = 0;
    }

    /** attack: a bare-hand hit (1 damage) scaled by how charged the swing is, then a new swing starts. */
    public void m_5706_(Entity target) {
        float scale = m_36403_(0.5f);
        if (target instanceof LivingEntity living) {
            living.m_6469_(new DamageSource("player", this, null), 1f * (0.2f + scale * scale * 0.8f));
        }
        m_36334_();
    }

    /** displayClientMessage: a player on neither side shows nothing. */
    public void m_5661_(Component message, boolean actionBar) {
    }
}

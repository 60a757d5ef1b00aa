// Stand-in for Minecraft 1.20.1's LivingEntity: health, hurt and death, equipment, effects and the body and head
// rotations the renderer reads.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO (degrees). */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** hurtTime: counts down from 10 after a hit. */
    public int f_20916_;
    /** Ticks since health reached 0; the body goes after 20. */
    private int deathTime;
    private final float maxHealth;
    private float health;
    private DamageSource lastDamageSource;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(Level level, UUID uuid, float height, float maxHealth) {
        super(level, uuid, height);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        effects.values().removeIf(e -> !e.m_19552_());
        if (m_21224_() && ++deathTime >= 20 && !m_9236_().m_5776_() && !m_213877_()) m_146870_();
    }

    /** getHealth. */
    public float m_21223_() {
        return health;
    }

    /** setHealth, kept within 0..max. */
    public void m_21153_(float value) {
        health = Math.max(0f, Math.min(value, maxHealth));
    }

    /** getMaxHealth. */
    public float m_21233_() {
        return maxHealth;
    }

    /** isDeadOrDying. */
    public boolean m_21224_() {
        return health <= 0f;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0f;
    }

    /** hurt: takes the damage, remembers its source and starts the hurt time. False when already dead. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_21224_() || m_213877_()) return false;
        lastDamageSource = source;
        f_20916_ = 10;
        m_21153_(health - amount);
        return true;
    }

    /** getLastDamageSource. */
    public DamageSource m_21225_() {
        return lastDamageSource;
    }

    /** getItemBySlot: only players hold things in the stand-in; a mob's hands and armour stay empty. */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return ItemStack.f_41583_;
    }

    /** getMainHandItem. */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getActiveEffects. */
    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    /** isFallFlying. */
    public boolean m_21255_() {
        return m_20291_(FLAG_FALL_FLYING);
    }
}

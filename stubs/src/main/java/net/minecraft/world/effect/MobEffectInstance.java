// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect running on an entity, with its remaining ticks
// (-1 = infinite).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    /** getEffect. */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration. */
    public int m_19557_() {
        return duration;
    }

    /** tick: one tick passes; false once the effect has run out. */
    public boolean m_19552_() {
        if (duration > 0) duration--;
        return duration != 0;
    }
}

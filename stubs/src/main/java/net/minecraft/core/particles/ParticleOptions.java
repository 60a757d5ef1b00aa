// Stand-in for Minecraft 1.20.1's ParticleOptions: a particle to spawn: its type plus any settings (colour, block).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType. */
    ParticleType<?> m_6012_();
}

// Stand-in for Minecraft 1.20.1's SimpleParticleType: a particle type without settings, which is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String id) {
        super(id);
    }

    @Override
    public SimpleParticleType m_6012_() {
        return this;
    }
}

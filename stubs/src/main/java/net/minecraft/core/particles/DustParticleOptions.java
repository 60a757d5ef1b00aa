// Stand-in for Minecraft 1.20.1's DustParticleOptions: a dust particle of one colour (r, g, b in 0..1) and size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private static final ParticleType<DustParticleOptions> TYPE = new ParticleType<>("minecraft:dust");
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = Math.max(0.01f, Math.min(scale, 4f));
    }

    @Override
    public ParticleType<?> m_6012_() {
        return TYPE;
    }

}

// Stand-in for Minecraft 1.20.1's DustColorTransitionOptions: a dust particle fading from one colour to another.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions extends DustParticleOptions {
    private static final ParticleType<DustColorTransitionOptions> TYPE = new ParticleType<>("minecraft:dust_color_transition");
    private final Vector3f toColor;

    public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) {
        super(fromColor, scale);
        this.toColor = toColor;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return TYPE;
    }
}

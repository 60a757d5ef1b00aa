// Stand-in for Minecraft 1.20.1's ParticleType: a kind of particle, by its registry id.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String id;

    public ParticleType(String id) {
        this.id = id;
    }

    /** The registry id, e.g. "minecraft:end_rod". */
    @Override
    public String toString() {
        return id;
    }
}

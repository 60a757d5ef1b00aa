// Stand-in for Minecraft 1.20.1's ParticleTypes: the particle types the mod spawns, each with its registry id.
// Where the SRG name could not be tied to a vanilla type with certainty, the type fits the use ("guess").
package net.minecraft.core.particles;

public class ParticleTypes {
    private ParticleTypes() {}

    /** BLOCK. */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("minecraft:block");
    /** FLAME. */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:flame");
    /** HAPPY_VILLAGER. */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("minecraft:happy_villager");
    /** HEART. */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("minecraft:heart");
    /** LARGE_SMOKE. */
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("minecraft:large_smoke");
    /** NOTE. */
    public static final SimpleParticleType f_123758_ = new SimpleParticleType("minecraft:note");
    /** POOF. */
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("minecraft:poof");
    /** PORTAL. */
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:portal");
    /** SMOKE. */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke");
    /** SWEEP_ATTACK. */
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("minecraft:sweep_attack");
    /** TOTEM_OF_UNDYING. */
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("minecraft:totem_of_undying");
    /** SPLASH. */
    public static final SimpleParticleType f_123769_ = new SimpleParticleType("minecraft:splash");
    /** BUBBLE_POP. */
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("minecraft:bubble_pop");
    /** guess: cave dust. */
    public static final SimpleParticleType f_123790_ = new SimpleParticleType("minecraft:white_ash");
    /** ANGRY_VILLAGER. */
    public static final SimpleParticleType f_123792_ = new SimpleParticleType("minecraft:angry_villager");
    /** BUBBLE. */
    public static final SimpleParticleType f_123795_ = new SimpleParticleType("minecraft:bubble");
    /** CLOUD. */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:cloud");
    /** CRIT. */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:crit");
    /** FALLING_WATER. */
    public static final SimpleParticleType f_123804_ = new SimpleParticleType("minecraft:falling_water");
    /** ENCHANT. */
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("minecraft:enchant");
    /** END_ROD. */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:end_rod");
    /** EXPLOSION. */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:explosion");
    /** FIREWORK. */
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("minecraft:firework");
    /** guess: fireflies. */
    public static final SimpleParticleType f_175827_ = new SimpleParticleType("minecraft:glow");
    /** guess: sparks on hits and jumps. */
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("minecraft:electric_spark");
    /** guess: small flame at the hand. */
    public static final SimpleParticleType f_175834_ = new SimpleParticleType("minecraft:small_flame");
    /** CHERRY_LEAVES. */
    public static final SimpleParticleType f_276452_ = new SimpleParticleType("minecraft:cherry_leaves");
}

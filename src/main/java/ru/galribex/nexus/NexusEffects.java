/*
 * Spawns client-side particles and sounds around the local player. tick runs once per client tick:
 * it resets all static state when world or player is missing, records a death waypoint, advances
 * queued dust rings and the kill check, then, only with no screen open and density above zero,
 * emits jump, trail, aura and ambient effects. attack is called separately on a hit; it stores the
 * target and a 120-tick window that tick counts down to detect a kill. The shared counter ticks
 * drives every periodic effect and every wave age, and density scales many of the particle counts.
 */
package ru.galribex.nexus;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/** Клиентские эффекты: прыжковые волны и пыль со следом, аура, след удара,
 *  точка смерти. Количество частиц масштабируется настройкой частиц. */
public final class NexusEffects {
    private NexusEffects() {
    }

    /**
     * One shared source for every random offset, direction and chance in this class.
     */
    private static final Random R = new Random();
    /**
     * Rings still being drawn; tick adds them on jump and landing, and waves ages and prunes them.
     */
    private static final java.util.ArrayDeque<Wave> WAVES = new java.util.ArrayDeque<>();
    /**
     * Counts every call to tick, including ticks with no world, and feeds the periodic checks
     * (ticks % n) and the wave ages.
     */
    private static int ticks;
    /**
     * Consecutive ticks without land; a landing makes a shockwave only after more than 12.
     */
    private static int air;
    /**
     * The land value from the previous tick, so a jump or a landing shows up as a change between
     * two ticks.
     */
    private static boolean grounded = true;
    /**
     * The previous tick's m_21224_ result, so the death point is written only on the tick it turns
     * true.
     */
    private static boolean wasDead;
    /**
     * Target of the last attack; it is kept together with targetTicks, the ticks left in which its
     * death counts as a kill.
     */
    private static net.minecraft.world.entity.Entity lastTarget;
    private static int targetTicks;

    /**
     * Maps the three setting cases to a multiplier: ALL gives 1, DECREASED gives 0.5, MINIMAL
     * gives 0.
     */
    private static float density(Minecraft mc) {
        return switch (mc.f_91066_.m_231929_().m_231551_()) {
            case ALL -> 1.0f;
            case DECREASED -> 0.5f;
            case MINIMAL -> 0.0f;
        };
    }

    /**
     * Rounds half up: at DECREASED a base of 5 gives round(2.5) = 3 and 12 gives 6; at MINIMAL
     * every count is 0, so the loops emit nothing.
     */
    private static int scaledCount(Minecraft mc, int base) {
        return Math.round(base * density(mc));
    }

    private static int accent() {
        // Drops the alpha byte; callers OR in 0xFF000000 again where NexusArt.mix is given the
        // colour.
        return NexusRuntime.accent() & 0xFFFFFF;
    }

    private static Vector3f rgb(int c) {
        // Splits a 0xRRGGBB int into 0..1 channels, e.g. 0xFF8000 gives (1.0, 0.502, 0.0).
        return new Vector3f(((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f);
    }

    private static double rand(double r) {
        // Uniform value in [-r, r).
        return (R.nextDouble() - 0.5) * 2 * r;
    }

    /**
     * Every spawn goes through the level f_91073_, so each caller must already have checked that
     * it is non-null.
     */
    private static void particle(Minecraft mc, ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
        mc.f_91073_.m_7106_(type, x, y, z, vx, vy, vz);
    }

    /**
     * Dust whose colour shifts from from to to over its life, spawned with zero velocity.
     */
    private static void fade(Minecraft mc, int from, int to, float size, double x, double y, double z) {
        particle(mc, new DustColorTransitionOptions(rgb(from), rgb(to), size), x, y, z, 0, 0, 0);
    }

    private static void dust(Minecraft mc, int color, float size, double x, double y, double z) {
        particle(mc, new DustParticleOptions(rgb(color), size), x, y, z, 0, 0, 0);
    }

    /** Лёгкий след удара по цели. */
    public static void attack(net.minecraft.world.entity.Entity target) {
        // Needs both the level and the player, because every spawn and the sound go through the
        // level.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        // Overwrites any earlier target, so only the most recent hit can still produce a kill
        // burst.
        lastTarget = target;
        targetTicks = 120;
        // отметка попадания без убийства
        NexusHud.hit(false);
        double x = target.m_20185_();
        // Effects are centred 0.6 of m_20206_ above m_20186_.
        double y = target.m_20186_() + target.m_20206_() * 0.6;
        double z = target.m_20189_();
        NexusConfig cfg = VordaNexus.CONFIG;
        if (cfg.enabled("hitParticles")) {
            // Particles start 0.25 out along a random direction and fly outward at 0.28; the bound
            // is recomputed each pass but does not change.
            for (int i = 0; i < scaledCount(mc, 12); i++) {
                double[] d = sphere();
                particle(mc, net.minecraft.core.particles.ParticleTypes.f_123797_,
                        x + d[0] * 0.25, y + d[1] * 0.25, z + d[2] * 0.25, d[0] * 0.28, d[1] * 0.28, d[2] * 0.28);
            }
            // Accent-to-white dust placed on a 0.45 shell, with no velocity.
            for (int i = 0; i < scaledCount(mc, 10); i++) {
                double[] d = sphere();
                fade(mc, accent(), 0xFFFFFF, 0.9f, x + d[0] * 0.45, y + d[1] * 0.45, z + d[2] * 0.45);
            }
            // A few f_175830_ particles leave the centre outward at 0.35.
            for (int i = 0; i < scaledCount(mc, 4); i++) {
                double[] d = sphere();
                particle(mc, net.minecraft.core.particles.ParticleTypes.f_175830_,
                        x, y, z, d[0] * 0.35, d[1] * 0.35, d[2] * 0.35);
            }
        }
        if (cfg.enabled("hitSound")) {
            // Played at the effect centre with volume 0.35 and pitch 1.5.
            mc.f_91073_.m_7785_(x, y, z, SoundEvents.f_144243_, SoundSource.PLAYERS, 0.35f, 1.5f, false);
        }
    }

    /**
     * Returns a unit vector spread uniformly over the sphere: the height u is uniform in [-1, 1),
     * and the ring radius sqrt(1 - u*u) keeps the length at 1, e.g. u = 0.6 gives r = 0.8.
     */
    private static double[] sphere() {
        double u = R.nextDouble() * 2 - 1;
        double t = R.nextDouble() * Math.PI * 2;
        double r = Math.sqrt(1 - u * u);
        return new double[]{r * Math.cos(t), u, r * Math.sin(t)};
    }

    public static void tick(Minecraft mc) {
        // Incremented before the world check, so ticks keeps advancing while no world is loaded.
        ticks++;
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            // вышли из мира: ссылки и очереди волн больше нельзя тащить через сессию
            lastTarget = null;
            targetTicks = 0;
            grounded = true;
            wasDead = false;
            WAVES.clear();
            return;
        }
        LocalPlayer p = mc.f_91074_;
        NexusConfig cfg = VordaNexus.CONFIG;
        // точка смерти: один раз за смерть
        if (cfg.enabled("deathPoint") && p.m_21224_() && !wasDead) {
            // Reached only on the first tick m_21224_ is true, because wasDead still holds the
            // previous tick's false.
            BlockPos dp = p.m_20183_();
            NexusData.Waypoint death = NexusData.point("Последняя смерть",
                    NexusRuntime.worldKey(mc), NexusRuntime.dimension(mc), dp.m_123341_(), dp.m_123342_(), dp.m_123343_());
            // Drops an earlier death point of the same world, so each world keeps at most one; the
            // name must match the one passed to NexusData.point.
            cfg.waypoints.removeIf(w -> w.name().equals("Последняя смерть") && w.world().equals(death.world()));
            // If 64 or more waypoints remain after the removal, the point is not added and the
            // config is not saved.
            if (cfg.waypoints.size() < 64) {
                cfg.waypoints.add(death);
                cfg.save();
            }
        }
        // Updated even while deathPoint is off, so turning it on later does not fire for a death
        // already under way.
        wasDead = p.m_21224_();
        // Rings and the kill check run before the screen and density check, so queued waves finish
        // and the kill mark shows even while a screen is open or particles are minimal.
        waves(mc);
        // цель удара умерла: отметка убийства и вспышка
        if (targetTicks > 0) {
            // The 120-tick window set by attack; a target that dies inside it gets the kill mark
            // and, if killBurst is on, a burst 0.8 above m_20186_.
            targetTicks--;
            if (lastTarget instanceof net.minecraft.world.entity.LivingEntity living && living.m_21224_()) {
                NexusHud.hit(true);
                if (cfg.enabled("killBurst")) {
                    burst(mc, lastTarget.m_20185_(), lastTarget.m_20186_() + 0.8, lastTarget.m_20189_());
                }
                // Cleared so the same death is not reported again on the next tick.
                lastTarget = null;
                targetTicks = 0;
            }
        }
        if (mc.f_91080_ != null || density(mc) == 0) {
            return;
        }
        double x = p.m_20185_(), y = p.m_20186_(), z = p.m_20189_();
        boolean land = p.m_20096_();
        // прыжок: кольцо от ног, при приземлении — ударная волна
        if (grounded && !land && p.m_20184_().f_82480_ > 0.05 && cfg.enabled("jumpRing")) {
            // A jump is grounded on the last tick, not land now and an upward v above 0.05; the
            // ring starts at radius 0.3 and grows by 0.25 per tick for 4 ticks.
            WAVES.add(new Wave(x, y + 0.06, z, ticks, accent(), 0xFFFFFF, 0.3, 0.25, 4));
            // Sparks rise at 0.08 to 0.16 with a small sideways drift.
            for (int i = 0; i < scaledCount(mc, 5); i++) {
                particle(mc, net.minecraft.core.particles.ParticleTypes.f_175830_,
                        x + rand(0.3), y + 0.1, z + rand(0.3), rand(0.05), 0.08 + R.nextDouble() * 0.08, rand(0.05));
            }
        }
        // The landing shockwave needs more than 12 airborne ticks, so short hops make none.
        if (!grounded && land && air > 12 && cfg.enabled("jumpRing")) {
            // State of the block under the player's position; it supplies the debris texture and
            // gates the debris.
            BlockState below = mc.f_91073_.m_8055_(p.m_20183_().m_7495_());
            if (!below.m_60795_()) {
                for (int i = 0; i < scaledCount(mc, 18); i++) {
                    // Debris spreads radially: each piece starts 0.35 out at angle t and moves
                    // outward at 0.18 and up at 0.12.
                    double t = i * Math.PI * 2 / 18;
                    particle(mc, new net.minecraft.core.particles.BlockParticleOption(
                                    net.minecraft.core.particles.ParticleTypes.f_123794_, below),
                            x + Math.cos(t) * 0.35, y + 0.05, z + Math.sin(t) * 0.35,
                            Math.cos(t) * 0.18, 0.12, Math.sin(t) * 0.18);
                }
            }
            // A pale ring, wider and faster than the jump ring (start 0.45, growth 0.3); it is
            // queued even when below passes the m_60795_ check.
            WAVES.add(new Wave(x, y + 0.04, z, ticks, 0xE8EEF8, 0x9AA6BD, 0.45, 0.3, 4));
        }
        // Updated only after both checks, because they compare the last tick's state with this
        // one.
        air = land ? 0 : air + 1;
        grounded = land;
        // пыль след в движении: двойной, в цвет акцента
        net.minecraft.world.phys.Vec3 v = p.m_20184_();
        if (cfg.enabled("trails") && v.m_165924_() > 0.035) {
            // The floor keeps the division defined. (sx, sz) is the horizontal perpendicular of v
            // scaled to 0.22: v = (0.2, 0, 0) gives sp 0.2 and (0, 0.22), so the two puffs sit at
            // z ± 0.22 and 0.3 behind in x.
            double sp = Math.max(1.0E-4, v.m_165924_());
            double sx = -v.f_82481_ / sp * 0.22;
            double sz = v.f_82479_ / sp * 0.22;
            // s = -1 and s = 1 give the two sides; each side spawns with probability density, so
            // DECREASED drops about half.
            for (int s = -1; s <= 1; s += 2) {
                if (R.nextFloat() < density(mc)) {
                    // The fade target is the accent blended with 0x1B2340 through NexusArt.mix at
                    // 0.55.
                    int c = NexusArt.mix(accent() | 0xFF000000, 0xFF1B2340, 0.55f) & 0xFFFFFF;
                    fade(mc, accent(), c, 0.55f, x + sx * s - v.f_82479_ * 1.5, y + 0.08, z + sz * s - v.f_82481_ * 1.5);
                }
            }
            // Every 6th tick one extra particle two v-lengths behind, drifting slowly up.
            if (ticks % 6 == 0) {
                particle(mc, net.minecraft.core.particles.ParticleTypes.f_123810_,
                        x - v.f_82479_ * 2, y + 0.25, z - v.f_82481_ * 2, 0, 0.01, 0);
            }
        }
        String aura = NexusWardrobe.look.aura;
        // Draws when the aura setting is on, or when the wardrobe aura is not none while
        // NexusCosmetics is not ready. Only in that second case is the style the wardrobe aura;
        // otherwise it is accent, which aura handles in its default branch.
        if (cfg.enabled("aura") || (!aura.equals("none") && !NexusCosmetics.ready())) {
            double[] off = NexusMoveFx.bodyShift(mc);
            aura(mc, aura.equals("none") || NexusCosmetics.ready() ? "accent" : aura, x + off[0], y + off[1], z + off[2]);
        }
        // пыль в воздухе вокруг игрока
        if (cfg.enabled("worldParticles") && ticks % 4 == 0) {
            // Every 4th tick one fading dust somewhere in a 12 by 12 area up to 3 above the
            // player, plus one more particle with a 1 in 5 chance.
            fade(mc, 0xFFFFFF, accent(), 0.45f, x + rand(6), y + R.nextDouble() * 3, z + rand(6));
            if (R.nextInt(5) == 0) {
                particle(mc, net.minecraft.core.particles.ParticleTypes.f_123810_,
                        x + rand(6), y + R.nextDouble() * 2, z + rand(6), 0, 0.005, 0);
            }
        }
        // пещерная пыль там, куда почти не достаёт небесный свет
        if (cfg.enabled("caveDust") && ticks % 5 == 0
                && mc.f_91073_.m_45517_(net.minecraft.world.level.LightLayer.SKY, p.m_20183_()) < 3) {
            // Every 5th tick, while the SKY layer value at the player is below 3, one f_123790_
            // particle and one grey dust.
            particle(mc, net.minecraft.core.particles.ParticleTypes.f_123790_,
                    x + rand(4), y + R.nextDouble() * 2.5, z + rand(4), 0, 0, 0);
            dust(mc, 0x8A8F99, 0.35f, x + rand(3), y + R.nextDouble() * 2, z + rand(3));
        }
        // светлячки ночью под открытым небом
        long time = mc.f_91073_.m_46468_() % 24000;
        if (cfg.enabled("fireflies") && ticks % 6 == 0 && time > 12800 && time < 23200
                && mc.f_91073_.m_45527_(p.m_20183_())) {
            particle(mc, net.minecraft.core.particles.ParticleTypes.f_175827_,
                    x + rand(7), y + 0.3 + R.nextDouble() * 2.5, z + rand(7), 0, 0, 0);
        }
        // листва с крон — редко и сверху
        if (cfg.enabled("fallingLeaves") && ticks % 7 == 0) {
            // One attempt every 7th tick, and leaves can still return without spawning.
            leaves(mc, p.m_20183_());
        }
        // следы на воде когда плывёшь быстро
        if (cfg.enabled("waterSplashes") && p.m_20069_() && v.m_165924_() > 0.04 && ticks % 2 == 0) {
            // While m_20069_ holds and v.m_165924_() exceeds 0.04: two particles every 2nd tick,
            // and a fade to 0x7FD8FF every 4th.
            particle(mc, net.minecraft.core.particles.ParticleTypes.f_123769_,
                    x + rand(0.4), y + 0.45, z + rand(0.4), 0, 0.05, 0);
            particle(mc, net.minecraft.core.particles.ParticleTypes.f_123795_,
                    x + rand(0.3), y + 0.2, z + rand(0.3), 0, 0.03, 0);
            if (ticks % 4 == 0) {
                fade(mc, 0xFFFFFF, 0x7FD8FF, 0.5f, x + rand(0.5), y + 0.5, z + rand(0.5));
            }
        }
    }

    // ------------------------------------------------------------------
    // кольцевые волны из пыли

    private record Wave(double x, double y, double z, int born, int from, int to,
                        double r0, double grow, int life) {
    }

    /**
     * A wave is removed once its age exceeds life. Because tick calls this before it queues new
     * waves, a life-4 wave is drawn at ages 1 to 4. For the jump wave, age 1 gives radius 0.55, k
     * 0.25 and size 0.975; age 4 gives radius 1.3, k 1 and size 0.6, with the colour fully at to.
     */
    private static void waves(Minecraft mc) {
        WAVES.removeIf(w -> ticks - w.born() > w.life());
        for (Wave w : WAVES) {
            int age = ticks - w.born();
            // The point count and the angle spacing both use ring, so the circle stays closed at
            // any density; at MINIMAL nothing is drawn, but waves still expire.
            int ring = scaledCount(mc, 26);
            double r = w.r0() + age * w.grow();
            float k = (float) age / w.life();
            int color = NexusArt.mix(w.from() | 0xFF000000, w.to() | 0xFF000000, k) & 0xFFFFFF;
            for (int i = 0; i < ring; i++) {
                // age * 0.2 turns the ring's points by 0.2 rad per tick.
                double t = i * Math.PI * 2 / ring + age * 0.2;
                dust(mc, color, 1.1f - k * 0.5f, w.x() + Math.cos(t) * r, w.y(), w.z() + Math.sin(t) * r);
            }
        }
    }

    /**
     * Picks two colours and one bright particle type per style; any unlisted style, accent
     * included, uses the accent colour with f_175827_.
     */
    private static void aura(Minecraft mc, String style, double x, double y, double z) {
        int a;
        int b;
        net.minecraft.core.particles.ParticleOptions bright;
        switch (style) {
            case "sakura" -> {
                a = 0xFFA6C9;
                b = 0xFFFFFF;
                bright = net.minecraft.core.particles.ParticleTypes.f_276452_;
            }
            case "stars" -> {
                a = 0xFFD36B;
                b = 0xB685FF;
                bright = net.minecraft.core.particles.ParticleTypes.f_175830_;
            }
            case "crystal" -> {
                a = 0x7FE8FF;
                b = 0xFFFFFF;
                bright = net.minecraft.core.particles.ParticleTypes.f_123810_;
            }
            default -> {
                a = accent();
                b = 0xFFFFFF;
                bright = net.minecraft.core.particles.ParticleTypes.f_175827_;
            }
        }
        // от первого лица спираль и искры держатся ниже
        boolean fp = mc.f_91066_.m_92176_().m_90612_();
        // The two points stay opposite each other and spin 0.28 rad per tick. rise is a sawtooth
        // that repeats about every 22 ticks (1 / 0.045) and reaches 0.8 when fp is true, 1.9
        // otherwise.
        double spin = ticks * 0.28;
        double rise = (ticks * 0.045) % 1.0 * (fp ? 0.8 : 1.9);
        for (int i = 0; i < 2; i++) {
            // Skipped with chance 1 - density, so MINIMAL draws no spiral.
            if (R.nextFloat() > density(mc)) {
                continue;
            }
            double t = spin + i * Math.PI;
            // Point 0 fades from a to b and point 1 from b to a.
            fade(mc, i == 0 ? a : b, i == 0 ? b : a, 0.7f,
                    x + Math.cos(t) * 0.55, y + rise, z + Math.sin(t) * 0.55);
        }
        // Every 8th tick one bright particle at radius 0.6 and a random height.
        if (ticks % 8 == 0) {
            double t = R.nextDouble() * Math.PI * 2;
            particle(mc, bright,
                    x + Math.cos(t) * 0.6, y + R.nextDouble() * (fp ? 0.7 : 1.8), z + Math.sin(t) * 0.6, 0, 0.01, 0);
        }
        // кольцо пыли у ног раз в 30 тиков
        if (ticks % 30 == 0) {
            // Up to 16 dust points of colour a at radius 0.7; the count scales with density.
            for (int i = 0; i < scaledCount(mc, 16); i++) {
                double t = i * Math.PI * 2 / 16;
                dust(mc, a, 0.6f, x + Math.cos(t) * 0.7, y + 0.05, z + Math.sin(t) * 0.7);
            }
        }
    }

    /**
     * Kill flash: particles moving outward from the centre, fading accent dust on a 0.6 shell and
     * rising particles, with all three counts scaled by density.
     */
    private static void burst(Minecraft mc, double x, double y, double z) {
        for (int i = 0; i < scaledCount(mc, 26); i++) {
            double[] d = sphere();
            particle(mc, net.minecraft.core.particles.ParticleTypes.f_123815_,
                    x, y, z, d[0] * 0.18, d[1] * 0.18, d[2] * 0.18);
        }
        for (int i = 0; i < scaledCount(mc, 16); i++) {
            double[] d = sphere();
            fade(mc, accent(), 0xFFFFFF, 1.2f, x + d[0] * 0.6, y + d[1] * 0.6, z + d[2] * 0.6);
        }
        for (int i = 0; i < scaledCount(mc, 8); i++) {
            particle(mc, net.minecraft.core.particles.ParticleTypes.f_123810_,
                    x + rand(0.4), y, z + rand(0.4), 0, 0.08 + R.nextDouble() * 0.07, 0);
        }
    }

    private static void leaves(Minecraft mc, BlockPos around) {
        // (int) truncation gives offsets of -3 to 3 on each horizontal axis, and the height is 3
        // to 6 blocks up.
        BlockPos p = around.m_7918_((int) rand(4), 3 + R.nextInt(4), (int) rand(4));
        BlockState st = mc.f_91073_.m_8055_(p);
        // Continues only for a block in tag f_13035_ whose lower neighbour satisfies m_60795_.
        if (!st.m_204336_(net.minecraft.tags.BlockTags.f_13035_)
                || !mc.f_91073_.m_8055_(p.m_7495_()).m_60795_()) {
            return;
        }
        // вишня роняет лепестки, остальная листва — пыль в цвет листьев
        net.minecraft.core.particles.ParticleOptions tint = st.m_60713_(net.minecraft.world.level.block.Blocks.f_271115_)
                ? net.minecraft.core.particles.ParticleTypes.f_276452_
                : ru.galribex.nexus.compat.Draw.dust(0xFF000000 | (st.m_60713_(net.minecraft.world.level.block.Blocks.f_50051_) ? 0x619961
                        : st.m_60713_(net.minecraft.world.level.block.Blocks.f_50052_) ? 0x80A755
                        : BiomeColors.m_108804_(mc.f_91073_, p)));
        // Two specific blocks use fixed colours and the rest use the biome colour at p, made
        // opaque for Draw.dust. The particle spawns at a random point under the block and drifts
        // down at 0.01.
        particle(mc, tint, p.m_123341_() + R.nextDouble(), p.m_123342_() - 0.05, p.m_123343_() + R.nextDouble(), 0, -0.01, 0);
    }
}

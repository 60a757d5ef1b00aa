/*
 * Spawns world-space particle effects that follow the player's animated body while a wardrobe move
 * plays, runs a short selfie camera sequence, and draws floating symbols over a few comic poses.
 * tick is the per-tick driver. It advances a counter and counts down any running selfie. It then
 * reads the move name and elapsed time from NexusWardrobe, builds the posed skeleton through
 * BodyPoints, and dispatches on the name to hand-written effects, or for other names to keyed and
 * danceFx, which read timed effect data from KeyedMoves. Beat timing depends on static state kept
 * across ticks: last holds the previous tick's timeline value, so crossed and every detect a
 * boundary between two consecutive ticks. startSelfie sets a countdown that selfieTick consumes,
 * and selfieCamera and selfieView expose the glide to callers.
 */
package ru.galribex.nexus;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import ru.galribex.nexus.compat.Draw;
import ru.galribex.nexus.core.Anim;
import ru.galribex.nexus.core.BodyPoints;
import ru.galribex.nexus.core.Dances;
import ru.galribex.nexus.core.KeyedMoves;
import ru.galribex.nexus.core.Moves;

/** World-anchored particle effects for expressive moves (client side). */
public final class NexusMoveFx {

    /**
     * One shared random source for all jitter, palette picks and scattered angles in every effect.
     */
    private static final Random R = new Random();
    /**
     * Confetti palette; confetti picks one entry per particle and ORs in a full alpha byte before
     * passing it to Draw.dust.
     */
    private static final int[] CONFETTI = {0xFF4D5E, 0xFFCF5C, 0x5EE6A0, 0x6EC3FF, 0xC08BFF, 0xFF9EC2};
    /**
     * Move name the effects are tracking; "Idle" means nothing plays, and a change of name in tick
     * resets last.
     */
    private static String move = "Idle";
    /**
     * Timeline value from the previous tick, in the same units as NexusWardrobe.elapsed(). It is
     * set to -1 when the move changes, so beats at small times still count as crossed on the first
     * tick.
     */
    private static float last;
    /**
     * Client tick counter that keeps counting with or without a player; cases use tick % N to
     * limit steady effects to every Nth tick.
     */
    private static int tick;

    private NexusMoveFx() {
    }

    /** Did the timeline cross {@code at} this tick (and never on a wrap). */
    private static boolean crossed(float t, float at) {
        // Example: last 1.40, t 1.50, at 1.46 gives true, and on the next tick last is 1.50, so it
        // stays false. When a looping timeline restarts, last is above at while t is low, so the
        // first condition fails.
        return last < at && t >= at;
    }

    /**
     * Fires when last and t fall in different period-long buckets counted from offset, and t has
     * reached offset. Example period 0.4, offset 0: last 0.38 is bucket 0 and t 0.43 is bucket 1,
     * so it fires. Right after a move change last is -1, so with offset 0 it fires on the first
     * tick (bucket -3 against 0). With offset 0.3, the t >= offset test holds it back until t
     * reaches 0.3.
     */
    private static boolean every(float t, float period, float offset) {
        return Math.floor((last - offset) / period) != Math.floor((t - offset) / period) && t >= offset;
    }

    /**
     * Must run once per client tick. Every beat test compares against last, which is updated at
     * the end of a full pass or on the early return for idle and low weight.
     */
    public static void tick(Minecraft c) {
        tick++;
        // The selfie countdown runs before the player check, so a started selfie keeps counting
        // down and still reaches its restore step.
        selfieTick(c);
        var p = c.f_91074_;
        if (p == null || c.f_91073_ == null) {
            // Forcing "Idle" here means that when the player returns, a playing move is seen as a
            // change and last is reset to -1.
            move = "Idle";
            return;
        }
        String now = NexusWardrobe.playing;
        float t = NexusWardrobe.elapsed();
        // A new move name restarts beat detection: with last at -1, any crossed check at a
        // non-negative time can fire again from the start of the new clip.
        if (!now.equals(move)) {
            move = now;
            last = -1;
        }
        // Below a weight of 0.3 nothing spawns, but last still follows t. Once the weight rises,
        // only beats crossed after that tick fire, not every beat missed in the meantime.
        if (move.equals("Idle") || NexusWardrobe.weight() < 0.3f) {
            last = t;
            return;
        }

        // Skeleton points for the pose at time t combined with the blend weight; HIPS, HEAD and
        // the hand constants index single points in it.
        float[][] body = BodyPoints.model(Moves.pose(move, t), NexusWardrobe.weight());
        double yaw = Math.toRadians(p.f_20883_);
        // Horizontal facing unit vector from the yaw in degrees, (-sin, cos). Example: yaw 0 gives
        // (0, 1) and yaw 90 gives (-1, 0).
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        // Horizontal unit vector at right angles to fx, fz (their dot product is zero);
        // multiplying it by a signed amount moves an effect to one side of the body or the other.
        double rx = -Math.cos(yaw), rz = -Math.sin(yaw);
        // Ground point under the hips, in world coords.
        double[] hips = BodyPoints.world(body[BodyPoints.HIPS], p.f_20883_);
        // REST_HIPS_Y is removed from the hip height, so y stays at foot level while the hips sit
        // at rest height and rises or sinks only as the pose moves them.
        double x = p.m_20185_() + hips[0], y = p.m_20186_() + hips[1] - BodyPoints.REST_HIPS_Y, z = p.m_20189_() + hips[2];
        // Head and hands are turned into absolute world positions once per tick so every case
        // below can offset from them.
        Vec3 head = at(p, body[BodyPoints.HEAD]), handR = at(p, body[BodyPoints.RIGHT_HAND]), handL = at(p, body[BodyPoints.LEFT_HAND]);

        // Named moves get hand-written timings here, and any other name falls to keyed. Beat times
        // are on the clip's elapsed timeline; the backflip, for example, sends a ring at 0.58 and
        // a landing crumble at 1.46.
        switch (move) {
            case "backflip" -> {
                if (crossed(t, 0.58f)) {
                    ring(c, ParticleTypes.f_123759_, x, y + 0.1, z, 0.4, 10);
                }
                if (crossed(t, 1.46f)) landing(c, x, y, z);
            }
            case "spin-jump", "cartwheel" -> {
                // Cartwheel and spin-jump share the landing effect but touch down at different
                // times, 1.15 and 1.17.
                if (crossed(t, move.equals("cartwheel") ? 1.15f : 1.17f)) landing(c, x, y, z);
            }
            case "faint" -> {
                if (crossed(t, 1.75f)) landing(c, x, y, z);
                // Between times 2 and 5, every third tick, one particle orbits a point 1.2 behind
                // the ground point at height 0.55. The angle is tick * 0.35 radians, so a full
                // turn spans about 18 ticks.
                if (t > 2f && t < 5f && tick % 3 == 0) {
                    double a = tick * 0.35;
                    add(c, ParticleTypes.f_175830_, x + Math.cos(a) * 0.35 - fx * 1.2, y + 0.55,
                            z + Math.sin(a) * 0.35 - fz * 1.2);
                }
            }
            // Music moves spawn above the head every 0.4 units, with up to 0.5 of jitter along the
            // side axis. The first velocity argument is a random multiple of 1/24 from 0 to 23/24,
            // and the other two are 0.
            case "guitar", "drums", "dj", "conductor", "disco", "kpop", "electro", "club-bounce", "boogie" -> {
                if (every(t, 0.4f, 0)) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123758_, head.f_82479_ + rx * (R.nextDouble() - .5),
                            head.f_82480_ + 0.5, head.f_82481_ + rz * (R.nextDouble() - .5), R.nextInt(24) / 24.0, 0, 0);
                }
                // Drums add a hit under both hands every 0.6 / 1.8, about 0.333 units, half a
                // block forward and 0.2 below each hand.
                if (move.equals("drums") && every(t, 0.6f / 1.8f, 0)) {
                    add(c, ParticleTypes.f_123797_, handR.f_82479_ + fx * 0.5, handR.f_82480_ - 0.2,
                            handR.f_82481_ + fz * 0.5);
                    add(c, ParticleTypes.f_123797_, handL.f_82479_ + fx * 0.5, handL.f_82480_ - 0.2,
                            handL.f_82481_ + fz * 0.5);
                }
            }
            case "Heart" -> {
                // From 0.3 on, every 0.45 units, one particle leaves from half a block in front of
                // the face with up to 0.15 of random spread. It drifts forward at 0.05 and up at
                // 0.03.
                if (every(t, 0.45f, 0.3f)) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123750_,
                            head.f_82479_ + fx * 0.5 + (R.nextDouble() - .5) * 0.3, head.f_82480_ + 0.1,
                            head.f_82481_ + fz * 0.5 + (R.nextDouble() - .5) * 0.3, fx * 0.05, 0.03, fz * 0.05);
                }
            }
            case "kiss" -> {
                // Same spawn as Heart, but once per unit starting at 0.3.
                if (every(t, 1f, 0.3f)) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123750_,
                            head.f_82479_ + fx * 0.5 + (R.nextDouble() - .5) * 0.3, head.f_82480_ + 0.1,
                            head.f_82481_ + fz * 0.5 + (R.nextDouble() - .5) * 0.3, fx * 0.05, 0.03, fz * 0.05);
                }
            }
            case "cry" -> {
                // Every fourth tick, s = -1 and s = 1 place one drop on each side of the face:
                // 0.12 along the side axis, 0.28 forward and 0.05 below the head point.
                if (tick % 4 == 0) {
                    for (int s = -1; s <= 1; s += 2) {
                        add(c, ParticleTypes.f_123804_, head.f_82479_ + rx * 0.12 * s + fx * 0.28,
                                head.f_82480_ - 0.05, head.f_82481_ + rz * 0.12 * s + fz * 0.28);
                    }
                }
            }
            case "angry" -> {
                if (every(t, 0.5f, 0)) add(c, ParticleTypes.f_123792_, head.f_82479_, head.f_82480_ + 0.45,
                        head.f_82481_);
            }
            case "laugh", "cheer-small" -> {
                if (every(t, 0.35f, 0)) {
                    add(c, ParticleTypes.f_123748_, head.f_82479_ + (R.nextDouble() - .5) * 0.6, head.f_82480_ + 0.3,
                            head.f_82481_ + (R.nextDouble() - .5) * 0.6);
                }
            }
            case "scared" -> {
                if (tick % 6 == 0) {
                    add(c, ParticleTypes.f_123804_, head.f_82479_ + rx * 0.3, head.f_82480_ + 0.1,
                            head.f_82481_ + rz * 0.3);
                }
            }
            case "sneeze" -> {
                // One burst of 12 at 1.12, alternating two particle types between even and odd
                // index. Each is thrown forward at 0.05 to 0.15, with up to 0.025 of sideways
                // jitter on x and z, and rises at up to 0.04.
                if (crossed(t, 1.12f)) {
                    for (int i = 0; i < 12; i++) {
                        c.f_91073_.m_7106_(i % 2 == 0 ? ParticleTypes.f_123759_ : ParticleTypes.f_123769_,
                                head.f_82479_ + fx * 0.4, head.f_82480_ - 0.1, head.f_82481_ + fz * 0.4,
                                fx * (0.05 + R.nextDouble() * 0.1) + (R.nextDouble() - .5) * 0.05,
                                R.nextDouble() * 0.04,
                                fz * (0.05 + R.nextDouble() * 0.1) + (R.nextDouble() - .5) * 0.05);
                    }
                }
            }
            case "spell" -> {
                // Unlike the timed cases, the spell spawns on every tick: one particle per hand
                // with random velocity, and a color-transition dust on every second tick; every
                // fifth tick adds one more particle 0.8 ahead at height 1.2.
                for (var h : new Vec3[] {handR, handL}) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123809_, h.f_82479_, h.f_82480_ + 0.2, h.f_82481_,
                            (R.nextDouble() - .5) * 0.5, R.nextDouble() * 0.3, (R.nextDouble() - .5) * 0.5);
                    if (tick % 2 == 0) {
                        add(c, new DustColorTransitionOptions(Draw.rgb(0xC08BFF), Draw.rgb(0x6EC3FF), 0.8f),
                                h.f_82479_ + (R.nextDouble() - .5) * 0.3, h.f_82480_ + 0.3 + R.nextDouble() * 0.3,
                                h.f_82481_ + (R.nextDouble() - .5) * 0.3);
                    }
                }
                if (tick % 5 == 0) {
                    add(c, ParticleTypes.f_123771_, x + fx * 0.8, y + 1.2, z + fz * 0.8);
                }
            }
            case "Zen" -> {
                // Every tenth tick, one particle appears at a random angle on a circle of radius
                // 0.7 and rises at 0.02.
                if (tick % 10 == 0) {
                    double a = R.nextDouble() * Math.PI * 2;
                    c.f_91073_.m_7106_(ParticleTypes.f_123810_, x + Math.cos(a) * 0.7, y + 0.2,
                            z + Math.sin(a) * 0.7, 0, 0.02, 0);
                }
                // Every 2 units, a flat ring of 18 dust points at radius 0.8. The step is π / 9,
                // or 20 degrees, so 18 steps close the circle. With last at -1, the ring also
                // fires on the first tick.
                if (every(t, 2f, 0)) {
                    for (int i = 0; i < 18; i++) {
                        double a = i * Math.PI / 9;
                        add(c, new DustParticleOptions(Draw.rgb(0x9FE8FF), 0.6f), x + Math.cos(a) * 0.8, y + 0.05,
                                z + Math.sin(a) * 0.8);
                    }
                }
            }
            case "cheer", "Victory", "party-finale", "hands-up" -> {
                // Confetti bursts 2.1 above the ground point, every 0.5 units for party-finale and
                // every 0.9 for the others, the first at 0.2.
                if (every(t, move.equals("party-finale") ? 0.5f : 0.9f, 0.2f)) {
                    confetti(c, x, y + 2.1, z);
                }
            }
            case "samurai-draw" -> {
                // At 0.15, one particle 0.6 ahead of the right hand plus six in a line from 0.3 to
                // 0.9 ahead, in 0.12 steps.
                if (crossed(t, 0.15f)) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123766_, handR.f_82479_ + fx * 0.6, handR.f_82480_ + 0.1,
                            handR.f_82481_ + fz * 0.6, 0, 0, 0);
                    for (int i = 0; i < 6; i++) {
                        add(c, ParticleTypes.f_123810_, handR.f_82479_ + fx * (0.3 + i * 0.12), handR.f_82480_ + 0.05,
                                handR.f_82481_ + fz * (0.3 + i * 0.12));
                    }
                }
            }
            case "karate" -> {
                // Two beats in each 1.8-unit cycle: a particle at the right hand at offset 0.62,
                // and one 0.9 ahead of the ground point at height 0.9 at offset 1.25.
                if (every(t, 1.8f, 0.62f)) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123766_, handR.f_82479_ + fx * 0.6, handR.f_82480_,
                            handR.f_82481_ + fz * 0.6, 0, 0, 0);
                }
                if (every(t, 1.8f, 1.25f)) {
                    add(c, ParticleTypes.f_123797_, x + fx * 0.9, y + 0.9, z + fz * 0.9);
                }
            }
            case "boxing" -> {
                if (every(t, 0.6f / 1.8f, 0.08f)) {
                    // Hands alternate by the parity of the integer part of t * 3: t 0.42 gives 1,
                    // the left hand, and t 0.75 gives 2, the right hand. Beats come every 1/3 unit
                    // from 0.08, so successive beats switch hands.
                    var h = (int) (t * 3) % 2 == 0 ? handR : handL;
                    for (int i = 0; i < 3; i++) {
                        add(c, ParticleTypes.f_123797_, h.f_82479_ + fx * 0.55, h.f_82480_ + 0.25,
                                h.f_82481_ + fz * 0.55);
                    }
                }
            }
            case "archer" -> {
                // Every 2.5 units from 1.2, a line of 16 dust points 0.35 apart, from 0.4 to 5.65
                // ahead of the left hand.
                if (every(t, 2.5f, 1.2f)) {
                    for (int i = 0; i < 16; i++) {
                        add(c, new DustParticleOptions(Draw.rgb(0xF2F5FA), 0.5f),
                                handL.f_82479_ + fx * (0.4 + i * 0.35), handL.f_82480_ + 0.35,
                                handL.f_82481_ + fz * (0.4 + i * 0.35));
                    }
                }
            }
            case "ninja-run", "shinobi-dance" -> {
                // Every third tick, a particle appears 0.3 behind the ground point with up to 0.15
                // of random spread; shinobi-dance also sends a ring every 3 units from 1.85.
                if (tick % 3 == 0) {
                    add(c, ParticleTypes.f_123762_, x - fx * 0.3 + (R.nextDouble() - .5) * 0.3, y + 0.3,
                            z - fz * 0.3 + (R.nextDouble() - .5) * 0.3);
                }
                if (move.equals("shinobi-dance") && every(t, 3f, 1.85f)) {
                    ring(c, ParticleTypes.f_123759_, x, y + 0.1, z, 0.5, 12);
                }
            }
            case "selfie" -> {
                // Only starts the selfie; the countdown, the shot and the camera restore all
                // happen in selfieTick.
                if (crossed(t, 1.05f)) startSelfie(c);
            }
            // Names not listed above go to the catalog data; keyed does nothing when the catalog
            // has no effect for the name.
            default -> keyed(c, t, x, y, z, fx, fz, handR, handL, head);
        }
        // Recording t only after the dispatch lets the next tick's crossed and every calls test
        // the interval from this tick to that one.
        last = t;
    }

    /** Data-driven timed effects for catalog moves. */
    private static void keyed(Minecraft c, float t, double x, double y, double z, double fx,
                              double fz, Vec3 handR, Vec3 handL, Vec3 head) {
        // Works from the move's catalog entry and spawns nothing when there is no entry or no
        // effect. col is the effect's RGB color, used by the dust-based types with a full alpha
        // byte ORed in.
        KeyedMoves.Info info = KeyedMoves.get(move);
        if (info == null || info.fx() == null) return;
        KeyedMoves.Fx f = info.fx();
        int col = f.color();
        // Looping clips fire their keys once per replay, and the timed window
        // repeats with every loop.
        Anim anim = Dances.anim(move);
        // Looping clips use their duration as the period. Non-looping or unknown clips get 0,
        // which switches the tests below to the plain timeline.
        float len = anim != null && anim.loop ? anim.duration() : 0;
        // In-loop time. Example: len 2 and t 5.3 give lt 1.3, so a window from 1 to 1.5 counts as
        // during in every loop.
        float lt = len > 0 ? t % len : t;
        // The window is inclusive at both ends; an effect whose from is above its to never sees
        // during.
        boolean during = lt >= f.from() && lt <= f.to();
        boolean hit = false;
        int hitIndex = -1;
        // Each key time is tested. When several fire in one tick, hitIndex ends at the last of
        // them, because the loop does not stop at the first.
        for (int i = 0; i < f.at().length; i++) {
            // For loops, every with period len and the key as offset fires once per replay.
            // Example: key 0.5 with len 2 fires near t 0.5, 2.5 and 4.5.
            if (len > 0 ? every(t, len, f.at()[i]) : crossed(t, f.at()[i])) {
                hit = true;
                hitIndex = i;
            }
        }

        // Shared types are tried first. When danceFx handles the type, the switch below is skipped
        // even on ticks where nothing spawned.
        if (danceFx(c, f.type(), hit, hitIndex, during, x, y, z, fx, fz, handR, handL, head)) return;
        switch (f.type()) {
            case "slash" -> {
                // On a hit: one particle 0.8 ahead of the right hand and six jittered ones spread
                // from 0.4 to 1.2 ahead, in 0.16 steps.
                if (hit) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123766_, handR.f_82479_ + fx * 0.8, handR.f_82480_ + 0.15,
                            handR.f_82481_ + fz * 0.8, 0, 0, 0);
                    for (int i = 0; i < 6; i++) {
                        add(c, ParticleTypes.f_123797_,
                                handR.f_82479_ + fx * (0.4 + i * 0.16) + (R.nextDouble() - .5) * 0.3,
                                handR.f_82480_ + 0.1 + (R.nextDouble() - .5) * 0.4,
                                handR.f_82481_ + fz * (0.4 + i * 0.16) + (R.nextDouble() - .5) * 0.3);
                    }
                }
            }
            case "whirl" -> {
                // On even ticks in the window, two particles circle the ground point: one at angle
                // t * 13, radius 1.1 and height 1.0, and one a radian further on at radius 1.3 and
                // height 0.9.
                if (during && tick % 2 == 0) {
                    double a = t * 13;
                    c.f_91073_.m_7106_(ParticleTypes.f_123766_, x + Math.cos(a) * 1.1, y + 1.0,
                            z + Math.sin(a) * 1.1, 0, 0, 0);
                    add(c, ParticleTypes.f_123797_, x + Math.cos(a + 1) * 1.3, y + 0.9,
                            z + Math.sin(a + 1) * 1.3);
                }
                if (hit) {
                    landing(c, x, y, z);
                    ring(c, ParticleTypes.f_123759_, x, y + 0.1, z, 0.5, 12);
                }
            }
            case "shine" -> {
                if (hit) {
                    for (int i = 0; i < 12; i++) {
                        add(c, ParticleTypes.f_123810_,
                                head.f_82479_ + fx * 0.35 + (R.nextDouble() - .5) * 0.25,
                                head.f_82480_ - 0.2 + R.nextDouble() * 1.1,
                                head.f_82481_ + fz * 0.35 + (R.nextDouble() - .5) * 0.25);
                    }
                }
            }
            case "slam" -> {
                // The landing crumble sits at the ground point itself, while the two rings and the
                // final particle are pushed forward by 0.6 and 0.9.
                if (hit) {
                    landing(c, x, y, z);
                    ring(c, ParticleTypes.f_123759_, x + fx * 0.6, y + 0.1, z + fz * 0.6, 0.7, 18);
                    ring(c, ParticleTypes.f_123797_, x + fx * 0.6, y + 0.15, z + fz * 0.6, 1.4, 24);
                    c.f_91073_.m_7106_(ParticleTypes.f_123813_, x + fx * 0.9, y + 0.3, z + fz * 0.9, 0, 0, 0);
                }
            }
            case "magic" -> {
                // During the window, each hand spawns a particle every tick and, on even ticks, a
                // dust in the effect color.
                if (during) {
                    for (var h : new Vec3[] {handR, handL}) {
                        c.f_91073_.m_7106_(ParticleTypes.f_123809_, h.f_82479_, h.f_82480_ + 0.2, h.f_82481_,
                                (R.nextDouble() - .5) * 0.5, R.nextDouble() * 0.3, (R.nextDouble() - .5) * 0.5);
                        if (tick % 2 == 0) {
                            add(c, Draw.dust(0xFF000000 | col),
                                    h.f_82479_ + (R.nextDouble() - .5) * 0.35, h.f_82480_ + 0.1 + R.nextDouble() * 0.4,
                                    h.f_82481_ + (R.nextDouble() - .5) * 0.35);
                        }
                    }
                }
                if (hit) {
                    // The hit draws a circle of 28 dust points at step π / 14, centred 1.2 ahead
                    // and 1.2 up. Its horizontal term uses (-fz, fx), which equals the side axis,
                    // so the circle stands upright facing the player with radius 0.6 and drifts
                    // forward at 0.25.
                    for (int i = 0; i < 28; i++) {
                        double a = i * Math.PI / 14;
                        c.f_91073_.m_7106_(Draw.dust(0xFF000000 | col),
                                x + fx * 1.2 - fz * Math.cos(a) * 0.6, y + 1.2 + Math.sin(a) * 0.6,
                                z + fz * 1.2 + fx * Math.cos(a) * 0.6, fx * 0.25, 0, fz * 0.25);
                    }
                }
            }
            case "levitate" -> {
                // On even ticks in the window: one particle at a random angle on a 0.8 circle,
                // rising at 0.06, and a dust two radians further round at radius 0.6, 0.3 to 1.3
                // high. A hit rings 20 points 2.3 above the ground.
                if (during && tick % 2 == 0) {
                    double a = R.nextDouble() * Math.PI * 2;
                    c.f_91073_.m_7106_(ParticleTypes.f_123810_, x + Math.cos(a) * 0.8, y + 0.1,
                            z + Math.sin(a) * 0.8, 0, 0.06, 0);
                    add(c, Draw.dust(0xFF000000 | col), x + Math.cos(a + 2) * 0.6, y + 0.3 + R.nextDouble(),
                            z + Math.sin(a + 2) * 0.6);
                }
                if (hit) ring(c, ParticleTypes.f_123810_, x, y + 2.3, z, 0.4, 20);
            }
            case "fireball" -> {
                // Every tick in the window, two particles gather over the right hand. A hit sends
                // 18 along a forward line from 0.4 to 6.35 ahead, all moving forward at 0.08;
                // every third one (6 in all) is of the other type.
                if (during) {
                    add(c, ParticleTypes.f_123744_, handR.f_82479_ + (R.nextDouble() - .5) * 0.2, handR.f_82480_ + 0.2,
                            handR.f_82481_ + (R.nextDouble() - .5) * 0.2);
                    add(c, ParticleTypes.f_175834_, handR.f_82479_, handR.f_82480_ + 0.3, handR.f_82481_);
                }
                if (hit) {
                    for (int i = 0; i < 18; i++) {
                        double k = 0.4 + i * 0.35;
                        c.f_91073_.m_7106_(i % 3 == 0 ? ParticleTypes.f_123755_ : ParticleTypes.f_123744_,
                                handR.f_82479_ + fx * k, handR.f_82480_ + 0.2, handR.f_82481_ + fz * k, fx * 0.08,
                                0.01, fz * 0.08);
                    }
                }
            }
            case "arrow" -> {
                if (hit) {
                    for (int i = 0; i < 20; i++) {
                        add(c, ParticleTypes.f_123797_, handL.f_82479_ + fx * (0.5 + i * 0.4), handL.f_82480_ + 0.35,
                                handL.f_82481_ + fz * (0.5 + i * 0.4));
                    }
                }
            }
            case "powerup" -> {
                if (during && tick % 2 == 0) {
                    // The spiral's angle advances 9 radians per unit of t.
                    double a = t * 9;
                    // Radius narrows by 0.25 per unit of in-loop time after f.from(): 0.9 at from,
                    // 0.65 one unit later. The height term cycles from 0 to 2 each unit.
                    double r = 0.9 - (lt - f.from()) * 0.25;
                    add(c, Draw.dust(0xFF000000 | col), x + Math.cos(a) * r, y + (t * 2) % 2,
                            z + Math.sin(a) * r);
                    add(c, ParticleTypes.f_175830_, x + (R.nextDouble() - .5) * 1.2, y + R.nextDouble() * 2,
                            z + (R.nextDouble() - .5) * 1.2);
                }
                // The hit adds a 32-point ring at height 1, a wider 20-point ring at the feet and
                // one particle at the centre.
                if (hit) {
                    ring(c, ParticleTypes.f_123810_, x, y + 1, z, 0.5, 32);
                    ring(c, ParticleTypes.f_123759_, x, y + 0.1, z, 1.0, 20);
                    c.f_91073_.m_7106_(ParticleTypes.f_123813_, x, y + 1, z, 0, 0, 0);
                }
            }
            case "bash" -> {
                // Same pattern as slash but on the left hand: one particle 0.7 ahead and eight
                // scattered around 0.8 ahead, up to 0.6 high.
                if (hit) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123766_, handL.f_82479_ + fx * 0.7, handL.f_82480_ + 0.2,
                            handL.f_82481_ + fz * 0.7, 0, 0, 0);
                    for (int i = 0; i < 8; i++) {
                        add(c, ParticleTypes.f_123797_, handL.f_82479_ + fx * 0.8 + (R.nextDouble() - .5) * 0.5,
                                handL.f_82480_ + R.nextDouble() * 0.6,
                                handL.f_82481_ + fz * 0.8 + (R.nextDouble() - .5) * 0.5);
                    }
                }
            }
            case "pop" -> {
                if (hit) {
                    // 24 particles leave from just above the head at speed 0.15 in random
                    // directions, plus 0.05 of extra upward speed. a is the compass angle and b
                    // the elevation, in [-π/2, π/2).
                    for (int i = 0; i < 24; i++) {
                        double a = R.nextDouble() * Math.PI * 2;
                        double b = R.nextDouble() * Math.PI - Math.PI / 2;
                        c.f_91073_.m_7106_(ParticleTypes.f_123815_, head.f_82479_, head.f_82480_ + 0.3, head.f_82481_,
                                Math.cos(a) * Math.cos(b) * 0.15, Math.sin(b) * 0.15 + 0.05,
                                Math.sin(a) * Math.cos(b) * 0.15);
                    }
                }
            }
            case "float" -> {
                // Not tied to the window or to hits: every third tick, two points on opposite
                // sides (a and a + π) of a 0.7 circle, at heights 0.1 and 0.5, with a = tick *
                // 0.3.
                if (tick % 3 == 0) {
                    double a = tick * 0.3;
                    add(c, ParticleTypes.f_123810_, x + Math.cos(a) * 0.7, y + 0.1, z + Math.sin(a) * 0.7);
                    add(c, Draw.dust(0xFF000000 | col), x + Math.cos(a + Math.PI) * 0.7, y + 0.5,
                            z + Math.sin(a + Math.PI) * 0.7);
                }
            }
            case "notes" -> {
                // Same spawn as the music moves in tick, but with wider spread (up to 0.4 either
                // way on x and z), every 0.35 units and regardless of the window.
                if (every(t, 0.35f, 0)) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123758_,
                            head.f_82479_ + (R.nextDouble() - .5) * 0.8, head.f_82480_ + 0.5,
                            head.f_82481_ + (R.nextDouble() - .5) * 0.8, R.nextInt(24) / 24.0, 0, 0);
                }
            }
            case "trail" -> {
                // Every third tick, one particle 0.6 ahead of and 0.3 above the right hand.
                if (tick % 3 == 0) {
                    add(c, ParticleTypes.f_123810_, handR.f_82479_ + fx * 0.6, handR.f_82480_ + 0.3,
                            handR.f_82481_ + fz * 0.6);
                }
            }
            // Unknown types spawn nothing.
            default -> {
            }
        }
    }

    /** Shared dance effects; true if the type was handled.
     *  hitIndex lets a move fire different beats differently (parry: first beat vs the rest). */
    private static boolean danceFx(Minecraft c, String type, boolean hit, int hitIndex, boolean during, double x,
                                   double y, double z, double fx, double fz,
                                   Vec3 handR, Vec3 handL, Vec3 head) {
        // Returning true for a listed type, even on ticks where neither hit nor during holds,
        // keeps keyed's own switch from also acting on the type.
        switch (type) {
            case "confetti" -> {
                if (hit) confetti(c, x, y + 2.1, z);
            }
            case "sparkle" -> {
                if (hit) {
                    // On a hit, 16 particles within 0.5 of the head on x and z, from 0.5 below to
                    // 0.8 above it, drifting up at 0.02.
                    for (int i = 0; i < 16; i++) {
                        c.f_91073_.m_7106_(ParticleTypes.f_123810_,
                                head.f_82479_ + (R.nextDouble() - .5) * 1.0, head.f_82480_ - 0.5 + R.nextDouble() * 1.3,
                                head.f_82481_ + (R.nextDouble() - .5) * 1.0,
                                (R.nextDouble() - .5) * 0.04, 0.02, (R.nextDouble() - .5) * 0.04);
                    }
                }
                // Every fourth tick of the window, one particle over each hand.
                if (during && tick % 4 == 0) {
                    for (var h : new Vec3[] {handR, handL}) {
                        add(c, ParticleTypes.f_175830_, h.f_82479_ + (R.nextDouble() - .5) * 0.2,
                                h.f_82480_ + 0.1, h.f_82481_ + (R.nextDouble() - .5) * 0.2);
                    }
                }
            }
            case "dust" -> {
                // A crumble from the ground block plus a small ring of 6 points at radius 0.35.
                if (hit) {
                    landing(c, x, y, z);
                    ring(c, ParticleTypes.f_123796_, x, y + 0.05, z, 0.35, 6);
                }
            }
            case "blocks" -> {
                if (hit) {
                    // Stone chunks flying out of the swing, without breaking anything.
                    BlockState stone = Blocks.f_50069_.m_49966_();
                    double px = x + fx * 0.9, py = y + 0.3, pz = z + fz * 0.9;
                    // 14 block-texture particles near a point 0.9 ahead and 0.3 up, thrown upward
                    // at 0.15 with up to 0.1 of sideways speed.
                    for (int i = 0; i < 14; i++) {
                        c.f_91073_.m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, stone),
                                px + (R.nextDouble() - .5) * 0.4, py + R.nextDouble() * 0.3,
                                pz + (R.nextDouble() - .5) * 0.4, (R.nextDouble() - .5) * 0.2,
                                0.15, (R.nextDouble() - .5) * 0.2);
                    }
                    add(c, ParticleTypes.f_123797_, px, py + 0.2, pz);
                }
            }
            case "totem" -> {
                if (hit) {
                    // 48 particles from 1.1 above the ground point, each with a random horizontal
                    // speed of 0.2 to 0.55 in a random direction and 0.25 to 0.6 upward.
                    for (int i = 0; i < 48; i++) {
                        double a = R.nextDouble() * Math.PI * 2;
                        double s = 0.2 + R.nextDouble() * 0.35;
                        c.f_91073_.m_7106_(ParticleTypes.f_123767_, x, y + 1.1, z,
                                Math.cos(a) * s, 0.25 + R.nextDouble() * 0.35, Math.sin(a) * s);
                    }
                }
            }
            case "emerald" -> {
                if (hit) {
                    // 10 particles within 0.4 of the head on x and z, 0 to 0.6 above it.
                    for (int i = 0; i < 10; i++) {
                        add(c, ParticleTypes.f_123748_, head.f_82479_ + (R.nextDouble() - .5) * 0.8,
                                head.f_82480_ + R.nextDouble() * 0.6, head.f_82481_ + (R.nextDouble() - .5) * 0.8);
                    }
                }
            }
            case "poof" -> {
                if (hit) {
                    // Two rings: radius 0.5 with 14 points near the feet, and radius 0.3 with 8
                    // points at height 1.0.
                    ring(c, ParticleTypes.f_123759_, x, y + 0.2, z, 0.5, 14);
                    ring(c, ParticleTypes.f_123759_, x, y + 1.0, z, 0.3, 8);
                }
            }
            case "portal" -> {
                // Two particles per tick in the window, spread over a column 0.9 wide and 2 high,
                // moving sideways up to 0.3 and downward up to 0.4.
                if (during) {
                    for (int i = 0; i < 2; i++) {
                        c.f_91073_.m_7106_(ParticleTypes.f_123760_,
                                x + (R.nextDouble() - .5) * 0.9, y + R.nextDouble() * 2.0,
                                z + (R.nextDouble() - .5) * 0.9,
                                (R.nextDouble() - .5) * 0.6, -R.nextDouble() * 0.4, (R.nextDouble() - .5) * 0.6);
                    }
                }
            }
            case "thrust" -> {
                if (hit) thrust(c, handR, fx, fz);
            }
            case "parry" -> {
                // The first key time (index 0) gives a burst 0.9 above the right hand, and any
                // later key gives a thrust. Example keys {0.2, 0.8}: 0.2 bursts and 0.8 thrusts.
                if (hit && hitIndex == 0) {
                    for (int i = 0; i < 12; i++) {
                        c.f_91073_.m_7106_(i % 2 == 0 ? ParticleTypes.f_175830_ : ParticleTypes.f_123797_,
                                handR.f_82479_ + fx * 0.3, handR.f_82480_ + 0.9, handR.f_82481_ + fz * 0.3,
                                (R.nextDouble() - .5) * 0.3, R.nextDouble() * 0.2, (R.nextDouble() - .5) * 0.3);
                    }
                } else if (hit) thrust(c, handR, fx, fz);
            }
            default -> {
                // False passes the type on to the switch in keyed.
                return false;
            }
        }
        return true;
    }

    private static void thrust(Minecraft c, Vec3 hand, double fx, double fz) {
        for (int i = 0; i < 12; i++) {
            add(c, ParticleTypes.f_123797_, hand.f_82479_ + fx * (0.6 + i * 0.18), hand.f_82480_ + 0.25,
                    hand.f_82481_ + fz * (0.6 + i * 0.18));
        }
        c.f_91073_.m_7106_(ParticleTypes.f_123766_, hand.f_82479_ + fx * 1.4, hand.f_82480_ + 0.25,
                hand.f_82481_ + fz * 1.4, 0, 0, 0);
    }

    /**
     * A still particle with zero velocity on all axes; it relies on the level checked for null at
     * the start of tick.
     */
    private static void add(Minecraft c, ParticleOptions type, double x, double y, double z) {
        c.f_91073_.m_7106_(type, x, y, z, 0, 0, 0);
    }

    /**
     * Passes a skeleton point to BodyPoints.world with the entity's yaw field and adds the result
     * to the entity's position.
     */
    private static Vec3 at(net.minecraft.world.entity.LivingEntity p, float[] m) {
        double[] d = BodyPoints.world(m, p.f_20883_);
        return new Vec3(p.m_20185_() + d[0], p.m_20186_() + d[1], p.m_20189_() + d[2]);
    }

    /** Body offset of the playing pose; zeros when idle or without a player. */
    public static double[] bodyShift(Minecraft c) {
        // The weight threshold here is 0, not the 0.3 that tick uses, so a fading pose still
        // returns a shift after its particles have stopped.
        float w = NexusWardrobe.weight();
        // Returns a new zero array on each call.
        if (c.f_91074_ == null || NexusWardrobe.playing.equals("Idle") || w <= 0) return new double[3];
        return BodyPoints.shift(Moves.pose(NexusWardrobe.playing, NexusWardrobe.elapsed()), w, c.f_91074_.f_20883_);
    }

    /**
     * n points evenly spaced on a horizontal circle of radius r, each moving outward at 0.06 and
     * up at 0.02. Example: n 12 gives a 30-degree step; n 0 spawns nothing.
     */
    private static void ring(Minecraft c, ParticleOptions type, double x, double y, double z, double r, int n) {
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2 / n;
            c.f_91073_.m_7106_(type, x + Math.cos(a) * r, y, z + Math.sin(a) * r, Math.cos(a) * 0.06, 0.02,
                    Math.sin(a) * 0.06);
        }
    }

    private static void landing(Minecraft c, double x, double y, double z) {
        // Crumble ring from the block underfoot.
        BlockState below = c.f_91073_.m_8055_(BlockPos.m_274561_(x, y - 0.5, z));
        // The sampled block is the one holding the point half a block below y. If its state passes
        // m_60795_, nothing spawns; otherwise 20 particles with that block's texture spread
        // outward from a 0.4 circle in π / 10 steps.
        if (below.m_60795_()) return;
        for (int i = 0; i < 20; i++) {
            double a = i * Math.PI / 10;
            c.f_91073_.m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, below), x + Math.cos(a) * 0.4,
                    y + 0.05, z + Math.sin(a) * 0.4, Math.cos(a) * 0.15, 0.1, Math.sin(a) * 0.15);
        }
    }

    /**
     * 22 dust specks in a 1.6-wide square, up to 0.6 above y, each in a random palette color made
     * opaque.
     */
    private static void confetti(Minecraft c, double x, double y, double z) {
        for (int i = 0; i < 22; i++) {
            c.f_91073_.m_7106_(Draw.dust(0xFF000000 | CONFETTI[R.nextInt(CONFETTI.length)]),
                    x + (R.nextDouble() - .5) * 1.6, y + R.nextDouble() * 0.6, z + (R.nextDouble() - .5) * 1.6, 0, 0, 0);
        }
    }

    // ---- Selfie view: a glide from the third-person camera to just in front of the player

    private static int selfie = -1; // >= 0: selfie view is live
    /**
     * Camera type in use when the selfie began, put back at the end.
     */
    private static CameraType selfieCamera;
    /**
     * Saved value of the options flag that startSelfie sets to true, restored at the end.
     */
    private static boolean selfieHid;
    /**
     * System.nanoTime at the start; selfieCamera times the glide from it in real time rather than
     * in ticks.
     */
    private static long selfieStart;

    /** Target distance and height of the selfie glide. */
    private static double selfieDistance = 1.3;
    private static double selfieLift = 0.25;

    /**
     * True from startSelfie until selfieTick counts down past zero.
     */
    public static boolean selfieView() {
        return selfie >= 0;
    }

    /**
     * A second call while a selfie runs, or a call with no player, is ignored, so the saved camera
     * and flag are never overwritten with the selfie's own values.
     */
    private static void startSelfie(Minecraft c) {
        if (selfie >= 0 || c.f_91074_ == null) return;
        selfieCamera = c.f_91066_.m_92176_();
        selfieHid = c.f_91066_.f_92062_;
        // Every other player within 6 blocks pulls the camera further back and
        // up (the lift counts at most 3 of them).
        var p = c.f_91074_;
        // Counts entries in the level's m_6907_ list, other than the player, whose distance to the
        // player is below 6.
        int near = (int) c.f_91073_.m_6907_().stream()
                .filter(o -> o != p && o.m_20270_(p) < 6)
                .count();
        // Example: nobody near gives distance 1.3 and lift 0.22; two give 2.2 and 0.46; four give
        // 2.9 (capped from 3.1) and 0.58.
        selfieDistance = Math.min(2.9, 1.3 + near * 0.45);
        selfieLift = 0.22 + Math.min(3, near) * 0.12;
        // Switches to the front third-person camera and sets the flag; selfieTick restores both.
        c.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
        c.f_91066_.f_92062_ = true;
        selfieStart = System.nanoTime();
        selfie = 32; // ticks until the view ends; the shot is taken at 10
    }

    /** Selfie camera as [x, y, z, yaw, pitch]; null when the selfie view is off. */
    public static double[] selfieCamera(Entity e, float partial) {
        if (selfie < 0) return null;
        // Glide progress from 0 to 1 over 0.35 s of wall time, so it moves between ticks without
        // using partial.
        double k = Math.min(1.0, (System.nanoTime() - selfieStart) / 350_000_000.0); // .35s glide
        // Cubic ease-out, fast at first and settling at the end; k 0.5 gives 0.875.
        double ease = 1 - Math.pow(1 - k, 3);
        Vec3 eye = e.m_20299_(partial);
        // A living entity uses the same yaw field as tick, and any other entity uses m_146908_.
        double yaw = Math.toRadians(e instanceof net.minecraft.world.entity.LivingEntity l ? l.f_20883_ : e.m_146908_());
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        // Equal to tick()'s rx, rz: -fz is -cos(yaw) and fx is -sin(yaw).
        double rx = -fz, rz = fx;
        // Glide from the third-person camera position to just in front of the face.
        double out = 0.7 + (selfieDistance - 0.7) * ease;
        // On the same ease, out goes from 0.7 to selfieDistance, the sideways offset from -0.10 to
        // 0.08, and up from 0.05 to selfieLift.
        double side = -0.18 * (1 - ease) + 0.08;
        double up = 0.05 + (selfieLift - 0.05) * ease;
        double x = eye.f_82479_ + fx * out + rx * side, y = eye.f_82480_ + up, z = eye.f_82481_ + fz * out + rz * side;
        // Yaw that turns the camera back toward the eye, from the horizontal difference between
        // eye and camera.
        float lookYaw = (float) Math.toDegrees(Math.atan2(-(eye.f_82479_ - x), eye.f_82481_ - z));
        // Pitch grows with the camera's height above the eye plus 0.10. Example: with no one near,
        // at full glide, a rise of 0.32 over a flat distance of about 1.30 gives about 13.8
        // degrees.
        float lookPitch = (float) Math.toDegrees(Math.atan2(y - eye.f_82480_ + 0.10,
                Math.hypot(eye.f_82479_ - x, eye.f_82481_ - z)));
        // Fixed order: x, y, z, then yaw and pitch in degrees.
        return new double[] {x, y, z, lookYaw, lookPitch};
    }

    /**
     * Advances the countdown set by startSelfie: at 10 the shot is taken, and at 0 the saved view
     * is restored and the counter returns to -1.
     */
    private static void selfieTick(Minecraft c) {
        if (selfie < 0) return;
        // Pre-decrement: from 32, the shot comes on the 22nd call and the end on the 32nd.
        if (--selfie == 10) {
            // The shot: grab the frame, shutter sound, flash.
            Screenshot.m_92289_(c.f_91069_, c.m_91385_(), msg -> c.execute(() -> {
                if (c.f_91074_ != null) {
                    c.f_91074_.m_5661_(Component.m_237113_("[Селфи] ")
                            .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                            .m_7220_(msg.m_6881_().m_130940_(ChatFormatting.GRAY)), false);
                }
            }));
            // Plays a UI sound with arguments 1.6 and 0.8 and triggers the HUD flash on the same
            // tick as the shot.
            c.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12493_, 1.6f, 0.8f));
            NexusHud.flash();
            if (c.f_91074_ != null) {
                // Sparkle burst right at the lens.
                var p = c.f_91074_;
                // 14 particles 0.5 ahead of the player at height 1.9, with random velocity of up
                // to 0.075 on each axis.
                double yaw = Math.toRadians(p.f_20883_);
                for (int i = 0; i < 14; i++) {
                    c.f_91073_.m_7106_(ParticleTypes.f_123810_, p.m_20185_() - Math.sin(yaw) * 0.5,
                            p.m_20186_() + 1.9, p.m_20189_() + Math.cos(yaw) * 0.5,
                            (R.nextDouble() - .5) * 0.15, (R.nextDouble() - .5) * 0.15, (R.nextDouble() - .5) * 0.15);
                }
            }
        }
        // The hide flag is restored as saved. The camera type is restored only if it is still the
        // front view, so a view changed during the selfie is kept.
        if (selfie == 0) {
            c.f_91066_.f_92062_ = selfieHid;
            if (c.f_91066_.m_92176_() == CameraType.THIRD_PERSON_FRONT) {
                c.f_91066_.m_92157_(selfieCamera);
            }
            selfie = -1;
        }
    }

    // ---- HUD pointers for comedic poses (screen-space overlay)

    public static void overlay(GuiGraphics g, Minecraft c) {
        // Nothing is drawn with no player, when the camera type's m_90612_ test is true, or when
        // the blend weight is below 0.5.
        if (c.f_91074_ == null || c.f_91066_.m_92176_().m_90612_()
                || NexusWardrobe.weight() < 0.5f) {
            return;
        }
        // Only a few poses get a symbol: faint shows Z only after time 2, and null means no
        // overlay.
        String s = switch (NexusWardrobe.playing) {
            case "sleep" -> "Z";
            case "think" -> "?";
            case "scared" -> "!";
            case "faint" -> NexusWardrobe.elapsed() > 2 ? "Z" : null;
            default -> null;
        };
        if (s == null) return;
        float t = NexusWardrobe.elapsed();
        int w = g.m_280182_(), h = g.m_280206_();
        // Z draws three copies; "?" and "!" draw one.
        for (int i = 0; i < (s.equals("Z") ? 3 : 1); i++) {
            // Each Z has a phase k in [0, 1) that cycles every 2 units, the three a third apart;
            // at t 1.0 they are 0.5, 0.833 and 0.167. The phase moves each Z 0.4 along x and 0.8
            // up as it rises, while single symbols bob by 0.06.
            float k = s.equals("Z") ? (t * 0.5f + i / 3f) % 1f : 0;
            var screen = NexusHud.project(c, new Vec3(c.f_91074_.m_20185_() + k * 0.4,
                    c.f_91074_.m_20186_() + 2.2 + k * 0.8 + (s.equals("Z") ? 0 : Math.sin(t * 4) * 0.06),
                    c.f_91074_.m_20189_()), w, h);
            // Points whose third projected component is below 0.2 are dropped. This also keeps 6.0
            // / screen[2] below finite and bounded.
            if (screen == null || screen[2] < 0.2) continue;
            // Scale is 6 over the depth value, clamped to 0.6–3.0, then multiplied by 0.7 + 0.6k
            // for Z or by 1.3 otherwise. Example: depth 4 gives 1.5, and a Z at k 0.5 stays at
            // 1.5.
            float scale = (float) Mth.m_14008_(6.0 / screen[2], 0.6, 3.0) * (s.equals("Z") ? 0.7f + k * 0.6f : 1.3f);
            // A Z stays opaque until k 0.5, then fades linearly to 0 at k 1; k 0.75 gives 128.
            int alpha = s.equals("Z") ? Math.round(255 * Math.min(1f, (1 - k) * 2)) : 255;
            // Each symbol has its own RGB value; alpha is shifted into the top byte when drawing.
            int color = s.equals("?") ? 0xFFCF5C : s.equals("!") ? 0xFF5D6C : 0xC8D8FF;
            // Push, move the origin to the projected point, scale, draw, then pop, so the
            // transform applies to this symbol only.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_((float) screen[0], (float) screen[1], 0);
            g.m_280168_().m_85841_(scale, scale, 1);
            // The text is centred on the point by half its width and raised by 4 units.
            NexusUi.text(g, NexusHud.t(s), -NexusUi.width(NexusHud.t(s)) / 2, -4, alpha << 24 | color, true);
            g.m_280168_().m_85849_();
        }
    }
}

/*
 * Builds a fixed table of named pose animations ("clips") that the rest of the program looks up by
 * string id. A static initializer fills one shared map once, when the class is loaded. Each Clip
 * is built by chaining timed keys whose Pose values come from p(), with knee() adding kneeling
 * legs to a pose. Loops add repeated keys where a motion repeats with small changes. get reads
 * that map by exact id, and put lets package code add or replace entries in it.
 */
package ru.galribex.nexus.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Клипы канона. Углы — в радианах.
 */
public final class Clips {

    /**
     * Single id-to-clip registry shared by get and put; ids are case-sensitive, so "Victory",
     * "Wave", "Clap" and "Zen" must be asked for with their capitals, and a lookup with "victory"
     * finds nothing.
     */
    private static final Map<String, Clip> ALL = new HashMap<>();

    /**
     * One full turn (2π) as a float, used as the final flip, roll or spin value. Later keys keep
     * it instead of going back to 0, so no later pair of keys differs by a whole turn in that
     * value.
     */
    private static final float TAU = (float) (Math.PI * 2);

    static {
        // --- движения тела ---
        ALL.put("backflip", new Clip(false)
                .key(0.00f, p())
                .key(0.32f, p().lean(0.25f, 0).up(-2.5f).arms(0.9f, 0, 0.15f).head(0.2f, 0, 0))
                .key(0.58f, p().flip(-0.4f).up(5f).arms(-2.7f, 0, 0.25f).head(-0.2f, 0, 0))
                .key(0.78f, p().flip(-1.8f).up(13f).arms(-1.6f, 0, 0.2f).legs(-1.3f, 0, 0.05f).head(0.4f, 0, 0))
                .key(0.96f, p().flip(-3.4f).up(16f).arms(-1.3f, 0, 0.2f).legs(-1.4f, 0, 0.05f).head(0.45f, 0, 0))
                .key(1.14f, p().flip(-5.0f).up(10f).arms(-1.0f, 0, 0.4f).legs(-0.9f, 0, 0.05f).head(0.3f, 0, 0))
                .key(1.30f, p().flip(-TAU).up(2f).arms(-0.5f, 0, 0.9f).legs(-0.2f, 0, 0.1f))
                .key(1.46f, knee(p().flip(-TAU)).rightArm(-0.3f, 0, 0.25f).leftArm(-1.1f, 0, -0.15f).head(0.4f, 0, 0))
                .key(1.62f, knee(p().flip(-TAU)).up(-5.4f).rightArm(-0.25f, 0, 0.25f).leftArm(-1.05f, 0, -0.15f).head(0.3f, 0, 0))
                .key(2.15f, knee(p().flip(-TAU)).up(-5.6f).rightArm(-0.2f, 0, 0.2f).leftArm(-1.0f, 0, -0.15f).head(0.05f, 0, 0))
                .key(2.55f, p().flip(-TAU).up(-1.2f).rightLeg(0.35f, 0, 0).leftLeg(-0.3f, 0, 0).arms(-0.25f, 0, 0.3f))
                .key(2.90f, p().flip(-TAU)));

        // Roll rises in quarter-turn steps (1.57, 3.14, 4.71, TAU), while height peaks at 10 on
        // the half-turn key at 0.70. The last two keys keep roll at TAU while the arms come down.
        ALL.put("cartwheel", new Clip(false)
                .key(0.00f, p())
                .key(0.25f, p().lean(0, 0.35f).up(-1f).arms(0, 0, 2.8f))
                .key(0.45f, p().roll(1.57f).up(6f).arms(0, 0, 2.9f).legs(0, 0, 0.6f))
                .key(0.70f, p().roll(3.14f).up(10f).arms(0, 0, 2.95f).legs(0, 0, 0.7f))
                .key(0.95f, p().roll(4.71f).up(6f).arms(0, 0, 2.9f).legs(0, 0, 0.55f))
                .key(1.15f, p().roll(TAU).up(-1f).arms(0, 0, 2.6f).legs(0, 0, 0.3f))
                .key(1.45f, p().roll(TAU).up(0.5f).arms(0, 0, 1.9f).head(-0.2f, 0, 0))
                .key(1.90f, p().roll(TAU)));

        // The half turn (3.14) is reached at the highest point, up 12 at 0.74. The full turn is
        // reached at 0.97, before the landing crouch at 1.17.
        ALL.put("spin-jump", new Clip(false)
                .key(0.00f, p())
                .key(0.25f, p().lean(0.15f, 0).up(-2.5f).arms(0.8f, 0, 0.2f))
                .key(0.50f, p().up(3f).arms(-2.4f, 0, 0.2f))
                .key(0.74f, p().spin(3.14f).up(12f).arms(-0.6f, 0, 1.3f).legs(-0.4f, 0, 0.1f))
                .key(0.97f, p().spin(TAU).up(9f).arms(0, 0, 1.5f).legs(-0.3f, 0, 0.1f))
                .key(1.17f, p().spin(TAU).lean(0.18f, 0).up(-2.5f).arms(-0.5f, 0, 0.6f))
                .key(1.62f, p().spin(TAU)));

        // --- жесты ---
        ALL.put("bow", new Clip(false)
                .key(0.0f, p())
                .key(0.6f, p().lean(0.85f, 0).rightArm(-1.3f, 0, -0.55f).leftArm(0.5f, 0, -0.1f).head(0.3f, 0, 0))
                .key(1.8f, p().lean(0.9f, 0).rightArm(-1.32f, 0, -0.55f).leftArm(0.52f, 0, -0.1f).head(0.35f, 0, 0))
                .key(2.5f, p().head(-0.05f, 0, 0))
                .key(3.0f, p()));

        // The 0.5 and 1.7 keys differ only by a few hundredths. The 1.2 s between them is a slow,
        // held dip rather than a still freeze.
        ALL.put("curtsy", new Clip(false)
                .key(0.0f, p())
                .key(0.5f, p().lean(0.3f, 0).up(-2f).rightLeg(0.35f, 0, -0.4f).arms(0.1f, 0, 0.45f).head(0.25f, 0, 0.1f))
                .key(1.7f, p().lean(0.32f, 0).up(-2.2f).rightLeg(0.38f, 0, -0.42f).arms(0.1f, 0, 0.45f).head(0.3f, 0, 0.12f))
                .key(2.4f, p()));

        // kneel — пять ключей на коленях с лёгким покачиванием, затем подъём.
        Clip oath = new Clip(false).key(0.0f, p());
        // Five kneeling keys follow the standing key at 0.0.
        for (int i = 0; i < 5; i++) {
            // Keys land 1.7 s apart: 0.7, 2.4, 4.1, 5.8 and 7.5. The last is 1.8 s before the 9.3
            // rise key.
            float t = 0.7f + i * 1.7f;
            // Odd iterations add 0.35, so b runs 0, 0.35, 0, 0.35, 0 and the sway alternates from
            // key to key.
            float b = (i % 2 == 0) ? 0.0f : 0.35f;
            // The same b raises the height argument (-6 becomes -5.65) and tilts the head by a
            // tenth as much (0.45 becomes 0.485). Both therefore sway together.
            oath.key(t, knee(p()).up(-6f + b).rightArm(-1.3f, 0.35f, -0.35f).leftArm(-0.9f, 0, -0.1f).head(0.45f + b * 0.1f, 0, 0));
        }
        // The rise goes through a slightly lowered pose at 9.3 and ends neutral at 10. The clip is
        // one-shot, so it ends standing.
        ALL.put("kneel", oath.key(9.3f, p().up(-1f).arms(-0.2f, 0, 0.2f)).key(10f, p()));

        // faint — падение в обморок спиной назад, пауза лёжа и подъём.
        ALL.put("faint", new Clip(false)
                .key(0.0f, p())
                .key(0.5f, p().lean(0, 0.1f).head(0.3f, 0, 0.3f).arms(0, 0, 0.15f))
                .key(0.9f, p().lean(0, -0.12f).up(-1f).head(-0.2f, 0, -0.3f).arms(0, 0, 0.2f))
                .key(1.3f, p().lean(0.15f, 0).up(-3f).arms(0.3f, 0, 0.3f).head(0.2f, 0, 0))
                .key(1.75f, p().flip(-1.5f).up(-10f).arms(0, 0, 0.9f).legs(0, 0, 0.15f).head(-0.3f, 0, 0))
                .key(1.90f, p().flip(-1.38f).up(-9.4f).arms(0, 0, 0.95f).legs(0, 0, 0.15f).head(-0.25f, 0, 0))
                .key(2.05f, p().flip(-1.5f).up(-10f).arms(0, 0, 0.9f).legs(0, 0, 0.15f).head(-0.3f, 0, 0))
                .key(5.0f, p().flip(-1.5f).up(-10f).arms(0, 0, 0.85f).legs(0, 0, 0.15f).head(-0.32f, 0, 0.1f))
                .key(5.6f, p().flip(-0.6f).up(-4f).arms(-1.2f, 0, 0.3f).head(0.1f, 0, 0))
                .key(6.2f, p()));

        // handstand — переход в стойку на руках, удержание с покачиванием и возврат.
        Clip hand = new Clip(false)
                .key(0.0f, p())
                .key(0.35f, p().lean(0.4f, 0).up(-2f).arms(-1.2f, 0, 0.1f))
                .key(0.75f, p().flip(2f).up(4f).arms(-2.6f, 0, 0.12f))
                .key(1.1f, p().flip((float) Math.PI).up(10f).arms(-3.1f, 0, 0.12f).legs(0, 0, 0.12f));
        // Six hold keys follow the 1.1 s inverted key.
        for (int i = 0; i < 6; i++) {
            // Keys fall every 0.9 s, from 1.9 to 6.4. Flip alternates between π+0.05 and π−0.05,
            // and the first leg value between 0.15 and −0.12, so the inverted body wobbles around
            // upside-down.
            hand.key(1.9f + i * 0.9f,
                    p().flip((float) Math.PI + (i % 2 == 0 ? 0.05f : -0.05f)).up(10f).arms(-3.1f, 0, 0.12f).legs(i % 2 == 0 ? 0.15f : -0.12f, 0, 0.14f));
        }
        // The exit key at 7.3 keeps the same 0.9 s spacing after the last hold key at 6.4. It then
        // comes back through flip 2.2 and a forward lean to neutral at 8.3.
        ALL.put("handstand", hand.key(7.3f, p().flip(2.2f).up(5f).arms(-2.5f, 0, 0.12f))
                .key(7.8f, p().lean(0.3f, 0).up(-1.5f).arms(-0.8f, 0, 0.1f))
                .key(8.3f, p()));

        // pushups — шесть отжиманий.
        Clip push = new Clip(false)
                .key(0, p())
                .key(0.5f, p().lean(0.6f, 0).up(-4f).arms(-1f, 0, 0.1f))
                .key(0.9f, p().flip(1.45f).up(-8f).arms(-1.57f, 0, 0.08f).head(-0.2f, 0, 0));
        // Six repetitions, each adding a down key and an up key.
        for (int i = 0; i < 6; i++) {
            // Down keys start at 1.6 and repeat every 1.1 s: 1.6, 2.7, 3.8, 4.9, 6.0, 7.1.
            float t = 1.6f + i * 1.1f;
            // The down pose lowers height from -8 to -10.6 and bends the arms from -1.57 to -1.15.
            // The up key 0.55 s later repeats the 0.9 s plank pose exactly, so every repetition
            // returns to the same start.
            push.key(t, p().flip(1.47f).up(-10.6f).arms(-1.15f, 0, 0.28f).head(-0.25f, 0, 0))
                    .key(t + 0.55f, p().flip(1.45f).up(-8f).arms(-1.57f, 0, 0.08f).head(-0.2f, 0, 0));
        }
        // The last up key is at 7.65, and getting up starts 1.25 s later, at 8.9.
        ALL.put("pushups", push.key(8.9f, p().lean(0.5f, 0).up(-3f).arms(-0.9f, 0, 0.1f)).key(9.4f, p()));
        // The only exercise built with true. Its first and last keys are identical, so a repeat
        // starts where the last one ended.
        ALL.put("squats", new Clip(true)
                .key(0, p().arms(-1.5f, 0, 0.05f))
                .key(0.6f, p().lean(0.3f, 0).up(-4.5f).legs(-0.9f, 0, 0.12f).arms(-1.57f, 0, 0.05f))
                .key(1.2f, p().arms(-1.5f, 0, 0.05f)));

        // --- танцы (циклы) ---
        ALL.put("dab", new Clip(true)
                .key(0, p().arms(-0.3f, 0, 0.3f))
                .key(0.22f, p().rightArm(0, 0, 2.2f).leftArm(-2.0f, 0, 0.8f).head(0.55f, 0.5f, 0))
                .key(0.70f, p().rightArm(0, 0, 2.25f).leftArm(-2.05f, 0, 0.8f).head(0.58f, 0.5f, 0))
                .key(0.95f, p().arms(-0.3f, 0, 0.3f))
                .key(1.17f, p().leftArm(0, 0, -2.2f).rightArm(-2.0f, 0, -0.8f).head(0.55f, -0.5f, 0))
                .key(1.65f, p().leftArm(0, 0, -2.25f).rightArm(-2.05f, 0, -0.8f).head(0.58f, -0.5f, 0))
                .key(1.90f, p().arms(-0.3f, 0, 0.3f)));

        // The cycle lasts 0.8 s. Arm swings and side lean flip sign every 0.2 s, and the 0.80 key
        // copies the 0.0 key.
        ALL.put("floss", new Clip(true)
                .key(0, p().rightArm(-0.35f, 0, -0.5f).leftArm(0.35f, 0, -0.5f).lean(0, 0.12f))
                .key(0.20f, p().rightArm(0.35f, 0, 0.5f).leftArm(-0.35f, 0, 0.5f).lean(0, -0.12f))
                .key(0.40f, p().rightArm(0.35f, 0, -0.5f).leftArm(-0.35f, 0, -0.5f).lean(0, 0.12f))
                .key(0.60f, p().rightArm(-0.35f, 0, 0.5f).leftArm(0.35f, 0, 0.5f).lean(0, -0.12f))
                .key(0.80f, p().rightArm(-0.35f, 0, -0.5f).leftArm(0.35f, 0, -0.5f).lean(0, 0.12f)));

        // Four robot poses, each passed to the clip as the same object at both ends of its hold.
        Pose r1 = p().rightArm(-1.57f, 0, 0).head(0, 0.4f, 0);
        Pose r2 = p().arms(-1.57f, 0, 0).spin(0.4f);
        Pose r3 = p().leftArm(-1.57f, 0, 0).head(0, -0.4f, 0).spin(0.4f);
        Pose r4 = p().arms(-0.8f, 0.5f, 0);
        // Each pose is held 0.45 s, with 0.15 s moves between poses. The 2.40 key goes back to r1
        // so the cycle closes.
        ALL.put("robot", new Clip(true)
                .key(0.00f, r1).key(0.45f, r1).key(0.60f, r2).key(1.05f, r2)
                .key(1.20f, r3).key(1.65f, r3).key(1.80f, r4).key(2.25f, r4).key(2.40f, r1));

        // Same hold-and-snap layout as robot, with 0.5 s holds and moves of about 0.17 s.
        Pose k1 = p().arms(-2.5f, 0, 0.4f);
        Pose k2 = p().rightArm(-1.57f, -0.6f, 0).leftArm(0, 0, -0.3f).up(0.6f);
        Pose k3 = p().arms(-0.8f, 0.8f, 0).up(1f);
        Pose k4 = p().rightArm(-3.0f, 0, 0.2f).lean(0, 0.12f);
        // The timing breaks down as 0.50→0.67, 1.17→1.34, 1.84→2.00 and 2.50→2.67. The last gap
        // returns to k1.
        ALL.put("kpop", new Clip(true)
                .key(0.00f, k1).key(0.50f, k1).key(0.67f, k2).key(1.17f, k2)
                .key(1.34f, k3).key(1.84f, k3).key(2.00f, k4).key(2.50f, k4).key(2.67f, k1));

        // A one-second cycle in which the 1.00 key repeats the 0.00 key. The right arm swings
        // between raised (-2.8) and lowered (-0.3).
        ALL.put("disco", new Clip(true)
                .key(0.00f, p().rightArm(-2.8f, 0, 0.3f).lean(0, -0.1f).up(1f))
                .key(0.50f, p().rightArm(-0.3f, 0, -0.4f).lean(0, 0.1f))
                .key(1.00f, p().rightArm(-2.8f, 0, 0.3f).lean(0, -0.1f).up(1f)));

        // sprinkler — четыре шага поворота корпуса с удержанием позы
        Pose s1 = p().spin(-0.6f).rightArm(-1.57f, 0, 0).leftArm(-2.4f, 0.4f, 0).head(0, 0, 0.2f);
        // Built empty and then filled by the loop below.
        Clip sprinkler = new Clip(true);
        // Four stops that turn the body in 0.3 steps.
        for (int i = 0; i < 4; i++) {
            // Spin goes -0.6, -0.3, 0, 0.3. The other settings copy s1, so only the body turn
            // changes between stops.
            Pose s = p().spin(-0.6f + i * 0.3f).rightArm(-1.57f, 0, 0).leftArm(-2.4f, 0.4f, 0).head(0, 0, 0.2f);
            // Each stop is held 0.38 s and then moves to the next in 0.12 s. This gives keys at
            // 0/0.38, 0.5/0.88, 1.0/1.38 and 1.5/1.88.
            sprinkler.key(i * 0.50f, s).key(i * 0.50f + 0.38f, s);
        }
        // s1 matches the first stop (spin -0.6). The cycle snaps back to its start over 1.88→2.00.
        ALL.put("sprinkler", sprinkler.key(2.00f, s1));

        // locking — две позы с удержанием и резкими переходами между ними
        Pose l1 = p().arms(0, 0.4f, 0.9f).legs(0, 0, 0.2f);
        // l1 and l2 share the same legs and arm twist, so only arm raise and height change between
        // them.
        Pose l2 = p().arms(-1.8f, 0.4f, 0).legs(0, 0, 0.2f).up(0.8f);
        // Poses are held 0.38 s with 0.12 s snaps between them. The cycle lasts 1.0 s and ends on
        // l1.
        ALL.put("locking", new Clip(true)
                .key(0.00f, l1).key(0.38f, l1).key(0.50f, l2).key(0.88f, l2).key(1.00f, l1));

        // popping — резкие смещения корпуса в стороны с удержанием
        Pose o1 = p().arms(-1f, 0, 0.6f);
        // o1 is the middle pose. Each side pose is reached in a 0.12 snap and held 0.33, with o1
        // held between the two sides.
        Pose o2 = p().arms(-1f, 0, 0.9f).body(0, 0, 0.1f).up(1f).head(0, 0.3f, 0);
        // Mirror of o2: arm spread 0.3 instead of 0.9 around o1's 0.6, and body, head and sideways
        // offsets with the opposite sign.
        Pose o3 = p().arms(-1f, 0, 0.3f).body(0, 0, -0.1f).up(1f).head(0, -0.3f, 0);
        // The cycle is 1.8 s long and ends on o1, the pose it starts with.
        ALL.put("popping", new Clip(true)
                .key(0.00f, o1).key(0.12f, o2).key(0.45f, o2).key(0.57f, o1).key(0.90f, o1)
                .key(1.02f, o3).key(1.35f, o3).key(1.47f, o1).key(1.80f, o1));

        // tango — полшага-поворот влево/вправо, руки в объятии
        ALL.put("tango", new Clip(true)
                .key(0.00f, p().lean(-0.15f, 0.1f).rightArm(-1.57f, -0.9f, 0).leftArm(-1.0f, 0.6f, 0).head(0, 0.7f, 0).rightLeg(-0.4f, 0, 0))
                .key(0.85f, p().lean(-0.15f, 0.1f).rightArm(-1.57f, -0.9f, 0).leftArm(-1.0f, 0.6f, 0).head(0, 0.7f, 0).rightLeg(-0.4f, 0, 0))
                .key(1.00f, p().lean(-0.15f, -0.1f).rightArm(-1.57f, 0.9f, 0).leftArm(-1.0f, 0.6f, 0).head(0, -0.7f, 0))
                .key(1.85f, p().lean(-0.15f, -0.1f).rightArm(-1.57f, 0.9f, 0).leftArm(-1.0f, 0.6f, 0).head(0, -0.7f, 0))
                .key(2.00f, p().lean(-0.15f, 0.1f).rightArm(-1.57f, -0.9f, 0).leftArm(-1.0f, 0.6f, 0).head(0, 0.7f, 0).rightLeg(-0.4f, 0, 0)));

        // sneeze — наклон назад, сильный наклон вперёд (один «ап-чи»), снова в стойку
        ALL.put("sneeze", new Clip(true)
                .key(0.0f, p())
                .key(0.90f, p().lean(-0.35f, 0).head(-0.45f, 0, 0).arms(-1.8f, 0.5f, 0))
                .key(1.12f, p().lean(0.55f, 0).head(0.5f, 0, 0).arms(-1.4f, 0.5f, 0).up(-1f))
                .key(1.45f, p().lean(0.1f, 0).head(0.1f, 0.25f, 0).arms(-0.6f, 0.2f, 0))
                .key(1.75f, p().head(0, -0.25f, 0))
                .key(2.4f, p()));

        // karate — стойка, удары рукой и ногой с возвратом в стойку
        Pose guard = p().rightArm(-1.4f, 0.4f, 0).leftArm(-1.0f, -0.3f, 0).legs(0, 0, 0.12f).lean(0.08f, 0);
        // Guard opens the cycle, comes back after the punch at 0.95 and closes it at 1.80. Both
        // the punch and the kick therefore start and end in the same stance.
        ALL.put("karate", new Clip(true)
                .key(0.00f, guard)
                .key(0.35f, p().rightArm(-2.6f, 0, -0.4f).leftArm(-0.6f, 0, -0.2f).legs(0, 0, 0.12f))
                .key(0.62f, p().rightArm(-1.1f, -0.2f, -0.4f).leftArm(-0.6f, 0, -0.2f).legs(0, 0, 0.12f).up(-1f))
                .key(0.95f, guard)
                .key(1.25f, p().rightLeg(-1.3f, 0, 0).arms(-1.3f, 0.4f, 0).lean(-0.12f, 0))
                .key(1.50f, p().rightLeg(-0.2f, 0, 0).arms(-1.3f, 0.4f, 0))
                .key(1.80f, guard));

        // boogie — поочерёдный взмах руками с покачиванием корпуса
        ALL.put("boogie", new Clip(true)
                .key(0.00f, p().rightArm(-2.5f, 0, 0.3f).leftArm(-0.3f, 0, -0.3f).spin(0.2f).up(1f))
                .key(0.50f, p().rightArm(-0.3f, 0, 0.3f).leftArm(-2.5f, 0, -0.3f).spin(-0.2f))
                .key(1.00f, p().rightArm(-2.5f, 0, 0.3f).leftArm(-0.3f, 0, -0.3f).spin(0.2f).up(1f)));

        // puppet — «марионетка», поочерёдно дёргаемые руки
        Pose u1 = p().rightArm(-2.4f, 0, 0.3f).leftArm(0, 0, -0.3f).rightLeg(-0.5f, 0, 0).head(0, 0, 0.3f);
        // Mirror of u1, with left and right swapped and the arm and head tilts reversed in sign.
        Pose u2 = p().leftArm(-2.4f, 0, -0.3f).rightArm(0, 0, 0.3f).leftLeg(-0.5f, 0, 0).head(0, 0, -0.3f);
        // Each side is held about 0.42 s and reached in a 0.2 s jerk. The cycle lasts 1.25 s and
        // ends on u1.
        ALL.put("puppet", new Clip(true)
                .key(0, u1).key(0.42f, u1).key(0.62f, u2).key(1.05f, u2).key(1.25f, u1));

        // shinobi-dance — стойка, низкий наклон вперёд и прыжок с полным поворотом
        ALL.put("shinobi-dance", new Clip(true)
                .key(0.0f, p().arms(-1.57f, 0.3f, 0).head(0.1f, 0, 0))
                .key(0.8f, p().arms(-1.6f, 0.35f, 0).head(0.15f, 0, 0))
                .key(1.15f, p().lean(0.5f, 0).arms(1.2f, 0, 0.1f).up(-1f))
                .key(1.85f, p().lean(0.5f, 0).arms(1.2f, 0, 0.15f).up(-1.2f))
                .key(2.3f, p().spin(3.14f).up(6f).arms(0, 0, 1.6f))
                .key(2.7f, p().spin(TAU).arms(0, 0, 1.2f))
                .key(3.0f, p().spin(TAU).arms(-1.57f, 0.3f, 0).head(0.1f, 0, 0)));

        // --- эмоции ---

        // party-finale — прыжок с поворотом и поднятые руки
        ALL.put("party-finale", new Clip(true)
                .key(0.00f, p().arms(-0.3f, 0, 0.3f))
                .key(0.50f, p().spin(3.14f).up(8f).arms(0, 0, 2.5f))
                .key(1.00f, p().spin(TAU).arms(0, 0, 2.6f))
                .key(1.30f, p().spin(TAU).arms(-2.9f, 0, 0.4f).up(3f))
                .key(1.60f, p().spin(TAU).arms(-2.6f, 0, 0.4f))
                .key(1.90f, p().spin(TAU).arms(-2.9f, 0, 0.4f).up(3f))
                .key(2.20f, p().spin(TAU).arms(-2.6f, 0, 0.4f))
                .key(2.60f, p().spin(TAU).arms(-0.3f, 0, 0.3f)));

        // A 0.6 s pump whose last key repeats the first. Arms reach 2.75 and height 2.5 at the
        // midpoint.
        ALL.put("Victory", new Clip(true)
                .key(0.00f, p().arms(0, 0, 2.3f))
                .key(0.30f, p().arms(0, 0, 2.75f).up(2.5f).head(-0.3f, 0, 0))
                .key(0.60f, p().arms(0, 0, 2.3f)));

        // The last key at 0.70 repeats the first, so each wave cycle starts from the same raised
        // arm.
        ALL.put("Wave", new Clip(true)
                .key(0.00f, p().rightArm(0, 0, 2.5f).head(0, 0.15f, 0).lean(0, 0.03f))
                .key(0.35f, p().rightArm(0, 0, 2.95f).head(0, 0.18f, 0).lean(0, 0.05f))
                .key(0.70f, p().rightArm(0, 0, 2.5f).head(0, 0.15f, 0).lean(0, 0.03f)));

        // The hands meet quickly, 0.13 s after the open pose, bounce slightly at 0.19 and take
        // until 0.46 to open again.
        ALL.put("Clap", new Clip(true)
                .key(0.00f, p().arms(-1.32f, 0.24f, 0))
                .key(0.13f, p().arms(-1.26f, -0.39f, 0).head(0.06f, 0, 0).up(0.25f))
                .key(0.19f, p().arms(-1.27f, -0.33f, 0).head(0.04f, 0, 0))
                .key(0.46f, p().arms(-1.32f, 0.24f, 0)));

        // A slow 3-second idle in which the 1.50 midpoint lifts the body by 0.4 and slightly
        // increases arm, lean and head values.
        ALL.put("hero", new Clip(true)
                .key(0.00f, p().arms(0.2f, 0, 0.55f).lean(-0.12f, 0).head(-0.2f, 0, 0).legs(0, 0, 0.15f))
                .key(1.50f, p().arms(0.22f, 0, 0.58f).lean(-0.14f, 0).head(-0.22f, 0, 0).legs(0, 0, 0.15f).up(0.4f))
                .key(3.00f, p().arms(0.2f, 0, 0.55f).lean(-0.12f, 0).head(-0.2f, 0, 0).legs(0, 0, 0.15f)));

        // Zen медитация по кругу (мягкое дыхание)
        ALL.put("Zen", new Clip(true)
                .key(0.00f, p().up(-10f).legs(-1.57f, 0, 0.35f).arms(-0.6f, 0, 0.35f).head(0.15f, 0, 0))
                .key(2.00f, p().up(-9.6f).legs(-1.57f, 0, 0.35f).arms(-0.62f, 0, 0.36f).head(0.1f, 0, 0))
                .key(4.00f, p().up(-10f).legs(-1.57f, 0, 0.35f).arms(-0.6f, 0, 0.35f).head(0.15f, 0, 0)));

        // Selfie pose — правая рука поднята к лицу, голова наклоняется, затем поднимается левая рука
        ALL.put("selfie", new Clip(true)
                .key(0.00f, p().rightArm(-0.40f, 0, 0.10f).head(0, 0, 0).leftArm(0, 0, 0.20f))
                .key(0.45f, p().rightArm(-1.85f, -0.30f, 0.05f).head(-0.12f, -0.18f, 0).leftArm(0, 0, 0.30f))
                .key(1.00f, p().rightArm(-1.85f, -0.30f, 0.05f).head(-0.12f, -0.18f, 0.08f).leftArm(0, 0, 0.30f))
                .key(1.25f, p().rightArm(-1.90f, -0.32f, 0.05f).head(-0.14f, -0.16f, 0.14f).leftArm(-2.2f, 0.2f, 0.35f))
                .key(2.40f, p().rightArm(-1.90f, -0.32f, 0.05f).head(-0.14f, -0.16f, 0.14f).leftArm(-2.2f, 0.2f, 0.35f))
                .key(2.70f, p().rightArm(-0.40f, 0, 0.10f).head(0, 0, 0).leftArm(0, 0, 0.20f)));
    }

    /**
     * Only static members; no instances are created.
     */
    private Clips() {}

    /**
     * Returns the instance held in the shared map, or null when no clip has exactly this id.
     */
    public static Clip get(String id) { return ALL.get(id); }

    /** Добавить или заменить клип. */
    static void put(String id, Clip clip) { ALL.put(id, clip); }

    /**
     * Makes a new Pose on each call, so every key chain starts from its own object.
     */
    private static Pose p() { return new Pose(); }

    /** Поза «на колени» — для kneel и приземления backflip. */
    private static Pose knee(Pose p) {
        // Applies a height of -6 and bent, asymmetric legs on top of the given pose and returns
        // the end of that chain. Callers then chain further settings onto the result.
        return p.up(-6f).rightLeg(1.45f, 0, 0.05f).leftLeg(-1.05f, 0, -0.05f);
    }
}

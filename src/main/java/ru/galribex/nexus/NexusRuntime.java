/*
 * Provides client helpers for the Nexus screens: a key for the current world (menu, local save
 * path, server address or session), waypoints filtered by that key and the dimension, the accent
 * colour and formatted coordinates. Screenshots use a countdown that scheduleScreenshot arms and
 * tick, called once per client tick, runs down before capturing. Performance presets overwrite
 * game options after storing the earlier values once in the config backup, which
 * restorePerformance reapplies and then clears.
 */
package ru.galribex.nexus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Client state and actions shared by the Nexus screens: world keys, waypoints, clean screenshots
 * and performance presets, which can be restored from a saved backup.
 */
public final class NexusRuntime {

    public static final String VERSION = NexusPlatform.version;
    public static final long START = System.nanoTime();
    public static int screenshotCountdown;
    public static String screenshotNotice = "";

    private NexusRuntime() {}

    /**
     * Waypoints are matched against this exact string, so a local world's key follows the
     * absolute, normalized path from the integrated server; a different path gives a different
     * key.
     */
    public static String worldKey(Minecraft client) {
        if (client.f_91073_ == null) return "menu";
        if (client.m_91092_() != null) {
            return "local:" + client.m_91092_().m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize();
        }
        if (client.m_91089_() != null) return "server:" + client.m_91089_().f_105363_;
        return "session";
    }

    public static String dimension(Minecraft client) {
        return client.f_91073_ == null ? "" : client.f_91073_.m_46472_().m_135782_().toString();
    }

    /**
     * Both world key and dimension must match; in the menu the key is "menu" and the dimension is
     * "", so only points stored with those values come back.
     */
    public static List<NexusData.Waypoint> points(Minecraft client) {
        String world = worldKey(client);
        String dimension = dimension(client);
        return VordaNexus.CONFIG.waypoints.stream()
                .filter(point -> point.world().equals(world) && point.dimension().equals(dimension))
                .toList();
    }

    /**
     * The config accent is used directly as an index, so it must be 0 to 3 to pick one of these
     * four ARGB colours.
     */
    public static int accent() {
        int[] accents = {0xFF8BD5FF, 0xFFB1DFA3, 0xFFEFBBCD, 0xFFEBC280};
        return accents[VordaNexus.CONFIG.accent];
    }

    public static String coordinates(Minecraft client) {
        if (client.f_91074_ == null) return "Войди в мир";
        BlockPos pos = client.f_91074_.m_20183_();
        return pos.m_123341_() + " / " + pos.m_123342_() + " / " + pos.m_123343_();
    }

    public static void scheduleScreenshot(Minecraft client) {
        if (client.f_91074_ == null) return;
        // Capture waits three calls to tick: the counter goes 3 to 2 to 1 to 0, and the shot is
        // taken on the third.
        screenshotCountdown = 3;
        screenshotNotice = "";
        client.m_91152_(null);
    }

    public static void tick(Minecraft client) {
        // The decrement only runs while the counter is positive, so an idle zero stays zero and
        // nothing is captured.
        if (screenshotCountdown > 0 && --screenshotCountdown == 0) {
            Screenshot.m_92289_(client.f_91069_, client.m_91385_(),
                    message -> client.execute(() -> {
                        screenshotNotice = message.getString();
                        client.f_91065_.m_93063_(message, false);
                    }));
            NexusHud.flash();
        }
    }

    public static List<Path> screenshots(Minecraft client) {
        Path folder = client.f_91069_.toPath().resolve("screenshots");
        if (!Files.isDirectory(folder)) return List.of();
        try (Stream<Path> files = Files.list(folder)) {
            // Keeps only .png files, in reverse file-name order, capped at 100; a listing error
            // yields an empty list instead of failing the screen.
            return files.filter(file -> file.getFileName().toString().endsWith(".png"))
                    .sorted((a, b) -> b.getFileName().compareTo(a.getFileName()))
                    .limit(100)
                    .toList();
        } catch (Exception e) {
            return List.of();
        }
    }

    /** 0 saver, 1 balanced, 2 quality. */
    public static void performance(Minecraft client, int preset) {
        Options options = client.f_91066_;
        Map<String, String> backup = VordaNexus.CONFIG.performanceBackup;
        // The backup is filled only when empty, so switching presets repeatedly keeps the values
        // from before the first preset until a restore clears it.
        if (backup.isEmpty()) {
            backup.put("distance", Integer.toString(options.m_231984_().m_231551_()));
            backup.put("simulation", Integer.toString(options.m_232001_().m_231551_()));
            backup.put("fps", Integer.toString(options.m_232035_().m_231551_()));
            backup.put("shadows", Boolean.toString(options.m_231818_().m_231551_()));
            backup.put("particles", options.m_231929_().m_231551_().name());
            backup.put("clouds", options.m_232050_().m_231551_().name());
            VordaNexus.CONFIG.save();
        }
        // The preset indexes these arrays and must be 0 to 2; preset 1, for example, sets distance
        // 12, simulation 8, 120 frames, shadows on, all particles and fancy clouds.
        int[] distance = {8, 12, 16};
        int[] simulation = {5, 8, 10};
        int[] frames = {60, 120, 165};
        options.m_231984_().m_231514_(distance[preset]);
        options.m_232001_().m_231514_(simulation[preset]);
        options.m_232035_().m_231514_(frames[preset]);
        options.m_231818_().m_231514_(preset > 0);
        options.m_231929_().m_231514_(preset == 0 ? ParticleStatus.DECREASED : ParticleStatus.ALL);
        options.m_232050_().m_231514_(preset == 0 ? CloudStatus.OFF : CloudStatus.FANCY);
        options.m_92169_();
    }

    public static void restorePerformance(Minecraft client) {
        Map<String, String> backup = VordaNexus.CONFIG.performanceBackup;
        if (backup.isEmpty()) return;
        // A missing or unparsable entry throws, gets logged, and leaves the backup uncleared so a
        // later call can retry; options set before the failing entry keep their restored values.
        try {
            Options options = client.f_91066_;
            options.m_231984_().m_231514_(Integer.parseInt(backup.get("distance")));
            options.m_232001_().m_231514_(Integer.parseInt(backup.get("simulation")));
            options.m_232035_().m_231514_(Integer.parseInt(backup.get("fps")));
            options.m_231818_().m_231514_(Boolean.parseBoolean(backup.get("shadows")));
            options.m_231929_().m_231514_(ParticleStatus.valueOf(backup.get("particles")));
            options.m_232050_().m_231514_(CloudStatus.valueOf(backup.get("clouds")));
            options.m_92169_();
            backup.clear();
            VordaNexus.CONFIG.save();
        } catch (Exception e) {
            VordaNexus.LOG.warn("Cannot restore performance preset", e);
        }
    }
}

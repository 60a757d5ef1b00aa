/*
 * Samples heap use and the new tail of the game's latest.log every 100 client ticks. It warns in
 * chat, behind one shared two-minute cooldown, when memory stays above 92% for three samples in a
 * row or when one read finds 15 or more error lines. Error lines go into a bounded, synchronized
 * deque, which context combines with instance, version, mod, player and memory details into a
 * plain-text summary.
 */
package ru.galribex.nexus;

import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Watches memory use and the game log (.minecraft/logs/latest.log) and warns
 * the player in chat when memory runs low or errors start flooding. Also builds
 * a diagnostic summary of the game state.
 */
public final class NexusWatch {
    /** Last errors from the log. */
    private static final ArrayDeque<String> ERRORS = new ArrayDeque<>();
    /**
     * Byte offset in the log read so far; -1 until the first read.
     */
    private static long logPos = -1;
    private static long lastWarn;
    /**
     * highMemory counts consecutive samples above the memory threshold.
     */
    private static int tick, highMemory;
    private static String pack;

    private NexusWatch() {}

    public static MutableComponent prefix() {
        return Component.m_237113_("[VORDA AI] ").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);
    }

    /** Checks memory and the log every 100 ticks. */
    public static void tick(Minecraft c) {
        // Everything below runs only on every 100th tick.
        if (++tick % 100 != 0) return;
        Runtime r = Runtime.getRuntime();
        long used = r.totalMemory() - r.freeMemory(), max = r.maxMemory();
        // One sample below the threshold resets the count. With a 4096 MB maximum, for example,
        // more than about 3768 MB used counts, and three such samples in a row make 300 ticks.
        highMemory = max > 0 && used > max * 0.92 ? highMemory + 1 : 0;
        if (highMemory >= 3) warn(c, "Памяти почти не осталось (" + (used >> 20) + " из " + (max >> 20) + " МБ). Скоро может быть вылет: сохранись и дай сборке больше памяти в лаунчере.");
        readLog(c);
    }

    /** Reads only what the game itself wrote since last time. */
    private static void readLog(Minecraft c) {
        Path log = c.f_91069_.toPath().resolve("logs").resolve("latest.log");
        try (FileChannel ch = FileChannel.open(log)) {
            long size = ch.size();
            // A smaller file than before means the log was replaced, so reading restarts at its
            // end without scanning.
            if (logPos < 0 || size < logPos) { logPos = size; return; } // first read - skip what is already there
            if (size == logPos) return;
            // At most the last 262144 bytes are read, so a burst may start mid-line; only that
            // first partial line is affected.
            long from = Math.max(logPos, size - 262_144); // no more than the last 256 KB
            ByteBuffer b = ByteBuffer.allocate((int) (size - from));
            ch.read(b, from);
            logPos = size;
            int fresh = 0;
            // b.position() limits decoding to the bytes the single read actually filled.
            for (String line : new String(b.array(), 0, b.position(), StandardCharsets.UTF_8).split("\\R")) {
                // Stack frame lines starting with a tab and "at" are skipped, so one exception
                // counts once.
                if (line.contains("/ERROR]") || (line.contains("Exception") && !line.startsWith("\tat"))) {
                    fresh++;
                    synchronized (ERRORS) {
                        ERRORS.addLast(line.length() > 300 ? line.substring(0, 300) : line);
                        while (ERRORS.size() > 30) ERRORS.removeFirst();
                    }
                }
            }
            // The count covers a single read, that is, about 100 ticks of log output.
            if (fresh >= 15) warn(c, "В журнале игры за последние секунды " + fresh + " ошибок. Напиши /vorda что за ошибки — и я разберу, что случилось.");
        } catch (Exception ignored) {}
    }

    private static void warn(Minecraft c, String text) {
        long now = System.currentTimeMillis();
        // Memory and log warnings share the cooldown; a skipped warning does not restart it.
        if (c.f_91074_ == null || now - lastWarn < 120_000) return; // cooldown, so not to turn into a siren
        lastWarn = now;
        c.f_91074_.m_5661_(prefix().m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.WHITE)), false);
    }

    /** Copy of the recent log errors. */
    public static List<String> errors() { synchronized (ERRORS) { return List.copyOf(ERRORS); } }

    /** Instance name from vorda-instance.json, cached; a default when it is missing. */
    private static String pack() {
        if (pack != null) return pack;
        // The default is stored before reading, so a missing file, a missing name or a failure
        // keeps it, and the file is read at most once.
        pack = "своя";
        try {
            Path info = NexusPlatform.gameDir.resolve("vorda-instance.json");
            if (Files.isRegularFile(info) && Files.size(info) < 200_000) {
                var j = JsonParser.parseString(Files.readString(info)).getAsJsonObject();
                if (j.has("name")) pack = j.get("name").getAsString();
            }
        } catch (Exception ignored) {}
        return pack;
    }

    /** Diagnostic summary of the game state and recent log errors. */
    public static String context(Minecraft c) {
        StringBuilder s = new StringBuilder();
        s.append("Сборка: ").append(pack()).append('\n');
        s.append("Minecraft ").append(NexusPlatform.minecraft).append(", ").append(NexusPlatform.loader).append('\n');
        Runtime r = Runtime.getRuntime();
        s.append("Память Java: ").append((r.totalMemory() - r.freeMemory()) >> 20).append(" из ").append(r.maxMemory() >> 20).append(" МБ, FPS ").append(c.m_260875_()).append('\n');
        s.append("Моды: ");
        // Only the first 200 mods are listed.
        NexusPlatform.mods.get().stream().limit(200).forEach(m -> s.append(m).append("; "));
        s.append('\n');
        // The player and server lines appear only while in a world.
        if (c.f_91074_ != null && c.f_91073_ != null) {
            LocalPlayer p = c.f_91074_;
            s.append("Игрок: измерение ").append(c.f_91073_.m_46472_().m_135782_())
                .append(", координаты ").append(p.m_20183_().m_123344_())
                .append(", биом ").append(c.f_91073_.m_204166_(p.m_20183_()).m_203543_().map(k -> k.m_135782_().toString()).orElse("?"))
                .append(", здоровье ").append(Math.round(p.m_21223_())).append("/").append(Math.round(p.m_21233_()))
                .append(", сытость ").append(p.m_36324_().m_38702_())
                .append(", в руке: ").append(p.m_21205_().m_41619_() ? "ничего" : p.m_21205_().m_41786_().getString()).append('\n');
            s.append("Сервер: ").append(c.m_91089_() != null ? "сетевая игра" : "одиночная игра").append('\n');
        }
        List<String> errs = errors();
        if (!errs.isEmpty()) {
            s.append("Последние ошибки журнала:\n");
            // Only the newest 15 of at most 30 stored errors are included.
            errs.stream().skip(Math.max(0, errs.size() - 15)).forEach(e -> s.append(e).append('\n'));
        }
        return s.toString();
    }
}

package ru.galribex.nexus;

import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Tracks whether the player is actively playing: activity means the player moved or
 * turned. Sends at most one heartbeat per minute.
 */
final class NexusPlaytime {
    /**
     * Set when the class initialises, so the first heartbeat comes a minute after that, not on the
     * first tick.
     */
    private static long lastBeat = System.currentTimeMillis();
    private static long lastActive;
    private static double x, y, z;
    private static float yaw, pitch;

    private NexusPlaytime() {}

    static void tick(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        if (p == null || mc.f_91073_ == null) return;
        long now = System.currentTimeMillis();

        boolean moved = Math.abs(p.m_20185_() - x) + Math.abs(p.m_20186_() - y)
                + Math.abs(p.m_20189_() - z) > 0.05
                || Math.abs(p.m_146908_() - yaw) + Math.abs(p.m_146909_() - pitch) > 0.5f;
        // The reference pose moves only on detected movement, so small changes below the
        // thresholds add up until they cross them.
        if (moved) { lastActive = now; x = p.m_20185_(); y = p.m_20186_(); z = p.m_20189_();
            yaw = p.m_146908_(); pitch = p.m_146909_(); }

        if (now - lastBeat < 60_000) return;
        lastBeat = now;
        var body = new JsonObject();
        // "Active" = not AFK for ~90s AND actually playing (not paused on a menu).
        body.addProperty("active", now - lastActive < 90_000 && !mc.m_91104_());
        // Failures are dropped so the tick never throws; the next beat still waits a full minute.
        NexusBridge.call("beat", body).exceptionally(e -> null);
    }
}

/*
 * Chooses the look drawn for each player and broadcasts the local look to the server. lookFor
 * returns the preview look, the local look, or a remote JSON string from AppearanceNet, parsed
 * with Gson and cached per UUID so an unchanged string is not parsed again. tick runs at most once
 * every half second, serialises the local look, and sends it only when the Link is ready and
 * SENDER reports a send is due. disconnected clears all of this shared state so a new session
 * starts empty.
 */
package ru.galribex.nexus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

import ru.galribex.nexus.core.AppearanceNet;

public final class NexusAppearance {

    /**
     * Transport supplied from outside; tick does nothing while it is null or not ready.
     */
    public interface Link { boolean ready(); void send(String json); }
    public static Link link;

    private static final Gson JSON = new Gson();
    private static final AppearanceNet.Sender SENDER = new AppearanceNet.Sender();
    private record Parsed(String json, NexusWardrobe.Look look) {}
    // Access-ordered cache of parsed remote looks, capped at 256 entries
    private static final Map<UUID, Parsed> PARSED =
            new LinkedHashMap<UUID, Parsed>(256, 0.75f, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<UUID, Parsed> eldest) {
                    return size() > 256;
                }
            };
    /**
     * Earliest nanoTime at which tick may build and consider another send; the starting value of
     * zero lets the first call through.
     */
    private static long nextAt;

    private NexusAppearance() {}

    public static NexusWardrobe.Look lookFor(AbstractClientPlayer player) {
        if (NexusWardrobe.preview) return NexusWardrobe.shown();
        if (player == Minecraft.m_91087_().f_91074_) return NexusWardrobe.look;
        String json = AppearanceNet.at(player.m_20148_(), System.nanoTime());
        // No remote data means any cached parse is stale, so it is dropped.
        if (json == null) { PARSED.remove(player.m_20148_()); return null; }
        Parsed old = PARSED.get(player.m_20148_());
        if (old != null && old.json().equals(json)) return old.look();
        try {
            NexusWardrobe.Look look = JSON.fromJson(json, NexusWardrobe.Look.class);
            // A look that fails validation is returned as null and not cached, so the same string
            // is parsed again on the next call.
            if (!NexusWardrobe.valid(look)) return null;
            PARSED.put(player.m_20148_(), new Parsed(json, look));
            return look;
        } catch (RuntimeException e) { return null; }
    }

    public static void tick(Minecraft client) {
        Link n = link;
        if (client.f_91074_ == null || client.f_91073_ == null || n == null || !n.ready()) return;
        long now = System.nanoTime();
        if (now < nextAt) return;
        nextAt = now + 500_000_000L;
        NexusWardrobe.Look look = NexusWardrobe.look;
        JsonObject obj = JSON.toJsonTree(look).getAsJsonObject();
        // Too large a custom skin is not sent; peers get a fallback skin instead
        if (look.customSkin != null && look.customSkin.length() > 27_952) {
            obj.addProperty("customSkin", "");
            obj.addProperty("skin", "explorer");
            if (!obj.has("extended") || obj.get("extended").isJsonNull())
                obj.add("extended", new JsonObject());
            obj.getAsJsonObject("extended").addProperty("skin", "custom");
        }
        String json = JSON.toJson(obj);
        // Hash of the players in the level, so a changed audience triggers a resend
        int peers = 1;
        for (AbstractClientPlayer p : client.f_91073_.m_6907_()) peers = 31 * peers + p.m_20148_().hashCode();
        if (SENDER.due(json, peers, now) && AppearanceNet.valid(json)) n.send(json);
    }

    public static void disconnected() {
        SENDER.reset();
        AppearanceNet.clear();
        PARSED.clear();
        nextAt = 0L;
        NexusWardrobe.clearRemoteTextures();
    }
}

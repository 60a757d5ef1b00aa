/*
 * Keeps the local player's appearance as a Look, reloads it from a JSON file when the file's
 * modification time changes, and saves it back through a temporary file. It also drives the local
 * emote: play starts a move, stop marks a fade-out, and tick ends it through finish, which also
 * restores the camera. Slots are read from the extended map first and fall back to the legacy
 * fields, which wear keeps in step. Skin and cape textures are resolved from the shown look, which
 * is the preview look while previewing. Custom skins are decoded from PNG data URLs and cached,
 * and animated capes are cut into frame textures once per id.
 */
package ru.galribex.nexus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.blaze3d.platform.NativeImage;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Base64;

import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import ru.galribex.nexus.core.DanceNet;
import ru.galribex.nexus.core.Dances;
import ru.galribex.nexus.core.Moves;

/**
 * Local appearance stored in vorda-wardrobe.json, plus the state of the emote
 * the local player is playing.
 */
public final class NexusWardrobe {
    private static final java.nio.file.Path FILE = NexusPlatform.configDir.resolve("vorda-wardrobe.json");
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    public static class Look {
        public int version = 1;
        public String skin = "explorer", hat = "none", cape = "none", emote = "Idle", model = "default";
        public String aura = "none";
        public String customSkin = "";
        public java.util.Map<String, String> extended;
    }

    public static Look look = new Look();
    /**
     * Last-modified time in millis of the file as last loaded or saved. It starts at -1 so the
     * first load reads the file, and it lets load skip the file when the time has not changed.
     */
    private static long stamp = -1;
    private static long tick;
    /**
     * Both are System.nanoTime readings; stopAt is 0 while the current move is not fading out.
     */
    private static long started, stopAt;
    /**
     * Length of the playing move in seconds from Moves, compared with elapsed() in tick.
     */
    private static float length;
    public static String playing = "Idle";
    public static boolean preview;
    public static Look previewLook;
    private static net.minecraft.client.CameraType cameraBefore;
    public static String previewMove;
    public static long previewStart;
    public static float[] root;
    public static Object rootModel;
    public static final float[] ITEM = {Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN};
    public static Object posed;

    /** Move to render for the entity, or null when none is shown. */
    public static String moveFor(net.minecraft.world.entity.Entity e) {
        // A preview move wins even for a null entity. For the local player the move shows only
        // while its blend weight is above 0.25, so the end of a fade-out renders nothing. Other
        // entities use the networked state sampled now, with the same threshold.
        if (previewMove != null && preview) return previewMove;
        if (e == null) return null;
        if (self(e.m_19879_())) return (!playing.equals("Idle") && weight() > 0.25f) ? playing : null;
        DanceNet.Shown r = DanceNet.at(e.m_19879_(), System.nanoTime());
        return r != null && r.weight() > 0.25f ? r.move() : null;
    }
    /**
     * True from stop() until finish() clears stopAt.
     */
    public static boolean stopping() { return stopAt != 0; }

    public static void load() {
        // Owned dances are read again on every call, even when the look file is unchanged.
        Dances.readOwned(FILE.getParent());
        try {
            // A missing file, or one of 120000 bytes or more, leaves the current look in place.
            if (!Files.isRegularFile(FILE) || Files.size(FILE) >= 120000) return;
            long s = Files.getLastModifiedTime(FILE).toMillis();
            if (s == stamp) return;
            Look next = JSON.fromJson(Files.readString(FILE), Look.class);
            // An invalid look is dropped without updating stamp, so the file is parsed again on
            // the next periodic load. A valid one replaces look and starts its equipped emote.
            if (valid(next)) {
                look = next;
                stamp = s;
                play(equipped());
            }
        } catch (Exception e) { VordaNexus.LOG.warn("Cannot read local appearance", e); }
    }

    /**
     * Both go through Gson, so copy returns an independent copy of every serialized field and same
     * compares exactly those serialized forms.
     */
    public static Look copy(Look l) { return JSON.fromJson(JSON.toJson(l), Look.class); }
    public static boolean same(Look a, Look b) { return JSON.toJson(a).equals(JSON.toJson(b)); }
    public static Look shown() { return preview && previewLook != null ? previewLook : look; }

    /** Stores the favourite emote in the local file. */
    public static void favourite(String id) {
        if (!Moves.has(id)) return;
        if (look.extended == null) look.extended = new java.util.HashMap<>();
        look.extended.put("emote", id);
        save();
    }

    /**
     * Installs a temporary look as the preview so skinTexture resolves the data URL, then restores
     * the previous preview state in finally, even if resolving throws. Only a registered custom
     * texture counts: the fallback body texture has another path, so it yields null.
     */
    public static ResourceLocation customSkin(String data) {
        if (data == null || data.isEmpty()) return null;
        Look t = new Look(); t.skin = "custom"; t.customSkin = data;
        Look saved = previewLook;
        boolean was = preview;
        previewLook = t; preview = true;
        try {
            ResourceLocation r = skinTexture(null);
            return r != null && r.m_135815_().startsWith("custom/player_") ? r : null;
        } finally { previewLook = saved; preview = was; }
    }

    /** Reads a slot from extended, falling back to the legacy fields. */
    public static String slot(Look l, String slot) {
        java.util.Map<String, String> ext = l.extended;
        String e = ext == null ? null : ext.get(slot);
        if (e != null && !e.isEmpty()) return e;
        return switch (slot) {
            case "skin" -> l.skin;
            // The legacy hat "goggles" belongs to the face slot, so it reads as no hat and as the
            // face "goggles".
            case "hat" -> l.hat.equals("goggles") ? "none" : l.hat;
            case "face" -> l.hat.equals("goggles") ? "goggles" : "none";
            case "cape" -> l.cape;
            case "aura" -> l.aura;
            // Slots without a legacy field, such as wings, read as "none" unless extended holds a
            // value.
            default -> "none";
        };
    }

    /** Writes a slot into extended and maps ids the legacy fields know onto them. */
    private static final java.util.Set<String> OLD_HATS = java.util.Set.of("none", "wizard", "crown");
    private static final java.util.Set<String> OLD_CAPES = java.util.Set.of("none", "aurora", "sakura");
    private static final java.util.Set<String> OLD_AURAS = java.util.Set.of("none", "crystal", "stars", "sakura");
    private static final java.util.Set<String> OLD_SKINS = java.util.Set.of("explorer", "sakura", "arcanist", "custom");

    /**
     * The id always goes into extended. The legacy field takes the id only when it knows it, and
     * its default otherwise, so the look still passes valid(). For example, wearing the hat
     * "goggles" stores "goggles" in extended but sets hat to "none".
     */
    public static void wear(Look l, String slot, String id) {
        if (l.extended == null) l.extended = new java.util.HashMap<>();
        l.extended.put(slot, id);
        switch (slot) {
            case "hat" -> l.hat = OLD_HATS.contains(id) ? id : "none";
            case "cape" -> l.cape = OLD_CAPES.contains(id) ? id : "none";
            case "aura" -> l.aura = OLD_AURAS.contains(id) ? id : "none";
            case "skin" -> l.skin = OLD_SKINS.contains(id) ? id : "explorer";
            default -> {}
        }
    }

    public static String equipped() {
        String wide = look.extended == null ? null : look.extended.get("emote");
        // The extended emote wins only when Moves knows it; otherwise the legacy emote is used.
        return Moves.has(wide) ? wide : look.emote;
    }

    public static boolean valid(Look l) {
        // Each legacy field must hold one of its fixed ids, and null counts as no match. Extended
        // may hold at most 32 entries, and its values are not checked. A custom skin also needs a
        // base64 PNG data URL shorter than 90000 characters.
        return l != null && l.version == 1
            && java.util.Set.of("explorer", "sakura", "arcanist", "custom").contains(l.skin == null ? "" : l.skin)
            && java.util.Set.of("none", "wizard", "goggles", "crown").contains(l.hat == null ? "" : l.hat)
            && java.util.Set.of("none", "aurora", "sakura").contains(l.cape == null ? "" : l.cape)
            && Moves.has(l.emote)
            && java.util.Set.of("default", "slim").contains(l.model == null ? "" : l.model)
            && java.util.Set.of("none", "crystal", "stars", "sakura").contains(l.aura == null ? "" : l.aura)
            && (l.extended == null || l.extended.size() <= 32)
            && (!l.skin.equals("custom") || l.customSkin != null && l.customSkin.length() < 90000
                && l.customSkin.matches("data:image/png;base64,[A-Za-z0-9+/=]+"));
    }

    public static void save() {
        // An invalid look is not written, and nothing reports this.
        if (!valid(look)) return;
        try {
            Files.createDirectories(FILE.getParent());
            var temp = FILE.resolveSibling("vorda-wardrobe.json.tmp");
            Files.writeString(temp, JSON.toJson(look));
            // The look is first written to a sibling temp file and then moved over the file. stamp
            // is updated afterwards so the next periodic load does not read this write back.
            Files.move(temp, FILE, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            stamp = Files.getLastModifiedTime(FILE).toMillis();
        } catch (Exception e) { VordaNexus.LOG.warn("Cannot save appearance", e); }
    }

    public static void play(String name) {
        Minecraft c = Minecraft.m_91087_();
        // Only known moves are checked for ownership. Unknown names fall through and end the move.
        if (Moves.has(name) && !Dances.owned(name)) {
            // A move that is not owned is not played; the player is told its price instead.
            Dances.Entry d = Dances.get(name);
            if (c.f_91074_ != null) c.f_91074_.m_5661_(Component.m_237113_("«" + d.name() + "» ещё не куплено — " + d.price() + " ворд в Мастерской лаунчера.").m_130940_(ChatFormatting.GOLD), true);
            return;
        }
        // Idle or an unknown name ends the current move as a finished one ends, camera included.
        if (!Moves.has(name) || name.equals("Idle")) {
            finish();
            return;
        }
        // Starting a move clears any pending fade-out, so calling play during a stop restarts
        // cleanly.
        playing = name;
        started = System.nanoTime();
        stopAt = 0;
        length = Moves.length(playing);
        // If enabled, switch from first person to the third-person view while the emote plays.
        if (c.f_91074_ != null
                && VordaNexus.CONFIG != null && VordaNexus.CONFIG.emoteCamera
                && c.f_91066_.m_92176_().m_90612_()) {
            // The prior camera type is kept for finish to restore.
            cameraBefore = c.f_91066_.m_92176_();
            c.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        }
    }

    public static void stop() {
        // Do not clear the move immediately: it fades out, and tick() calls finish() afterwards.
        if (!playing.equals("Idle") && stopAt == 0) stopAt = System.nanoTime();
    }

    private static void finish() {
        playing = "Idle";
        stopAt = 0;
        Minecraft c = Minecraft.m_91087_();
        // The camera is put back only while it is still third-person back, so a view the player
        // chose during the emote is kept.
        if (cameraBefore != null && c.f_91066_.m_92176_() == CameraType.THIRD_PERSON_BACK) c.f_91066_.m_92157_(cameraBefore);
        cameraBefore = null;
    }

    /**
     * Moves computes the weight from the seconds since the start and the seconds since the stop,
     * which is -1 while the move is not stopping.
     */
    public static float weight() { return Moves.weight(elapsed(), stopAt == 0 ? -1 : (System.nanoTime() - stopAt) / 1_000_000_000f); }

    public static float elapsed() { return (System.nanoTime() - started) / 1_000_000_000f; }

    public static void tick(Minecraft c) {
        // The file is checked every 20 ticks; the stamp check keeps unchanged files from being
        // parsed.
        if (++tick % 20 == 0) load();
        NexusNetClient.tick(c);
        if (playing.equals("Idle")) return;
        if (stopAt != 0) {
            // A stopped move is cleared 260 ms after stop, leaving time for the fade-out.
            if (System.nanoTime() - stopAt > 260_000_000L) finish();
            return;
        }
        // The emote stops once it has ended or the player moves, dies or sneaks.
        if (elapsed() > length || (!preview && c.f_91074_ != null && (c.f_91074_.m_20184_().m_165925_() > 1e-3 || c.f_91074_.m_21224_() || c.f_91074_.m_6144_()))) {
            stop();
        }
    }

    /** Whether the entity id belongs to the local player. */
    public static boolean self(int id) {
        // False when no local player exists.
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p != null && p.m_19879_() == id;
    }

    // Textures registered for custom skins, keyed by their data URL; past 128
    // entries the oldest one is released.
    private static final java.util.Map<String, ResourceLocation> CUSTOM_SKINS = new java.util.LinkedHashMap<>();
    /**
     * Suffix for new texture ids; it only grows, so released ids are not reused.
     */
    private static int customSequence;

    /** Releases every registered custom skin texture. */
    public static void clearRemoteTextures() {
        // Each texture is released through the texture manager before the map is emptied.
        for (var id : CUSTOM_SKINS.values()) Minecraft.m_91087_().m_91097_().m_118513_(id);
        CUSTOM_SKINS.clear();
    }

    /**
     * Resolves against shown(), so a preview look takes effect.
     */
    public static ResourceLocation skinTexture(ResourceLocation old) { return skinTexture(old, shown()); }

    public static ResourceLocation skinTexture(ResourceLocation old, Look l) {
        String skin = slot(l, "skin");
        // Generated cosmetic skins come from the cosmetics folder. Any other id maps to one of
        // three wardrobe textures, with explorer for unknown ids and for "custom".
        ResourceLocation body = new ResourceLocation("vorda_nexus",
            NexusCosmetics.generatedSkin(skin) ? "textures/cosmetics/skins/" + skin + ".png"
                : "textures/wardrobe/" + (java.util.Set.of("explorer", "sakura", "arcanist").contains(skin) ? skin : "explorer") + ".png");
        if (!skin.equals("custom")) return body;
        // Without data, the caller's current texture is kept when one is given.
        if (l.customSkin == null || l.customSkin.isEmpty()) return old == null ? body : old;
        // The cache is keyed by the full data URL, so identical skins share one texture.
        ResourceLocation cached = CUSTOM_SKINS.get(l.customSkin);
        if (cached != null) return cached;
        try {
            if (!l.customSkin.startsWith("data:image/png;base64,") || l.customSkin.length() >= 90_000) return body;
            byte[] bytes = Base64.getDecoder().decode(l.customSkin.substring("data:image/png;base64,".length()));
            // The PNG header holds width and height at bytes 16 and 20.
            if (bytes.length >= 65536 || bytes.length < 24 || ByteBuffer.wrap(bytes, 16, 8).getInt() != 64 || ByteBuffer.wrap(bytes, 20, 4).getInt() != 64) return body;
            NativeImage img = NativeImage.m_271751_(bytes);
            // The decoded size is checked again, and a rejected image is closed.
            if (img.m_84982_() != 64 || img.m_85084_() != 64) { img.close(); return body; }
            TextureManager textures = Minecraft.m_91087_().m_91097_();
            // LinkedHashMap iterates in insertion order, so the first entry is the oldest
            // registered one; cache hits do not refresh it.
            if (CUSTOM_SKINS.size() >= 128) { var it = CUSTOM_SKINS.entrySet().iterator(); textures.m_118513_(it.next().getValue()); it.remove(); }
            // The "custom/player_" prefix is what customSkin checks to tell a registered texture
            // from a fallback.
            ResourceLocation id = new ResourceLocation("vorda_nexus", "custom/player_" + customSequence++);
            textures.m_118495_(id, new DynamicTexture(img));
            CUSTOM_SKINS.put(l.customSkin, id); return id;
        } catch (Exception e) { VordaNexus.LOG.warn("Invalid skin PNG", e); return body; }
    }

    // Cape texture for the shown look; null while wings are worn.
    public static ResourceLocation capeTexture(ResourceLocation old) { return capeTexture(old, shown()); }

    public static ResourceLocation capeTexture(ResourceLocation old, Look l) {
        // Any worn wings hide the cape entirely.
        if (!slot(l, "wings").equals("none")) return null; // wings replace cape
        String id = slot(l, "cape");
        if (id.equals("none")) return old;
        // Ids without cosmetic frames fall back to the legacy wardrobe capes.
        int frames = NexusCosmetics.capeFrames(id);
        if (frames <= 0) {
            if (java.util.Set.of("aurora", "sakura").contains(id))
                return new ResourceLocation("vorda_nexus", "textures/wardrobe/cape-" + id + ".png");
            return old;
        }
        // A single-frame cape is a plain texture and needs no cutting.
        if (frames == 1) return new ResourceLocation("vorda_nexus", "textures/cosmetics/capes/" + id + ".png");
        // An animated cape is a vertical 64x(32*frames) strip, cut into 64x32
        // frames and played at 6 fps.
        ResourceLocation[] ids = CAPE_FRAMES.computeIfAbsent(id, k -> {
            Minecraft mc = Minecraft.m_91087_();
            ResourceLocation[] out = new ResourceLocation[frames];
            try (var in = mc.m_91098_().m_213713_(new ResourceLocation("vorda_nexus", "textures/cosmetics/capes/" + k + ".png")).orElseThrow().m_215507_();
                 var strip = NativeImage.m_85058_(in)) {
                for (int f = 0; f < frames; f++) {
                    NativeImage img = new NativeImage(64, 32, true);
                    // Frame f copies strip rows f*32 to f*32+31; frame 2, for example, takes rows
                    // 64 to 95.
                    for (int y = 0; y < 32; y++) for (int x = 0; x < 64; x++) img.m_84988_(x, y, strip.m_84985_(x, f * 32 + y));
                    out[f] = new ResourceLocation("vorda_nexus", "cape_frames/" + k + "/" + f);
                    mc.m_91097_().m_118495_(out[f], new DynamicTexture(img));
                }
                return out;
            } catch (Exception e) { VordaNexus.LOG.warn("Cape frames {}", k, e); return null; }
        });
        // Dividing nanoTime by 166666666 advances about 6 frames per second. With 4 frames at 1.0
        // s, the step is 6 and 6 % 4 selects frame 2.
        return ids == null ? old : ids[(int) ((System.nanoTime() / 166_666_666L) % ids.length)];
    }
    /**
     * Frame texture ids per cape id; clearRemoteTextures does not release them.
     */
    private static final java.util.Map<String, ResourceLocation[]> CAPE_FRAMES = new java.util.HashMap<>();

    /**
     * Any model other than "slim" reads as "default".
     */
    public static String modelName() { return shown().model.equals("slim") ? "slim" : "default"; }
}

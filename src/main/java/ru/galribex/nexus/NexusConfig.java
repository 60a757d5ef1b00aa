/*
 * Holds the player's preferences as public fields that Gson maps to and from one pretty-printed
 * JSON file in the platform config directory. load parses the file and runs normalize, falling
 * back to a fresh default instance when the file is absent, unreadable or parses to null.
 * normalize replaces null collections and clamps or filters values that the file could have put
 * out of range. save writes the whole object through a temporary file and is called directly by
 * mutators such as toggleModule.
 */
package ru.galribex.nexus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.Mth;

import ru.galribex.nexus.core.Wheel;

/** Локальный файл настроек Nexus. */
public final class NexusConfig {
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class initialises, so NexusPlatform.configDir must be set before
     * NexusConfig is first touched.
     */
    private static final Path FILE = NexusPlatform.configDir.resolve("vorda-nexus.json");
    public boolean animations = true;
    public boolean hud = true;
    public boolean coordinates = false;
    public boolean clock = true;
    public boolean fps = true;
    public boolean compass = true;
    public boolean memory = false;
    public boolean ping = false;
    public boolean speed = false;
    public boolean playtime = false;
    public boolean day = false;
    public boolean keystrokes = false;
    public boolean durability = false;
    public boolean waypointHud = true;
    public boolean menuParticles = true;
    public boolean hideWithDebug = true;
    public int accent = 0;
    public int hudCorner = 0;
    /** Пользовательский масштаб HUD (0,75x-1,50x). */
    public float hudScale = 1f;
    /** Ручные позиции HUD-элементов: ключ → x/y. */
    public Map<String, float[]> hudPositions = new LinkedHashMap<>();
    public List<NexusData.Waypoint> waypoints = new ArrayList<>();
    public List<String> friends = new ArrayList<>();

    public Map<String, String> performanceBackup = new LinkedHashMap<>();
    /** Независимо включаемые модули; модуль без записи считается выключенным. */
    public Map<String, Boolean> modules = new LinkedHashMap<>();

    /** true, если модуль включён. */
    public boolean enabled(String id) { return Boolean.TRUE.equals(modules.get(id)); }

    /** Переключает модуль и сохраняет настройки. */
    public void toggleModule(String id) {
        // A missing entry reads as false, so the first toggle of an unknown id stores true; every
        // toggle rewrites the whole file.
        modules.put(id, !enabled(id));
        save();
    }

    /** Выбранный мир; неизвестный id при загрузке сбрасывается на "adventure". */
    public String selectedWorld = "adventure";

    /** Страницы действий радиального меню ({@link Wheel}). */
    public List<List<String>> wheel = Wheel.sanitize(null);
    /** Страница, открытая при следующем вызове меню. */
    public int wheelPage = 0;
    public boolean emoteCamera = true;
    public boolean rewind = true;
    /** адрес сервера → время последнего просмотра дневника. */
    public Map<String, String> diarySeen = new LinkedHashMap<>();

    public Map<String, String> serverAddresses = new LinkedHashMap<>();

    /** Какие контекстные советы уже показаны. */
    public Map<String, Boolean> tipsShown = new LinkedHashMap<>();

    public static NexusConfig load() {
        try {
            if (Files.isRegularFile(FILE)) {
                NexusConfig config = JSON.fromJson(Files.readString(FILE), NexusConfig.class);
                if (config != null) {
                    config.normalize();
                    return config;
                }
            }
        } catch (Exception e) {
            // Read errors only log a warning, so a corrupt file stays on disk until the next save
            // overwrites it with defaults.
            VordaNexus.LOG.warn("Cannot read Nexus preferences; using defaults", e);
        }
        return new NexusConfig();
    }

    public void normalize() {
        // A null or unknown selectedWorld matches no WorldInfo id and falls back to "adventure".
        if (WorldInfo.ALL.stream().noneMatch(w -> w.id().equals(selectedWorld))) {
            selectedWorld = "adventure";
        }
        if (serverAddresses == null) serverAddresses = new LinkedHashMap<>();
        if (hudPositions == null) hudPositions = new LinkedHashMap<>();
        // Drops positions that are not exactly two finite numbers, so NaN or infinite coordinates
        // never survive loading.
        hudPositions.entrySet().removeIf(e -> e.getValue() == null || e.getValue().length != 2
                || !Float.isFinite(e.getValue()[0]) || !Float.isFinite(e.getValue()[1]));
        // NaN or infinity resets the scale to 1; other values are clamped to 0.75–1.5, e.g. 3.0
        // becomes 1.5.
        hudScale = Float.isFinite(hudScale) ? Mth.m_14036_(hudScale, .75f, 1.5f) : 1f;
        // floorMod keeps accent in 0..3 even for negatives: −1 becomes 3 and 6 becomes 2.
        accent = Math.floorMod(accent, 4);
        if (waypoints == null) waypoints = new ArrayList<>();
        // Keeps only the first 64 waypoints that pass NexusData.valid, in file order, as a mutable
        // list.
        waypoints = new ArrayList<>(waypoints.stream().filter(NexusData::valid).limit(64).toList());
        if (friends == null) friends = new ArrayList<>();
        // Friends get the same treatment, with duplicates removed before the 64 limit applies.
        friends = new ArrayList<>(friends.stream().filter(NexusData::validName).distinct().limit(64).toList());
        if (performanceBackup == null) performanceBackup = new LinkedHashMap<>();
        if (modules == null) modules = new LinkedHashMap<>();
        wheel = Wheel.sanitize(wheel);
        if (diarySeen == null) diarySeen = new LinkedHashMap<>();
        if (tipsShown == null) tipsShown = new LinkedHashMap<>();
        // Tip keys must be 1–16 lowercase ASCII letters; entries with null values are dropped too.
        tipsShown.entrySet().removeIf(e -> e.getKey() == null || !e.getKey().matches("[a-z]{1,16}")
                || e.getValue() == null);
        // Bounds the diary map: server keys up to 120 characters and timestamp values up to 40.
        diarySeen.entrySet().removeIf(e -> e.getKey() == null || e.getKey().length() > 120
                || e.getValue() == null || e.getValue().length() > 40);
        // Wraps an out-of-range page into the page list, e.g. page 5 with three pages becomes 2.
        wheelPage = Math.floorMod(wheelPage, Wheel.PAGE_NAMES.size());
        // Module ids must be 1–32 ASCII letters with a non-null flag.
        modules.entrySet().removeIf(e -> e.getKey() == null
                || !e.getKey().matches("[a-zA-Z]{1,32}") || e.getValue() == null);
    }

    public void save() {
        try {
            Files.createDirectories(FILE.getParent());
            // Writing to a sibling .tmp file first means a crash mid-write leaves the previous
            // file intact.
            Path temp = FILE.resolveSibling(FILE.getFileName() + ".tmp");
            Files.writeString(temp, JSON.toJson(this));
            try {
                Files.move(temp, FILE, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // Filesystems without atomic move still get the replace, only not atomically.
                Files.move(temp, FILE, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            // Failures are only logged; callers get no signal that the change was not persisted.
            VordaNexus.LOG.error("Cannot save Nexus preferences", e);
        }
    }
}

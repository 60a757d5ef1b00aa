/*
 * Keeps a static, insertion-ordered catalog of emotes and dances keyed by string id. For any id it
 * also gives the playback length, a blend weight for fading in and out, a rarity color, and the
 * pose at a given time. The catalog is filled once in the static initializer, including entries
 * that KeyedMoves supplies through the add callback, and is then reordered so that every non-dance
 * move comes before every dance. Both length and pose ask Dances.anim first and Clips.get second.
 * Fixed durations and the procedural switch are used only when neither returns a value. The map
 * filled at class load is the only state, and the public methods only read it.
 */
package ru.galribex.nexus.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Каталог повадок и танцев. Для движений без готовой анимации или клипа поза считается
 * процедурно: поза = f(t), где t — секунды исполнения.
 */
public final class Moves {

    /**
     * group: party (движухи), street (стрит), classic (классика), funny (прикол), action (жест/сила),
     *        pose (позы), gesture (с руками), reaction (эмоции/физика).
     */
    public record Move(String id, String name, boolean dance, String group, String rarity) {}

    /**
     * Keyed by id and kept in insertion order. After the static block finishes, non-dance moves
     * come first and dances follow, so all() returns them in that order. The field is final, so
     * reordering has to happen in place.
     */
    private static final Map<String, Move> ALL = new LinkedHashMap<>();
    /**
     * A float copy of π, so the angle math below stays in float without casting at each use.
     */
    private static final float PI = (float) Math.PI;

    // [dance, group, rarity, id, name]
    static {
        // Registered first because get() falls back to the "Idle" entry for any unknown id, so
        // this entry must exist before anything is looked up.
        add(false, "pose", "base", "Idle", "Спокойствие");
        // жесты и простые эмоции (с позированием)
        add(false, "gesture", "common", "Wave", "Привет!");
        add(false, "gesture", "uncommon", "Clap", "Аплодисменты");
        add(false, "pose", "legendary", "Victory", "Победная поза");
        add(false, "gesture", "common", "Nod", "Согласен");
        add(false, "gesture", "uncommon", "Salute", "На связи");
        add(false, "reaction", "rare", "Heart", "От души");
        add(false, "pose", "epic", "Zen", "Пауза у костра");
        add(false, "action", "common", "Walk", "В путь");
        // с руками
        add(false, "gesture", "common", "wave-both", "Пока-пока");
        add(false, "gesture", "common", "beckon", "Иди сюда");
        add(false, "gesture", "common", "point", "Вон там!");
        add(false, "gesture", "common", "thumbs", "Класс!");
        add(false, "gesture", "common", "shake-no", "Нет-нет");
        add(false, "gesture", "common", "shrug", "Без понятия");
        add(false, "gesture", "uncommon", "bow", "Поклон");
        add(false, "gesture", "uncommon", "curtsy", "Реверанс");
        add(false, "gesture", "rare", "kiss", "Воздушный поцелуй");
        // эмоции и физика
        add(false, "reaction", "uncommon", "facepalm", "Рукалицо");
        add(false, "reaction", "uncommon", "laugh", "Смех до слёз");
        add(false, "reaction", "uncommon", "cry", "Слёзы");
        add(false, "reaction", "uncommon", "angry", "Топот");
        add(false, "reaction", "rare", "scared", "Испуг");
        add(false, "reaction", "common", "think", "Размышление");
        add(false, "reaction", "common", "yawn", "Зевок");
        add(false, "reaction", "uncommon", "sleep", "Сон стоя");
        add(false, "reaction", "rare", "sneeze", "Апчхи!");
        add(false, "reaction", "common", "bored", "Скука");
        add(false, "reaction", "rare", "cheer", "Ура!");
        add(false, "reaction", "epic", "faint", "Обморок");
        // действия: спорт, цирк, глупости
        add(false, "action", "rare", "pushups", "Отжимания");
        add(false, "action", "uncommon", "squats", "Приседания");
        add(false, "action", "common", "stretch", "Растяжка");
        add(false, "action", "legendary", "backflip", "Сальто");
        add(false, "action", "epic", "cartwheel", "Колесо");
        add(false, "action", "rare", "spin-jump", "Прыжок с поворотом");
        add(false, "action", "rare", "boxing", "Бой с тенью");
        add(false, "action", "epic", "karate", "Каратэ");
        add(false, "action", "rare", "drums", "Барабанщик");
        add(false, "action", "epic", "guitar", "Гитарное соло");
        add(false, "action", "uncommon", "conductor", "Дирижёр");
        add(false, "action", "uncommon", "zombie-walk", "Походка зомби");
        add(false, "action", "rare", "mime", "Невидимая стена");
        // позы и легенды
        add(false, "pose", "uncommon", "flex", "Сила");
        add(false, "pose", "epic", "hero", "Супергерой");
        add(false, "pose", "epic", "samurai-draw", "Стойка самурая");
        add(false, "pose", "legendary", "spell", "Заклинание");
        add(false, "pose", "rare", "archer", "Лучник");
        add(false, "pose", "rare", "kneel", "Клятва рыцаря");
        add(false, "pose", "legendary", "handstand", "Стойка на руках");
        add(false, "pose", "uncommon", "tree-pose", "Поза дерева");
        add(false, "pose", "common", "selfie", "Селфи");
        add(false, "action", "mythic", "ninja-run", "Бег шиноби");
        // танцы
        add(true, "party", "epic", "Dance", "Пиксельный ритм");
        add(true, "street", "rare", "Shuffle", "Переступ");
        add(true, "party", "rare", "Groove", "В своём ритме");
        add(true, "street", "rare", "floss", "Флосс");
        add(true, "street", "uncommon", "robot", "Робот");
        add(true, "street", "legendary", "moonwalk", "Лунная походка");
        add(true, "street", "rare", "running-man", "Бегущий человек");
        add(true, "street", "rare", "toprock", "Топ-рок");
        add(true, "street", "mythic", "windmill", "Мельница");
        add(true, "street", "mythic", "headspin", "Хедспин");
        add(true, "funny", "epic", "worm", "Червяк");
        add(true, "street", "common", "dab", "Дэб");
        add(true, "street", "epic", "popping", "Поппинг");
        add(true, "street", "rare", "locking", "Локинг");
        add(true, "street", "epic", "krump", "Крамп");
        add(true, "party", "legendary", "jumpstyle", "Джампстайл");
        add(true, "party", "epic", "electro", "Электро");
        add(true, "party", "rare", "disco", "Диско-лихорадка");
        add(true, "party", "uncommon", "club-bounce", "Клубная пружина");
        add(true, "party", "rare", "dj", "Диджей");
        add(true, "party", "common", "hands-up", "Руки вверх");
        add(true, "party", "uncommon", "wave-arms", "Волна");
        add(true, "party", "legendary", "kpop", "Айдол");
        add(true, "party", "epic", "vogue", "Вог");
        add(true, "party", "epic", "shuffle-fast", "Быстрый шаффл");
        add(true, "classic", "uncommon", "twist", "Твист");
        add(true, "classic", "rare", "charleston", "Чарльстон");
        add(true, "classic", "rare", "swing", "Свинг");
        add(true, "classic", "epic", "tap", "Чечётка");
        add(true, "classic", "legendary", "kazachok", "Казачок");
        add(true, "classic", "rare", "cancan", "Канкан");
        add(true, "classic", "uncommon", "waltz", "Вальс");
        add(true, "classic", "rare", "tango", "Танго");
        add(true, "classic", "epic", "samba", "Самба");
        add(true, "classic", "uncommon", "hula", "Хула");
        add(true, "classic", "legendary", "ballet", "Пируэт");
        add(true, "classic", "rare", "irish", "Джига");
        add(true, "classic", "uncommon", "boogie", "Буги");
        add(true, "funny", "common", "penguin-dance", "Танец пингвина");
        add(true, "funny", "common", "crab", "Краб");
        add(true, "funny", "uncommon", "chicken", "Цыплячий");
        add(true, "funny", "rare", "puppet", "Марионетка");
        add(true, "funny", "uncommon", "noodle", "Лапша");
        add(true, "funny", "common", "sprinkler", "Поливалка");
        add(true, "funny", "common", "saw", "Пила");
        add(true, "funny", "uncommon", "frog-dance", "Лягушачьи прыжки");
        add(true, "funny", "rare", "spin-out", "Юла");
        add(true, "funny", "epic", "slowmo", "Замедленная съёмка");
        add(true, "street", "mythic", "shinobi-dance", "Танец теней");
        add(true, "party", "mythic", "party-finale", "Финал вечеринки");
        // дополнительные движения из KeyedMoves
        KeyedMoves.load(Moves::add);
        // Выстраиваем порядок: сначала все повадки, потом все танцы; внутри — в порядке добавления.
        LinkedHashMap<String, Move> sorted = new LinkedHashMap<>();
        // First of two passes over the map, which by now also holds whatever KeyedMoves.load
        // added. This pass copies non-dances and the next copies dances, and each keeps its
        // relative insertion order.
        ALL.values().stream().filter(m -> !m.dance())
                .forEach(m -> sorted.put(m.id(), m));
        ALL.values().stream().filter(Move::dance)
                .forEach(m -> sorted.put(m.id(), m));
        // The field is final and cannot be reassigned, so the same map is emptied and refilled
        // with the sorted copy to apply the new order.
        ALL.clear();
        ALL.putAll(sorted);
    }

    /**
     * An id that is already present gets its value replaced but keeps its original position in the
     * LinkedHashMap. A duplicate from KeyedMoves therefore overrides the catalog entry without
     * moving it, until the dance/non-dance sort runs.
     */
    private static void add(boolean dance, String group, String rarity, String id, String name) {
        ALL.put(id, new Move(id, name, dance, group, rarity));
    }

    /**
     * Private and empty, so the class is used only through its static members.
     */
    private Moves() {
    }

    /**
     * Returns an unmodifiable snapshot in catalog order. Callers cannot change the catalog through
     * it.
     */
    public static List<Move> all() {
        return List.copyOf(ALL.values());
    }

    /**
     * A null id is answered false before the map is queried.
     */
    public static boolean has(String id) {
        return id != null && ALL.containsKey(id);
    }

    /**
     * Never returns null for an id missing from the catalog: it returns the Idle entry instead.
     * The fallback value is fetched on every call, even when the id is present.
     */
    public static Move get(String id) {
        return ALL.getOrDefault(id, ALL.get("Idle"));
    }

    /**
     * Длина исполнения в секундах; зацикленные — ∞. Танцы бесконечны, зацикленные клипы — 12 с,
     * прочие процедурные — 5 с (Zen и sleep — 10 с).
     */
    public static float length(String id) {
        // A Dances animation wins over everything else, including the dance flag. So a dance
        // backed by a non-looping animation gets that animation's finite duration rather than
        // infinity.
        Anim a = Dances.anim(id);
        if (a != null) {
            return a.loop ? Float.POSITIVE_INFINITY : a.duration();
        }
        // get() maps an unknown id to Idle, whose dance flag is false, so unknown ids continue to
        // the clip and fixed-duration branches.
        Move m = get(id);
        if (m.dance()) {
            // танцы лупятся бесконечно
            return Float.POSITIVE_INFINITY;
        }
        // разовый клип идёт свою длину, зацикленный — фиксированные 12 с
        Clip c = Clips.get(id);
        if (c != null) {
            // A one-shot clip reports its own duration, while a looping clip is capped at a fixed
            // 12 seconds so it still ends.
            return !c.loop ? c.duration() : 12.0f;
        }
        float L;
        // Reached only when there is no animation, no dance flag and no clip. For example, "sleep"
        // gives 10 and "Wave" gives 5.
        switch (id) {
            case "Zen", "sleep" -> L = 10.0f;          // медитация/сон стоя — дольше
            default -> L = 5.0f;
        }
        return L;
    }

    /**
     * Вес смешивания: elapsed — секунды с начала исполнения, sinceStop — секунды с остановки
     * (отрицательное — ещё идёт, без затухания). Нарастание ≈0.2 с, затухание ≈0.25 с, оба через smoothstep.
     */
    public static float weight(float elapsed, float sinceStop) {
        // The fade-in window is 0.2 s. For example, elapsed = 0.1 gives in = 0.5, which smoothstep
        // leaves at 0.5, and elapsed = 0.05 gives 0.25, which becomes 0.0625 × 2.5 = 0.15625.
        float win = 0.2f;                               // окно нарастания от старта, с
        // Clamps to [0, 1], so a negative elapsed gives 0 and anything at or past 0.2 s gives full
        // weight.
        float in = Math.min(1.0f, Math.max(0.0f, elapsed / win));
        in = in * in * (3.0f - 2.0f * in);              // smoothstep
        // A negative sinceStop means the move is still playing, so the fade-out factor stays 1.
        // Otherwise it falls linearly over 0.25 s: sinceStop = 0.125 gives 0.5, which smoothstep
        // keeps at 0.5, and 0.25 or more gives 0.
        float out = sinceStop < 0 ? 1.0f
                : 1.0f - Math.min(1.0f, sinceStop / 0.25f);    // затухание ~0.25 с
        out = out * out * (3.0f - 2.0f * out);
        // Taking the minimum lets a move stopped during its own fade-in drop from its current
        // partial weight instead of jumping to full.
        return Math.min(in, out);
    }

    /**
     * Returns ARGB ints with full alpha. Any string not listed, including "base" and "common",
     * gets the default light gray.
     */
    public static int rarityColor(String r) {
        return switch (r) {
            case "uncommon" -> 0xFF7EE081;  // зелёный
            case "rare" -> 0xFF6EC3FF;      // синий
            case "epic" -> 0xFFC08BFF;      // пурпур
            case "legendary" -> 0xFFFFC857; // золото
            case "mythic" -> 0xFFFF6F91;    // розово-красный
            default -> 0xFFC9D3E3;          // base / common — светло-серый
        };
    }

    // ---------- процедурная математика позы ----------

    private static float s(double a) {
        // Takes a double so callers can pass float or double angle expressions without casting,
        // and narrows the result back to float.
        return (float) Math.sin(a);
    }

    /**
     * Same narrowing as s, using cosine.
     */
    private static float c(double a) {
        return (float) Math.cos(a);
    }

    // Одноразовый подъём 0→1 за span секунд, дальше держится.
    private static float ease(float tt, float span) {
        // Cubic ease-out, 1 − (1 − u)³. Fast at first, then settling. For example, tt = 0.6 with
        // span = 1.2 gives u = 0.5 and a result of 1 − 0.125 = 0.875, and anything past span stays
        // at 1.
        float u = Math.min(1.0f, Math.max(0.0f, tt / span));
        return 1.0f - (1.0f - u) * (1.0f - u) * (1.0f - u);
    }

    // Квантователь: округляет к сетке шага.
    private static float step(float x, float steps) {
        // Multiplies by steps, rounds to the nearest integer and divides back. For example, x =
        // 0.37 with steps = 4 gives round(1.48) = 1, so the result is 0.25.
        return Math.round(x * steps) / steps;
    }

    /** Поза повадки/танца в момент t. */
    public static Pose pose(String id, float t) {
        // готовая анимация из Dances
        Anim an = Dances.anim(id);
        // Same priority as length(): a Dances animation first, then a Clip, and only then the
        // procedural switch. A procedural case below is never reached for an id that either source
        // covers.
        if (an != null) {
            return an.sample(t);
        }
        // клип из Clips: сэмплируется в момент t
        Clip clip = Clips.get(id);
        if (clip != null) {
            return clip.sample(t);
        }
        // A fresh Pose on every call, so no state carries over between frames. Ids that reach the
        // default branch get it back untouched.
        Pose p = new Pose();
        // Turns seconds into radians at 1 Hz, so s(w * k) completes k cycles per second. For
        // example, "Nod" uses 1.2 and nods about 1.2 times per second.
        float w = t * 2.0f * PI;  // полный фазовый цикл за секунду

        // A null id drops into the Idle branch instead of matching any other case. Each case
        // builds the pose by chaining setters on p.
        switch (id == null ? "Idle" : id) {
            // ===== покой =====
            case "Idle" -> {
            }

            // ===== жесты =====
            case "wave-both" -> {                                     // машет обеими руками
                // The raised arm value swings ±0.35 around 2.5 at 1.6 Hz.
                p.arms(0, 0, 2.5f + s(w * 1.6) * 0.35f);
            }
            case "Nod" -> {                                           // кивок
                p.head(s(w * 1.2) * 0.35f + 0.1f, 0, 0);
            }
            case "shake-no" -> {                                      // мотает головой
                // The head swings ±0.55 at 1.6 Hz, while the right arm holds a fixed slight pose.
                p.head(0, s(w * 1.6) * 0.55f, 0).rightArm(-0.2f, 0, 0.15f);
            }
            case "Salute" -> {                                        // отдаёт честь
                p.rightArm(-2.6f, -0.6f, 0).head(-0.05f, 0, 0);
            }
            case "beckon" -> {                                        // подзывает рукой
                p.rightArm(-1.4f + s(w * 1.4) * 0.5f, 0, 0).head(0, -0.1f, 0.1f);
            }
            case "point" -> {                                         // указывает вперёд
                p.rightArm(-1.6f, -0.1f, 0).head(0, -0.2f, 0).lean(0.08f, 0);
            }
            case "thumbs" -> {                                        // палец вверх
                // abs(sin) never goes negative and peaks twice per cycle, so the up offset pulses
                // between 0 and 0.8 twice a second.
                p.rightArm(-1.2f, -0.4f, 0).up(Math.abs(s(w)) * 0.8f);
            }
            case "shrug" -> {                                         // пожимает плечами
                float s = Math.abs(s(w * 0.8));
                // The same abs value s drives both arm height and up, so the shoulders rise and
                // fall together at 1.6 pulses per second. The head tilt runs separately at 0.4 Hz.
                p.arms(-0.35f, 0, 0.55f + s * 0.2f).head(0, 0, s(w * 0.4) * 0.2f).up(s * 0.6f);
            }
            case "kiss" -> {                                          // воздушный поцелуй
                float s = Math.abs(s(w * 0.5));
                // s pulses once per second because abs doubles the 0.5 Hz sine. At s = 1 the right
                // arm moves from -2.3 to -1.3.
                p.rightArm(-2.3f + s * 1.0f, 0, -0.4f + s * 0.1f).head(-0.1f, 0, 0);
            }

            // ===== эмоции =====
            case "Heart" -> {                                         // сердечко руками
                // The arms are held fixed while up bounces between 0 and 1 at 2.4 pulses per
                // second.
                p.arms(-1.6f, 0.35f, 0).up(Math.abs(s(w * 1.2)));
            }
            case "facepalm" -> {                                      // рука на лице
                p.rightArm(-2.35f, 0.55f, 0).head(0.4f, 0, s(w * 0.5) * 0.08f);
            }
            case "laugh" -> {                                         // смех, откидываясь назад
                float s = s(w * 3.0f);
                // A fast 3 Hz sine rocks the lean around -0.15 and the head around -0.35, so the
                // body stays tilted back while it shakes.
                p.lean(-0.15f + s * 0.07f, 0).arms(-0.7f, 0.2f, 0.3f).head(-0.35f + s * 0.1f, 0, 0);
            }
            case "cry" -> {                                           // плачет в ладони
                p.arms(-2.2f, 0.45f, 0).head(0.35f, 0, s(w * 2.5) * 0.06f).up(s(w * 2.5) * 0.3f);
            }
            case "angry" -> {                                         // топает ногами
                float s = s(w * 3.0f);
                // Half-wave rectified stomping. While s > 0 only legs moves and leftLeg stays 0,
                // and the reverse while s < 0. At t = 1/12 s, w × 3 = π/2, so s = 1, giving legs =
                // -0.6 and leftLeg = 0.
                p.legs(Math.max(0, s) * -0.6f, 0, 0).leftLeg(Math.max(0, -s) * -0.6f, 0, 0)
                        .arms(0.15f, 0, 0.15f).head(0.2f, 0, 0);
            }
            case "scared" -> {                                        // испуг: руки к лицу, дрожь
                // The 7 Hz sine with a small 0.05 amplitude gives a quick tremble on top of the
                // fixed raised arms and backward lean.
                p.arms(-2.1f, 0.2f, 0.2f + s(w * 7.0f) * 0.05f).lean(-0.25f, 0)
                        .head(-0.1f, 0, s(w * 7.0f) * 0.05f);
            }
            case "think" -> {                                         // рука у подбородка
                p.rightArm(-2.1f, 0.7f, 0).leftArm(-0.9f, -0.7f, 0).head(-0.15f, 0.15f, 0.2f);
            }
            case "yawn" -> {                                          // длинный зевок с потягиванием
                float o = ease(t, 1.2f);
                // ease(t, 1.2) rises from 0 to 1 over 1.2 s and then holds, so every offset grows
                // into the full yawn once and stays there. At t = 0.6 all offsets are at 0.875 of
                // full.
                p.arms(-2.8f * o, 0, 0.4f * o).head(-0.45f * o, 0, 0).lean(-0.12f * o, 0);
            }
            case "sleep" -> {                                         // клюёт носом — тихий сон стоя
                // The 0.25 Hz sine gives a slow four-second sway in the head and the vertical
                // offset.
                p.head(0.6f, 0, 0.3f + s(w * 0.25) * 0.05f).arms(0, 0, 0.02f)
                        .up(s(w * 0.25) * 0.3f);
            }
            case "bored" -> {                                         // устал, бесцельно качает руками
                // The right arm and the left arm get opposite-sign sines, so they swing in
                // antiphase at 0.5 Hz.
                p.head(0.2f, 0.2f, 0.35f).rightArm(s(w * 0.5) * 0.4f, 0, 0.05f)
                        .leftArm(-s(w * 0.5) * 0.4f, 0, -0.05f);
            }
            case "cheer" -> {                                         // радостное ура, руки вверх
                float g = Math.abs(s(w * 1.5));
                // g peaks three times per second, and up reaches 3 at each peak.
                p.arms(0, 0, 2.6f + g * 0.3f).up(g * 3.0f).head(-0.3f, 0, 0);
            }

            // ===== движение / действия =====
            case "Walk" -> {                                          // шагание на месте (без смещения)
                float s = s(w);
                // leftLeg and leftArm receive the negated value, so the two sides move in
                // antiphase at 1 Hz, and each arm opposes the leg on its own side.
                p.legs(s * 0.6f, 0, 0).leftLeg(-s * 0.6f, 0, 0)
                        .rightArm(-s * 0.5f, 0, 0).leftArm(s * 0.5f, 0, 0);
            }
            case "stretch" -> {                                       // потягушки: руки вверх и в стороны
                p.arms(-3.0f, 0, 0.2f).lean(0, s(w * 0.4) * 0.35f);
            }
            case "boxing" -> {                                        // бой с тенью: удары по очереди
                float s = s(w * 1.5);
                // max(0, s) and max(0, -s) let only one fist extend at a time, alternating at 1.5
                // Hz, while up bobs at twice that rate.
                p.rightArm(-1.4f - Math.max(0, s) * 0.25f, 0.3f, 0)
                        .leftArm(-1.4f - Math.max(0, -s) * 0.25f, -0.3f, 0)
                        .up(Math.abs(s(w * 3.0f)) * 0.6f).head(0.1f, 0, 0);
            }
            case "drums" -> {                                         // барабанщик: удары руками по «барабанам»
                // Both arms share a 3 Hz sine with opposite signs, so the strikes alternate.
                p.rightArm(-1.1f + s(w * 3.0f) * 0.35f, 0, -0.2f)
                        .leftArm(-1.1f - s(w * 3.0f) * 0.35f, 0, 0.2f)
                        .head(s(w * 1.5) * 0.15f, 0, 0);
            }
            case "guitar" -> {                                        // гитарист: левая на грифе, правая бренчит
                // The strumming hand moves at 4 Hz and the head nods at 1 Hz.
                p.leftArm(-1.1f, -0.7f, 0).rightArm(-0.6f + s(w * 4.0f) * 0.25f, 0.6f, 0)
                        .lean(-0.1f, 0).head(0.1f + s(w) * 0.15f, 0, 0);
            }
            case "conductor" -> {                                     // дирижёр: палочка вверх-вниз, взмахи
                // The arm's pitch follows s(w) while its third value follows c(2w), so the baton
                // traces a looping figure rather than a straight line.
                p.rightArm(-1.8f + s(w) * 0.5f, 0, 0.2f + c(w * 2.0f) * 0.3f)
                        .leftArm(-1.2f, 0, -0.2f).head(-0.15f, 0, 0);
            }
            case "zombie-walk" -> {                                   // шаркающая походка, руки вперёд
                float s = s(w * 0.6);
                // A slow 0.6 Hz sine drives the legs in antiphase and also tilts the head, while
                // the arms stay level and forward.
                p.arms(-1.57f, 0, 0.05f).legs(s * 0.35f, 0, 0).leftLeg(-s * 0.35f, 0, 0)
                        .head(0.2f, 0, s * 0.2f);
            }
            case "mime" -> {                                          // мим в невидимой стене: руки по стеклу
                float s = s(w * 0.5);
                // The arms slide in opposite directions by ±0.4 around -1.6 at 0.5 Hz.
                p.rightArm(-1.6f + s * 0.4f, -0.2f, 0).leftArm(-1.6f - s * 0.4f, 0.2f, 0)
                        .lean(0.05f, 0);
            }
            case "ninja-run" -> {                                     // бег шиноби на месте: быстрые шаги, поза
                float s = s(w * 2.0f);
                // A strong forward lean is held while the legs alternate at 2 Hz and up bounces
                // four times per second.
                p.lean(0.55f, 0).arms(1.2f, 0, 0.1f).legs(s * 0.8f, 0, 0)
                        .leftLeg(-s * 0.8f, 0, 0).up(Math.abs(s) * 0.8f);
            }

            // ===== позы / легенды =====
            case "flex" -> {                                          // сила, напряжённое позирование
                float p2 = Math.abs(s(w * 0.8));
                // The same abs pulse drives arm height and vertical lift, at 1.6 pulses per
                // second.
                p.arms(-0.2f, 0, 1.5f + p2 * 0.15f).up(p2 * 0.5f);
            }
            case "samurai-draw" -> {                                  // стойка самурая, рука на клинке
                p.rightArm(-0.9f, 1.1f, 0).leftArm(-0.4f, 0.4f, 0)
                        .legs(-0.25f, 0, 0.25f).leftLeg(0.3f, 0, -0.25f).lean(0.12f, 0);
            }
            case "spell" -> {                                         // заклинание: руки вверх, парят
                // up goes from 0 to 2 on a 0.5 Hz sine, while the arms trace a small circle using
                // sin and cos of w.
                p.arms(-1.9f + s(w) * 0.2f, 0, 0.3f + c(w) * 0.2f).up(1.0f + s(w * 0.5))
                        .head(-0.2f, 0, 0);
            }
            case "archer" -> {                                        // лучник: натянутый лук
                p.leftArm(-1.57f, -0.1f, 0).rightArm(-1.57f, -0.9f, 0).head(0, 0.3f, 0)
                        .legs(0, 0, 0.15f);
            }
            case "tree-pose" -> {                                     // поза дерева: покачивание
                // The held pose is fixed, and the only motion is a slow 0.3 Hz vertical sway.
                p.rightLeg(-0.5f, 0, 1.0f).arms(-3.0f, 0, -0.15f)
                        .up(s(w * 0.3) * 0.3f);
            }

            // ===== танцы (процедурная поза = f(t)) =====
            case "Dance" -> {
                // One 1 Hz sine drives every part. up uses its absolute value, so the body bounces
                // twice per cycle.
                p.arms(s(w) * 0.4f, 0, 1.3f + s(w) * 0.3f).legs(s(w) * 0.16f, 0, 0)
                        .leftLeg(-s(w) * 0.16f, 0, 0).up(Math.abs(s(w)) * 1.2f);
            }
            case "Shuffle", "shuffle-fast" -> {                       // шаффл на месте
                // The two shuffle ids share this branch and differ only in speed: 1.0 Hz for
                // "Shuffle" and 1.8 Hz for "shuffle-fast".
                float sp = id.equals("Shuffle") ? 1.0f : 1.8f;
                float s = s(w * sp);
                p.legs(s * 0.55f, 0, 0.1f).leftLeg(-s * 0.55f, 0, -0.1f)
                        .arms(-0.3f, 0, 0.3f + Math.abs(s) * 0.2f).up(Math.abs(s));
            }
            case "Groove" -> {                                        // лёгкий бит руками и корпусом
                // The arms follow sin while leftArm follows cos, so the two sides are a quarter
                // cycle apart.
                p.arms(0, 0, 0.8f + s(w) * 0.5f).leftArm(0, 0, -0.8f - c(w) * 0.5f)
                        .body(0, 0, s(w) * 0.08f).lean(0, s(w) * 0.1f);
            }
            case "moonwalk" -> {                                      // тихое скольжение спиной
                float s = s(w);
                // The same half-wave scheme as "angry": each leg moves only during its half of the
                // 1 Hz cycle, with a 0.35 amplitude.
                p.legs(Math.max(0, s) * -0.35f, 0, 0).leftLeg(Math.max(0, -s) * -0.35f, 0, 0)
                        .arms(-0.2f, 0, 0.15f).lean(-0.08f, 0).up(Math.abs(s) * 0.5f);
            }
            case "running-man" -> {                                   // бег на месте
                float s = s(w * 1.2);
                // The two legs have unequal amplitudes, 0.9 and 0.4, and up reaches 1.5 twice per
                // 1.2 Hz cycle.
                p.rightLeg(-s * 0.9f, 0, 0).leftLeg(s * 0.4f, 0, 0)
                        .arms(-0.8f + Math.abs(s) * 0.3f, 0, 0.1f).up(Math.abs(s) * 1.5f);
            }
            case "toprock" -> {                                       // топ-рок: шаг раскачкой у корпуса
                float s = s(w);
                // Half-wave steps alternate legs, while spin and the arm swing both follow s, so
                // the torso rotates with each step.
                p.rightLeg(-Math.max(0, s) * 0.7f, 0, 0).leftLeg(-Math.max(0, -s) * 0.7f, 0, 0)
                        .arms(-1.2f, 0.5f, s * 0.3f).spin(s * 0.3f);
            }
            case "windmill" -> {                                      // вращение на плечах ногами
                // roll grows without bound at 2π·t radians, one full turn per second. flip and up
                // stay constant, holding the body low and tipped.
                p.flip(1.45f).roll(t * 4.0f * PI / 2).up(-8.0f).legs(0, 0, 0.6f)
                        .arms(-1.57f, 0, 0.3f);
            }
            case "headspin" -> {                                      // стойка на голове, крутится
                // spin grows at 3π·t radians, 1.5 turns per second, while flip(π) and up(8) hold
                // the inverted stance.
                p.flip(PI).spin(t * 6.0f * PI / 2).up(8.0f).legs(0, 0, 0.35f)
                        .arms(0, 0, 1.2f);
            }
            case "worm" -> {                                          // червяк: ломаемся вперёд-назад
                float s = s(w);
                // up stays between -9 and -7 because abs(s) adds at most 2, and the head and legs
                // rock in phase with s.
                p.flip(1.45f).up(-9.0f + Math.abs(s) * 2.0f).arms(-1.57f, 0, 0.2f)
                        .head(-0.4f + s * 0.2f, 0, 0).legs(s * 0.3f, 0, 0);
            }
            case "krump" -> {                                         // жёсткие удары руками
                float s = s(w * 2.0f);
                // A 2 Hz sine pushes arm pitch and spread in opposite directions, together with a
                // fixed forward lean.
                p.arms(-1.2f + s * 0.5f, 0, 0.9f - s * 0.4f).lean(0.25f, 0)
                        .up(Math.abs(s) * 1.5f).head(0.25f, 0, s * 0.2f);
            }
            case "jumpstyle" -> {                                     // прыжки с вывертом ног
                float s = s(w * 1.2);
                // The right leg kicks only while s > 0, with amplitude 1, and the left leg only
                // while s < 0, with 0.6. up reaches 4 at each peak.
                p.rightLeg(-Math.max(0, s) * 1.0f, 0, 0).leftLeg(Math.max(0, -s) * 0.6f, 0, 0)
                        .up(Math.abs(s) * 4.0f).arms(0.3f, 0, 0.2f);
            }
            case "electro" -> {                                       // электро: руки дёргаются «ток»
                // The right arm uses sin/cos and the left swaps them, so the arms run a quarter
                // cycle apart at 2 Hz.
                p.rightArm(-1.5f + s(w * 2.0f) * 0.7f, 0, c(w * 2.0f) * 0.5f)
                        .leftArm(-1.5f + c(w * 2.0f) * 0.7f, 0, s(w * 2.0f) * 0.5f)
                        .up(Math.abs(s(w * 2.0f)) * 0.8f);
            }
            case "club-bounce" -> {                                   // клубное подпрыгивание
                float j = Math.abs(s(w * 1.2));
                // up is negative here, so each pulse dips the body as far as -2.5 instead of
                // lifting it.
                p.up(-j * 2.5f).arms(-0.9f, 0, 0.3f + j * 0.2f).head(j * 0.25f, 0, 0);
            }
            case "dj" -> {                                            // диджей: руки на «микшере»
                // The right arm stays raised while the left moves slightly at 2 Hz, and the head
                // nods at 1 Hz.
                p.rightArm(-2.3f, 0.6f, 0).leftArm(-1.1f + s(w * 2.0f) * 0.2f, -0.3f, 0)
                        .head(s(w) * 0.3f, 0, 0.2f).up(Math.abs(s(w)) * 0.8f);
            }
            case "hands-up" -> {                                      // руки в воздухе, подпрыгивая
                float h = Math.abs(s(w));
                // The arms drop as far as 0.3 from fully raised while up reaches 2 at each of the
                // two pulses per second.
                p.arms(-3.0f + h * 0.3f, 0, 0.3f).up(h * 2.0f);
            }
            case "wave-arms" -> {                                     // волна руками
                // The right arm, body and head, and the left arm use phase offsets of 0, 0.5 and
                // 1.0 rad, so the motion ripples across the body.
                p.rightArm(0, 0, 1.4f + s(w) * 0.4f).leftArm(0, 0, -1.4f - s(w - 1.0f) * 0.4f)
                        .body(0, 0, s(w - 0.5) * 0.1f).head(0, 0, s(w - 0.5) * 0.15f);
            }
            case "vogue" -> {                                         // поза пирамидкой, переключение
                float s = s(w * 0.7);
                // The arms and the head turn together with s at 0.7 Hz, switching the pose side to
                // side.
                p.rightArm(-2.6f, 0.8f + s * 0.3f, 0).leftArm(-1.3f, -0.9f - s * 0.3f, 0)
                        .head(0, s * 0.4f, 0.15f);
            }
            case "twist" -> {                                         // твист: бёдра туда-сюда
                float s = s(w * 1.2);
                // up stays between -1.5 and -2.5, keeping the body lowered, while spin and the
                // arms twist with s.
                p.spin(s * 0.35f).arms(-1.2f, -s * 0.4f, 0.3f).up(-1.5f - Math.abs(s))
                        .legs(-0.2f, 0, 0.1f);
            }
            case "charleston" -> {                                    // чарльстон: колени внутрь-наружу
                float s = s(w);
                // On positive s the right leg gets pitch and spread together. On negative s the
                // left leg gets pitch only.
                p.rightLeg(-Math.max(0, s) * 0.4f, 0, Math.max(0, s) * 0.5f)
                        .leftLeg(Math.max(0, -s) * 0.6f, 0, 0).arms(-0.6f, 0, 0.4f + s * 0.2f);
            }
            case "swing" -> {                                         // свинг: покачивание с поворотами
                float s = s(w * 0.8);
                // lean combines a fixed 0.15 forward tilt with a sideways sway of ±0.1 at 0.8 Hz.
                p.lean(0.15f, s * 0.1f).rightArm(-1.4f, 0, -0.3f).leftArm(-0.3f, 0, 0.3f + s * 0.3f)
                        .up(Math.abs(s));
            }
            case "tap" -> {                                           // чечётка: каблучки
                float s = s(w * 3.0f);
                // Small 0.35 half-wave taps at 3 Hz alternate legs, with a light bounce up to 0.4.
                p.rightLeg(-Math.max(0, s) * 0.35f, 0, 0).leftLeg(-Math.max(0, -s) * 0.35f, 0, 0)
                        .arms(-0.3f, 0, 0.3f).up(Math.abs(s) * 0.4f);
            }
            case "kazachok" -> {                                      // приседы вприсядку
                float s = s(w * 1.2);
                // up(-6) holds a deep squat while the legs kick alternately with amplitude 1.5.
                p.up(-6.0f).rightLeg(-Math.max(0, s) * 1.5f, 0, 0)
                        .leftLeg(-Math.max(0, -s) * 1.5f, 0, 0).arms(-1.57f, 0.9f, 0);
            }
            case "cancan" -> {                                        // канкан: ноги выкидываются
                float s = s(w);
                // Each leg kicks up to 1.8 during its own half of the 1 Hz cycle.
                p.rightLeg(-Math.max(0, s) * 1.8f, 0, 0).leftLeg(-Math.max(0, -s) * 1.8f, 0, 0)
                        .arms(0, 0, 0.9f).up(Math.abs(s));
            }
            case "waltz" -> {                                         // вальс: медленное кружение
                // spin is t × 0.8 radians, so one full turn takes about 7.85 s.
                p.spin(t * 0.8f).rightArm(-1.4f, -0.6f, 0).leftArm(-2.0f, 0.4f, 0)
                        .up(Math.abs(s(w * 0.75)) * 0.8f);
            }
            case "samba" -> {                                         // самба: бёдра, руки
                float s = s(w * 2.0f);
                // The hips sway with the same 2 Hz sine that drives the legs in antiphase.
                p.lean(0, s * 0.1f).arms(-1.0f + s * 0.3f, 0, 0.5f).legs(s * 0.3f, 0, 0)
                        .leftLeg(-s * 0.3f, 0, 0).up(Math.abs(s) * 0.5f);
            }
            case "hula" -> {                                          // хула: плавные бёдра, руки
                float s = s(w * 0.8);
                // The arm roll values use phase offsets of 1.0 and 2.0 rad from the hip sway, so
                // the hands trail behind the hips.
                p.lean(0, s * 0.15f).rightArm(-1.0f, 0.5f, s(w * 0.8 + 1.0) * 0.4f)
                        .leftArm(-1.0f, -0.5f, s(w * 0.8 + 2.0) * 0.4f);
            }
            case "ballet" -> {                                        // пируэт: лёгкий поворот с поднятием
                // spin is 1.5π·t radians, 0.75 turns per second, with a constant lift of 2.
                p.spin(t * 3.0f * PI / 2).arms(-2.9f, 0, -0.3f).rightLeg(0, 0, 0.6f).up(2.0f);
            }
            case "irish" -> {                                         // ирландская джига: жёсткие ноги
                float s = s(w * 2.5);
                // A fast 2.5 Hz half-wave with hops up to 2 gives sharp alternating kicks.
                p.rightLeg(-Math.max(0, s) * 0.9f, 0, 0).leftLeg(-Math.max(0, -s) * 0.9f, 0, 0)
                        .arms(0, 0, 0.02f).up(Math.abs(s) * 2.0f);
            }

            // ===== смешное =====
            case "chicken" -> {                                       // цыплячий: локти-крылья
                float s = Math.abs(s(w * 2.5));
                // The elbow spread and the head move with the same abs pulse, five times per
                // second.
                p.arms(0.2f, 0, 0.2f + s * 0.7f).head(-0.2f + s * 0.3f, 0, 0).up(s * 0.5f);
            }
            case "noodle" -> {                                        // лапша: всё болтается
                // Every part uses a different frequency (1, 1.1, 1.2, 1.3 and 0.9 Hz), so the
                // motion takes a long time to line up again.
                p.rightArm(s(w) * 0.9f, 0, 0.6f + s(w * 1.3) * 0.7f)
                        .leftArm(c(w) * 0.9f, 0, -0.6f - c(w * 1.1) * 0.7f)
                        .lean(0, s(w * 0.9) * 0.2f).head(s(w * 1.2) * 0.3f, 0, c(w) * 0.3f);
            }
            case "saw" -> {                                           // пила: руки взад-вперёд
                // Only the right arm moves, at 2 Hz. The rest holds a fixed forward-leaning
                // stance.
                p.rightArm(-1.2f + s(w * 2.0f) * 0.5f, 0, 0).leftArm(-0.6f, 0, -0.2f)
                        .lean(0.2f, 0).legs(-0.2f, 0, 0.15f);
            }
            case "frog-dance" -> {                                    // лягушачьи прыжки: приседы и толчки
                // s is the phase within a 1.2 s period, from 0 to 1.
                float s = (t % 1.2f) / 1.2f;
                // For the first half the frog crouches at -5. In the second half a half-sine lifts
                // it by up to 9 and brings it back. At t = 0.9, s = 0.75, so up = -5 + 9 = 4, and
                // at s = 1 it is back at -5.
                float up = (s < 0.5f) ? -5.0f : (-5.0f + s(Math.PI * (s - 0.5) / 0.5) * 9.0f);
                p.up(up).legs(-0.6f, 0, 0.5f).arms(-0.4f, 0, 0.7f);
            }
            case "spin-out" -> {                                      // юла: крутится на месте
                // spin grows at 2π·t radians, one full turn per second, with arms out.
                p.spin(t * 4.0f * PI / 2).arms(0, 0, 1.4f).head(0.2f, 0, 0.2f);
            }
            case "penguin-dance" -> {                                 // пингвин: вразвалку
                float s = s(w * 2.0f);
                // spin sways by ±0.15 at 2 Hz while the arms flap with abs(s).
                p.arms(0, 0, 0.5f + Math.abs(s) * 0.4f).legs(0, 0, 0.15f)
                        .spin(s * 0.15f).up(Math.abs(s) * 0.5f);
            }
            case "crab" -> {                                          // краб: присел, клешни в стороны
                float s = s(w * 2.0f);
                // up(-1.5) keeps a constant crouch, while the arms and legs spread slightly with a
                // 2 Hz sine.
                p.arms(-1.0f, 0, 1.6f + s * 0.2f).legs(0, 0, 0.4f + s * 0.1f).up(-1.5f);
            }
            case "slowmo" -> {                                        // замедленная съёмка: плавно и картинно
                float s = s(w * 0.25);
                // At 0.25 Hz one stride takes four seconds, and the arms swing in antiphase to the
                // legs as in "Walk".
                p.legs(s * 0.9f, 0, 0).leftLeg(-s * 0.9f, 0, 0)
                        .rightArm(-s * 0.8f, 0, 0).leftArm(s * 0.8f, 0, 0)
                        .lean(0.15f, 0).head(-0.1f, 0, 0);
            }

            // Catalog ids with no case here, such as "Wave" or "Victory", reach this branch and
            // get the unmodified Pose unless Dances or Clips supplied one earlier.
            default -> {
            }
        }
        // Returns the same Pose instance the case branch modified, since the setters are chained
        // on p.
        return p;
    }
}

/*
 * Draws a full-screen wardrobe window: the player model on a stage that can be turned and zoomed,
 * a category rail and a scrolling grid of cosmetic cards, and it turns mouse input into wearing,
 * undoing and previewing. Each frame the render method clears the hit list and rebuilds the trial
 * look from the hovered card. It then eases spin, zoom and scroll toward their targets and draws
 * the title bar, stage, rail, grid and bottom bar, each of which adds clickable rectangles to the
 * hit list. The mouse-press handler walks that list, so a click can only land on something the
 * last frame drew. NexusWardrobe's preview fields are set while drawing and cleared by the last
 * two methods of the class.
 */
package ru.galribex.nexus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import ru.galribex.nexus.compat.Draw;
import ru.galribex.nexus.compat.MouseButtonEvent;
import ru.galribex.nexus.core.Moves;

/**
 * The Wardrobe. Left: the character on a stage that can be turned and
 * zoomed. Right: categories and their item cards. Hovering a card tries it
 * on; clicking wears it, and putting an item on is saving it. "Return as it
 * was" swaps the whole opening look back in one click.
 */
public final class NexusWardrobeScreen extends Screen {

    /** Ordered [id, Russian name] pairs for the rarities. */
    private static final String[] RARITY = {
        "base", "Базовое", "common", "Обычное", "uncommon", "Необычное",
        "rare", "Редкое", "epic", "Эпическое", "legendary", "Легендарное", "mythic", "Мифическое",
    };
    /**
     * Accent colour per tab id. tint() falls back to the same value as "skins" for any tab id
     * missing from this map, and the compact strip and the rail use the same fallback.
     */
    private static final Map<String, Integer> TINT = Map.of(
        "skins", 0xFF91D6ED, "head", 0xFFEFC16C, "body", 0xFF8FD3A8,
        "capes", 0xFFB79AF5, "wings", 0xFFC9E6FF, "pets", 0xFFFFB36B,
        "auras", 0xFF7FE8FF, "emotes", 0xFF93DAAD, "dances", 0xFFB68CFF);

    /**
     * A clickable rectangle recorded while drawing. kind picks the branch in the mouse-press
     * handler, and id holds the tab id, the button id or the "slot:id" key of an item card.
     */
    private record Hit(int x, int y, int w, int h, String kind, String id) {}

    /**
     * Screen that both closing paths hand control back to.
     */
    private final Screen parent;
    /**
     * Construction time in nanoseconds, the zero point for the opening glide, the drifting
     * background glows and the orbiting motes.
     */
    private final long opened = System.nanoTime();
    /**
     * Snapshot of the look at construction. The bottom bar compares it with the current look to
     * decide whether the undo button appears, and undo copies it back.
     */
    private final NexusWardrobe.Look opening;
    /**
     * Rebuilt from empty every frame, in drawing order, which is also the order clicks are matched
     * in.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Eased hover amount from 0 to 1 per element, keyed by prefixes such as "tab:", "btn:" and
     * "card:" followed by slot and id, and updated by approach().
     */
    private final Map<String, Float> hover = new HashMap<>();

    /**
     * Id of the open category. It starts on skins, which also matches the default turn of 25
     * degrees that face() uses for that tab.
     */
    private String tab = "skins";
    /**
     * Active sub-filter id. An empty string means no filter, which is also the id of the leading
     * chip that prepend() adds.
     */
    private String sub = "";
    /**
     * Current toast text. The render method shows it for 1.8 seconds after toastAt.
     */
    private String toast = "";
    /** Card under the cursor — the stage tries it on. */
    private String hoverId;
    /**
     * Paired with hoverId. Both are written only at the end of grid(), so the stage, which is
     * drawn before the grid, reads the values from the previous frame.
     */
    private String hoverSlot;
    /**
     * Time of the previous frame, used to work out dt.
     */
    private long previous = opened;
    /**
     * toastAt and pulseAt start the toast and the equip ripple. lastTouch is the last turn, drag
     * or zoom, and idle auto-spin waits 2.5 seconds after it.
     */
    private long toastAt, pulseAt, lastTouch = opened;

    /**
     * Yaw in degrees. spin chases spinTarget each frame, and spinTarget is not wrapped, so it can
     * grow past 360.
     */
    private float spin = 25, spinTarget = 25;
    /**
     * Model zoom factor. The wheel keeps zoomTarget between 0.6 and 1.6, and face() sets preset
     * values.
     */
    private float zoom = 1, zoomTarget = 1;
    /**
     * Grid scroll offset in pixels. grid() clamps both values to the scrollable range every frame.
     */
    private float scroll, scrollTarget;
    /**
     * Negative means the rail marker has not been placed yet, so the first rail frame snaps it
     * straight to the active tab.
     */
    private float railGlide = -1;
    /**
     * True from a left press on the stage until the next release. While set, the head stops
     * tracking the cursor and cards don't react to hover.
     */
    private boolean dragging;
    /**
     * Set when the window is narrow or short. The rail column then collapses to width 0 and the
     * tabs become an icon strip above the grid.
     */
    private boolean compact;
    // Responsive geometry
    private int wx, wy, ww, wh, sx, sy, sw, sh, rx, rw, gx, gy, gw, gh;

    /**
     * Loads the saved wardrobe before taking the opening snapshot, so undo restores the loaded
     * look. Cosmetics are loaded asynchronously, and the render method shows a loading line until
     * NexusCosmetics.ready().
     */
    public NexusWardrobeScreen(Screen parent) {
        super(Component.m_237113_("Мастерская"));
        this.parent = parent;
        NexusWardrobe.load();
        NexusCosmetics.loadAsync();
        this.opening = NexusWardrobe.copy(NexusWardrobe.look);
    }

    /**
     * Lays out the window, capped at 900 by 500. For example, with f_96543_ = 854 and f_96544_ =
     * 480: ww = 834, wh = 464, wx = 10, wy = 8 and compact is false, so sw = min(300, round(834 ×
     * 0.32)) = 267, sx = 20, sy = 46, sh = 380, rx = 297, gx = 403 and gw = 844 − 12 − 403 = 429.
     */
    @Override
    protected void m_7856_() {
        ww = Math.min(f_96543_ - 20, 900);
        wh = Math.min(f_96544_ - 16, 500);
        wx = (f_96543_ - ww) / 2;
        wy = (f_96544_ - wh) / 2;
        compact = ww < 700 || wh < 340;
        sw = compact ? Math.max(110, Math.round(ww * 0.34f)) : Math.max(140, Math.min(300, Math.round(ww * 0.32f)));
        sx = wx + 10;
        sy = wy + 38;
        // The stage and grid leave 38 px above for the title bar and 46 px below for the bottom
        // bar.
        sh = wh - 38 - 46;
        rx = sx + sw + 10;
        rw = compact ? 0 : 96;
        gx = compact ? rx : rx + rw + 10;
        gy = sy;
        gw = (wx + ww) - 12 - gx;
        gh = sh;
    }

    @Override public boolean m_7043_() { return true; }

    /**
     * The world background is drawn only while f_96541_.f_91073_ is non-null. With animations off,
     * t stays 0, so both glows sit still. The first glow keeps the tab tint's colour but replaces
     * its alpha with 0x30.
     */
    private void nexusBackground(GuiGraphics g, int mx, int my, float d) {
        if (f_96541_.f_91073_ != null) super.m_280273_(g);
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xB8060A16, 0xD804060D);
        double t = anim() ? (System.nanoTime() - opened) / 1e9 : 0;
        NexusUi.glow(g, (int) (f_96543_ * (0.25 + 0.05 * Math.sin(t * 0.3))), (int) (f_96544_ * 0.3), 280, 170, 0x30000000 | tint() & 0xFFFFFF);
        NexusUi.glow(g, (int) (f_96543_ * (0.78 + 0.04 * Math.cos(t * 0.25))), (int) (f_96544_ * 0.78), 300, 160, 0x2A3A6DFF);
    }

    private static boolean anim() { return VordaNexus.CONFIG.animations; }
    private int tint() { return TINT.getOrDefault(tab, 0xFF91D6ED); }
    /**
     * Cubic ease-out with input clamped to 0–1. For example, ease(0.5) = 1 − 0.5³ = 0.875.
     */
    private static float ease(float x) { x = Mth.m_14036_(x, 0, 1); return 1 - (float) Math.pow(1 - x, 3); }

    /**
     * Moves a stored hover amount toward 1 while on and toward 0 while off, by the fraction 1 −
     * e^(−16·dt). At dt = 0.016 that is about 23% of the gap per frame. With animations off the
     * factor is 1, so it jumps straight there.
     */
    private float approach(String key, boolean on, float dt) {
        float v = hover.getOrDefault(key, 0f);
        v += ((on ? 1f : 0f) - v) * (anim() ? 1 - (float) Math.exp(-dt * 16) : 1);
        hover.put(key, v);
        return v;
    }

    private static String rarityName(String rarity) {
        // Walks the even indexes of RARITY and returns the following name. An unknown or null
        // rarity returns an empty string.
        for (int i = 0; i < RARITY.length; i += 2) if (RARITY[i].equals(rarity)) return RARITY[i + 1];
        return "";
    }

    /** The rarity tone used by card accents, glows and labels. */
    private static int rarityColor(String rarity) {
        // A null rarity gets a fixed neutral tone. Every other value, known or not, is passed to
        // Moves.rarityColor.
        return rarity == null ? 0xFFC9D3E3 : Moves.rarityColor(rarity);
    }

    /**
     * Built fresh from NexusCosmetics.tabs() on every call, several times per frame, so a newly
     * loaded tab list shows up immediately.
     */
    private List<NexusCosmetics.Tab> tabs() {
        // Looks and scenes are not shown in the wardrobe.
        return NexusCosmetics.tabs().stream()
            .filter(t -> !t.id().equals("looks") && !t.id().equals("scenes")).toList();
    }
    private NexusCosmetics.Tab current() {
        // Null when the open tab id is not in the filtered list. grid() then draws nothing, and
        // cards() returns an empty list.
        return tabs().stream().filter(t -> t.id().equals(tab)).findFirst().orElse(null);
    }
    private boolean moves() { return tab.equals("emotes") || tab.equals("dances"); }

    /** Cards of the open tab: real items plus, for removable slots, a leading
     *  "take off" card. Emotes and dances get no such card. */
    private List<NexusCosmetics.Item> cards() {
        // Empty when there is no current tab, so the grid shows no cards.
        NexusCosmetics.Tab t = current();
        if (t == null) return List.of();
        List<NexusCosmetics.Item> out = new ArrayList<>();
        boolean head = tab.equals("head");
        // On the head tab a sub-filter picks one slot. An empty sub gives slot null, which means
        // all four head slots and no take-off card.
        String slot = head ? (sub.isEmpty() ? null : sub) : t.slot();
        // The take-off card has thumb −1, so the grid draws the empty circle for it, and its id
        // "none" is what putOn() wears to clear the slot.
        if (!moves() && slot != null && !slot.equals("skin"))
            out.add(new NexusCosmetics.Item(slot, "none", "Снять", "base", "", null, -1, null, null));
        for (NexusCosmetics.Item it : NexusCosmetics.items()) {
            // Head items must be in one of the four head slots and match the chosen one if there
            // is one. Other tabs match slot, then kind when the tab sets one, then the sub-filter.
            boolean fits = head
                ? List.of("hat", "hair", "face", "ears").contains(it.slot())
                    && (slot == null || it.slot().equals(slot))
                : it.slot().equals(t.slot()) && (t.kind() == null || t.kind().equals(it.kind()))
                    && (sub.isEmpty() || sub.equals(it.sub()));
            // The custom skin card only shows once a custom skin is set.
            if (fits && !(it.slot().equals("skin") && it.id().equals("custom")
                    && (NexusWardrobe.look.customSkin == null || NexusWardrobe.look.customSkin.isEmpty())))
                out.add(it);
        }
        return out;
    }

    private static boolean wearing(NexusCosmetics.Item it) {
        // An emote card counts as worn when it is the equipped favourite move. Every other card
        // compares its id with the value in the look's slot.
        if (it.slot().equals("emote")) return NexusWardrobe.equipped().equals(it.id());
        return NexusWardrobe.slot(NexusWardrobe.look, it.slot()).equals(it.id());
    }

    /** Turn and zoom the model to show the part of the chosen tab. */
    private void face() {
        // Capes and wings are shown from the back.
        float want = tab.equals("capes") || tab.equals("wings") ? 200 :
            tab.equals("head") ? 14 : tab.equals("pets") ? 40 : 25;
        // Normalises the target into 0–360 and adds the signed shortest turn to the wanted angle.
        // For example, target 350 and want 25 give (25 − 350 + 540) % 360 − 180 = 35, a 35° turn
        // forward instead of 325° back.
        float cur = ((spinTarget % 360) + 360) % 360;
        spinTarget += (((want - cur + 540) % 360) - 180);
        zoomTarget = tab.equals("pets") ? 0.78f : tab.equals("auras") ? 0.82f
            : tab.equals("wings") ? 0.85f : tab.equals("head") ? 1.25f : 1f;
        // Counts as user activity, which holds off the idle auto-spin for 2.5 seconds.
        lastTouch = System.nanoTime();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        long now = System.nanoTime();
        // Capped at 50 ms, so after a stall the idle spin and easing advance by at most one such
        // step.
        float dt = Math.min(0.05f, (now - previous) / 1e9f);
        previous = now;
        // Cleared before any drawing, because every drawing method re-registers its hit areas for
        // this frame.
        hits.clear();

        // Computed before the stage is drawn, from the hover that grid() stored on the previous
        // frame.
        shown = trial();
        // Idle auto-spin at 16°/s once there has been no turn, drag or zoom for 2.5 seconds, never
        // while dragging and only with animations on.
        if (!dragging && now - lastTouch > 2_500_000_000L && anim()) spinTarget += dt * 16;
        // Exponential easing with rates 10, 12 and 18 for spin, zoom and scroll, so scroll settles
        // fastest.
        spin += (spinTarget - spin) * (1 - (float) Math.exp(-dt * 10));
        zoom += (zoomTarget - zoom) * (1 - (float) Math.exp(-dt * 12));
        scroll += (scrollTarget - scroll) * (1 - (float) Math.exp(-dt * 18));
        nexusBackground(g, mx, my, delta);
        super.m_88315_(g, mx, my, delta);

        // Opening glide: the window lifts into place.
        float open = anim() ? ease((now - opened) / 260_000_000f) : 1f;
        // The window rises 14 px into place over 260 ms. For example, at 130 ms ease(0.5) = 0.875,
        // giving lift = round(0.125 × 14) = 2.
        int lift = Math.round((1 - open) * 14);
        int y0 = wy + lift;

        NexusUi.shadow(g, wx, y0, ww, wh, 14, 0x90);
        NexusUi.round(g, wx, y0, ww, wh, 14, NexusArt.mix(0xFF2A3550, tint(), 0.35f));
        NexusUi.round(g, wx + 1, y0 + 1, ww - 2, wh - 2, 13, 0xF20C1222);
        // A 1-pixel highlight along the top edge in 2-pixel steps. k is 0 at the centre and 1 at
        // both ends, so alpha goes from 150 down to 0 toward the corners.
        for (int i = 0; i < ww - 28; i += 2) {
            float k = Math.abs((i / (float) (ww - 28)) - 0.5f) * 2;
            g.m_280509_(wx + 14 + i, y0 + 1, wx + 16 + i, y0 + 2, (int) (150 * (1 - k)) << 24 | tint() & 0xFFFFFF);
        }

        titleBar(g, mx, my, y0, dt);
        stage(g, mx, my, lift, dt, now);
        // The rail and grid depend on loaded cosmetics, so until they are ready only a loading
        // line is shown in the grid area.
        if (NexusCosmetics.ready()) {
            rail(g, mx, my, lift, dt);
            grid(g, mx, my, lift, dt, now);
        } else NexusUi.wrap(g, "Загружаем мастерскую…", gx, sy + lift + 20, gw, 0xFFA9BFD6);
        bottomBar(g, mx, my, y0, dt);

        // Toast alpha rises over the first 15% of its 1.8 seconds and falls over the last 20%. For
        // example, at k = 0.9, a = 0.1 / 0.2 = 0.5. The pill also slides down 6 px during the
        // first sixth.
        if (!toast.isEmpty() && now - toastAt < 1_800_000_000L) {
            float k = (now - toastAt) / 1_800_000_000f;
            float a = k < 0.15f ? k / 0.15f : k > 0.8f ? (1 - k) / 0.2f : 1;
            int w = NexusUi.widthBold(toast) + 34;
            int x = sx + (sw - w) / 2;
            int y = sy + lift + 10 - Math.round((1 - Math.min(1, k * 6)) * 6);
            NexusUi.round(g, x, y, w, 20, 10, (int) (a * 235) << 24 | 0x0C1A14);
            NexusUi.round(g, x + 6, y + 6, 8, 8, 4, (int) (a * 255) << 24 | 0x5FD1A0);
            NexusUi.bold(g, toast, x + 20, y + 6, (int) (a * 255) << 24 | 0xFFFFFF);
        }
    }

    // --------------------------------------------------------------- chrome

    private void titleBar(GuiGraphics g, int mx, int my, int y0, float dt) {
        img(g, tex("textures/logo.png"), wx + 14, y0 + 10, 0, 0, 16, 16, 512, 512, 512, 512);
        g.m_280614_(f_96547_, NexusUi.title("Мастерская"), wx + 36, y0 + 10, 0xFFFFFFFF, false);
        int tw = NexusUi.width(NexusUi.title("Мастерская"));
        // The hint is cut to the width left after the title, leaving room for the close button.
        NexusUi.text(g, NexusUi.cut("3D-примерка · наведи, чтобы примерить, нажми, чтобы надеть", ww - tw - 100), wx + 44 + tw, y0 + 13, 0xFF8A9BB8);
        // Close.
        int bx = wx + ww - 34, by = y0 + 8;
        float h = approach("close", inside(mx, my, bx, by, 22, 20), dt);
        // The fill's alpha scales with hover, so the close button is fully transparent at rest and
        // reaches 230 alpha when hovered.
        NexusUi.round(g, bx, by, 22, 20, 7, NexusArt.mix(0x00FFFFFF, 0xFFD8475E, h) & ((int) (h * 230) << 24 | 0xFFFFFF));
        NexusUi.text(g, "×", bx + 8, by + 6, NexusArt.mix(0xFFAAB6CA, 0xFFFFFFFF, h));
        hits.add(new Hit(bx, by, 22, 20, "close", ""));
    }

    // ---------------------------------------------------------------- stage

    private static ResourceLocation tex(String path) { return new ResourceLocation("vorda_nexus", path); }
    /**
     * Takes u and v before the size but passes the size first, then region size uw × vh and the
     * full texture size tw × th.
     */
    private static void img(GuiGraphics g, ResourceLocation id, int x, int y, int u, int v, int w, int h, int uw, int vh, int tw, int th) {
        g.m_280411_(id, x, y, w, h, u, v, uw, vh, tw, th);
    }

    private void stage(GuiGraphics g, int mx, int my, int lift, float dt, long now) {
        int x = sx, y = sy + lift, w = sw, h = sh;
        int t = tint();
        double time = anim() ? (now - opened) / 1e9 : 0;

        // The stage: a panel with a faint horizon and a floor ellipse.
        NexusUi.round(g, x, y, w, h, 12, 0xFF080D1B);
        g.m_280024_(x + 1, y + 1, x + w - 1, y + h - 1, NexusArt.mix(0xFF0D1530, t, 0.14f), 0xFF070B16);
        NexusUi.glow(g, x + w / 2, y + h / 3, w / 2, h / 2, 0x26FFFFFF);
        // The floor line sits at 84% of the stage height. The ellipse, ring, motes, ripple and
        // model are all placed relative to it.
        int feet = y + Math.round(h * 0.84f);
        NexusUi.glow(g, x + w / 2, feet, (int) (w * 0.55f), 34, 0x55000000 | t & 0xFFFFFF);
        // Floor radii: horizontal up to 74 px and at most half the width minus 14, vertical one
        // fifth of that but at least 7. For sw = 267 that gives 74 and 14. Each row's half-width
        // comes from the ellipse equation, and the upper rows use a different colour from the
        // lower ones.
        int rx0 = Math.min(w / 2 - 14, 74), ry0 = Math.max(7, rx0 / 5);
        for (int i = -ry0; i <= ry0; i++) {
            int half = (int) (rx0 * Math.sqrt(1 - (float) i / ry0 * ((float) i / ry0)));
            g.m_280509_(x + w / 2 - half, feet + i, x + w / 2 + half, feet + i + 1, i < 0 ? 0xC0141E38 : 0xE00A1020);
        }

        // A ring of light around the feet, orbited by three motes.
        for (int i = 0; i < 72; i++) {
            // 72 evenly spaced dots trace the same ellipse as the floor.
            double a = i * Math.PI * 2 / 72;
            int ex = x + w / 2 + (int) Math.round(Math.cos(a) * rx0);
            int ey = feet + (int) Math.round(Math.sin(a) * ry0);
            g.m_280509_(ex, ey, ex + 1, ey + 1, (NexusArt.mix(t, 0xFFFFFFFF, 0.20f) & 0xFFFFFF) | 0x90000000);
        }
        // Three motes 120° apart orbit at 1.3 rad/s. With animations off time is 0, so they stay
        // at 0°, 120° and 240°.
        for (int k = 0; k < 3; k++) {
            double a = time * 1.3 + k * Math.PI * 2 / 3;
            int ex = x + w / 2 + (int) Math.round(Math.cos(a) * rx0);
            int ey = feet + (int) Math.round(Math.sin(a) * ry0);
            g.m_280509_(ex - 1, ey - 1, ex + 2, ey + 2, 0xFFFFFFFF);
            NexusUi.glow(g, ex, ey, 8, 5, 0x70000000 | t & 0xFFFFFF);
        }

        // A short accent ripple on equip, radiating once and fading.
        if (now - pulseAt < 700_000_000L) {
            // The ripple lasts 0.7 seconds. Its radius grows from 0.4 to 1.3 times the floor
            // radius while its alpha drops from 200 to 0.
            float k = (now - pulseAt) / 700_000_000f;
            int r2 = Math.round(rx0 * (0.40f + k * 0.9f)), r2y = Math.max(3, r2 / 5);
            int a = (int) (200 * (1 - k));
            for (int i = 0; i < 64; i++) {
                double an = i * Math.PI * 2 / 64;
                int ex = x + w / 2 + (int) Math.round(Math.cos(an) * r2);
                int ey = feet + (int) Math.round(Math.sin(an) * r2y);
                g.m_280509_(ex, ey, ex + 2, ey + 1, a << 24 | 0xFFFFFF);
            }
        }

        g.m_280588_(x + 1, y + 1, x + w - 1, y + h - 1);
        // The live model is drawn only while f_96541_.f_91074_ is non-null. Otherwise a static
        // picture and a hint take its place.
        if (f_96541_.f_91074_ != null) {
            // The trial look is handed to NexusWardrobe right before the model is drawn, and the
            // two closing methods reset it to null.
            NexusWardrobe.previewLook = shown;
            // For example, h = 380 at zoom 1 gives scale = round(125.4) = 125 and modelH = 225, so
            // the model's centre is 112 px above the floor line.
            int scale = Math.round(h * 0.33f * zoom);
            int modelH = Math.round(1.8f * scale);
            int cy = feet - modelH / 2;
            // The cursor's offset from the stage centre, divided by 40 and passed through atan,
            // gives radians. These are scaled to head angles below, with pitch clamped to ±0.6
            // first.
            float look = (float) Math.atan((x + w / 2f - mx) / 40f);
            float pitch = (float) Math.atan((y + h * 0.30f - my) / 40f);
            // The head follows the cursor only while the model faces front
            // and isn't being dragged.
            float facing = ((spin % 360) + 360) % 360;
            // Front means within 70° of 0°, so while the model shows its back the head stays
            // straight.
            boolean front = facing < 70f || facing > 290f;
            model(g, x, cy - h, x + w, cy + h, scale,
                spin, front && !dragging ? look * 22 : 0,
                front && !dragging ? -Mth.m_14036_(pitch, -0.6f, 0.6f) * 16 : 0);
        } else {
            int s = Math.min(w - 30, h - 60);
            img(g, tex("textures/wardrobe/hero.png"), x + (w - s) / 2, y + 16, 0, 0, s, s, 720, 720, 720, 720);
            NexusUi.wrap(g, "Зайди в мир — и примеряй на своём персонаже.", x + 14, y + h - 46, w - 28, 0xFFB5C4D7);
        }
        g.m_280618_();

        String who = f_96541_.f_91074_ != null ? f_96541_.f_91074_.m_7755_().getString() : "Твой персонаж";
        NexusUi.bold(g, NexusUi.cut(who, w - 24), x + 12, y + 10, 0xFFFFFFFF);
        // Subtitle: the hovered item being tried on, otherwise a hint.
        NexusCosmetics.Item hov = hoverId != null && hoverSlot != null
            ? NexusCosmetics.item(hoverSlot, hoverId) : null;
        // The take-off card does not count as trying something on, so hovering it shows the drag
        // hint instead.
        if (hov != null && !hov.id().equals("none"))
            NexusUi.text(g, NexusUi.cut("Примерка: " + hov.name(), w - 24), x + 12, y + 22, rarityColor(hov.rarity()));
        else NexusUi.text(g, "Тяни мышью · колесо — ближе", x + 12, y + 22, 0xFF6F819F);

        // The turn buttons.
        int by = y + h - 26;
        // Each turn button adds or removes 45° of target spin, which the easing then follows.
        button(g, mx, my, x + 10, by, 24, 18, "‹", "turn-left", false, dt);
        button(g, mx, my, x + 38, by, 24, 18, "›", "turn-right", false, dt);
    }

    private void model(GuiGraphics g, int x1, int y1, int x2, int y2, int scale, float yaw, float headYaw, float headPitch) {
        // On the emote tabs the model plays the hovered move, else the favourite one.
        LocalPlayer p = f_96541_.f_91074_;
        // Only on the emote and dance tabs: the hovered move, or else the favourite, where a
        // favourite of "Idle" means no move.
        String move = moves() ? (hoverId != null ? hoverId : (NexusWardrobe.equipped().equals("Idle") ? null : NexusWardrobe.equipped())) : null;
        NexusWardrobe.previewMove = move;
        // The preview start time is reset only when the move changes, so hovering the same card
        // keeps one animation running. shownMove isn't cleared when there is no move, so going
        // back to the last move doesn't restart it.
        if (move != null && !move.equals(shownMove)) { shownMove = move; NexusWardrobe.previewStart = System.nanoTime(); }
        draw3d(g, x1, y1, x2, y2, scale, yaw, headYaw, headPitch, p);
    }
    /**
     * Last move whose preview start time was set.
     */
    private String shownMove;

    private void draw3d(GuiGraphics g, int x1, int y1, int x2, int y2, int scale, float yaw, float headYaw, float headPitch, LivingEntity p) {
        // The preview flag is on only while Draw.spin runs, and the finally block turns it off
        // even if drawing throws.
        NexusWardrobe.preview = true;
        try { Draw.spin(g, x1, y1, x2, y2, scale, yaw, headYaw, headPitch, p); }
        finally { NexusWardrobe.preview = false; }
    }

    // ----------------------------------------------------------------- grid

    private static void icon(GuiGraphics g, Item item, int x, int y) {
        g.m_280480_(new ItemStack(item), x, y);
    }

    /** The look the stage is currently showing: the worn look with the
     *  hovered item tried on over its slot. Emotes never change the look. */
    private NexusWardrobe.Look shown = NexusWardrobe.look;

    /**
     * Tries the hovered item on a copy of the worn look, so the real look changes only when
     * putOn() saves. Emote hovers, or no hover, return the worn look itself.
     */
    private NexusWardrobe.Look trial() {
        if (hoverId == null || hoverSlot == null || hoverSlot.equals("emote")) return NexusWardrobe.look;
        NexusWardrobe.Look l = NexusWardrobe.copy(NexusWardrobe.look);
        NexusWardrobe.wear(l, hoverSlot, hoverId);
        return l;
    }

    /**
     * Tab icon item. Any id not listed falls to the default item.
     */
    private Item tabItem(String id) { return switch (id) {
        case "skins" -> Items.f_42680_;
        case "head" -> Items.f_42476_;
        case "body" -> Items.f_42473_;
        case "capes" -> Items.f_42727_;
        case "wings" -> Items.f_42741_;
        case "pets" -> Items.f_42500_;
        case "auras" -> Items.f_42686_;
        case "emotes" -> Items.f_42747_;
        default -> Items.f_41984_;
    }; }

    private void rail(GuiGraphics g, int mx, int my, int lift, float dt) {
        // Tab buttons are 20 to 26 px apart. For example, gw = 400 with 9 tabs gives (403) / 9 =
        // 44, capped to 26, and each tile is step − 3 wide.
        if (compact) {
            // A category strip along the top of the grid instead.
            int x = gx, y = sy + lift, n = tabs().size();
            int step = Math.max(20, Math.min(26, (gw + 3) / Math.max(1, n)));
            for (NexusCosmetics.Tab t : tabs()) {
                boolean on = t.id().equals(tab);
                boolean over = inside(mx, my, x, y, step - 3, 20);
                float h = approach("tab:" + t.id(), over, dt);
                int tt = TINT.getOrDefault(t.id(), 0xFF91D6ED);
                NexusUi.round(g, x, y, step - 3, 20, 6, on ? NexusArt.mix(0xFF141C30, tt, 0.35f) : NexusArt.mix(0xFF0F1626, 0xFF1D2944, h));
                icon(g, tabItem(t.id()), x + (step - 3 - 16) / 2, y + 2);
                if (on) NexusUi.round(g, x + 3, y + 21, step - 9, 2, 1, tt);
                hits.add(new Hit(x, y, step - 3, 20, "tab", t.id()));
                x += step;
            }
            return;
        }
        // Full rail rows are 26 px tall and 30 px apart. sel remembers the active row's y and
        // stays at the top row if no tab matches. railGlide eases toward it at rate 16, or snaps
        // there with animations off.
        int y = sy + lift, sel = y;
        for (NexusCosmetics.Tab t : tabs()) {
            boolean on = t.id().equals(tab);
            boolean over = inside(mx, my, rx, y, rw, 26);
            float h = approach("tab:" + t.id(), over, dt);
            int tt = TINT.getOrDefault(t.id(), 0xFF91D6ED);
            if (on) sel = y;
            NexusUi.round(g, rx, y, rw, 26, 8, on ? NexusArt.mix(0xFF141C30, tt, 0.30f) : NexusArt.mix(0xFF0F1626, 0xFF1D2944, h));
            icon(g, tabItem(t.id()), rx + 5 + Math.round(h * 2), y + 5);
            NexusUi.text(g, NexusUi.cut(t.label(), rw - 30), rx + 25 + Math.round(h * 2), y + 9, on ? 0xFFFFFFFF : NexusArt.mix(0xFF9AA8C2, tt, 0.3f + h * 0.4f));
            hits.add(new Hit(rx, y, rw, 26, "tab", t.id()));
            y += 30;
        }
        // Active-tab glide marker on the rail's edge.
        railGlide = railGlide < 0 || !anim() ? sel : railGlide + (sel - railGlide) * (1 - (float) Math.exp(-dt * 16));
        NexusUi.round(g, rx - 4, Math.round(railGlide) + 6, 3, 14, 1, tint());
    }

    private void grid(GuiGraphics g, int mx, int my, int lift, float dt, long now) {
        NexusCosmetics.Tab t = current();
        int x = gx, y = gy + lift, w = gw;
        // Returns before drawing anything when there is no current tab.
        if (t == null) return;
        List<NexusCosmetics.Item> list = cards();
        // Moves the grid below the 20-pixel compact strip and its underline.
        if (compact) y += 26;

        NexusUi.bold(g, t.label(), x, y + 2, 0xFFFFFFFF);
        // The leading "take off" card is not counted.
        NexusUi.text(g, (list.size() - (!list.isEmpty() && list.get(0).id().equals("none") ? 1 : 0)) + " шт.", x + NexusUi.widthBold(t.label()) + 8, y + 2, 0xFF7F90AD);
        // The take-off card is left out of the count so that the number shows real items only.
        int cy = y + 16;
        if (!t.subs().isEmpty()) {
            int fx = x;
            // Sub chips fill left to right and stop at the first chip that would overflow the grid
            // width, so any later ones are not shown.
            for (String[] s : prepend(t.subs())) {
                int fw = NexusUi.width(s[1]) + 16;
                if (fx + fw > x + w) break;
                button(g, mx, my, fx, cy, fw, 18, s[1], "sub:" + s[0], sub.equals(s[0]), dt);
                fx += fw + 4;
            }
            cy += 24;
        }
        int top = cy, height = (gy + lift + gh) - top;
        boolean moveMode = moves();
        // Moves use 126-pixel rows and at least one column. Item cards target 100 px (84 when
        // compact), with at least 3 (2) columns. For example, w = 429 gives 4 columns, cw = (429 −
        // 24) / 4 = 101 and ch = 127.
        int cols = moveMode ? Math.max(1, (w + 6) / 126) : Math.max(compact ? 2 : 3, (w + 8) / (compact ? 84 : 100));
        int gap = moveMode ? 6 : 8;
        int cw = (w - (cols - 1) * gap) / cols;
        int ch = moveMode ? 30 : cw + 26;
        int rows = (list.size() + cols - 1) / cols;
        // Scroll range in pixels. For example, 10 cards in 4 columns make 3 rows of 135 px, which
        // is 405 px, so a 300-pixel area allows 105 px of scroll.
        int max = Math.max(0, rows * (ch + gap) - height);
        // Both values are clamped, so a shorter list or a resize never leaves the grid scrolled
        // past its end.
        scrollTarget = Mth.m_14036_(scrollTarget, 0, max);
        scroll = Mth.m_14036_(scroll, 0, max);

        g.m_280588_(x - 2, top - 2, x + w + 2, top + height);
        String hov = null, hovSlot = null;
        for (int i = 0; i < list.size(); i++) {
            NexusCosmetics.Item it = list.get(i);
            int cx = x + (i % cols) * (cw + gap);
            int cardY = top + (i / cols) * (ch + gap) - Math.round(scroll);
            // Cards entirely above or below the visible band are skipped, with no drawing and no
            // hit.
            if (cardY + ch < top || cardY > top + height) continue;
            // Hover also needs the cursor inside the visible band, so parts of cards clipped above
            // or below do not react, and nothing reacts while the stage is being dragged.
            boolean over = inside(mx, my, cx, cardY, cw, ch) && my >= top && my < top + height && !dragging;
            if (over) { hov = it.id(); hovSlot = it.slot(); }
            float h = approach("card:" + it.slot() + it.id(), over, dt);
            int rc = rarityColor(it.rarity());
            // A hovered card lifts by up to 2 px. Its hit area is recorded without the lift.
            int up = Math.round(h * 2);
            boolean on = wearing(it);
            if (moveMode) {
                int mt = "dance".equals(it.kind()) ? 0xFFB68CFF : 0xFF5FD1A0;
                NexusUi.card(g, cx, cardY - up, cw, ch, 7, NexusArt.mix(0xE6111827, mt, 0.03f + h * 0.14f), on ? mt : NexusArt.mix(0xFF222C41, mt, 0.12f + h * 0.6f));
                g.m_280509_(cx + 3, cardY + 6 - up, cx + 5, cardY + ch - 6 - up, rc);
                NexusArt.icon(g, "dance".equals(it.kind()) ? 62 : 63, cx + 8, cardY + 7 - up, 16);
                NexusUi.text(g, NexusUi.cut(it.name(), cw - 32), cx + 28, cardY + 6 - up, 0xFFFFFFFF);
                NexusUi.text(g, on ? "★ любимое" : (it.prop() != null ? "с реквизитом" : rarityName(it.rarity()).toLowerCase(Locale.ROOT)), cx + 28, cardY + 17 - up, on ? mt : NexusArt.mix(0xFF6D7A93, rc, 0.45f));
            } else {
                if (h > 0.02f) NexusUi.glow(g, cx + cw / 2, cardY + ch / 2 - up, cw / 2 + 8, ch / 2 + 6, (int) (h * 70) << 24 | rc & 0xFFFFFF);
                NexusUi.card(g, cx, cardY - up, cw, ch, 9, NexusArt.mix(0xF0101727, rc, 0.05f + h * 0.08f + (on ? 0.06f : 0)),
                    on ? NexusArt.mix(rc, 0xFFFFFFFF, 0.25f) : NexusArt.mix(0xFF222C41, rc, 0.25f + h * 0.6f));
                int th = cw - 10;
                NexusUi.round(g, cx + 5, cardY - up + 5, cw - 10, th, 7, NexusArt.mix(0xFF0A0F1D, rc, 0.10f + h * 0.08f));
                // The thumbnail index is laid out row by row in the atlas. For example, thumb 13
                // with 8 columns and 64-pixel cells gives u = 5 × 64 = 320 and v = 1 × 64 = 64.
                if (it.thumb() >= 0) {
                    // Thumbnail cell cut from the shared thumbnail atlas.
                    int cell = NexusCosmetics.thumbCell();
                    int u = (it.thumb() % NexusCosmetics.thumbCols()) * cell;
                    int v = (it.thumb() / NexusCosmetics.thumbCols()) * cell;
                    img(g, tex("textures/cosmetics/thumbs.png"), cx + 5, cardY - up + 5, u, v, cw - 10, th, cell, cell, NexusCosmetics.thumbW(), NexusCosmetics.thumbH());
                } else if (it.id().equals("none")) {
                    // The take-off card has no thumbnail, so a 40-dot circle with a diagonal
                    // stroke is drawn in its place, with radius at most 14 px.
                    int r = Math.min(14, th / 3), ccx = cx + cw / 2, ccy = cardY - up + 5 + th / 2;
                    for (int k = 0; k < 40; k++) {
                        double a = k * Math.PI / 20;
                        g.m_280509_(ccx + (int) (Math.cos(a) * r), ccy + (int) (Math.sin(a) * r), ccx + (int) (Math.cos(a) * r) + 2, ccy + (int) (Math.sin(a) * r) + 2, 0xFF4A5874);
                    }
                    for (int k = -r + 4; k < r - 4; k++) g.m_280509_(ccx + k, ccy - k, ccx + k + 2, ccy - k + 2, 0xFF4A5874);
                }
                NexusUi.bold(g, NexusUi.cut(it.name(), cw - 10), cx + 6, cardY - up + th + 8, 0xFFFFFFFF);
                if (!it.id().equals("none")) NexusUi.text(g, NexusUi.cut(rarityName(it.rarity()), cw - 10), cx + 6, cardY - up + th + 18, NexusArt.mix(rc, 0xFF8090A8, 0.25f));
                if (on) {
                    String tag = "НАДЕТО";
                    int tw = NexusUi.widthBold(tag) + 8;
                    NexusUi.round(g, cx + cw - tw - 8, cardY - up + 8, tw, 12, 6, NexusArt.mix(rc, 0xFF000000, 0.15f));
                    NexusUi.bold(g, tag, cx + cw - tw - 4, cardY - up + 10, 0xFF0A0F1D);
                }
            }
            // The hit rectangle is clipped to the visible band, and cards with 4 px or less
            // showing get no hit at all.
            int hy0 = Math.max(cardY, top), hy1 = Math.min(cardY + ch, top + height);
            if (hy1 - hy0 > 4) hits.add(new Hit(cx, hy0, cw, hy1 - hy0, "item", it.slot() + ":" + it.id()));
        }
        g.m_280618_();

        if (max > 0) {
            // The thumb length is proportional to visible height over total height, at least 20
            // px. For example, height 300 with max 105 gives 90000 / 405 = 222.
            int bar = Math.max(20, height * height / (height + max));
            int by = top + Math.round((height - bar) * (scroll / max));
            NexusUi.round(g, x + w + 4, by, 3, bar, 1, 0x80FFFFFF);
        }
        // Written after the loop, so a card can only set the hover if it was drawn. Leaving the
        // grid clears both values.
        hoverId = hov;
        hoverSlot = hovSlot;
    }

    /**
     * Builds a new list so the tab's own subs list is never modified. The leading empty id is the
     * "all" chip.
     */
    private static List<String[]> prepend(List<String[]> subs) {
        List<String[]> l = new ArrayList<>();
        l.add(new String[] { "", "Все" });
        l.addAll(subs);
        return l;
    }

    private void bottomBar(GuiGraphics g, int mx, int my, int y0, float dt) {
        int y = y0 + wh - 38;
        g.m_280509_(wx + 12, y - 6, wx + ww - 12, y - 5, 0x1EFFFFFF);
        // Compares the live look with the opening snapshot. The status text and the undo button
        // both depend on it.
        boolean changed = !NexusWardrobe.same(opening, NexusWardrobe.look);
        NexusUi.round(g, wx + 14, y + 6, 8, 8, 4, 0xFF5FD1A0);
        NexusUi.text(g, changed ? "Образ сохранён — он уже на тебе в игре" : "Выбери вещь — она наденется сразу", wx + 28, y + 6, 0xFFA9BFD6);

        // Buttons are placed right to left from the window's right edge, each one moving bx left
        // by its width plus a gap.
        int bx = wx + ww - 12;
        bx -= 90;
        button(g, mx, my, bx, y, 90, 22, "Готово", "done", true, dt);
        if (changed) {
            bx -= 136;
            button(g, mx, my, bx, y, 130, 22, "Вернуть как было", "undo", false, dt);
        }
        if (moves()) {
            bx -= 136;
            button(g, mx, my, bx, y, 130, 22, "Колесо эмоций", "wheel", false, dt);
        }
    }

    private void button(GuiGraphics g, int mx, int my, int x, int y, int w, int h, String label, String id, boolean on, float dt) {
        // A hovered button is drawn up to 1 px higher, but its hit rectangle stays at the resting
        // y.
        float hv = approach("btn:" + id, inside(mx, my, x, y, w, h), dt);
        // The primary action wears the accent colour, other buttons the tab tint.
        int accent = id.equals("done") ? NexusRuntime.accent() : tint();
        int fill = on ? (id.equals("done") ? NexusArt.mix(accent, 0xFFFFFFFF, hv * 0.18f) : NexusArt.mix(0xFF141C30, accent, 0.30f + hv * 0.10f))
                      : NexusArt.mix(0xD0141C2E, 0xFF23304A, hv);
        NexusUi.round(g, x, y - Math.round(hv), w, h, 7, on ? NexusArt.mix(accent, 0xFFFFFFFF, 0.30f) : NexusArt.mix(0xFF2B3850, accent, hv * 0.70f));
        NexusUi.round(g, x + 1, y + 1 - Math.round(hv), w - 2, h - 2, 6, fill);
        String text = NexusUi.cut(label, w - 8);
        NexusUi.text(g, text, x + (w - NexusUi.width(text)) / 2, y + (h - 8) / 2 - Math.round(hv), id.equals("done") ? 0xFF07101C : 0xFFEEF3FB);
        hits.add(new Hit(x, y, w, h, "btn", id));
    }

    // ----------------------------------------------------------------- input

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds, so neighbouring rectangles that share an edge never both match.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. Other buttons go straight to the base handler.
        MouseButtonEvent e = new MouseButtonEvent(mouseX, mouseY, button);

        if (e.button() != 0) return super.m_6375_(e.x(), e.y(), e.button());
        // Walks a copy of the previous frame's hits in drawing order, and the first rectangle that
        // contains the point wins.
        for (Hit h : List.copyOf(hits)) {
            if (!inside(e.x(), e.y(), h.x(), h.y(), h.w(), h.h())) continue;
            switch (h.kind()) {
                case "close" -> m_7379_();
                // Switching tabs resets the sub-filter, the scroll and the hover, then turns and
                // zooms the model to suit the new tab. Clicking the open tab does nothing.
                case "tab" -> { if (!tab.equals(h.id())) { tab = h.id(); sub = ""; scrollTarget = 0; scroll = 0; hoverId = null; face(); } }
                case "item" -> putOn(h.id());
                case "btn" -> click(h.id());
                default -> {}
            }
            return true;
        }
        // A press on the stage that did not hit a button starts rotating by drag.
        if (inside(e.x(), e.y(), sx, sy, sw, sh)) { dragging = true; lastTouch = System.nanoTime(); return true; }
        return super.m_6375_(e.x(), e.y(), e.button());
    }

    /** Putting an item on is saving it. Emotes are saved as the favourite move. */
    private void putOn(String key) {
        // The key is split at the first colon into slot and id. An unknown item still works, and
        // its raw id is shown in the toast.
        int at = key.indexOf(':');
        String slot = key.substring(0, at), id = key.substring(at + 1);
        NexusCosmetics.Item it = NexusCosmetics.item(slot, id);
        if (slot.equals("emote")) {
            NexusWardrobe.favourite(id);
            toast("Любимое движение: " + (it != null ? it.name() : id));
            return;
        }
        // Wearing what is already worn returns early, with no save, no ripple and no toast.
        if (NexusWardrobe.slot(NexusWardrobe.look, slot).equals(id)) return;
        NexusWardrobe.wear(NexusWardrobe.look, slot, id);
        // Saved immediately, and the bottom bar reports the look as changed from then on.
        NexusWardrobe.save();
        pulseAt = System.nanoTime();
        toast(id.equals("none") ? "Снято" : "Надето: " + (it != null ? it.name() : id));
    }

    private void toast(String s) { toast = s; toastAt = System.nanoTime(); }

    private void click(String id) {
        // Sub chips carry the prefix "sub:" with the filter id after it. Picking one jumps back to
        // the top of the grid.
        if (id.startsWith("sub:")) { sub = id.substring(4); scrollTarget = 0; scroll = 0; return; }
        switch (id) {
            case "turn-left" -> { spinTarget -= 45; lastTouch = System.nanoTime(); }
            case "turn-right" -> { spinTarget += 45; lastTouch = System.nanoTime(); }
            case "wheel" -> f_96541_.m_91152_(new NexusLoadoutScreen(this));
            // Undo puts a copy of the snapshot in place, so the snapshot stays untouched and can
            // be restored again.
            case "undo" -> { NexusWardrobe.look = NexusWardrobe.copy(opening); NexusWardrobe.save(); pulseAt = System.nanoTime(); toast("Вернули образ"); }
            case "done" -> m_7379_();
            default -> {}
        }
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) {
        MouseButtonEvent e = new MouseButtonEvent(mouseX, mouseY, button);
        // The target moves 1.6° per pixel while spin itself moves 0.6°, so the model reacts at
        // once instead of waiting for the easing.
        if (dragging) { spinTarget += (float) dx * 1.6f; spin += (float) dx * 0.6f; lastTouch = System.nanoTime(); return true; }
        return super.m_7979_(e.x(), e.y(), e.button(), dx, dy);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        MouseButtonEvent e = new MouseButtonEvent(mouseX, mouseY, button);
        // A release only ends the drag, and it also restarts the idle wait.
        if (dragging) { dragging = false; lastTouch = System.nanoTime(); return true; }
        return super.m_6348_(e.x(), e.y(), e.button());
    }

    @Override
    public boolean m_6050_(double x, double y, double vertical) {
        // Each wheel notch changes zoom by 0.1 within 0.6 to 1.6 over the stage. Over the grid it
        // scrolls 40 px per notch, and the area is widened by 8 px to include the scroll bar.
        // grid() clamps the scroll on the next frame.
        if (inside(x, y, sx, sy, sw, sh)) { zoomTarget = Mth.m_14036_(zoomTarget + (float) vertical * 0.1f, 0.6f, 1.6f); lastTouch = System.nanoTime(); return true; }
        if (inside(x, y, gx, gy, gw + 8, gh)) { scrollTarget -= (float) vertical * 40; return true; }
        return super.m_6050_(x, y, vertical);
    }

    @Override
    public void m_7861_() {
        // Drops the preview look and move so they don't outlive this screen.
        NexusWardrobe.previewLook = null;
        NexusWardrobe.previewMove = null;
    }

    @Override
    public void m_7379_() {
        // Clears the same preview fields before handing the screen back to parent.
        NexusWardrobe.previewLook = null;
        NexusWardrobe.previewMove = null;
        f_96541_.m_91152_(parent);
    }
}

/*
 * Draws a radial menu of move slots for the current page of the configured wheel, plays a move
 * when a slot is chosen, and hosts an overlay picker that replaces a slot's move. Each frame, the
 * render method recomputes geometry from the window size and elapsed time, updates hovered and the
 * eased glow values, then draws the ring, the slots, the centre preview, the page tabs, the hint
 * and, while picking is non-negative, the picker. The input handlers act on the hovered value left
 * by the last frame, and picking >= 0 switches them to picker behaviour. Slot edits and the page
 * of a played move are written to VordaNexus.CONFIG and saved.
 */
package ru.galribex.nexus;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

import ru.galribex.nexus.core.Moves;
import ru.galribex.nexus.core.Wheel;

/** The animated 8-slot wheel: centre preview, glowing slots, one page of slots at a time. */
public final class NexusWheelScreen extends Screen {

    /**
     * Flat list of pairs: each even index holds a group id and the next odd index its display
     * label, which is why group() steps by two.
     */
    private static final String[] GROUPS = {
            "gesture", "Жесты", "reaction", "Реакции", "action", "Действия",
            "pose", "Позы", "street", "Уличные", "party", "Вечеринка",
            "classic", "Классика", "funny", "Смешные",
    };
    /**
     * Construction time in nanoseconds; it drives the background fade, the opening ease and the
     * 250 ms early-release test in hold mode.
     */
    private final long opened = System.nanoTime();
    /**
     * Per-slot highlight from 0 to 1, eased toward 1 for the hovered slot; it widens that slot's
     * ring footprint, brightens its colours and pushes its icon outward.
     */
    private final float[] glow = new float[Wheel.SLOTS];
    /**
     * Timestamp of the previous frame, used to derive dt for the glow easing.
     */
    private long previous = opened;
    /**
     * Start of the page slide animation; turnPage resets it, and it begins at opened so the first
     * page also slides in.
     */
    private long pageChanged = opened;
    /**
     * True while releasing the wheel key should fire a slot; an early release or opening the
     * picker clears it.
     */
    private boolean holdMode;
    private boolean pickDances;
    /**
     * Slot under the cursor, or -1; it is only recomputed while the picker is closed, so it keeps
     * its last value while picking.
     */
    private int hovered = -1;
    private int page;
    /**
     * Index of the slot being edited in the picker, or -1 when the picker is closed.
     */
    private int picking = -1;
    /**
     * Picker scroll in pixels, clamped by the scroll handler to 0..maxScroll().
     */
    private int pickScroll;
    /**
     * Index into the cells() list from the last picker draw, not into pickList(); the tooltip
     * reads it.
     */
    private int pickHover = -1;
    /**
     * Sign of the last page turn (+1 or -1), which sets the direction of the slide offset.
     */
    private int pageDir = 1;
    /**
     * Screen restored on close; null closes back to the game.
     */
    private net.minecraft.client.gui.screens.Screen back;
    /**
     * Move currently previewed in the centre and when it began, so the preview restarts only when
     * the move changes.
     */
    private String shown;
    private long shownSince;

    /**
     * The starting page comes from the saved CONFIG.wheelPage.
     */
    public NexusWheelScreen(boolean holdMode) {
        super(Component.m_237113_("Колесо эмоций VORDA"));
        this.holdMode = holdMode;
        this.page = VordaNexus.CONFIG.wheelPage;
    }

    /** Opens the wheel as a normal screen, optionally straight into editing a slot. */
    public static NexusWheelScreen editing(net.minecraft.client.gui.screens.Screen back, int page, int slot) {
        // Always a click-mode wheel; the given page is used as is, and a slot >= 0 opens the
        // picker for it immediately.
        NexusWheelScreen s = new NexusWheelScreen(false);
        s.back = back;
        s.page = page;
        if (slot >= 0) s.startPicking(slot);
        return s;
    }

    /**
     * Move ids of the current page; an empty string marks an empty slot, and every index from 0 to
     * Wheel.SLOTS - 1 is read.
     */
    private java.util.List<String> row() {
        return VordaNexus.CONFIG.wheel.get(page);
    }

    // ------------------------------------------------------------------ Geometry

    private boolean motion() {
        // When animations are off, every eased value jumps straight to its end value or target.
        return VordaNexus.CONFIG.animations;
    }

    /** Radius follows the window height, clamped to 70..118. */
    private int radius() {
        // Example: a height of 240 gives 120 - 62 = 58, raised to 70; a height of 400 gives 138,
        // lowered to 118.
        return Math.max(70, Math.min(118, f_96544_ / 2 - 62));
    }

    /**
     * Back-easing: at k = 0 it gives 1 - 2.70158 + 1.70158 = 0, at k = 1 it gives 1, and in
     * between it overshoots past 1, so the ring briefly grows beyond its final radius.
     */
    private static float easeOutBack(float k) {
        k = Mth.m_14036_(k, 0f, 1f);
        float c1 = 1.70158f, c3 = c1 + 1;
        return 1 + c3 * (float) Math.pow(k - 1, 3) + c1 * (float) Math.pow(k - 1, 2);
    }

    /** Accent colour: dances purple, emotions green. */
    private static int tint(Moves.Move m) {
        return m.dance() ? 0xFFB68CFF : 0xFF5FD1A0;
    }

    // ------------------------------------------------------------------ Background

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void nexusBackground(GuiGraphics g, int mx, int my, float delta) {
        // Fades in over 160 ms: k goes from 0 to 1, so the two colours, whose only nonzero byte is
        // alpha, rise to 80 and 144.
        float k = motion() ? net.minecraft.util.Mth.m_14036_((System.nanoTime() - opened) / 160_000_000f, 0f, 1f) : 1f;
        g.m_280024_(0, 0, f_96543_, f_96544_, (int) (80 * k) << 24, (int) (144 * k) << 24);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        nexusBackground(g, mx, my, delta);
        super.m_88315_(g, mx, my, delta);
        long now = System.nanoTime();
        // dt is capped at 0.05 s so a long stall between frames does not snap the glow to its
        // target in one step.
        float dt = Math.min(0.05f, (now - previous) / 1_000_000_000f);
        previous = now;
        // The opening ease runs over 220 ms; outer grows from 60% to 100% of radius(), with the
        // overshoot of easeOutBack.
        float open = motion() ? easeOutBack((now - opened) / 220_000_000f) : 1f;
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2 - 6;
        int big = radius();
        float outer = big * (0.6f + 0.4f * open);
        float inner = outer * 0.42f;

        // Slot under the cursor.
        if (picking < 0) hovered = Wheel.slotAt(mx - cx, my - cy, inner * 0.85f);
        for (int i = 0; i < Wheel.SLOTS; i++) {
            float target = (i == hovered && picking < 0) ? 1f : 0f;
            // Frame-rate independent smoothing: each frame closes the fraction 1 - e^(-18·dt) of
            // the gap; at 60 fps, dt ≈ 0.0167 closes about 26%.
            glow[i] = motion() ? glow[i] + (target - glow[i]) * (1f - (float) Math.exp(-dt * 18f)) : target;
        }

        ring(g, cx, cy, inner, outer);
        // Ease-out cubic over 200 ms after a page change: 0 right after turnPage, 1 once the time
        // has passed.
        float slide = motion()
                ? 1f - (float) Math.pow(1f - Mth.m_14036_((now - pageChanged) / 200_000_000f, 0f, 1f), 3)
                : 1f;
        for (int i = 0; i < Wheel.SLOTS; i++) slot(g, i, cx, cy, inner, outer, slide);
        // The caption panel sits 12 px below the full radius and the page tabs 44 px below; the
        // hint line at +68 is capped to stay 46 px above the bottom of the window.
        centre(g, cx, cy, inner, cy + big + 12);
        pages(g, cx, cy + big + 44);

        String hint = holdMode
                ? "Отпусти клавишу — запустить · ПКМ — заменить · колесо мыши — страница"
                : "ЛКМ — запустить · ПКМ — заменить · 1–8 — быстрый выбор · Q/E — страница";
        fit(g, hint, cx, Math.min(f_96544_ - 46, cy + big + 68), f_96543_ - 20, 0xFF9FB3CC);
        // The picker is drawn last so it overlays the whole wheel.
        if (picking >= 0) picker(g, mx, my);
    }

    // ------------------------------------------------------------------ Slot ring

    /** Glowing ring drawn in 3px cells, merged into horizontal runs per row. */
    private void ring(GuiGraphics g, int cx, int cy, float inner, float outer) {
        // Scans a square of side 2·reach in 3 px cells, colours each cell by its distance and
        // angle, and merges runs of equal colour in a row into one fill; colour 0 means nothing is
        // drawn.
        int cell = 3;
        int reach = (int) outer + 10;
        double gap = 2.4;
        for (int y = -reach; y < reach; y += cell) {
            int runStart = 0, runColor = 0;
            for (int x = -reach; x <= reach; x += cell) {
                double px = x + cell / 2.0, py = y + cell / 2.0;
                double d = Math.hypot(px, py);
                int color = 0;
                // Containing slot and its glow footprint — a soft aura around the hovered plate.
                int s = Wheel.slotAt(px, py, 0);
                float edge = outer + glow[s] * 8;
                if (d >= inner && d <= edge) {
                    // atan2(px, -py) measures the angle clockwise from straight up, matching the
                    // sin/cos placement used in slot().
                    double a = Math.atan2(px, -py);
                    double da = a - Wheel.angleOf(s);
                    while (da > Math.PI) da -= Math.PI * 2;
                    while (da < -Math.PI) da += Math.PI * 2;
                    double half = Math.PI / Wheel.SLOTS;
                    // (half - |da|)·d is roughly the arc distance to the slot's border; cells
                    // nearer than 2.4 px stay empty, cutting gaps between plates. With eight slots
                    // at d = 80, |da| must stay under about 0.393 - 0.030 = 0.363 rad.
                    if ((half - Math.abs(da)) * d > gap) {
                        Moves.Move m = Moves.get(row().get(s));
                        float inward = (float) ((d - inner) / Math.max(1f, edge - inner));
                        // inward goes from 0 at the inner edge to 1 at the outer edge; 0.45 gives
                        // round(1.35) / 3 = 1/3.
                        float depth = Math.round(inward * 3f) / 3f; // banded into thirds
                        boolean empty = row().get(s).isEmpty();
                        int base = NexusArt.mix(NexusArt.mix(0xFF0B1120, tint(m), 0.06f + 0.32f * glow[s]),
                                0xFF1D2944, depth * 0.35f);
                        // Radial bands from the outside in: a 2 px rim blended toward white, a 3
                        // px tinted band, the plain base, and a 2 px tinted inner lip.
                        color = d > edge - 2 ? NexusArt.mix(tint(m), 0xFFFFFFFF, 0.25f + 0.5f * glow[s])
                                : d > edge - 5 ? NexusArt.mix(base, tint(m), 0.45f + 0.4f * glow[s])
                                : d < inner + 2 ? NexusArt.mix(base, tint(m), 0.25f) : base;
                        // Empty slots drop the move tint and use a dark neutral that only lightens
                        // with glow.
                        if (empty) color = NexusArt.mix(0xFF0B1120, 0xFF1C2436, glow[s] * 0.6f);
                        // Alpha rises from 216 at rest to 250 at full glow.
                        color = (int) (216 + 34 * glow[s]) << 24 | (color & 0xFFFFFF);
                    }
                }
                // A colour change ends the current run: it is filled from runStart up to this
                // cell, and a new run starts here.
                if (color != runColor) {
                    if (runColor != 0) g.m_280509_(cx + runStart, cy + y, cx + x, cy + y + cell, runColor);
                    runStart = x;
                    runColor = color;
                }
            }
            // Flush the run still open at the end of the row out to the right edge.
            if (runColor != 0)
                g.m_280509_(cx + runStart, cy + y, cx + reach + cell, cy + y + cell, runColor);
        }
    }

    /**
     * Empty slots show only a label at mid-radius; filled slots are pushed outward by glow (up to
     * 4 px) and by the page slide (up to 10 px toward pageDir), and their name and dash fade in
     * with slide.
     */
    private void slot(GuiGraphics g, int i, int cx, int cy, float inner, float outer, float slide) {
        double a = Wheel.angleOf(i);
        if (row().get(i).isEmpty()) {
            float mid = (inner + outer) / 2;
            g.m_280137_(f_96547_, "пусто", cx + (int) Math.round(Math.sin(a) * mid),
                    cy - (int) Math.round(Math.cos(a) * mid) - 4, 0x667B8AA3);
            return;
        }
        Moves.Move m = Moves.get(row().get(i));
        float mid = (inner + outer) / 2 + glow[i] * 4 + (1f - slide) * 10 * pageDir;
        int x = cx + (int) Math.round(Math.sin(a) * mid);
        int y = cy - (int) Math.round(Math.cos(a) * mid);
        int alpha = (int) (255 * slide) << 24;
        NexusArt.icon(g, m.dance() ? 62 : 63, x - 8, y - 14 - (int) (glow[i] * 2), 16);
        // Name on one line, drawn at 75% scale.
        String name = NexusUi.cut(m.name(), (int) ((outer - inner) * 1.35f / 0.75f));
        // The translate and scale are bracketed by push and pop so they only affect this name.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y + 4, 1f);
        g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
        NexusUi.text(g, name, -NexusUi.width(name) / 2, 0, alpha | (glow[i] > 0.5f ? 0xFFFFFF : 0xD6DEEA), true);
        g.m_280168_().m_85849_();
        // Rarity dash under the icon.
        g.m_280509_(x - 2, y + 13, x + 2, y + 15, alpha | (Moves.rarityColor(m.rarity()) & 0xFFFFFF));
        // Digit key for the slot, matching the 1–8 hint in the help line.
        g.m_280137_(f_96547_, String.valueOf(i + 1), cx + (int) Math.round(Math.sin(a) * (outer + glow[i] * 8 + 9)),
                cy - (int) Math.round(Math.cos(a) * (outer + glow[i] * 8 + 9)) - 4, 0x99C9D3E3);
    }

    /**
     * The plate is filled in 2 px strips whose half-width comes from the circle equation at each
     * strip's middle; strips above -0.3·r get the lighter colour.
     */
    private void centre(GuiGraphics g, int cx, int cy, float inner, int below) {
        // Recessed plate behind the model.
        int r = (int) inner - 5;
        for (int y = -r; y < r; y += 2) {
            int w = (int) Math.sqrt(Math.max(0, r * r - (y + 1) * (y + 1)));
            g.m_280509_(cx - w, cy + y, cx + w, cy + y + 2, y < -r * 0.3 ? 0xF2101A2E : 0xF20A0F1C);
        }
        // The player model in the centre previews the hovered or playing move via NexusWardrobe.preview.
        boolean playing = !NexusWardrobe.playing.equals("Idle");
        // Preview priority: a hovered non-empty slot, else the playing move, else none.
        String move = (hovered >= 0 && picking < 0 && !row().get(hovered).isEmpty())
                ? row().get(hovered) : (playing ? NexusWardrobe.playing : null);
        if (!java.util.Objects.equals(move, shown)) {
            shown = move;
            shownSince = System.nanoTime();
        }
        // The preview fields are set only around this entity draw, and preview is switched off
        // again right after it.
        if (f_96541_.f_91074_ != null) {
            NexusWardrobe.previewMove = move;
            NexusWardrobe.previewStart = shownSince;
            NexusWardrobe.preview = true;
            ru.galribex.nexus.compat.Draw.entity(g, cx - r + 2, cy - r + 1, cx + r - 2, cy + r - 1, Math.round(r * 0.66f),
                    0.0625f, cx, cy - r * 0.2f, f_96541_.f_91074_);
            NexusWardrobe.preview = false;
        }
        String title, sub;
        int subColor;
        // Caption cases in order: hovered empty slot, hovered filled slot, a move playing,
        // otherwise the page name.
        if (hovered >= 0 && picking < 0 && row().get(hovered).isEmpty()) {
            title = "Пустой слот";
            sub = "ПКМ — выбрать движение";
            subColor = 0xFF8FA3BF;
        } else if (hovered >= 0 && picking < 0) {
            Moves.Move m = Moves.get(row().get(hovered));
            title = m.name();
            sub = (m.dance() ? "Танец" : "Эмоция") + " · " + rarity(m.rarity());
            subColor = Moves.rarityColor(m.rarity());
        } else if (playing) {
            Moves.Move m = Moves.get(NexusWardrobe.playing);
            title = m.name();
            sub = "Клик в центр — стоп";
            subColor = 0xFFFF9AA8;
        } else {
            title = Wheel.PAGE_NAMES.get(page);
            sub = "Наведи — покажу движение";
            subColor = 0xFF8FA3BF;
        }
        // The panel fits the wider of the two lines plus 20 px of padding.
        int w = Math.max(NexusUi.width(title), NexusUi.width(sub)) + 20;
        NexusArt.panel(g, cx - w / 2, below, w, 26, 0xE60B1120, 0xFF2B3850);
        g.m_280137_(f_96547_, title, cx, below + 4, 0xFFFFFFFF);
        g.m_280137_(f_96547_, sub, cx, below + 15, subColor);
    }

    /**
     * Example: max 300 and width 400 give k = 0.75 and a cut at 400, so the whole line fits after
     * scaling; width 600 gives k = 0.6 and a cut at 500 unscaled pixels.
     */
    private void fit(GuiGraphics g, String text, int cx, int y, int max, int color) {
        int w = NexusUi.width(text);
        if (w <= max) {
            g.m_280137_(f_96547_, text, cx, y, color);
            return;
        }
        // Shrink the whole line to fit, down to 60%; only then cut what still overflows.
        float k = Math.max(0.6f, (float) max / w);
        String shown = NexusUi.cut(text, (int) (max / k));
        g.m_280168_().m_85836_();
        // The shrunk line is lowered by (1 - k)·4 px, e.g. 1.6 px at k = 0.6, to stay near the
        // middle of the unscaled line.
        g.m_280168_().m_252880_(cx, y + (1 - k) * 4, 1f);
        g.m_280168_().m_85841_(k, k, 1f);
        NexusUi.text(g, shown, -NexusUi.width(shown) / 2, 0, color, true);
        g.m_280168_().m_85849_();
    }

    /**
     * Each tab adds 18 px to the total (12 px padding plus a 6 px gap), so the row is centred
     * including one trailing gap.
     */
    private void pages(GuiGraphics g, int cx, int y) {
        int total = 0;
        for (String p : Wheel.PAGE_NAMES) total += NexusUi.width(p) + 18;
        int x = cx - total / 2;
        for (int i = 0; i < Wheel.PAGE_NAMES.size(); i++) {
            String p = Wheel.PAGE_NAMES.get(i);
            int w = NexusUi.width(p) + 12;
            boolean on = i == page;
            NexusArt.panel(g, x, y, w, 18, on ? 0xFF1D5A45 : 0xC0121A2B, on ? 0xFF5FD1A0 : 0xFF2B3A52);
            NexusUi.text(g, p, x + 6, y + 5, on ? 0xFFFFFFFF : 0xFF9FB3CC, false);
            x += w + 6;
        }
    }

    /**
     * Any rarity id not listed here gets the default label.
     */
    private static String rarity(String r) {
        return switch (r) {
            case "base" -> "Базовое";
            case "uncommon" -> "Необычное";
            case "rare" -> "Редкое";
            case "epic" -> "Эпическое";
            case "legendary" -> "Легендарное";
            case "mythic" -> "Мифическое";
            default -> "Обычное";
        };
    }

    // ------------------------------------------------------------------ Move picker

    private record Cell(int x, int y, int w, int h, String id) {
    }

    /**
     * Returns {x, y, width, height} of a centred box, capped at 460×270 and leaving margins in
     * small windows.
     */
    private int[] pickerBox() {
        int w = Math.min(460, f_96543_ - 30);
        int h = Math.min(270, f_96544_ - 50);
        return new int[]{(f_96543_ - w) / 2, (f_96544_ - h) / 2, w, h};
    }

    /**
     * Moves of the selected tab only, never the "Idle" id; the list is rebuilt on every call.
     */
    private java.util.List<Moves.Move> pickList() {
        return Moves.all().stream().filter(m -> m.dance() == pickDances && !m.id().equals("Idle")).toList();
    }

    private java.util.List<Cell> cells() {
        int[] b = pickerBox();
        // At least two columns of about 110 px; a width of 460 gives 440 / 110 = 4 columns of (440
        // - 12) / 4 = 107 px.
        int cols = Math.max(2, (b[2] - 20) / 110);
        int cw = (b[2] - 20 - (cols - 1) * 4) / cols;
        int top = b[1] + 52, bottom = b[1] + b[3] - 10;
        java.util.List<Moves.Move> list = pickList();
        java.util.ArrayList<Cell> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Rows are 22 px apart and 20 px tall; a row that reaches past top or bottom gets no
            // cell, so only fully visible rows can be hovered or clicked.
            int y = top + (i / cols) * 22 - pickScroll;
            if (y < top || y + 20 > bottom) continue;
            out.add(new Cell(b[0] + 10 + i % cols * (cw + 4), y, cw, 20, list.get(i).id()));
        }
        return out;
    }

    private int maxScroll() {
        int[] b = pickerBox();
        int cols = Math.max(2, (b[2] - 20) / 110);
        int rows = (pickList().size() + cols - 1) / cols;
        // The row height in pixels minus the visible height (h - 62); 30 moves in 4 columns make 8
        // rows, or 176 px, which fits in 208, so the result is 0.
        return Math.max(0, rows * 22 - (b[3] - 62));
    }

    /**
     * The picker opens on the tab matching the kind of move already in the slot, scrolled to the
     * top.
     */
    private void startPicking(int slot) {
        picking = slot;
        pickDances = Moves.get(VordaNexus.CONFIG.wheel.get(page).get(slot)).dance();
        pickScroll = 0;
    }

    private void picker(GuiGraphics g, int mx, int my) {
        int[] b = pickerBox();
        // Dims the whole screen behind the picker.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x88000000);
        NexusArt.panel(g, b[0], b[1], b[2], b[3], 0xF20C1220, 0xFF2F4566);
        Moves.Move current = Moves.get(row().get(picking));
        NexusUi.text(g, "Слот " + (picking + 1) + (row().get(picking).isEmpty()
                ? ": пустой — выбери движение" : ": вместо «" + current.name() + "»"),
                b[0] + 10, b[1] + 10, 0xFFFFFFFF, false);
        // Emotion / dance tabs.
        String[] tabs = {"Эмоции", "Танцы"};
        for (int i = 0; i < 2; i++) {
            // Tab 1 is the dance tab, tab 0 the emotion tab.
            boolean on = ((i == 1) == pickDances);
            int x = b[0] + 10 + i * 78;
            NexusArt.panel(g, x, b[1] + 25, 72, 20, on ? 0xFF1D5A45 : 0xFF141C2C, on ? 0xFF5FD1A0 : 0xFF2B3A52);
            g.m_280137_(f_96547_, tabs[i], x + 36, b[1] + 31, on ? 0xFFFFFFFF : 0xFF9FB3CC);
        }
        NexusUi.text(g, "Колесо мыши — листать · ПКМ — назад",
                b[0] + b[2] - 10 - NexusUi.width("Колесо мыши — листать · ПКМ — назад"), b[1] + 31, 0xFF7F93AD, false);
        // Reset each frame, then set to the cell under the cursor for the tooltip.
        pickHover = -1;
        java.util.List<Cell> cells = cells();
        for (int i = 0; i < cells.size(); i++) {
            Cell c = cells.get(i);
            Moves.Move m = Moves.get(c.id);
            boolean hover = mx >= c.x && mx < c.x + c.w && my >= c.y && my < c.y + c.h;
            if (hover) pickHover = i;
            // Moves already on the current page get a check mark and dimmed text, but can still be
            // chosen.
            boolean onWheel = row().contains(c.id);
            g.m_280509_(c.x, c.y, c.x + c.w, c.y + c.h, hover ? NexusArt.mix(0xFF16203A, tint(m), 0.35f) : 0xFF111A2C);
            g.m_280509_(c.x, c.y, c.x + 2, c.y + c.h, Moves.rarityColor(m.rarity()));
            NexusUi.text(g, NexusUi.cut(m.name(), c.w - (onWheel ? 22 : 10)), c.x + 6, c.y + 6,
                    onWheel ? 0xFF8FA3BF : 0xFFE8EEF8, false);
            if (onWheel) NexusUi.text(g, "✓", c.x + c.w - 11, c.y + 6, 0xFF5FD1A0, false);
        }
        if (pickHover >= 0) {
            Moves.Move m = Moves.get(cells.get(pickHover).id);
            g.m_280557_(f_96547_, Component.m_237113_(m.name() + " — "
                    + group(m.group()) + ", " + rarity(m.rarity()).toLowerCase()), mx, my);
        }
    }

    /**
     * Falls back to the id itself when it has no label.
     */
    private static String group(String id) {
        for (int i = 0; i < GROUPS.length; i += 2) if (GROUPS[i].equals(id)) return GROUPS[i + 1];
        return id;
    }

    // ------------------------------------------------------------------ Input

    private void play(int slot) {
        // An empty slot does nothing and the screen stays open.
        if (row().get(slot).isEmpty()) return;
        NexusWardrobe.play(row().get(slot));
        // Remembers the page so the next opening starts on it.
        VordaNexus.CONFIG.wheelPage = page;
        VordaNexus.CONFIG.save();
        // Close the screen right away; the move keeps playing.
        f_96541_.m_91152_(null);
    }

    private void turnPage(int dir) {
        // floorMod wraps in both directions: with N pages, page 0 and dir -1 give N - 1.
        page = Math.floorMod(page + dir, Wheel.PAGE_NAMES.size());
        pageDir = dir;
        pageChanged = System.nanoTime();
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        var e = new ru.galribex.nexus.compat.KeyEvent(keyCode, scanCode, modifiers);
        // Hold mode: letting go of the wheel key fires the slot under the cursor.
        if (holdMode && picking < 0 && NexusKeys.wheel != null && e.is(NexusKeys.wheel)) {
            // A release right after opening switches the wheel to click mode instead.
            if (System.nanoTime() - opened < 250_000_000L) {
                holdMode = false; // behaves as a click-mode wheel from now on
                return true;
            }
            // A release with no slot under the cursor just closes the wheel.
            if (hovered >= 0) play(hovered);
            else m_7379_();
            return true;
        }
        return super.m_7920_(e.key(), e.scancode(), e.modifiers());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        var e = new ru.galribex.nexus.compat.KeyEvent(keyCode, scanCode, modifiers);
        int key = e.key();
        // While picking, Esc is the only key handled here; the rest go to the base class.
        if (picking >= 0) {
            if (key == GLFW.GLFW_KEY_ESCAPE) { // Esc: leave the picker
                picking = -1;
                return true;
            }
            return super.m_7933_(e.key(), e.scancode(), e.modifiers());
        }
        // In click mode, the wheel key closes the wheel again.
        if (!holdMode && NexusKeys.wheel != null && e.is(NexusKeys.wheel)) {
            m_7379_();
            return true;
        }
        // The digit keys 1 to 8 have consecutive key codes, so key - KEY_1 is the slot index 0..7.
        if (key >= GLFW.GLFW_KEY_1 && key < GLFW.GLFW_KEY_9) { // 1..8
            play(key - GLFW.GLFW_KEY_1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_Q || key == GLFW.GLFW_KEY_LEFT) { // Q, left
            turnPage(-1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_E || key == GLFW.GLFW_KEY_RIGHT) { // E, right
            turnPage(+1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_SPACE) { // space: stop
            NexusWardrobe.stop();
            return true;
        }
        return super.m_7933_(e.key(), e.scancode(), e.modifiers());
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int mouseButton) {
        var e = new ru.galribex.nexus.compat.MouseButtonEvent(mouseX, mouseY, mouseButton);
        mouseX = e.x();
        mouseY = e.y();
        mouseButton = e.button();
        // In the picker every click is consumed: right click cancels, a tab click switches kind
        // and resets the scroll, a cell click assigns, and a click outside the box closes the
        // picker.
        if (picking >= 0) {
            if (mouseButton == 1) {
                picking = -1;
                return true;
            }
            int[] b = pickerBox();
            for (int i = 0; i < 2; i++) {
                int x = b[0] + 10 + i * 78;
                if (mouseX >= x && mouseX < x + 72 && mouseY >= b[1] + 25 && mouseY < b[1] + 45) {
                    pickDances = (i == 1);
                    pickScroll = 0;
                    return true;
                }
            }
            for (Cell c : cells()) {
                if (mouseX >= c.x && mouseX < c.x + c.w && mouseY >= c.y && mouseY < c.y + c.h) {
                    // Wheel.assign returns the wheel that replaces the config value; it is saved
                    // at once.
                    VordaNexus.CONFIG.wheel = Wheel.assign(VordaNexus.CONFIG.wheel, page, picking, c.id);
                    VordaNexus.CONFIG.save();
                    picking = -1;
                    return true;
                }
            }
            if (mouseX < b[0] || mouseX > b[0] + b[2] || mouseY < b[1] || mouseY > b[1] + b[3]) picking = -1;
            return true;
        }
        // Right click on a slot opens the picker and leaves hold mode, so a later key release
        // won't fire a slot.
        if (mouseButton == 1 && hovered >= 0) {
            startPicking(hovered);
            holdMode = false;
            return true;
        }
        // A left click on no slot stops the current move and closes the wheel.
        if (mouseButton == 0) {
            if (hovered >= 0) play(hovered);
            else {
                NexusWardrobe.stop();
                m_7379_();
            }
            return true;
        }
        return super.m_6375_(e.x(), e.y(), e.button());
    }

    @Override
    public boolean m_6050_(double x, double y, double vertical) {
        if (picking >= 0) {
            // One scroll notch moves one 22 px row; positive values scroll up.
            pickScroll = Mth.m_14045_(pickScroll - (int) (vertical * 22), 0, maxScroll());
            return true;
        }
        // Scrolling down (negative) goes to the next page, scrolling up to the previous one.
        turnPage(vertical < 0 ? 1 : -1);
        return true;
    }

    @Override
    public void m_7379_() {
        // Clears the preview move before returning to back.
        NexusWardrobe.previewMove = null;
        f_96541_.m_91152_(back);
    }

    @Override
    public void m_7861_() {
        // Also clears the preview move here; play() switches screens without going through the
        // close method above.
        NexusWardrobe.previewMove = null;
    }
}

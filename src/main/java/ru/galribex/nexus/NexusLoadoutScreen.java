/*
 * Lets the player arrange the current page's wheel slots and pick moves from a tabbed, scrollable
 * card list below the wheel. Layout is recomputed from the screen size on every call: radius()
 * fixes the wheel centre and the list top, and cards() lays out the filtered list() shifted by
 * scroll. A left press records the card or filled slot under the cursor, and moving more than 4 px
 * starts a drag. On release, put writes the move into the target slot or clears the source slot,
 * then saves the config. The dragged or hovered move becomes shown, which wheel() passes to
 * NexusWardrobe for the centre preview.
 */
package ru.galribex.nexus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import ru.galribex.nexus.compat.Draw;
import ru.galribex.nexus.compat.MouseButtonEvent;
import ru.galribex.nexus.core.Moves;
import ru.galribex.nexus.core.Wheel;

/** Раскладка колеса: 8 слотов, ниже — доступные движения. */
public final class NexusLoadoutScreen extends Screen {
    /**
     * Each entry pairs a tab key with its label; list() treats "all", "emote" and "dance"
     * specially and matches any other key against a move's group.
     */
    private static final String[][] TABS = {
            {"all", "Все"}, {"emote", "Эмоции"}, {"dance", "Танцы"}, {"gesture", "Жесты"},
            {"reaction", "Реакции"}, {"action", "Действия"}, {"pose", "Позы"},
            {"street", "Уличные"}, {"party", "Вечеринка"}, {"classic", "Классика"}, {"funny", "Смешные"}
    };
    private final Screen parent;
    /**
     * The creation time seeds both the preview start and the frame timer, so the first frame's dt
     * is the time since opening, capped at 0.05 s.
     */
    private final long opened = System.nanoTime();
    // Момент, с которого показывается текущее движение; передаётся в предпросмотр.
    private long shownSince = opened;
    private long previous = opened;
    private String tab = "all";
    /**
     * dragFrom is the source slot, or -1 when the drag began on a card; this decides whether
     * dropping off the wheel clears a slot.
     */
    private String dragMove;
    private int dragFrom = -1;
    /**
     * Recomputed each frame from the cursor; -1 when the cursor is outside the ring or inside the
     * preview circle.
     */
    private int hoverSlot = -1;
    /**
     * Index into CONFIG.wheel of the row being edited; it is seeded from the config and written
     * back when a page button is clicked.
     */
    private int page;
    /**
     * Pixel offset of the card list, kept within 0..maxScroll() by the scroll handler and reset to
     * 0 on a tab change.
     */
    private int scroll;
    private int mouseX;
    private int mouseY;
    /**
     * Each value eases toward 1 for the hovered slot and toward 0 otherwise; it widens, brightens
     * and lifts the label of that segment.
     */
    private final float[] glow = new float[Wheel.SLOTS]; // плавное свечение сегментов
    /**
     * shown is the move currently previewed, or null for none; pressedCard is the card id under
     * the last left press.
     */
    private String pressedCard, shown;
    private boolean dragging;
    /**
     * Press position and the filled slot that was pressed (-1 if none); a drag starts only after
     * the cursor moves more than 4 px from here in Manhattan distance.
     */
    private int pressX, pressY, pressedSlot = -1;
    private long lastClick;

    public NexusLoadoutScreen(Screen parent) {
        super(Component.m_237113_("Эмоции и танцы"));
        this.parent = parent;
        this.page = VordaNexus.CONFIG.wheelPage;
    }

    private record Card(int x, int y, int w, int h, String id) {}

    // Размер колеса зависит от высоты экрана.
    private int radius() {
        // Example: a height of 360 gives 360/4-8 = 82; heights below 288 clamp to 64, and heights
        // above 448 clamp to 104.
        return Math.max(64, Math.min(104, f_96544_ / 4 - 8));
    }

    private int wheelX() {
        return f_96543_ / 2;
    }

    private int wheelY() {
        // The ring's top edge stays 46 px below the screen top, so the centre moves down as the
        // radius grows.
        return 46 + radius();
    }

    private int listTop() {
        // The 70 px below the ring leaves room for the caption panel (from big+8, 26 tall) and for
        // the tab row placed 26 px above the list.
        return wheelY() + radius() + 70;
    }

    private List<String> row() {
        // Move ids of the current page; an empty string marks a free slot, and every reader here
        // checks for it with isEmpty or indexOf("").
        return VordaNexus.CONFIG.wheel.get(page);
    }

    // Цвет различения движений внутри раскладки: только эмоция/танец, без шкалы рарности.
    private static int tint(Moves.Move m) {
        return m.dance() ? 0xFFB68CFF : 0xFF5FD1A0;
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    @Override
    protected void m_7856_() {
        m_142416_(new NexusButton(12, 12, 96, 20, "← Панель", false, this::m_7379_));
        // Кнопки страниц слева от колеса — выбор активной раскладки в один клик.
        int px = Math.max(12, wheelX() - radius() - 150);
        int py = wheelY() - 50;
        for (int i = 0; i < Wheel.PAGE_NAMES.size(); i++) {
            String name = Wheel.PAGE_NAMES.get(i);
            int id = i;
            // A button is highlighted when its index equals the current page; a click stores the
            // page in the config, saves it and rebuilds the screen so the highlight follows.
            m_142416_(new NexusButton(px, py + i * 25, 120, 21, name, page == i, () -> {
                page = id;
                VordaNexus.CONFIG.wheelPage = id;
                VordaNexus.CONFIG.save();
                m_232761_();
            }));
        }
        // Одна строка вкладок; не влезающие не показываются.
        int tx = 12, ty = listTop() - 26;
        for (String[] t : TABS) {
            // A tab is as wide as its label plus 14 px of padding, and the next tab starts 4 px
            // after it.
            int w = NexusUi.width(t[1]) + 14;
            // The loop uses break rather than continue, so once one tab overflows, every later tab
            // in TABS is dropped too.
            if (tx + w > f_96543_ - 12) break;
            m_142416_(new NexusButton(tx, ty, w, 20, t[1], tab.equals(t[0]), () -> {
                tab = t[0];
                // The scroll resets because the new list may be shorter than the old offset.
                scroll = 0;
                m_232761_();
            }));
            tx += w + 4;
        }
    }

    /** Движения выбранной вкладки, кроме Idle. */
    private List<Moves.Move> list() {
        // The move list is rebuilt on every call, and cards(), maxScroll() and the hit tests call
        // this several times per frame or event.
        return Moves.all().stream()
                .filter(m -> !m.id().equals("Idle"))
                .filter(m -> switch (tab) {
                    case "all" -> true;
                    case "emote" -> !m.dance();
                    case "dance" -> m.dance();
                    default -> m.group().equals(tab);
                })
                .toList();
    }

    private List<Card> cards() {
        int cw = 122, ch = 30, gap = 6;
        // Cards are 122 px wide with 6 px gaps inside 12 px side margins; for a width of 427,
        // (427-24+6)/128 = 3 columns and left = (427-378)/2 = 24, with at least one column on
        // narrow screens.
        int cols = Math.max(1, (f_96543_ - 24 + gap) / (cw + gap));
        int left = (f_96543_ - (cols * (cw + gap) - gap)) / 2;
        int top = listTop(), bottom = f_96544_ - 26;
        var out = new ArrayList<Card>();
        var moves = list();
        for (int i = 0; i < moves.size(); i++) {
            // Row positions are shifted up by scroll, and cards wholly outside top..bottom are
            // skipped, so only visible cards are returned, each with its unclipped position.
            int y = top + (i / cols) * (ch + gap) - scroll;
            if (y + ch < top || y > bottom) continue;
            out.add(new Card(left + (i % cols) * (cw + gap), y, cw, ch, moves.get(i).id()));
        }
        return out;
    }

    private int maxScroll() {
        int cw = 122, ch = 30, gap = 6;
        int cols = Math.max(1, (f_96543_ - 24 + gap) / (cw + gap));
        int rows = (list().size() + cols - 1) / cols;
        // Content height minus the visible band between listTop and 26 px above the bottom, and 0
        // when everything fits; it repeats the metrics of cards(), so the two must change
        // together.
        return Math.max(0, rows * (ch + gap) - (f_96544_ - 26 - listTop()));
    }

    private int slotAt(double x, double y) {
        double dx = x - wheelX(), dy = y - wheelY(), d = Math.hypot(dx, dy);
        // Points inside 42% of the radius (the preview circle) or more than 14 px beyond the ring
        // give -1. With a radius of 82, hits count from about 34.4 px to 96 px from the centre.
        return d < radius() * 0.42 || d > radius() + 14 ? -1 : Wheel.slotAt(dx, dy, 0.0);
    }

    private Card cardAt(double x, double y) {
        for (var c : cards())
            if (x >= c.x() && x < c.x() + c.w() && y >= c.y() && y < c.y() + c.h() && y >= listTop())
                return c;
        return null;
    }

    private void nexusBackground(GuiGraphics g, int mx, int my, float delta) {
        // The parent background is drawn only when f_96541_.f_91073_ is non-null; the dark
        // gradient is always laid on top of it.
        if (f_96541_.f_91073_ != null)
            super.m_280273_(g);
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xC4070B16, 0xE004060D);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        nexusBackground(g, mx, my, delta);
        mouseX = mx;
        mouseY = my;
        long now = System.nanoTime();
        // The frame time is capped at 0.05 s, so a stall does not make the animations jump.
        float dt = Math.min(0.05f, (now - previous) / 1_000_000_000f);
        previous = now;

        // Сегмент под курсором плавно подсвечивается.
        hoverSlot = slotAt(mx, my);
        for (int i = 0; i < Wheel.SLOTS; i++) {
            float target = i == hoverSlot ? 1f : 0f;
            // The easing does not depend on frame rate: at 60 fps (dt ≈ 0.0167) each frame covers
            // 1-e^(-0.267) ≈ 23% of the remaining distance.
            glow[i] += (target - glow[i]) * (1f - (float) Math.exp(-dt * 16f));
        }
        // Widgets are drawn after the background but before the title, the wheel and the cards.
        super.m_88315_(g, mx, my, delta);
        g.m_280653_(f_96547_, Component.m_237113_("Раскладка колеса · " + Wheel.PAGE_NAMES.get(page)),
                f_96543_ / 2, 17, 0xFFFFFFFF);

        wheel(g);

        // Список: вырезаем по видимой части и скроллим колёсиком.
        g.m_280588_(0, listTop(), f_96543_, f_96544_ - 22);
        Card hoveredCard = null;
        for (var c : cards()) {
            var m = Moves.get(c.id());
            boolean on = row().contains(c.id());
            // Hover is suppressed while dragging, so no card lifts and the preview stays on the
            // dragged move.
            boolean hover = !dragging && mx >= c.x() && mx < c.x() + c.w() && my >= c.y() && my < c.y() + c.h()
                    && my >= listTop();
            if (hover) hoveredCard = c;
            int lift = hover ? 1 : 0; // наведённая карта приподнимается на 1px
            // The fill and border mix in the move's tint: strongest when hovered, weaker when the
            // move is already on the wheel, faintest otherwise.
            NexusArt.panel(g, c.x(), c.y() - lift, c.w(), c.h(),
                    NexusArt.mix(0xE0111827, tint(m), hover ? 0.16f : (on ? 0.08f : 0.03f)),
                    NexusArt.mix(0xFF222C41, tint(m), hover ? 0.70f : (on ? 0.40f : 0.12f)));
            // A narrow strip on the card's left edge shows the rarity colour.
            g.m_280509_(c.x() + 3, c.y() + 5 - lift, c.x() + 5, c.y() + c.h() - 5 - lift,
                    Moves.rarityColor(m.rarity()));
            NexusArt.icon(g, m.dance() ? 62 : 63, c.x() + 8, c.y() + 7 - lift, 16);
            NexusUi.text(g, NexusUi.cut(m.name(), c.w() - 34), c.x() + 28, c.y() + 6 - lift,
                    on ? 0xFF8FA3BF : 0xFFFFFFFF, false);
            NexusUi.text(g, (m.dance() ? "танец" : "эмоция")
                            + (NexusPropLayer.has(c.id()) ? " · реквизит" : ""),
                    c.x() + 28, c.y() + 17 - lift,
                    NexusArt.mix(0xFF6D7A93, Moves.rarityColor(m.rarity()), 0.45f), false);
            if (on) NexusUi.text(g, "✓", c.x() + c.w() - 11, c.y() + 6 - lift, 0xFF5FD1A0, false);
        }
        g.m_280618_();

        g.m_280653_(f_96547_, Component.m_237113_(
                        "Перетащи движение на слот · слот на слот — поменять · слот за колесо — освободить · двойной клик — в свободный слот"), f_96543_ / 2, f_96544_ - 16,
                0xFF7F93AD);

        // The dragged move follows the cursor as a floating chip, drawn after the clipped list so
        // it stays visible anywhere.
        if (dragging && dragMove != null) {
            var m = Moves.get(dragMove);
            int w = NexusUi.width(m.name()) + 34;
            NexusArt.panel(g, mx - w / 2, my - 12, w, 22, 0xF01C2640, tint(m));
            NexusArt.icon(g, m.dance() ? 62 : 63, mx - w / 2 + 6, my - 9, 16);
            NexusUi.text(g, m.name(), mx - w / 2 + 26, my - 5, 0xFFFFFFFF, false);
        }
        // Движение для предпросмотра: перетаскиваемое, наведённая карта или занятый слот под курсором.
        String want = dragging ? dragMove
                : hoveredCard != null ? hoveredCard.id()
                : hoverSlot >= 0 && !row().get(hoverSlot).isEmpty() ? row().get(hoverSlot) : null;
        // shownSince changes only when the previewed move changes, so the preview animation keeps
        // running while the same move stays under the cursor.
        if (!Objects.equals(want, shown)) {
            shown = want;
            shownSince = now;
        }
    }

    /**
     * Кольцо рисуется построчно полосами из ячеек по 3 px; у каждого сегмента
     * мягкое свечение при наведении. Эмоция/танец различимы тоном.
     */
    private void wheel(GuiGraphics g) {
        // The 3 px grid reaches 10 px past the radius so it covers the hovered segment's 6 px
        // bulge.
        int cx = wheelX(), cy = wheelY(), big = radius(), cell = 3;
        float inner = big * 0.42f;
        int reach = big + 10;
        // Each row merges consecutive cells of the same colour into one fill, so a row costs one
        // fill per colour run instead of one per cell; colour 0 means nothing is drawn.
        for (int y = -reach; y < reach; y += cell) {
            int runStart = 0, runColor = 0;
            for (int x = -reach; x <= reach; x += cell) {
                double px = x + cell / 2.0, py = y + cell / 2.0, d = Math.hypot(px, py);
                int color = 0;
                int s = Wheel.slotAt(px, py, 0.0);
                float edge = big + glow[s] * 6f; // наведённый сегмент расширяется до 6 px
                if (d >= inner && d <= edge) {
                    // atan2(px, -py) measures the angle clockwise from straight up, the same
                    // convention the label placement uses. The gap test below keeps a cell only if
                    // its distance to the nearest segment edge, (π/SLOTS - |local|)·d, exceeds 2.4
                    // px, which gives a gap of constant width.
                    double local = Math.atan2(px, -py) - Wheel.angleOf(s);
                    while (local > Math.PI) local -= Math.PI * 2;
                    while (local < -Math.PI) local += Math.PI * 2;
                    // Зазор между соседними сегментами.
                    if (((Math.PI / Wheel.SLOTS) - Math.abs(local)) * d > 2.4) {
                        boolean empty = row().get(s).isEmpty();
                        boolean target = dragging && s == hoverSlot;
                        int t = empty ? 0xFF3A4766 : tint(Moves.get(row().get(s)));
                        // дискретная сеточная «шкала» + свечение наведённого сегмента
                        float band = Math.round((float) ((d - inner) / Math.max(1.0f, edge - inner)) * 3f) / 3f;
                        // Filled slots start with more tint, glow adds up to 0.30 and the drop
                        // target adds 0.25 during a drag; the stepped band (0, 1/3, 2/3 or 1 of
                        // the ring width) then mixes in a lighter navy to form rings.
                        int base = NexusArt.mix(0xFF0B1120, t, (empty ? 0.02f : 0.08f) + 0.30f * glow[s] + (target ? 0.25f : 0f));
                        base = NexusArt.mix(base, 0xFF1D2944, band * 0.35f);
                        // The outer 2 px form a bright rim and the next 3 px blend base and tint;
                        // alpha is then forced to 0xE6 whatever the mixes produced.
                        color = d > edge - 2 ? NexusArt.mix(t, 0xFFFFFFFF, 0.25f + 0.50f * glow[s])
                                : d > edge - 5 ? NexusArt.mix(base, t, 0.4f + 0.4f * glow[s]) : base;
                        color = (0xE6 << 24) | (color & 0xFFFFFF);
                    }
                }
                if (color != runColor) {
                    // A run ends where the colour changes, and its right edge is the current
                    // cell's left edge.
                    if (runColor != 0) g.m_280509_(cx + runStart, cy + y, cx + x, cy + y + cell, runColor);
                    runStart = x;
                    runColor = color;
                }
            }
            // Flushes the row's last run, which extends one cell past reach.
            if (runColor != 0) g.m_280509_(cx + runStart, cy + y, cx + reach + cell, cy + y + cell, runColor);
        }
        // Подписи и иконки слотов.
        for (int i = 0; i < Wheel.SLOTS; i++) {
            double a = Wheel.angleOf(i);
            // Labels sit in the middle of the ring and move up to 3 px outward with the glow.
            float mid = (inner + big) / 2f + glow[i] * 3f;
            int x = cx + (int) Math.round(Math.sin(a) * mid);
            int y = cy - (int) Math.round(Math.cos(a) * mid);
            String id = row().get(i);
            if (id.isEmpty()) g.m_280137_(f_96547_, "пусто", x, y - 4, 0x887B8AA3);
            else if (!dragging || i != dragFrom) {
                Moves.Move m = Moves.get(id);
                NexusArt.icon(g, m.dance() ? 62 : 63, x - 7, y - 13, 14);
                // The text is drawn at 0.7 scale, so dividing by 0.7 makes the label fit 1.4 times
                // the ring thickness on screen.
                String name = NexusUi.cut(m.name(), (int) ((big - inner) * 1.4f / 0.7f));
                // The pose stack is pushed, moved to the label point, scaled and popped, so the
                // 0.7 scale affects only this label.
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(x, y + 3, 1);
                g.m_280168_().m_85841_(0.7f, 0.7f, 1);
                NexusUi.text(g, name, -NexusUi.width(name) / 2, 0, 0xFFE8EEF8, true);
                g.m_280168_().m_85849_();
            }
        }
        // Тёмный круг в центре под предпросмотр игрока.
        int r = (int) inner - 5;
        for (int y = -r; y < r; y += 2) {
            int w = (int) Math.sqrt(Math.max(0, r * r - (y + 1) * (y + 1)));
            g.m_280509_(cx - w, cy + y, cx + w, cy + y + 2,
                    y < -r * 0.3 ? 0xF2101A2E : 0xF20A0F1C);
        }
        // preview is true only during the Draw.entity call; previewMove and previewStart stay set
        // until the screen closes or goes back.
        if (f_96541_.f_91074_ != null) {
            // Игрок в центре показывает выбранное движение.
            NexusWardrobe.previewMove = shown;
            NexusWardrobe.previewStart = shownSince;
            NexusWardrobe.preview = true;
            Draw.entity(g, cx - r + 2, cy - r + 1, cx + r - 2, cy + r - 1,
                    Math.round(r * 0.66f), 0.0625f, cx, cy - r * 0.2f, f_96541_.f_91074_);
            NexusWardrobe.preview = false;
        }
        // подпись под колесом
        String title = shown == null ? "Наведи на движение" : Moves.get(shown).name();
        String sub = shown == null ? "или перетащи его на колесо"
                : (Moves.get(shown).dance() ? "Танец" : "Эмоция") + (NexusPropLayer.has(shown) ? " · с реквизитом" : "");
        // The caption panel is 20 px wider than its longer line and sits 8 px below the ring.
        int w = Math.max(NexusUi.width(title), NexusUi.width(sub)) + 20;
        NexusArt.panel(g, cx - w / 2, cy + big + 8, w, 26, 0xE60B1120, 0xFF2B3850);
        g.m_280137_(f_96547_, title, cx, cy + big + 12, 0xFFFFFFFF);
        g.m_280137_(f_96547_, sub, cx, cy + big + 23,
                shown == null ? 0xFF8FA3BF : Moves.rarityColor(Moves.get(shown).rarity()));
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        var e = new MouseButtonEvent(x, y, button);
        // Two presses within 250 ms make a double click.
        long now = System.currentTimeMillis();
        // lastClick updates on every press, including presses taken by widgets or other buttons,
        // so any two presses within 250 ms count as a double click.
        boolean doubleClick = now - lastClick < 250;
        lastClick = now;
        // Widgets get the press first; only an unhandled left press reaches the wheel and the
        // cards.
        if (super.m_6375_(e.x(), e.y(), e.button())) return true;
        if (e.button() != 0) return false;
        var c = cardAt(e.x(), e.y());
        if (c != null && doubleClick) {
            int free = row().indexOf("");
            // A double click puts the card into the first free slot. If no slot is free, it goes
            // back to the slot already holding it, or else overwrites slot 0.
            put(free >= 0 ? free : row().contains(c.id()) ? row().indexOf(c.id()) : 0, c.id());
            return true;
        }
        pressX = (int) e.x();
        pressY = (int) e.y();
        pressedCard = c == null ? null : c.id();
        int s = slotAt(e.x(), e.y());
        // A slot press counts only on a filled slot, and only when no card was hit.
        pressedSlot = c == null && s >= 0 && !row().get(s).isEmpty() ? s : -1;
        return c != null || pressedSlot >= 0;
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        var e = new MouseButtonEvent(x, y, button);
        if (!dragging && (pressedCard != null || pressedSlot >= 0)
                && Math.abs(e.x() - pressX) + Math.abs(e.y() - pressY) > 4) {
            dragging = true;
            // A card drag carries the card's id; a slot drag carries the slot's move and remembers
            // the slot as the source.
            dragMove = pressedCard != null ? pressedCard : row().get(pressedSlot);
            dragFrom = pressedCard != null ? -1 : pressedSlot;
        }
        // While dragging, drag events are consumed and do not reach the widgets.
        return dragging || super.m_7979_(e.x(), e.y(), e.button(), dx, dy);
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        var e = new MouseButtonEvent(x, y, button);
        if (dragging) {
            // A drop on any slot assigns the move through put. A move dragged from a slot and
            // dropped off the wheel clears its source slot; a card dropped off the wheel changes
            // nothing.
            int target = slotAt(e.x(), e.y());
            if (target >= 0) put(target, dragMove);
            else if (dragFrom >= 0) put(dragFrom, ""); // движение убрано за край колеса
        }
        // All press and drag state resets on every release, even without a drag, so a plain click
        // leaves nothing pending.
        dragging = false;
        dragMove = null;
        dragFrom = -1;
        pressedCard = null;
        pressedSlot = -1;
        return super.m_6348_(e.x(), e.y(), e.button());
    }

    private void put(int slot, String id) {
        // Replaces the whole wheel list with the result of Wheel.assign for this page and slot,
        // then saves the config at once.
        VordaNexus.CONFIG.wheel = id.isEmpty()
                ? Wheel.assign(VordaNexus.CONFIG.wheel, page, slot, "")
                : Wheel.assign(VordaNexus.CONFIG.wheel, page, slot, id);
        VordaNexus.CONFIG.save();
    }

    @Override
    public boolean m_6050_(double x, double y, double amount) {
        if (y >= listTop()) {
            // Only scrolling at or below listTop moves the list, 24 px per unit of amount, clamped
            // to 0..maxScroll().
            scroll = Mth.m_14045_(scroll - (int) (amount * 24), 0, maxScroll());
            return true;
        }
        return super.m_6050_(x, y, amount);
    }

    @Override
    public void m_7861_() {
        NexusWardrobe.previewMove = null; // предпросмотр не должен пережить экран
    }

    @Override
    public void m_7379_() {
        NexusWardrobe.previewMove = null;
        // The preview move is cleared before returning to the parent screen, matching m_7861_.
        f_96541_.m_91152_(parent);
    }
}

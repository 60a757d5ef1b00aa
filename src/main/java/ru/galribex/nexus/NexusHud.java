/*
 * Draws the player's on-screen HUD and combat overlays from static methods that are called every
 * frame. render() computes a scaled screen size, lays out chips, panels, a compass, a key board,
 * armor tiles and a hotbar-like strip, and routes each through position() so a saved editor
 * position can replace the default. It returns a Box for every element drawn. In preview it shows
 * placeholder values and skips world-space drawing. overlays() draws unscaled full-screen effects:
 * first-launch tips, a white flash, hit marks, a damage-direction vignette and a low-health pulse.
 * Those effects read nanoTime stamps that hit(), flash() and tip() set, and project() turns world
 * points into screen pixels for mob tags, waypoint beams, markers and the damage direction.
 */
package ru.galribex.nexus;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The in-game HUD. */
final class NexusHud {
    /**
     * Bounds of one drawn element, in the HUD's scaled coordinates (screen size divided by
     * hudScale), tagged with the same id that position() looks up.
     */
    record Box(String id, int x, int y, int width, int height) {}

    private static final ResourceLocation FONT = NexusUi.REGULAR;
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private static final int TEXT = 0xFFF2F5FA;
    private static final int MUTED = 0xFF8D9AB2;
    private static final int GOOD = 0xFF5EE6A0;
    private static final int WARN = 0xFFFFCF5C;
    private static final int BAD = 0xFFFF5D6C;

    /**
     * A value of -1 marks "no sample yet", so the first reading is shown as is instead of being
     * eased up from zero.
     */
    private static float shownFps = -1;
    private static float shownPing = -1;
    /**
     * Frame timestamp in nanoseconds; render() reads it to get the time step for the FPS and ping
     * easing.
     */
    private static long lastFrame = System.nanoTime();

    /**
     * hitAt, killAt, hurtAt and flashAt are System.nanoTime() stamps, and each effect's age is
     * measured from its stamp; a stamp still at 0 is far enough in the past that nothing shows.
     */
    private static long hitAt;
    private static long killAt;
    private static long hurtAt;
    private static long lastBeat;
    private static long flashAt;
    /**
     * NaN means the last damage had no known direction, and vignette() then tints every edge
     * evenly.
     */
    private static double hurtAngle = Double.NaN;
    /**
     * Two separate copies of the hurt counter: overlays() compares each against the live value and
     * then overwrites it, so the tip check and the damage-direction check each see every rise
     * once.
     */
    private static int lastHurt;
    private static int tipHurt;

    private NexusHud() {}

    /**
     * Wraps a plain string in a literal Component styled with the HUD font, so widths measured by
     * w() match what text() draws.
     */
    static Component t(String s) {
        return Component.m_237113_(s).m_130938_(st -> st.m_131150_(FONT));
    }

    private static int w(String s) {
        return Minecraft.m_91087_().f_91062_.m_92852_(t(s));
    }

    private static void text(GuiGraphics g, String s, int x, int y, int c) {
        // Drawn without a drop shadow.
        g.m_280614_(Minecraft.m_91087_().f_91062_, t(s), x, y, c, false);
    }

    private static int wb(String s) {
        return NexusUi.widthBold(s);
    }

    private static void value(GuiGraphics g, String s, int x, int y, int c) {
        NexusUi.bold(g, s, x, y, c);
    }

    /**
     * Thresholds use the raw frame rate, not the eased number: 60 and up is GOOD, 30 to 59 WARN,
     * below 30 BAD.
     */
    private static int fpsColor(int fps) {
        return fps >= 60 ? GOOD : fps >= 30 ? WARN : BAD;
    }

    /** Starts the full-screen white flash. */
    static void flash() {
        flashAt = System.nanoTime();
    }

    /**
     * Only one stamp moves per call, so a kill does not also restart the shorter hit mark;
     * overlays() shows the stronger of the two.
     */
    static void hit(boolean kill) {
        if (kill) {
            killAt = System.nanoTime();
        } else {
            hitAt = System.nanoTime();
        }
    }

    /**
     * The returned boxes are in scaled units; an empty list means the HUD is hidden. With preview
     * set, drawing goes ahead even without a player and placeholders are used where live data is
     * missing.
     */
    static List<Box> render(GuiGraphics g, boolean preview) {
        Minecraft mc = Minecraft.m_91087_();
        NexusConfig cfg = VordaNexus.CONFIG;
        // Outside preview, the HUD is hidden when it is turned off, when there is no player, when
        // mc.f_91066_.f_92062_ is set, or when hideWithDebug is on and f_92063_ is set.
        if (!preview && (!cfg.hud || mc.f_91074_ == null || mc.f_91066_.f_92062_ || (cfg.hideWithDebug && mc.f_91066_.f_92063_))) {
            return List.of();
        }

        long now = System.nanoTime();
        // Capped at 0.1 s so a long stall does not make the easing jump all the way at once: at dt
        // 0.1 the FPS step is 1 - e^-0.6, about 45% of the gap.
        float dt = Math.min(0.1f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;

        // The waypoint beacon lives in world space, so it renders before
        // the HUD and is not scaled even when the interface scale is.
        if (!preview && cfg.waypointHud) markers(g, mc);
        // In the world too: an overlay scaled by hudScale would throw
        // the projection off.
        if (!preview && cfg.enabled("target")) mobTag(g, mc, now);

        // sw and sh are the screen size divided by the scale, so the default offsets below lay out
        // in scaled units and the pose scale at 127 maps them back to pixels; e.g. a 960-wide
        // screen at scale 1.5 gives sw 640.
        float s = cfg.hudScale;
        int sw = (int) (g.m_280182_() / s);
        int sh = (int) (g.m_280206_() / s);
        List<Box> boxes = new ArrayList<>();

        // The push here is paired with the pop at 277, so only the HUD widgets are scaled; the
        // world-space markers and mob tag drawn above are not.
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(s, s, 1);

        // The information that needs an eye glance — a tight row of glass chips.
        List<Row> chips = new ArrayList<>();
        if (cfg.fps) {
            int fps = mc.m_260875_();
            // Exponential easing toward the current frame rate with a time constant of 1/6 s. At
            // 60 FPS dt is about 0.0167, the step is 1 - e^-0.1 ≈ 0.095, so a shown 120 falling to
            // a real 60 moves to about 114 in one frame.
            shownFps = shownFps < 0 ? fps : shownFps + (fps - shownFps) * (1 - (float) Math.exp(-dt * 6f));
            chips.add(new Row("FPS", String.valueOf(Math.round(shownFps)), fpsColor(fps)));
        }
        if (cfg.ping) {
            var conn = mc.m_91403_();
            // The player's own entry in the connection's player list gives the latency; if the
            // connection or entry is missing, ms stays -1 and the chip shows a muted dash.
            var info = conn == null || mc.f_91074_ == null ? null : conn.m_104949_(mc.f_91074_.m_20148_());
            int ms = info == null ? -1 : info.m_105330_();
            // The eased value is updated only while a real latency is known, and more slowly than
            // FPS (rate 4). The color at 142 is taken from the raw ms: under 80 GOOD, under 180
            // WARN, otherwise BAD.
            if (ms >= 0) shownPing = shownPing < 0 ? ms : shownPing + (ms - shownPing) * (1 - (float) Math.exp(-dt * 4f));
            chips.add(new Row("МС", ms < 0 ? "—" : String.valueOf(Math.round(shownPing)),
                    ms < 0 ? MUTED : ms < 80 ? GOOD : ms < 180 ? WARN : BAD));
        }
        if (cfg.clock) chips.add(new Row("", LocalTime.now().format(CLOCK), TEXT));
        if (cfg.memory) {
            Runtime rt = Runtime.getRuntime();
            // Heap use in MiB, from total minus free; it turns WARN above 75% of the maximum heap
            // and BAD above 90%.
            long used = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
            long max = rt.maxMemory() / (1024 * 1024);
            chips.add(new Row("МБ", used + " / " + max,
                    used > max * 0.9 ? BAD : used > max * 0.75 ? WARN : TEXT));
        }
        if (cfg.playtime) {
            // Hours and minutes since NexusRuntime.START; e.g. 3725 s gives 3725/3600 = 1 and
            // 3725/60 % 60 = 2, shown as "1:02".
            long sec = (System.nanoTime() - NexusRuntime.START) / 1_000_000_000L;
            chips.add(new Row("В ИГРЕ", String.format("%d:%02d", sec / 3600, sec / 60 % 60), TEXT));
        }
        if (cfg.enabled("cps"))
            chips.add(new Row("CPS", NexusInput.cps(false) + " · " + NexusInput.cps(true), TEXT));
        // The status row goes at (8, 8) unless a saved position overrides it.
        if (!chips.isEmpty()) chipRow(g, "status", chips, 8, 8, sw, sh, boxes);

        // The position is the only row of readings that matters while flying —
        // it lives on its own line, not buried in a panel.
        List<Row> travel = new ArrayList<>();
        if (cfg.coordinates) {
            // With no player the origin BlockPos is shown. The X, Y and Z labels are one
            // character, so chipRow() draws them colored ahead of the value.
            BlockPos p = mc.f_91074_ == null ? BlockPos.f_121853_ : mc.f_91074_.m_20183_();
            travel.add(new Row("X", String.valueOf(p.m_123341_()), 0xFFFF7A85));
            travel.add(new Row("Y", String.valueOf(p.m_123342_()), 0xFF7EE081));
            travel.add(new Row("Z", String.valueOf(p.m_123343_()), 0xFF6EC3FF));
        }
        // Each chip row is 20 high plus a 6-pixel gap, so the travel row sits 26 below the status
        // row, or takes its place when the status row is empty.
        int ty = 8 + (chips.isEmpty() ? 0 : 26);
        if (!travel.isEmpty()) chipRow(g, "travel", travel, 8, ty, sw, sh, boxes);

        // Facts change slowly — speed and the time of day sit as one quiet block.
        List<Row> stats = new ArrayList<>();
        if (cfg.speed) {
            // Length of the per-tick movement vector from m_165924_(), times 20 ticks per second,
            // so 0.28 per tick shows as "5.6 блок/с".
            double bps = mc.f_91074_ == null ? 0 : mc.f_91074_.m_20184_().m_165924_() * 20;
            stats.add(new Row("СКОРОСТЬ", String.format(Locale.ROOT, "%.1f блок/с", bps), TEXT));
        }
        // Day number counts from 1 at 24000 ticks per day: a value of 30000 gives 30000/24000 + 1
        // = 2.
        if (cfg.day) stats.add(new Row("ДЕНЬ", String.valueOf(mc.f_91073_ == null ? 1 : mc.f_91073_.m_46468_() / 24000 + 1), TEXT));
        if (cfg.enabled("light")) stats.add(new Row("СВЕТ",
                mc.f_91073_ == null ? "0 · 15"
                        : mc.f_91073_.m_45517_(LightLayer.BLOCK, mc.f_91074_.m_20183_()) + " · "
                                + mc.f_91073_.m_45517_(LightLayer.SKY, mc.f_91074_.m_20183_()), TEXT));
        // sy starts below whichever of the two rows are present and moves past the facts panel by
        // its height (rows × 12 + 10) plus 2, so the combat panel at 254 sits just beneath it.
        int sy = ty + (travel.isEmpty() ? 0 : 26);
        if (!stats.isEmpty()) {
            panel(g, "facts", stats, 8, sy, sw, sh, boxes);
            sy += stats.size() * 12 + 12;
        }
        // The compass is decoration; it does not decide where the panel goes.
        if (cfg.compass) compass(g, mc, sw, sh, boxes, preview);

        // The item in hand — the only place the current state shows up at a glance.
        if (cfg.durability) {
            ItemStack st = mc.f_91074_ == null ? ItemStack.f_41583_ : mc.f_91074_.m_21205_();
            // Items that can take damage show remaining over maximum durability, e.g. max 250 with
            // 40 damage reads "210 / 250". The name is tinted by durability(); other items get an
            // empty value.
            Row row = st.m_41619_()
                    ? new Row("В РУКЕ", "пусто", MUTED)
                    : new Row(st.m_41786_().getString(),
                            st.m_41763_() ? st.m_41776_() - st.m_41773_() + " / " + st.m_41776_() : "",
                            durability(st));
            // Default position is 60 scaled pixels above the bottom edge.
            panel(g, "tool", List.of(row), 8, sh - 60, sw, sh, boxes);
        }

        // WASD board. Moves as one unit (the box comes from position()),
        // and lights up with the accent on press.
        if (cfg.keystrokes) {
            // The whole 2×3 key grid is positioned as one block, so an editor move shifts every
            // key together.
            int[] pos = position("keys", 8, sh - 132, 71, 68, sw, sh);
            int kx = pos[0], ky = pos[1];
            List<KeyMapping> ks = List.of(mc.f_91066_.f_92085_, mc.f_91066_.f_92086_, mc.f_91066_.f_92087_,
                    mc.f_91066_.f_92088_, mc.f_91066_.f_92089_);
            String[] labels = {"W", "A", "S", "D", "ПРОБЕЛ"};
            // Each cell is {x offset, y offset, width}. The four letter keys are 22 wide on a
            // 24-pixel pitch, and the last cell is the 70-wide bar under them.
            int[][] cells = {{24, 0, 22}, {0, 24, 22}, {24, 24, 22}, {48, 24, 22}, {0, 48, 70}};
            for (int i = 0; i < 5; i++) {
                int[] c = cells[i];
                // Keys light only outside preview and only while mc.f_91080_ is null, so typing in
                // a screen does not light the board.
                boolean on = !preview && mc.f_91080_ == null && ks.get(i).m_90857_();
                glass(g, kx + c[0], ky + c[1], c[2], 20,
                        on ? 0xE0000000 | (NexusRuntime.accent() & 0xFFFFFF) : 0xE00E1424);
                // The label is centered in its cell by half the leftover width, e.g. a 22-wide
                // cell and a 6-wide "W" start 8 pixels in.
                text(g, labels[i], kx + c[0] + (c[2] - w(labels[i])) / 2, ky + c[1] + 6, on ? 0xFF0A0E18 : TEXT);
            }
            boxes.add(new Box("keys", kx, ky, 70, 68));
        }
        if (cfg.enabled("armor")) armorTiles(g, mc, sw, sh, boxes, preview);

        if (cfg.enabled("potions")) {
            List<Row> eff = new ArrayList<>();
            if (mc.f_91074_ != null)
                mc.f_91074_.m_21220_().stream().limit(5).forEach(e -> eff.add(new Row(
                        e.m_19544_().m_19482_().getString(),
                        e.m_19557_() < 0 ? "∞" : e.m_19557_() / 1200 + ":" + String.format("%02d", e.m_19557_() / 20 % 60),
                        e.m_19557_() > 0 && e.m_19557_() < 200 ? WARN : TEXT)));
            if (eff.isEmpty() && preview) eff.add(new Row("Эффекты", "0:00", MUTED));
            // The default x keeps a 210-pixel column at the right edge but never goes left of 8.
            if (!eff.isEmpty()) panel(g, "potions", eff, Math.max(8, sw - 210), sh - 200, sw, sh, boxes);
        }

        // Holds the totem and saturation rows; the attack charge below is drawn as a bar instead
        // and never adds a row.
        List<Row> stamina = new ArrayList<>();
        if (cfg.enabled("attackCooldown")) {
            // With no player the charge is treated as full. The bar under the crosshair shows only
            // while charging (below 1) or in preview, where it is fixed at 0.65, and turns GOOD
            // from 0.9.
            float charge = mc.f_91074_ == null ? 1 : mc.f_91074_.m_36403_(0);
            if (preview || charge < 1)
                NexusUi.bar(g, sw / 2 - 16, sh / 2 + 10, 32, 3,
                        preview ? 0.65f : charge, 0x70000000, charge >= 0.9f ? GOOD : NexusRuntime.accent());
        }

        if (cfg.enabled("totems")) {
            int n = 0;
            // Totem stacks are summed over every slot of the inventory container, so two stacks of
            // 1 read 2; zero is tinted BAD.
            if (mc.f_91074_ != null) for (int i = 0; i < mc.f_91074_.m_150109_().m_6643_(); i++) {
                ItemStack st = mc.f_91074_.m_150109_().m_8020_(i);
                if (st.m_150930_(Items.f_42747_)) n += st.m_41613_();
            }
            stamina.add(new Row("ТОТЕМЫ", String.valueOf(n), n > 0 ? GOOD : BAD));
        }

        if (cfg.enabled("saturation")) stamina.add(new Row("НАСЫЩЕНИЕ",
                mc.f_91074_ == null ? "0" : String.format(Locale.ROOT, "%.1f", mc.f_91074_.m_36324_().m_38722_()), TEXT));

        if (!stamina.isEmpty()) {
            panel(g, "combat", stamina, 8, sy, sw, sh, boxes);
        }

        if (cfg.enabled("blockInfo")) {
            String block = null;
            // The name is read only when the hit result is a block and that block state is not air
            // by m_60795_(); a miss leaves block null, so the panel is skipped outside preview.
            if (mc.f_91077_ instanceof BlockHitResult br && mc.f_91073_ != null
                    && !mc.f_91073_.m_8055_(br.m_82425_()).m_60795_())
                block = mc.f_91073_.m_8055_(br.m_82425_()).m_60734_().m_49954_().getString();
            else if (preview) block = "Блок под прицелом";
            if (block != null) panel(g, "block", List.of(new Row("БЛОК", block, TEXT)), sw / 2 - 70, 34, sw, sh, boxes);
        }

        if (cfg.enabled("inventory")) {
            // Default spot is the lower right corner, 166 wide for nine 18-pixel cells plus a
            // 3-pixel inset on each side.
            int[] pos = position("inventory", sw - 174, sh - 53, 166, 23, sw, sh);
            glass(g, pos[0], pos[1], 166, 23, 0xE00E1424);
            for (int i = 0; i < 9; i++) {
                int x = pos[0] + 3 + i * 18;
                g.m_280509_(x, pos[1] + 3, x + 17, pos[1] + 20, 0x22FFFFFF);
                // Draws container slots 9 to 17, i.e. the row right after the first nine.
                if (mc.f_91074_ != null) g.m_280480_(mc.f_91074_.m_150109_().m_8020_(i + 9), x, pos[1] + 4);
            }
            boxes.add(new Box("inventory", pos[0], pos[1], 166, 23));
        }

        g.m_280168_().m_85849_();
        return boxes;
    }

    /** A 9×9 pixel heart: k is the outline, R the highlight, r the fill. */
    private static final String[] HEART = {
        ".kk...kk.", "kRRk.kRrk", "kRrrkrrrk", "krrrrrrrk", "krrrrrrrk",
        ".krrrrrk.", "..krrrk..", "...krk...", "....k...."};

    private static LivingEntity lastMob;
    private static long lastMobAt;

    private static void heart(GuiGraphics g, int x, int y, float fill, int a) {
        // The number of lit columns is fill scaled to nine and rounded, so a half heart (0.5 →
        // 4.5) lights 5 of 9 columns.
        int full = Math.round(fill * 9);
        for (int r = 0; r < 9; r++) {
            String row = HEART[r];
            int c = 0;
            // Each row is drawn as horizontal runs of the same tile, one fill call per run instead
            // of one per pixel.
            while (c < 9) {
                char tile = row.charAt(c);
                int e = c + 1;
                // One filled/empty boundary runs through the heart — a run
                // must not mix both.
                while (e < 9 && row.charAt(e) == tile && (e < full) == (c < full)) e++;
                // Outline pixels stay dark either way. The two fill tiles only change color when
                // lit, and unlit fill turns a flat gray.
                if (tile != '.') {
                    boolean lit = c < full;
                    int rgb = tile == 'k' ? 0x1B1F2A : !lit ? 0x3A3F4D
                            : tile == 'R' ? 0xFF8A96 : 0xE8394A;
                    // a is 0 to 255 and becomes the alpha byte, so the whole heart fades with the
                    // tag.
                    g.m_280509_(x + c, y + r, x + e, y + r + 1, a << 24 | rgb);
                }
                c = e;
            }
        }
    }

    /** Name, distance and hearts over the mob in the crosshair (or the last one seen). */
    private static void mobTag(GuiGraphics g, Minecraft mc, long now) {
        if (mc.f_91074_ == null) return;
        // Players are never tagged. Aiming at a living mob refreshes both the remembered mob and
        // its timestamp, so the tag keeps following it for HOLD after the crosshair leaves it.
        if (mc.f_91076_ instanceof LivingEntity hit && hit.m_6084_() && !(hit instanceof Player)) {
            lastMob = hit;
            lastMobAt = now;
        }
        var mob = lastMob;
        final long HOLD = 2_500_000_000L;
        // The memory is cleared once the mob dies, is removed, was last aimed at more than 2.5 s
        // ago, or is over 32 blocks from the player.
        if (mob == null || !mob.m_6084_() || mob.m_213877_() || now - lastMobAt > HOLD || mob.m_20270_(mc.f_91074_) > 32) {
            lastMob = null;
            return;
        }
        float partial = mc.m_91296_();
        // Interpolated position lifted by m_20206_() plus 0.45, so the tag floats over the mob's
        // top and moves smoothly between ticks.
        Vec3 at = mob.m_20318_(partial).m_82520_(0, mob.m_20206_() + 0.45, 0);
        double[] s = project(mc, at, g.m_280182_(), g.m_280206_());
        // Behind or too close to the camera.
        if (s == null || s[2] < 0.3) return;
        // Full alpha until the last 0.4 s of the hold, then a linear fade: 2.3 s after the last
        // aim, 0.2/0.4 gives a = 128.
        int a = Math.round(255 * Mth.m_14036_((HOLD - (now - lastMobAt)) / 400_000_000f, 0, 1));
        if (a < 10) return;

        float hp = mob.m_21223_();
        float max = Math.max(1, mob.m_21233_());
        // Health maps to ten hearts, so 13 of 20 gives 6.5: six full hearts, one at half and three
        // empty, via the per-heart clamp at 347.
        float hearts = Mth.m_14036_(hp / max * 10, 0, 10);
        // Shrinks with depth: 10 blocks away gives 1.2 - 0.25 = 0.95, and the clamp keeps it
        // between 0.7 and 1.15.
        float scale = (float) Mth.m_14008_(1.2 - s[2] / 40, 0.7, 1.15);
        String name = mob.m_5446_().getString();
        String dist = Math.round(mc.f_91074_.m_20270_(mob)) + " м";
        // The marker color reveals intent: red means Enemy.
        int tint = mob instanceof Enemy ? BAD
                : mob instanceof NeutralMob ? WARN : GOOD;

        g.m_280168_().m_85836_();
        // Draws in a local frame centered on the projected point, so every offset below is
        // relative to the mob's screen position.
        g.m_280168_().m_252880_((float) s[0], (float) s[1], 0);
        g.m_280168_().m_85841_(scale, scale, 1);

        // Ten hearts above a name plate with a warm rim.
        for (int i = 0; i < 10; i++) heart(g, -45 + i * 9, -26, Mth.m_14036_(hearts - i, 0, 1), a);
        // The plate fits bold name, regular distance and 24 pixels for padding and the color
        // square, and is centered on the point by nx.
        int nw = wb(name) + w(dist) + 24;
        int nx = -nw / 2;
        // The rim and plate alphas are 90 and 205 out of 255, scaled by the tag fade a.
        NexusUi.round(g, nx - 1, -14, nw + 2, 16, 8, (a * 90 / 255 << 24) | 0xF2C46B);
        NexusUi.round(g, nx, -13, nw, 14, 7, (a * 205 / 255 << 24) | 0x090F22);
        g.m_280509_(nx + 6, -8, nx + 10, -4, a << 24 | (tint & 0xFFFFFF));
        value(g, name, nx + 14, -10, a << 24 | 0xFFFFFF);
        text(g, dist, nx + nw - 6 - w(dist), -10, a << 24 | 0x8D9AB2);
        g.m_280168_().m_85849_();
    }

    private static void armorTiles(GuiGraphics g, Minecraft mc, int sw, int sh, List<Box> boxes, boolean preview) {
        List<ItemStack> worn = new ArrayList<>();
        if (mc.f_91074_ != null) for (EquipmentSlot es : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack st = mc.f_91074_.m_6844_(es);
            if (!st.m_41619_()) worn.add(st);
        }
        // In preview, four sample armor pieces stand in when nothing is worn, so the editor has a
        // box to place.
        if (worn.isEmpty() && preview) worn.addAll(List.of(new ItemStack(Items.f_42472_), new ItemStack(Items.f_42481_), new ItemStack(Items.f_42470_), new ItemStack(Items.f_42479_)));
        if (worn.isEmpty()) return;

        int size = 24;
        int gap = 4;
        // Tiles are 24 wide with 4 gaps and 5 padding each side: four pieces give 4 × 28 - 4 + 10
        // = 118.
        int wdt = worn.size() * (size + gap) - gap + 10;
        int hgt = 36;
        int[] pos = position("armor", sw - wdt - 8, sh - 52, wdt, hgt, sw, sh);
        glass(g, pos[0], pos[1], wdt, hgt, 0xE00E1424);
        for (int i = 0; i < worn.size(); i++) {
            ItemStack st = worn.get(i);
            int x = pos[0] + 5 + i * (size + gap), y = pos[1] + 4;
            NexusUi.round(g, x, y, size, size, 6, 0x14FFFFFF);
            g.m_280480_(st, x + 4, y + 4);
            if (st.m_41763_()) {
                // Fraction of durability left; the max(1, …) keeps a zero maximum from dividing by
                // zero.
                float left = 1 - (float) st.m_41773_() / Math.max(1, st.m_41776_());
                NexusUi.bar(g, x + 2, y + size + 2, size - 4, 3, left, 0x50000000, durability(st));
                if (left < 0.25f) {
                    String pct = Math.round(left * 100) + "%";
                    g.m_280168_().m_85836_();
                    // Lifted 300 units in depth so the percentage draws over the item icon just
                    // drawn at the same spot.
                    g.m_280168_().m_252880_(0, 0, 300);
                    text(g, pct, x + size - w(pct), y - 1, BAD);
                    g.m_280168_().m_85849_();
                }
            }
        }
        boxes.add(new Box("armor", pos[0], pos[1], wdt, hgt));
    }

    /** A first-launch hint: title, text and item icon. */
    private record Tip(String title, String text, Item icon) {}

    /**
     * Keys accepted by tip(); any other key is ignored.
     */
    private static final Map<String, Tip> TIPS = Map.of(
            "fall", new Tip("Ой, высоко!", "Вода, сено или слизь внизу гасят падение. А спускаться надёжнее по лестнице.", Items.f_42402_),
            "fire", new Tip("Горячо!", "Прыгни в воду или встань под дождь — огонь погаснет сразу.", Items.f_42447_),
            "hunger", new Tip("Пора перекусить", "С полной сытостью здоровье восстанавливается само.", Items.f_42406_));

    private static Tip tip;
    private static long tipAt;
    /**
     * Beams are drawn up to 420 blocks away and are at full strength within 300.
     */
    private static final double BEAM = 420.0;
    private static final double BEAM_FULL = 300.0;

    /** Shows the bubble the first time the situation comes up, then stays quiet. */
    static void tip(String key) {
        NexusConfig cfg = VordaNexus.CONFIG;
        // Only one tip shows at a time, and a key already marked in tipsShown is never shown
        // again. A tip that arrives while another is visible is dropped without being marked, so
        // it can fire later.
        if (tip != null || Boolean.TRUE.equals(cfg.tipsShown.get(key)) || !TIPS.containsKey(key)) return;
        // The key is saved as shown before the bubble appears.
        cfg.tipsShown.put(key, true);
        cfg.save();
        tip = TIPS.get(key);
        tipAt = System.nanoTime();
    }

    private static void drawTip(GuiGraphics g, int w, int h, long now) {
        if (tip == null) return;
        float age = (now - tipAt) / 1_000_000_000f;
        if (age > 7) {
            tip = null;
            return;
        }
        // Fades in over 0.4 s and out over the last 0.6 s of the 7 s life: at 0.2 s k is 0.5, at
        // 6.7 s k is 0.3/0.6 = 0.5.
        float k = Math.min(1f, Math.min(age / 0.4f, (7 - age) / 0.6f));
        int a = Math.round(k * 255);
        int cw = 280;
        int x = w / 2 - cw / 2;
        // The bubble's bottom edge sits 96 above the screen bottom and slides up 8 pixels as it
        // fades in; its height grows upward from there.
        int y = h - 96 + Math.round((1 - k) * 8);
        // Long advice wraps onto a second line instead of painting off the edge.
        List<FormattedCharSequence> lines = NexusUi.lines(tip.text(), cw - 46);
        // Ten pixels per wrapped line plus 20 for the title and padding, so two lines make a
        // 40-high bubble.
        int ch = 20 + lines.size() * 10;
        // A warm rim around a dark plate.
        NexusUi.shadow(g, x, y - ch, cw, ch, 8, a / 4);
        NexusUi.round(g, x, y - ch, cw, ch, 8, (a * 90 / 255 << 24) | 0xF2C46B);
        NexusUi.round(g, x + 1, y - ch + 1, cw - 2, ch - 2, 7, (a * 225 / 255 << 24) | 0x0E1424);
        // The icon is drawn only past alpha 200, i.e. near full opacity.
        if (a > 200) g.m_280480_(new ItemStack(tip.icon()), x + 10, y - ch + (ch - 16) / 2);
        value(g, tip.title(), x + 34, y - ch + 6, a << 24 | 0xF2C46B);
        for (int i = 0; i < lines.size(); i++)
            NexusUi.text(g, lines.get(i), x + 34, y - ch + 17 + i * 10, a << 24 | 0xDFE6F5);
    }

    private static int durability(ItemStack s) {
        if (!s.m_41763_()) return TEXT;
        // Same remaining-fraction math as armorTiles(); above 0.5 is GOOD, above 0.2 WARN. Exactly
        // 0.2 (e.g. 200 damage of 250) is BAD.
        float left = 1 - (float) s.m_41773_() / Math.max(1, s.m_41776_());
        return left > 0.5f ? GOOD : left > 0.2f ? WARN : BAD;
    }

    /**
     * A glass plate: soft shadow, a rounded edge tinted toward the accent,
     * then the fill.
     */
    static void glass(GuiGraphics g, int x, int y, int w, int h, int tint) {
        // A shadow and an edge picked out by the accent.
        int rr = Math.min(6, h / 2);
        // Corner radius is at most half the height, so a 11-high plate gets radius 5 instead of 6.
        NexusUi.shadow(g, x, y, w, h, rr, 44);
        // The rim takes 35% of the accent color blended into the base at fixed alpha 0x8C, then
        // the tint fills the plate inset by one pixel.
        NexusUi.round(g, x, y, w, h, rr,
                0x8C000000 | (NexusArt.mix(0xFF2B3850, NexusRuntime.accent(), 0.35f) & 0xFFFFFF));
        NexusUi.round(g, x + 1, y + 1, w - 2, h - 2, Math.max(1, rr - 1), tint);
    }

    static void card(GuiGraphics g, int x, int y, int w, int h, int tint) {
        glass(g, x, y, w, h, tint);
    }

    private static void chipRow(GuiGraphics g, String id, List<Row> rows, int dx, int dy, int sw, int sh, List<Box> boxes) {
        // Adds a 4-pixel gap after every chip and removes the last one, so total is the row's
        // exact width for position() and the Box.
        int total = 0;
        for (Row r : rows) total += chipWidth(r) + 4;
        total -= 4;
        int[] pos = position(id, dx, dy, total, 20, sw, sh);
        int x = pos[0], y = pos[1];
        for (Row r : rows) {
            int cw = chipWidth(r);
            glass(g, x, y, cw, 20, 0xE00E1424);
            int cx = x + 9;
            // A one-letter label is drawn first in the row color with the value after it in TEXT.
            // Longer labels go after the value in MUTED, and an empty label (the clock) shows only
            // the value.
            if (r.label.length() == 1) {
                value(g, r.label, cx, y + 6, r.color);
                cx += wb(r.label) + 4;
                value(g, r.value, cx, y + 6, TEXT);
            } else {
                value(g, r.value, cx, y + 6, r.color);
                if (!r.label.isEmpty()) text(g, r.label, cx + wb(r.value) + 4, y + 6, MUTED);
            }
            x += cw + 4;
        }
        boxes.add(new Box(id, pos[0], pos[1], total, 20));
    }

    private static int chipWidth(Row r) {
        // Label space matches the drawing in chipRow(): bold width for one-letter labels, regular
        // otherwise, plus 4 spacing; 9 pixels of padding on each side.
        int lw = r.label.isEmpty() ? 0 : (r.label.length() == 1 ? wb(r.label) : w(r.label)) + 4;
        return 9 + wb(r.value) + lw + 9;
    }

    private static void panel(GuiGraphics g, String id, List<Row> rows, int dx, int dy, int sw, int sh, List<Box> boxes) {
        // Width fits the widest label plus the widest bold value plus 26 for the bullet and
        // padding; an empty list gives 0 widths.
        int lw = rows.stream().mapToInt(r -> w(r.label)).max().orElse(0);
        int vw = rows.stream().mapToInt(r -> wb(r.value)).max().orElse(0);
        int w = lw + vw + 26;
        int h = rows.size() * 12 + 10;
        int[] pos = position(id, dx, dy, w, h, sw, sh);
        int x = pos[0], y = pos[1];
        glass(g, x, y, w, h, 0xE00E1424);
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            // Rows are 12 apart starting 6 below the top; the bullet is a 2×2 square beside the
            // label and the value is right-aligned 8 pixels from the edge.
            int ry = y + 6 + i * 12;
            g.m_280509_(x + 6, ry + 3, x + 8, ry + 5, r.color);
            text(g, r.label, x + 12, ry, MUTED);
            value(g, r.value, x + w - 8 - wb(r.value), ry, r.color);
        }
        boxes.add(new Box(id, x, y, w, h));
    }

    /** A 240-wide strip with heading marks.*/
    private static void compass(GuiGraphics g, Minecraft mc, int sw, int sh, List<Box> boxes, boolean preview) {
        int cw = 240;
        int ch = 18;
        // The Box includes 12 extra pixels below the strip for the degree label.
        int[] pos = position("compass", sw / 2 - cw / 2, 6, cw, ch + 12, sw, sh);
        int x = pos[0], y = pos[1];
        int mid = x + cw / 2;
        float yaw = mc.f_91074_ == null ? 180 : mc.f_91074_.m_146908_();
        // Minecraft yaw: 0=south, 90=west, 180=north, 270=east.
        double bearing = Math.floorMod(Math.round((yaw + 180) * 10), 3600) / 10.0;

        glass(g, x, y, cw, ch, 0xE00E1424);
        // enableScissor takes GUI pixels and ignores the pose scaled by hudScale.
        float s = VordaNexus.CONFIG.hudScale;
        // The scissor box is converted to real pixels by multiplying by hudScale.
        g.m_280588_(Math.round((x + 2) * s), Math.round(y * s), Math.round((x + cw - 2) * s), Math.round((y + ch) * s));

        String[] names = {"С", "СВ", "В", "ЮВ", "Ю", "ЮЗ", "З", "СЗ"};
        for (int deg = 0; deg < 360; deg += 15) {
            // Signed angle from the view direction, wrapped into [-180, 180): bearing 350 and mark
            // 10 gives (10 - 350 + 540) % 360 - 180 = 20.
            double offset = ((deg - bearing + 540) % 360) - 180;
            if (Math.abs(offset) > 75) continue;
            // At 1.6 pixels per degree the ±75° window spans ±120 pixels, the half-width of the
            // 240-wide strip; marks fade linearly toward its ends.
            int px = (int) Math.round(mid + offset * 1.6);
            float fade = (float) (1 - Math.abs(offset) / 75);
            int a = (int) (fade * 255) << 24;
            // Every 45° gets a letter from names (index deg/45), drawn brighter at the four 90°
            // points; the other 15° steps are short ticks.
            if (deg % 45 == 0) {
                String label = names[deg / 45];
                text(g, label, px - w(label) / 2, y + 5, a | (deg % 90 == 0 ? 0xFFFFFF : 0xAAB4C6));
            } else {
                g.m_280509_(px, y + 7, px + 1, y + 11, (int) (fade * 120) << 24 | 0xFFFFFF);
            }
        }

        // Visible waypoints within view show as small triangles on the strip.
        if (mc.f_91074_ != null && !preview) for (NexusData.Waypoint wp : NexusRuntime.points(mc)) {
            if (!wp.visible()) continue;
            // Bearing to the waypoint's block center from the player, built with the same sign
            // convention and +180 shift as bearing, so it can be compared directly.
            double target = Math.toDegrees(Math.atan2(
                    -(wp.x() + 0.5 - mc.f_91074_.m_20185_()),
                    wp.z() + 0.5 - mc.f_91074_.m_20189_())) + 180;
            double offset = ((target - bearing + 540) % 360) - 180;
            if (Math.abs(offset) > 72) continue;
            int px = (int) Math.round(mid + offset * 1.6);
            // The waypoint named "Последняя смерть" is drawn in BAD; all others use the accent.
            int color = wp.name().equals("Последняя смерть") ? BAD : NexusRuntime.accent();
            // Seven one-pixel rows whose half-widths run 0,1,2,3,2,1,0, stacked just above the
            // strip's bottom edge.
            for (int i = -3; i <= 3; i++) {
                int width = 3 - Math.abs(i);
                g.m_280509_(px - width, y + ch - 5 + i, px + width + 1, y + ch - 4 + i, color);
            }
        }
        // Clipping ends here so the center needle and the degree label below can draw outside the
        // strip.
        g.m_280618_();

        g.m_280509_(mid, y - 1, mid + 1, y + 4, NexusRuntime.accent());
        // Rounds before wrapping, so 359.6 shows 0° rather than 360°.
        String deg = Math.round(bearing) % 360 + "°";
        glass(g, mid - w(deg) / 2 - 5, y + ch + 2, w(deg) + 10, 11, 0xB40A0E18);
        text(g, deg, mid - w(deg) / 2, y + ch + 3, TEXT);

        boxes.add(new Box("compass", x, y, cw, ch + 12));
    }

    /** The point comes back in screen pixels with depth. */
    static double[] project(Minecraft mc, Vec3 p, int sw, int sh) {
        // Returns null when cam.m_90593_() is false. The result is {screen x, screen y, depth,
        // camera-space x, camera-space y}.
        var cam = mc.f_91063_.m_109153_();
        if (!cam.m_90593_()) return null;
        Vec3 e = cam.m_90583_();
        double yaw = Math.toRadians(cam.m_90590_()), pitch = Math.toRadians(cam.m_90589_());
        // Forward, right and up unit vectors from yaw and pitch; up is right × forward, so the
        // three form a camera basis.
        double fx = -Math.sin(yaw) * Math.cos(pitch), fy = -Math.sin(pitch), fz = Math.cos(yaw) * Math.cos(pitch);
        double rx = -Math.cos(yaw), rz = -Math.sin(yaw);
        double ux = -rz * fy, uy = rz * fx - rx * fz, uz = rx * fy;
        double ddx = p.f_82479_ - e.f_82479_, ddy = p.f_82480_ - e.f_82480_, ddz = p.f_82481_ - e.f_82481_;
        double camX = ddx * rx + ddz * rz;
        double camY = ddx * ux + ddy * uy + ddz * uz;
        double camZ = ddx * fx + ddy * fy + ddz * fz;
        // Focal length in pixels from half the screen height and the options FOV read as a
        // vertical angle in degrees: sh 480 at 70° gives 240 / tan 35° ≈ 343.
        double f = (sh / 2.0) / Math.tan(Math.toRadians(mc.f_91066_.m_231837_().m_231551_()) / 2.0);
        // Depth is floored at 0.05 before dividing, so points at or behind the camera do not
        // divide by zero. Callers check element 2 to reject those.
        return new double[]{sw / 2.0 + camX / Math.max(0.05, camZ) * f, sh / 2.0 - camY / Math.max(0.05, camZ) * f, camZ, camX, camY};
    }

    /**
     * A vertical beam over the waypoint, 220 blocks tall, drawn as three
     * strips: a wide faint glow, the body and a white core.
     */
    private static void beam(GuiGraphics g, Minecraft mc, NexusData.Waypoint wp, double dist, int color, int sw, int sh) {
        if (dist > BEAM || dist < 3) return;
        // Fades out between 300 and 420 blocks and in between 3 and 12: at 360 blocks the factor
        // is 60/120 = 0.5, at 6 blocks 3/9 ≈ 0.33.
        float fade = (float) (Math.min(1, (BEAM - dist) / (BEAM - BEAM_FULL)) * Math.min(1, (dist - 3) / 9));
        double wx = wp.x() + 0.5, wz = wp.z() + 0.5, y0 = wp.y(), y1 = wp.y() + 220;

        double[] a = project(mc, new Vec3(wx, y0, wz), sw, sh);
        double[] b = project(mc, new Vec3(wx, y1, wz), sw, sh);
        if (a == null || b == null) return;
        // Both ends behind the near plane: nothing to draw; one end behind:
        // clip the beam there so the quads do not tear apart.
        final double NEAR = 0.4;
        if (a[2] < NEAR && b[2] < NEAR) return;
        // Alpha runs from full at the base (ka) to zero at the top (kb), so the beam fades upward.
        float ka = 1, kb = 0;
        if (a[2] < NEAR || b[2] < NEAR) {
            // Depth is linear along the beam, so t is the fraction from base to top where depth
            // reaches NEAR. The clipped end keeps the alpha the 1→0 gradient has there, 1 - t, so
            // the fade does not jump.
            double t = (NEAR - a[2]) / (b[2] - a[2]);
            double yy = y0 + (y1 - y0) * t;
            double[] cut = project(mc, new Vec3(wx, yy, wz), sw, sh);
            if (cut == null) return;
            if (a[2] < NEAR) {
                a = cut;
                ka = (float) (1 - t);
            } else {
                b = cut;
                kb = (float) (1 - t);
            }
        }

        double f = (sh / 2.0) / Math.tan(Math.toRadians(mc.f_91066_.m_231837_().m_231551_()) / 2.0);
        double vx = b[0] - a[0], vy = b[1] - a[1], len = Math.hypot(vx, vy);
        // A beam shorter than one pixel on screen has no direction to build the perpendicular
        // from, so it is skipped.
        if (len < 1) return;
        double px = -vy / len, py = vx / len;
        // Minimum on-screen thickness: from far away it would otherwise vanish
        // into a line.
        double hwA = Mth.m_14008_(0.38 * f / a[2], 1.6, 14.0);
        double hwB = Mth.m_14008_(0.38 * f / b[2], 0.8, 14.0);

        int rgb = color & 0xFFFFFF;
        // The outer glow is 3.2 times the body width at low alpha. The core at 626 is white, a
        // third as wide, with floors so it never vanishes.
        strip(g, a, b, px, py, hwA * 3.2, hwB * 3.2, (int) (fade * 46f * ka), (int) (fade * 46f * kb), rgb); // outer
        strip(g, a, b, px, py, hwA, hwB, (int) (fade * 170f * ka), (int) (fade * 170f * kb), rgb);
        strip(g, a, b, px, py, Math.max(0.6, hwA / 3), Math.max(0.4, hwB / 3), (int) (fade * 230f * ka), (int) (fade * 230f * kb), 0xFFFFFF);
    }

    /** The beam quad from a→b: thicker ha at point a, hb at point b. */
    private static void strip(GuiGraphics g, double[] a, double[] b, double px, double py, double ha, double hb, int alA, int alB, int rgb) {
        // Alphas are clamped to 0–255 before being packed, since the caller's products can fall
        // outside that range.
        int ca = Mth.m_14045_(alA, 0, 255) << 24 | rgb, cb = Mth.m_14045_(alB, 0, 255) << 24 | rgb;
        // Corners go b-, a-, a+, b+ around the quad, offset along the perpendicular (px, py), with
        // each end's color on its own two corners.
        NexusQuad.draw(g, new float[]{
                (float) (b[0] - px * hb), (float) (b[1] - py * hb),
                (float) (a[0] - px * ha), (float) (a[1] - py * ha),
                (float) (a[0] + px * ha), (float) (a[1] + py * ha),
                (float) (b[0] + px * hb), (float) (b[1] + py * hb)}, new int[]{cb, ca, ca, cb});
    }

    /**
     * Waypoints in the world: a diamond with a label when the point is on
     * screen, otherwise an arrow at the screen edge pointing toward it.
     */
    private static void markers(GuiGraphics g, Minecraft mc) {
        if (mc.f_91074_ == null) return;
        int sw = g.m_280182_(), sh = g.m_280206_();
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        // Draw from back to front: the distant one must not drown
        // a neighboring, nearer one.
        List<NexusData.Waypoint> ordered = NexusRuntime.points(mc).stream()
                .filter(NexusData.Waypoint::visible)
                .sorted(Comparator.comparingDouble(
                        p -> -p.distance(cam.f_82479_, cam.f_82480_, cam.f_82481_)))
                .toList();
        List<NexusData.Waypoint> slice = ordered.subList(Math.max(0, ordered.size() - 8), ordered.size());
        for (NexusData.Waypoint wp : slice) {
            double dist = wp.distance(cam.f_82479_, cam.f_82480_, cam.f_82481_);
            // Anchored 1.2 above the block's center so the diamond floats over the point.
            double[] p = project(mc, new Vec3(wp.x() + 0.5, wp.y() + 1.2, wp.z() + 0.5), sw, sh);
            if (p == null) continue;
            int color = wp.name().equals("Последняя смерть") ? BAD : NexusRuntime.accent();
            // Under 1000 blocks the distance reads in whole meters; beyond, kilometers with one
            // decimal, e.g. 2345 → "2.3 км".
            String meters = dist < 1000 ? Math.round(dist) + " м" : String.format(Locale.ROOT, "%.1f км", dist / 1000);
            // The on-screen form needs the point in front of the camera and inside margins of 14
            // pixels on the sides, 30 at the top and 40 at the bottom; otherwise the edge arrow is
            // used.
            boolean front = p[2] > 0.1 && p[0] > 14 && p[0] < sw - 14 && p[1] > 30 && p[1] < sh - 40;

            beam(g, mc, wp, dist, color, sw, sh);

            if (front) {
                // The label shrinks from 1.2 toward 0.8 with distance. It also goes faint very
                // close: fade is 0.25 until 2.25 blocks and full from 4.5.
                float scale = (float) Mth.m_14008_(1.2 - dist / 180, 0.8, 1.2);
                float fade = (float) Mth.m_14008_((dist - 1.5) / 3, 0.25, 1);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_((float) p[0], (float) p[1], 0);
                g.m_280168_().m_85841_(scale, scale, 1);
                diamond(g, 0, 0, 5, color, fade);

                String name = wp.name();
                int tw = w(name) + w(meters) + 18;
                glass(g, -tw / 2, -25, tw, 15, (int) (fade * 168) << 24 | 0x0A0E18);
                text(g, name, -tw / 2 + 6, -21, (int) (fade * 255) << 24 | 0xF2F5FA);
                text(g, meters, tw / 2 - 6 - w(meters), -21, (int) (fade * 255) << 24 | (color & 0xFFFFFF));
                g.m_280168_().m_85849_();
            } else {
                // Uses camera-space x and y rather than screen coordinates, whose signs flip
                // behind the camera; a point straight ahead or behind defaults to pointing right.
                double vx = p[3], vy = p[4];
                if (Math.abs(vx) < 0.001 && Math.abs(vy) < 0.001) vx = 1;
                double ln = Math.sqrt(vx * vx + vy * vy), dx = vx / ln, dy = -vy / ln;
                // We scale the unit vector to the ellipse drawn inside the screen
                // bounds: the arrow stays near the edge but does not leave the screen.
                double rx = sw * 0.36, ry = sh * 0.34;
                // Scales the unit direction to land on the ellipse: straight right on an 800×480
                // screen gives k = rx = 288, so the arrow sits at x 688.
                double k = 1 / Math.sqrt(dx * dx / (rx * rx) + dy * dy / (ry * ry));
                int cx = (int) (sw / 2.0 + dx * k), cy = (int) (sh / 2.0 + dy * k);
                arrow(g, cx, cy, dx, dy, color);
                String label = wp.name() + "  " + meters;
                int tw = w(label) + 10;
                // The label is pulled 16 pixels back toward the center from the arrow and clamped
                // to stay 2 pixels inside the screen.
                int lx = Mth.m_14045_(cx - tw / 2 - (int) (dx * 16), 2, sw - tw - 2);
                int ly = Mth.m_14045_(cy - 6 - (int) (dy * 16), 2, sh - 16);
                glass(g, lx, ly - 2, tw, 13, 0xE00E1424);
                text(g, label, lx + 5, ly + 1, TEXT);
            }
        }
    }

    /**
     * A rhombus marker: glow halo, dark rim, fill, a white highlight and a
     * stem below.
     */
    private static void diamond(GuiGraphics g, int cx, int cy, int r, int color, float fade) {
        int a = (int) (fade * 255) << 24;
        int rgb = color & 0xFFFFFF;
        // A glow halo, then the dark rim, then the fill.
        rhomb(g, cx + .5f, cy + .5f, r + 3, (int) (fade * 55) << 24 | rgb);
        rhomb(g, cx + .5f, cy + .5f, r + 1, a | 0x0A0E18);
        rhomb(g, cx + .5f, cy + .5f, r, a | rgb);
        // The highlight is a 2×2 square just under the top tip; the stem runs from the center down
        // 8 + r pixels at lower alpha.
        g.m_280509_(cx - 1, cy - r + 2, cx + 1, cy - r + 4, a | 0xFFFFFF);
        g.m_280509_(cx, cy + 1, cx + 1, cy + 8 + r, (int) (fade * 140) << 24 | rgb);
    }

    private static void rhomb(GuiGraphics g, float cx, float cy, float r, int argb) {
        // Vertices are top, left, bottom, right around the center.
        NexusQuad.draw(g, new float[]{cx, cy - r, cx - r, cy, cx, cy + r, cx + r, cy},
                new int[]{argb, argb, argb, argb});
    }

    private static void arrow(GuiGraphics g, int cx, int cy, double dx, double dy, int color) {
        for (int i = 0; i < 9; i++) {
            // Slice i sits 9 - i pixels behind the center along the direction, with a half-span of
            // (9 - i) × 0.7. The widest slice is at the back and the narrowest near the center, so
            // the tip points along (dx, dy).
            double span = (9 - i) * 0.7;
            double bx = cx - dx * (9 - i), by = cy - dy * (9 - i);
            for (double t = -span; t <= span; t += 1)
                g.m_280509_((int) (bx - dy * t), (int) (by + dx * t), (int) (bx - dy * t) + 2, (int) (by + dx * t) + 2, color);
        }
    }

    /** In-combat overlays: hit sign, damage direction, low HP, impact flash. */
    static void overlays(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        NexusConfig cfg = VordaNexus.CONFIG;
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        int w = g.m_280182_(), h = g.m_280206_();
        int cx = w / 2, cy = h / 2;
        long now = System.nanoTime();

        // First-launch hints — each fires only once ever, in the moment it matters.
        var player = mc.f_91074_;
        // A rise in the hurt counter means a new hit; a fall-tagged damage source then fires the
        // fall tip.
        if (player.f_20916_ > tipHurt) {
            DamageSource src = player.m_21225_();
            if (src != null && src.m_269533_(DamageTypeTags.f_268549_)) tip("fall");
        }
        tipHurt = player.f_20916_;
        if (player.m_6060_() && !player.m_5825_()) tip("fire");
        // The hunger tip fires when the m_38702_() food value is at most 6, unless m_7500_() or
        // m_5833_() is true.
        if (player.m_36324_().m_38702_() <= 6 && !player.m_7500_() && !player.m_5833_()) tip("hunger");
        if (mc.f_91080_ == null) drawTip(g, w, h, now);

        // Full-screen white flash started by flash().
        float a = 1 - (now - flashAt) / 350_000_000f;
        if (a > 0) g.m_280509_(0, 0, w, h, Math.round(a * a * 230) << 24 | 0xFFFFFF);

        // Movement effects.
        NexusMoveFx.overlay(g, mc);

        if (mc.f_91080_ == null && cfg.enabled("crosshair")) {
            // Crosshair dot with hit and kill marks at the corners.
            g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, 0x70000000);
            g.m_280509_(cx, cy, cx + 1, cy + 1, NexusRuntime.accent());
            // The hit mark lasts 260 ms and the kill mark 450 ms. While a kill mark is alive it
            // wins: red and 6 pixels long instead of white and 4.
            float hitA = 1 - Math.min(1, (now - hitAt) / 260_000_000f);
            float killA = 1 - Math.min(1, (now - killAt) / 450_000_000f);
            float k = Math.max(hitA, killA);
            if (k > 0) {
                int c = (int) (k * 255) << 24 | (killA > 0 ? 0xFF4D5E : 0xFFFFFF);
                // Four diagonal dashes start 3 pixels out and drift to 6 as the mark fades.
                int gap = 3 + Math.round((1 - k) * 3), len = killA > 0 ? 6 : 4;
                for (int sx = -1; sx <= 1; sx += 2) for (int sy = -1; sy <= 1; sy += 2) for (int i = 0; i < len; i++) {
                    g.m_280509_(cx + sx * (gap + i), cy + sy * (gap + i), cx + sx * (gap + i) + 1, cy + sy * (gap + i) + 1, c);
                }
            }
        }

        if (!cfg.enabled("damageTint")) return;

        // Direction of the hit: project the damage source onto the screen.
        LocalPlayer me = mc.f_91074_;
        // A new hit re-aims the vignette. A source in front uses the screen angle from the center
        // to its projection, with y flipped to point up.
        if (me.f_20916_ > lastHurt) {
            hurtAt = now;
            DamageSource src = me.m_21225_();
            Vec3 srcPos = src == null ? null : src.m_7270_();
            double[] s = srcPos == null ? null : project(mc, srcPos, w, h);
            // Behind the camera: point at the lower edge, leaning to the source's side.
            hurtAngle = s == null ? Double.NaN
                    : s[2] > 0.1 ? Math.atan2(-(s[1] - cy), s[0] - cx)
                    : Math.atan2(-1, Math.signum(s[3]) * Math.min(1, Math.abs(s[3]) / 3));
        }
        lastHurt = me.f_20916_;

        float back = (now - hurtAt) / 1_000_000_000f;
        if (back < 0.7f) {
            // Starts at 30% strength, reaches full about 28 ms after the hit, then decays to zero
            // by 0.7 s with exponent 1.6.
            float life = (float) Math.pow(1 - back / 0.7f, 1.6) * Math.min(1, back / 0.04f + 0.3f);
            vignette(g, w, h, hurtAngle, life * 0.85f, 0xD8263A);
        }

        float hp = me.m_21223_() / Math.max(1, me.m_21233_());
        if (hp < 0.35f && me.m_6084_()) {
            // danger is 0 at 35% health and 1 at zero health, so 17.5% gives 0.5 and a period of
            // 0.875 s.
            float danger = 1 - hp / 0.35f;
            // Two beats and a pause.
            float period = 1.05f - danger * 0.35f;
            float ph = (now / 1_000_000_000f % period) / period;
            // Two bumps per period: one peaking at 8% of the cycle, a weaker 0.6 one at 28%, then
            // quiet.
            float beat = pulse(ph, 0.08f) + 0.6f * pulse(ph - 0.2f, 0.09f);
            vignette(g, w, h, Double.NaN, (0.18f + danger * 0.25f) * (0.55f + 0.45f * beat), 0xA0101C);
            // Period: 1.05s at 35% HP, 0.7s just before death.
            if (now - lastBeat > period * 1_000_000_000.0 && mc.f_91080_ == null) {
                lastBeat = now;
                mc.m_91106_().m_120367_(SimpleSoundInstance
                        .m_119755_(SoundEvents.f_215762_, 1f, 0.25f + danger * 0.35f));
            }
        }
    }

    private static float pulse(float ph, float half) {
        // A Gaussian bump peaking at ph = half and cut to zero outside [0, 4·half]; with half 0.08
        // it spans 0 to 0.32.
        if (ph < 0 || ph > half * 4) return 0;
        return (float) Math.exp(-Math.pow((ph - half) / half, 2) * 2);
    }

    /**
     * The red vignette is strongest on the side of damage: we build it from
     * a ring of quads whose alpha depends on the cosine of the angle to the attacker.
     */
    private static void vignette(GuiGraphics g, int w, int h, double angle, float strength, int rgb) {
        if (strength <= 0.01f) return;
        // The band reaches inward a sixth of the shorter side but at least 24 pixels. Each edge is
        // cut into 12 segments so alpha can follow the angle along it.
        float band = Math.max(24, Math.min(w, h) / 6f);
        int segs = 12;
        for (int edge = 0; edge < 4; edge++) for (int i = 0; i < segs; i++) {
            float t0 = i / (float) segs, t1 = (i + 1) / (float) segs;
            float[] q0 = edgePoint(edge, t0, w, h);
            float[] q1 = edgePoint(edge, t1, w, h);
            int a0 = edgeAlpha(q0, w, h, angle, strength);
            int a1 = edgeAlpha(q1, w, h, angle, strength);
            // Segments whose two outer alphas are both under 3 are skipped as invisible.
            if (a0 < 3 && a1 < 3) continue;
            // Edges 0–3 are top, bottom, left, right. The band is pushed toward the inside, and
            // the inner corners use bare rgb, i.e. alpha 0, so each quad fades inward.
            float nx = edge == 2 ? band : edge == 3 ? -band : 0;
            float ny = edge == 0 ? band : edge == 1 ? -band : 0;
            NexusQuad.draw(g, new float[]{
                    q0[0], q0[1], q0[0] + nx, q0[1] + ny,
                    q1[0] + nx, q1[1] + ny, q1[0], q1[1]},
                    new int[]{a0 << 24 | rgb, rgb, rgb, a1 << 24 | rgb});
        }
    }

    private static float[] edgePoint(int edge, float t, int w, int h) {
        return switch (edge) {
            case 0 -> new float[]{t * w, 0};
            case 1 -> new float[]{t * w, h};
            case 2 -> new float[]{0, t * h};
            default -> new float[]{w, t * h};
        };
    }

    private static int edgeAlpha(float[] q, int w, int h, double angle, float strength) {
        // Angle from the screen center to the edge point with y flipped, matching how hurtAngle is
        // measured. A NaN angle lights every edge equally.
        double ang = Math.atan2(-(q[1] - h / 2.0), q[0] - w / 2.0);
        // cos² ·² of the angular gap, cut at zero past 90°: an edge point straight toward the
        // attacker gets 1, so strength 0.85 yields 0.85 × 170 ≈ 145 alpha.
        float side = Double.isNaN(angle) ? 1 : (float) Math.pow(Math.max(0, Math.cos(ang - angle)), 2.2);
        return Math.min(255, Math.round(strength * side * 170));
    }

    /** A saved position (from the editor) instead of the default one. */
    private static int[] position(String id, int dx, int dy, int w, int h, int sw, int sh) {
        // Saved positions are fractions of the scaled screen size: 0.5 on a 400-wide screen puts
        // the element at x 200. An id with no entry keeps the default (dx, dy).
        float[] pos = VordaNexus.CONFIG.hudPositions.get(id);
        int x = pos == null ? dx : Math.round(pos[0] * sw);
        int y = pos == null ? dy : Math.round(pos[1] * sh);
        // Clamps so the element stays 2 pixels inside every edge; the max(2, …) keeps the range
        // from inverting when the element is larger than the screen.
        return new int[]{Mth.m_14045_(x, 2, Math.max(2, sw - w - 2)), Mth.m_14045_(y, 2, Math.max(2, sh - h - 2))};
    }

    /**
     * One label/value pair with its accent color; chipRow() lays out a single-character label
     * differently from longer ones.
     */
    private record Row(String label, String value, int color) {}
}

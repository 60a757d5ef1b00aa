package ru.galribex.nexus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only core of VORDA Nexus.
 *
 * Kept loader-agnostic: all entry points are static, called from the per-loader
 * platform entrypoints.
 */
public final class VordaNexus {
    public static final Logger LOG = LoggerFactory.getLogger("VORDA Nexus");

    public static NexusConfig CONFIG;

    private static final String CATEGORY = "key.categories.vorda_nexus";
    /**
     * System.nanoTime of the last accepted menu toggle; it is read only as a difference and moves
     * only when a toggle is accepted.
     */
    private static long lastToggle;

    private VordaNexus() {}

    /** The keybinds we register, in the order they register. */
    public static java.util.List<net.minecraft.client.KeyMapping> keys() {
        // Built once on the first call; later calls return the same seven instances. List.of
        // rejects nulls, so every field must be set inside this block.
        if (NexusKeys.menu == null) {
            NexusKeys.menu = new net.minecraft.client.KeyMapping("key.vorda_nexus.menu",
                    org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT, CATEGORY);
            NexusKeys.wheel = new net.minecraft.client.KeyMapping("key.vorda_nexus.wheel",
                    org.lwjgl.glfw.GLFW.GLFW_KEY_B, CATEGORY);
            NexusKeys.stop = new net.minecraft.client.KeyMapping("key.vorda_nexus.stop",
                    org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN, CATEGORY);
            NexusKeys.kubik = new net.minecraft.client.KeyMapping("key.vorda_nexus.kubik",
                    org.lwjgl.glfw.GLFW.GLFW_KEY_K, CATEGORY);
            NexusKeys.rewind = new net.minecraft.client.KeyMapping("key.vorda_nexus.rewind",
                    org.lwjgl.glfw.GLFW.GLFW_KEY_F7, CATEGORY);
            NexusKeys.social = new net.minecraft.client.KeyMapping("key.vorda_nexus.overlay",
                    org.lwjgl.glfw.GLFW.GLFW_KEY_V, CATEGORY);
            NexusKeys.capture = new net.minecraft.client.KeyMapping("key.vorda_nexus.capture",
                    org.lwjgl.glfw.GLFW.GLFW_KEY_F6, CATEGORY);
        }
        return java.util.List.of(NexusKeys.menu, NexusKeys.wheel, NexusKeys.stop,
                NexusKeys.kubik, NexusKeys.rewind, NexusKeys.social, NexusKeys.capture);
    }

    /** Called once on the loader's client-init hook. */
    public static void init() {
        // CONFIG stays null until this line runs.
        CONFIG = NexusConfig.load();
        NexusWardrobe.load();
        keys(); // materialise the keybinds before any listener asks for them
        NexusDiary.init();
        LOG.info("VORDA Nexus {} on {} {} initialized. No telemetry: only the world"
                        + " diary, friends and VORDA AI talk to VORDA, through the"
                        + " launcher.",
                NexusPlatform.version, NexusPlatform.loader, NexusPlatform.minecraft);
    }

    /** Called every client tick. */
    public static void tick(net.minecraft.client.Minecraft client) {
        NexusLinkJoin.tick(client);
        NexusPlaytime.tick(client);
        // Drain every press so a held key can't queue up toggles / repeats.
        boolean openMenu = false;
        // Any number of presses in one tick collapses into a single toggle.
        while (NexusKeys.menu.m_90859_()) {
            openMenu = true;
        }

        long now = System.nanoTime();
        // 250_000_000 ns is 0.25 s. A press within that time of the last accepted toggle is
        // dropped, and it does not restart the timer.
        if (openMenu && client.f_91074_ != null && now - lastToggle > 250_000_000L) {
            lastToggle = now;
            // If the dashboard is already the current screen, the key calls its m_7379_ instead of
            // stacking a second one. Otherwise the current screen is handed to the new dashboard.
            if (client.f_91080_ instanceof NexusDashboard) {
                ((NexusDashboard) client.f_91080_).m_7379_();
            } else {
                client.m_91152_(new NexusDashboard(client.f_91080_));
            }
        }

        // Social overlay: only in-world and never stacked on another screen.
        while (NexusKeys.social.m_90859_()) {
            // Presses are drained even when the checks fail, so they never carry over to a later
            // tick.
            if (client.f_91074_ != null && client.f_91080_ == null
                    && NexusSocial.withAlt(client)) {
                client.m_91152_(new NexusSocialScreen());
            }
        }

        // Screenshot hotkey: schedules a screenshot, no screen opens.
        while (NexusKeys.capture.m_90859_()) {
            if (client.f_91074_ != null && client.f_91080_ == null) {
                NexusRuntime.scheduleScreenshot(client);
            }
        }

        while (NexusKeys.wheel.m_90859_()) {
            if (client.f_91074_ != null && client.f_91080_ == null) {
                client.m_91152_(new NexusWheelScreen(true));
            }
        }

        // Kubik: show a hint, only in-world with no screen open.
        while (NexusKeys.kubik.m_90859_()) {
            if (client.f_91074_ != null && client.f_91080_ == null) {
                NexusKubik.hint();
            }
        }

        // Rewind: tell the player what saving the last moments does here, only in-world with no
        // screen open.
        while (NexusKeys.rewind.m_90859_()) {
            if (client.f_91074_ != null && client.f_91080_ == null) {
                NexusRewind.save(client);
            }
        }

        // Panic-stop any wardrobe emote.
        while (NexusKeys.stop.m_90859_()) {
            // Only a state other than "Idle" calls stop, so extra presses do nothing.
            if (!NexusWardrobe.playing.equals("Idle")) {
                NexusWardrobe.stop();
            }
        }

        // These ticks run after key handling, so they see any screen opened in this tick.
        NexusSocial.tick(client);
        NexusRuntime.tick(client);
        NexusEffects.tick(client);
        NexusWardrobe.tick(client);
        NexusAppearance.tick(client);
        NexusWatch.tick(client);
        NexusDiary.tick(client);
        NexusMoveFx.tick(client);
    }

    /**
     * Per-HUD-frame draw. The Nexus HUD is suppressed while the user is editing
     * the HUD layout in {@link NexusHudEditor}.
     */
    public static void hud(net.minecraft.client.gui.GuiGraphics g) {
        // Only the main HUD is hidden during editing. Overlays and toasts below still draw.
        if (!(net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof NexusHudEditor)) {
            NexusHud.render(g, false);
        }
        NexusHud.overlays(g);
        NexusSocial.renderToasts(g);
    }

    /** Registers the module's slash commands (loader binds to its dispatcher). */
    public static <S> void commands(com.mojang.brigadier.CommandDispatcher<S> dispatcher) {
        NexusKubik.register(dispatcher);
    }

    /** Fires when the player enters a world. */
    public static void joined() {
        NexusDiary.joined();
    }

    /** Every chat/system line the player receives, for the world diary. */
    public static void message(net.minecraft.network.chat.Component message, boolean overlay) {
        // Overlay lines are skipped, so only non-overlay messages reach the diary.
        if (!overlay) {
            NexusDiary.capture(message);
        }
    }

    /** Fires when the player attacks an entity, for visual effects. */
    public static void attack(net.minecraft.world.entity.Entity target) {
        NexusEffects.attack(target);
    }
}

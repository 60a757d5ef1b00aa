// Stand-in for Minecraft 1.20.1's Minecraft: the client singleton. It holds the game's state (player, level,
// open screen, options, connection, ...), switches screens, runs tasks handed to it on the game thread, and
// offers the window, frame buffer, sounds and textures. The host constructs it and drives its ticks.
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import host.Host;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class Minecraft implements Executor {
    private static Minecraft instance;

    /** gameDirectory. */
    public final File f_91069_;
    /** options. */
    public final Options f_91066_;
    /** font. */
    public final Font f_91062_ = new Font();
    /** gui: the in-game HUD. */
    public final Gui f_91065_ = new Gui();
    /** keyboardHandler. */
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    /** mouseHandler. */
    public final MouseHandler f_91067_ = new MouseHandler(this);
    /** gameRenderer. */
    public GameRenderer f_91063_;
    /** player, level, screen. */
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    /** crosshairPickEntity and hitResult: what the crosshair points at. */
    public Entity f_91076_;
    public HitResult f_91077_;
    /** The connection, the server joined and the single-player server: set by the host on join and leave. */
    public ClientPacketListener connection;
    public ServerData currentServer;
    public IntegratedServer singleplayerServer;

    private final Window window = new Window(854, 480);
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread gameThread = Thread.currentThread();
    private boolean runningTask;
    private volatile boolean running = true;
    private long lastTick = System.nanoTime();

    public Minecraft(File gameDirectory) {
        instance = this;
        f_91069_ = gameDirectory;
        f_91066_ = new Options(gameDirectory);
    }

    /** getInstance. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Runs the task now when called on the game thread outside a task, else queues it for the next tick. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == gameThread && !runningTask) task.run();
        else tasks.add(task);
    }

    /** tick, for the host once per game tick: runs the queued tasks, ticks the open screen, handles F5. */
    public void m_91398_() {
        lastTick = System.nanoTime();
        runningTask = true;
        try {
            for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        } finally {
            runningTask = false;
        }
        if (f_91080_ != null) f_91080_.m_86600_();
        // F5 in the world cycles the camera: first person, behind, in front.
        while (f_91066_.keyTogglePerspective.m_90859_()) {
            if (f_91080_ == null) f_91066_.m_92157_(CameraType.values()[(f_91066_.m_92176_().ordinal() + 1) % 3]);
        }
    }

    /** setScreen: the old screen is removed, the new one (the title screen when null outside a world) is
     *  laid out at the window's size; key bindings are released when a screen opens. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        f_91080_ = screen;
        Host.print("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** isPaused: a pause screen is open in a single-player world. */
    public boolean m_91104_() {
        return singleplayerServer != null && f_91080_ != null && f_91080_.m_7043_();
    }

    /** getOverlay: the loading overlay, gone once the game has started. */
    public Overlay m_91265_() {
        return null;
    }

    /** getConnection. */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** getCurrentServer. */
    public ServerData m_91089_() {
        return currentServer;
    }

    /** getSingleplayerServer. */
    public IntegratedServer m_91092_() {
        return singleplayerServer;
    }

    /** hasSingleplayerServer. */
    public boolean m_91091_() {
        return singleplayerServer != null;
    }

    /** getFps: frames drawn in the last second. */
    public int m_260875_() {
        return mainRenderTarget.framesPerSecond();
    }

    /** getFrameTime: how far into the current tick this frame is, 0..1. */
    public float m_91296_() {
        return Math.min(1f, (System.nanoTime() - lastTick) / 50_000_000f);
    }

    /** clearLevel: leaves the world and the server. */
    public void m_91399_() {
        f_91073_ = null;
        f_91074_ = null;
        f_91076_ = null;
        f_91077_ = null;
        connection = null;
        currentServer = null;
        singleplayerServer = null;
    }

    /** stop: the game closes after this tick. */
    public void m_91395_() {
        running = false;
        Host.print("game stopping");
    }

    /** isRunning. */
    public boolean m_91396_() {
        return running;
    }

    /** getWindow. */
    public Window m_91268_() {
        return window;
    }

    /** getMainRenderTarget. */
    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    /** getSoundManager. */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getTextureManager. */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** getResourceManager. */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** getEntityRenderDispatcher. */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }
}

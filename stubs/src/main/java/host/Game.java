// Part of the stand-in game (the host): one running game with the mod loaded under Forge or Fabric. It ticks the
// client and its in-process server, draws frames, and takes the typed commands of the README's command table, one a line.
package host;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Game {
    public final Path gameDir;
    public final Minecraft mc;
    private final Loader loader;
    private Loader.Commands<?> commands;
    /** The in-process server of the world joined, and the local player as it holds it. */
    public MinecraftServer server;
    public ServerPlayer serverPlayer;

    private Game(Path gameDir, Loader loader) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
        this.loader = loader;
        this.mc = new Minecraft(this.gameDir.toFile());
    }

    /** Starts the game in gameDir with the mod loaded under "forge" or "fabric", on the title screen. */
    public static Game start(String loaderName, Path gameDir) throws Exception {
        Loader loader = switch (loaderName) {
            case "forge" -> new ForgeLoader();
            case "fabric" -> new FabricModLoader();
            default -> throw new IllegalArgumentException("unknown loader: " + loaderName);
        };
        Files.createDirectories(gameDir);
        // The game's log (log4j2.xml) goes to logs/latest.log under the game directory; the game's own thread has
        // this name in it.
        System.setProperty("gameDir", gameDir.toAbsolutePath().toString());
        Thread.currentThread().setName("Render thread");
        Game game = new Game(gameDir, loader);
        List<KeyMapping> keys = loader.load(game);
        // The options keep every binding, the mod's included, so they are saved with the rest.
        List<KeyMapping> all = new ArrayList<>(Arrays.asList(game.mc.f_91066_.f_92059_));
        all.addAll(keys);
        game.mc.f_91066_.f_92059_ = all.toArray(KeyMapping[]::new);
        // The game reads options.txt once every binding is known, so saved bindings of the mod's keys apply.
        game.mc.f_91066_.m_92140_();
        game.mc.m_91152_(new TitleScreen());
        return game;
    }

    /** Reads typed commands until "quit", the end of input or the game stopping. */
    public void play(BufferedReader in) throws Exception {
        for (String line; mc.m_91396_() && (line = in.readLine()) != null; ) {
            if (!line.isBlank() && !run(line.stripLeading())) break;
        }
    }

    /** Runs one typed command; false on "quit". */
    public boolean run(String line) throws Exception {
        String[] a = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        switch (a[0]) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "wait" -> {
                long ticks = Math.round(Double.parseDouble(a[1]) * 20);
                for (long i = 0; i < ticks && mc.m_91396_(); i++) {
                    long next = System.nanoTime() + 50_000_000L;
                    tick(1);
                    Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
                }
            }
            case "key" -> {
                int mods = modifiers(a, true);
                press(key(a[1]), mods);
                // With a modifier the chord is held while the game ticks, as a player holds it.
                if (mods != 0) tick(1);
                release(key(a[1]), mods);
                modifiers(a, false);
            }
            case "keydown" -> press(key(a[1]), 0);
            case "keyup" -> release(key(a[1]), 0);
            case "type" -> {
                for (char c : rest.toCharArray()) if (mc.f_91080_ != null) mc.f_91080_.m_5534_(c, 0);
            }
            case "click" -> {
                int button = a.length > 3 && a[3].equals("right") ? 1 : 0;
                mouse(a[1], a[2]);
                mc.f_91067_.onPress(1, button, 1, 0);
                mc.f_91067_.onPress(1, button, 0, 0);
            }
            case "drag" -> {
                double x1 = Double.parseDouble(a[1]), y1 = Double.parseDouble(a[2]);
                double x2 = Double.parseDouble(a[3]), y2 = Double.parseDouble(a[4]);
                mouse(a[1], a[2]);
                mc.f_91067_.onPress(1, 0, 1, 0);
                for (int i = 1; i <= 10; i++) mc.f_91067_.onMove(1, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
                mc.f_91067_.onPress(1, 0, 0, 0);
            }
            case "scroll" -> {
                mouse(a[1], a[2]);
                mc.f_91067_.onScroll(1, 0, Double.parseDouble(a[3]));
            }
            case "mouse" -> mouse(a[1], a[2]);
            case "frame" -> {
                File file = new File(rest);
                Host.framing = true;
                try {
                    ImageIO.write(frame(), "png", file);
                } finally {
                    Host.framing = false;
                }
                Host.print("frame: " + file.getAbsolutePath());
            }
            case "text" -> {
                Host.reading = true;
                try {
                    frame();
                } finally {
                    Host.reading = false;
                }
            }
            case "screen" -> Host.print("screen: " + (mc.f_91080_ == null ? "none" : mc.f_91080_.getClass().getSimpleName()));
            case "join" -> join(a.length > 2 ? a[2] : null);
            case "leave" -> leave();
            case "chat" -> chat(rest);
            case "suggest" -> suggest(rest);
            case "system" -> {
                received(Component.m_237110_(a[1], (Object[]) Arrays.copyOfRange(a, 2, a.length)), true);
            }
            case "goto" -> player().m_6034_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "look" -> {
                player().m_146922_(Float.parseFloat(a[1]));
                player().m_146926_(Float.parseFloat(a[2]));
            }
            case "sneak" -> player().m_20260_(a[1].equals("on"));
            case "invisible" -> player().m_6842_(a[1].equals("on"));
            case "hurt" -> player().m_6469_(new DamageSource("generic", null, null), Float.parseFloat(a[1]));
            case "die" -> die();
            case "mob" -> mob(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "attack" -> attack();
            case "bot" -> bot(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "quit" -> {
                return false;
            }
            default -> Host.print("unknown command: " + a[0]);
        }
        return true;
    }

    /** N game ticks, as fast as they go. */
    public void tick(int n) {
        for (int i = 0; i < n && mc.m_91396_(); i++) {
            loader.tick(true);
            mc.m_91398_();
            if (mc.f_91073_ != null) {
                mc.f_91073_.tick();
                // The client tells the server where its player went, as its movement packets do.
                LocalPlayer p = mc.f_91074_;
                serverPlayer.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
                serverPlayer.m_146922_(p.m_146908_());
                server.m_5705_();
            } else if (server != null) {
                // The mod itself left the world (clearLevel): the loader's logout hook fires.
                left();
            }
            loader.tick(false);
            frame();
        }
    }

    /**
     * Draws a frame as the game does: the camera is set up for the local player and the players in the world are
     * rendered (counted, not drawn), then the HUD and the open screen are drawn into the image returned.
     */
    public BufferedImage frame() {
        BufferedImage image = mc.m_91385_().newFrame();
        GuiGraphics g = new GuiGraphics(image);
        float partial = mc.m_91296_();
        if (mc.f_91073_ != null) world(partial);
        if (mc.f_91073_ != null && (!mc.f_91066_.f_92062_ || mc.f_91080_ != null)) loader.hud(g, partial);
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, (int) mc.f_91067_.xpos(), (int) mc.f_91067_.ypos(), partial);
        g.m_280262_();
        return image;
    }

    /** The camera follows the local player as its camera type says; every player it may see is rendered. */
    private void world(float partial) {
        CameraType type = mc.f_91066_.m_92176_();
        Camera camera = mc.f_91063_.m_109153_();
        camera.setup(mc.f_91073_, mc.f_91074_, !type.m_90612_(), type == CameraType.THIRD_PERSON_FRONT, partial);
        Vec3 at = camera.m_90583_();
        if (Host.framing) {
            Host.print(String.format(Locale.ROOT, "view: %s at %.2f %.2f %.2f, yaw %.1f, pitch %.1f",
                    type.name().toLowerCase(Locale.ROOT), at.f_82479_, at.f_82480_, at.f_82481_, camera.m_90590_(), camera.m_90589_()));
        }
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        for (AbstractClientPlayer p : mc.f_91073_.m_6907_()) {
            // In first person the camera is inside the local player, whose body is not drawn.
            if (p == mc.f_91074_ && type.m_90612_()) continue;
            Vec3 pos = p.m_20318_(partial);
            mc.m_91290_().m_114384_(p, pos.f_82479_ - at.f_82479_, pos.f_82480_ - at.f_82480_, pos.f_82481_ - at.f_82481_,
                    p.m_5675_(partial), partial, new PoseStack(), buffers, 15728880);
        }
        buffers.m_109911_();
    }

    private LocalPlayer player() {
        if (mc.f_91074_ == null) throw new IllegalStateException("join a world first");
        return mc.f_91074_;
    }

    /** Moves the pointer; a frame is drawn before anything else happens, so screens see where it hovers. */
    private void mouse(String x, String y) {
        mc.f_91067_.onMove(1, Double.parseDouble(x), Double.parseDouble(y));
        frame();
    }

    /** The GLFW key code of a name such as RIGHT_SHIFT, B, F6 or 1. */
    private static int key(String name) {
        int code = InputConstants.m_84851_("key.keyboard." + name.toLowerCase(Locale.ROOT).replace('_', '.')).m_84873_();
        if (code == -1) throw new IllegalArgumentException("unknown key: " + name);
        return code;
    }

    /** Holds (or lets go of) the modifier keys named after the key; returns their GLFW bits. */
    private static int modifiers(String[] a, boolean down) {
        int mods = 0;
        for (int i = 2; i < a.length; i++) {
            int key = switch (a[i]) {
                case "alt" -> GLFW.GLFW_KEY_LEFT_ALT;
                case "ctrl" -> GLFW.GLFW_KEY_LEFT_CONTROL;
                case "shift" -> GLFW.GLFW_KEY_LEFT_SHIFT;
                default -> throw new IllegalArgumentException("unknown modifier: " + a[i]);
            };
            InputConstants.hold(key, down);
            mods |= key == GLFW.GLFW_KEY_LEFT_ALT ? GLFW.GLFW_MOD_ALT
                    : key == GLFW.GLFW_KEY_LEFT_CONTROL ? GLFW.GLFW_MOD_CONTROL : GLFW.GLFW_MOD_SHIFT;
        }
        return mods;
    }

    /** A key goes down: to the open screen, and to the key mappings unless a focused edit box takes it. */
    private void press(int key, int mods) {
        InputConstants.hold(key, true);
        Screen screen = mc.f_91080_;
        if (screen != null) screen.m_7933_(key, 0, mods);
        if (screen == null || !(screen.m_7222_() instanceof EditBox box && box.m_93696_())) {
            KeyMapping.m_90837_(InputConstants.m_84827_(key, 0), true);
            KeyMapping.m_90835_(InputConstants.m_84827_(key, 0));
        }
    }

    private void release(int key, int mods) {
        InputConstants.hold(key, false);
        if (mc.f_91080_ != null) mc.f_91080_.m_7920_(key, 0, mods);
        KeyMapping.m_90837_(InputConstants.m_84827_(key, 0), false);
    }

    /** Joins a single-player world (address null) or a server at HOST:PORT, both run in-process. */
    private void join(String address) throws Exception {
        if (mc.f_91073_ != null) leave();
        server = address == null ? new IntegratedServer(gameDir.resolve("saves").resolve("World"))
                : new MinecraftServer(gameDir.resolve("server"));
        String name = "Player";
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ClientPacketListener listener = new ClientPacketListener(new Connection());
        listener.addPlayerInfo(new PlayerInfo(uuid, 0));
        ClientLevel level = new ClientLevel(listener, Level.f_46428_);
        LocalPlayer player = new LocalPlayer(level, uuid, name);
        player.m_6034_(0.5, 64, 0.5);
        level.m_7967_(player);
        serverPlayer = new ServerPlayer(server.m_129783_(), uuid, name);
        serverPlayer.m_20234_(player.m_19879_());
        new ServerGamePacketListenerImpl(new Connection(), serverPlayer);
        server.m_129783_().m_7967_(serverPlayer);

        mc.connection = listener;
        mc.f_91063_ = new GameRenderer();
        mc.f_91073_ = level;
        mc.f_91074_ = player;
        if (address == null) mc.singleplayerServer = (IntegratedServer) server;
        else mc.currentServer = new ServerData("Server", address, false);
        mc.m_91152_(null);
        Host.print("joined: " + (address == null ? "single-player world" : address));
        loader.connect(this);
        commands = loader.joined();
    }

    private void leave() {
        if (mc.f_91073_ != null) {
            mc.f_91073_.m_7462_();
            mc.m_91399_();
        }
        left();
        mc.m_91152_(new TitleScreen());
    }

    private void left() {
        if (server == null) return;
        server = null;
        serverPlayer = null;
        commands = null;
        loader.left();
        Host.print("left the world");
    }

    /**
     * A second player joins the server, and its entity the local world. Its client has the mod's channels and sends
     * back to the server, as its own, whatever they deliver to it.
     */
    private void bot(String name, double x, double y, double z) {
        player();
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer bot = new ServerPlayer(server.m_129783_(), uuid, name);
        bot.m_6034_(x, y, z);
        new ServerGamePacketListenerImpl(new Connection(), bot);
        bot.f_8906_.f_9742_.remoteChannels.addAll(loader.clientChannels());
        server.m_129783_().m_7967_(bot);
        RemotePlayer entity = new RemotePlayer(mc.f_91073_, uuid, name);
        entity.m_20234_(bot.m_19879_());
        entity.m_6034_(x, y, z);
        mc.f_91073_.m_7967_(entity);
        mc.m_91403_().addPlayerInfo(new PlayerInfo(uuid, 0));
        Host.print("bot: " + name + " #" + bot.m_19879_() + " joined");
        received(Component.m_237110_("multiplayer.player.joined", name), true);
    }

    /** A chat line reaches the client (system: from the server itself): it shows, and the loader hands it on. */
    private void received(Component message, boolean system) {
        Host.print("chat: " + message.getString());
        loader.message(message, system);
    }

    /** A packet the server sends to a player: the local client takes it; a bot's client sends it back as its own. */
    void toClient(ServerPlayer to, String channel, Runnable local, Runnable echo) {
        if (to == serverPlayer) {
            local.run();
        } else {
            Host.print("bot " + to.m_7755_().getString() + " got " + channel + " and sends it back");
            echo.run();
        }
    }

    /** A chat line: "/..." runs a client command, anything else is said to the server, which sends it back. */
    private void chat(String text) {
        if (text.startsWith("/")) {
            if (commands != null) command(commands, text.substring(1));
            else Host.print("chat: Unknown command");
            return;
        }
        player();
        received(Component.m_237113_("<" + mc.f_91074_.m_7755_().getString() + "> " + text), false);
    }

    private static <S> void command(Loader.Commands<S> commands, String input) {
        try {
            commands.dispatcher().execute(input, commands.source());
        } catch (CommandSyntaxException e) {
            Host.print("chat: " + e.getMessage());
        }
    }

    /** Prints what the chat box would suggest for the text typed so far, matching ones only. */
    private void suggest(String text) throws Exception {
        if (!text.startsWith("/") || commands == null) return;
        for (String s : suggestions(commands, text.substring(1))) Host.print("suggest: " + s);
    }

    private static <S> List<String> suggestions(Loader.Commands<S> commands, String input) throws Exception {
        CommandDispatcher<S> dispatcher = commands.dispatcher();
        ParseResults<S> parse = dispatcher.parse(input, commands.source());
        String typed = input.substring(input.lastIndexOf(' ') + 1).toLowerCase(Locale.ROOT);
        return dispatcher.getCompletionSuggestions(parse).get().getList().stream().map(Suggestion::getText)
                .filter(s -> s.toLowerCase(Locale.ROOT).startsWith(typed)).toList();
    }

    /** The player dies; the server tells the world, as it does. */
    private void die() {
        LocalPlayer p = player();
        p.m_6469_(new DamageSource("generic", null, null), Float.MAX_VALUE);
        received(Component.m_237110_("death.attack.generic", p.m_7755_().getString()), true);
    }

    private void mob(String type, double x, double y, double z) {
        player();
        ClientLevel level = mc.f_91073_;
        Mob mob = switch (type) {
            case "zombie", "husk", "drowned" -> new Monster(level, type, 1.95f, 20);
            case "skeleton" -> new Monster(level, type, 1.99f, 20);
            case "creeper" -> new Monster(level, type, 1.7f, 20);
            case "spider" -> new Monster(level, type, 0.9f, 16);
            case "wolf" -> new Wolf(level);
            case "chicken" -> new Mob(level, type, 0.7f, 4);
            case "pig" -> new Mob(level, type, 0.9f, 10);
            default -> new Mob(level, type, 1.4f, 10);
        };
        mob.m_6034_(x, y, z);
        level.m_7967_(mob);
        Host.print("mob: " + type + " #" + mob.m_19879_());
    }

    /** The player hits the nearest living thing within reach (3 blocks). */
    private void attack() {
        LocalPlayer p = player();
        Entity target = null;
        for (Entity e : mc.f_91073_.entities()) {
            if (e != p && e instanceof LivingEntity l && l.m_6084_() && !(e instanceof Player) && e.m_20270_(p) <= 3
                    && (target == null || e.m_20270_(p) < target.m_20270_(p))) target = e;
        }
        if (target == null) {
            Host.print("attack: nothing within reach");
            return;
        }
        mc.f_91076_ = target;
        if (loader.attack(p, target)) p.m_5706_(target);
    }
}

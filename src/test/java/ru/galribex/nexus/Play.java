package ru.galribex.nexus;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

import host.Game;
import host.mixin.MixinHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/**
 * The stand-in game with the mod loaded, as ./play starts it, in a folder of the test's; typed
 * commands go in and what the game prints comes back. The mod keeps its state in statics, so a
 * test class starts one game (each test class runs in a JVM of its own).
 */
final class Play {
    /** The game, or null when it runs with its mixins: its classes are then Mixin's own copies. */
    final Game game;
    private final Object mixed;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    Play(String loader, Path dir) throws Exception {
        this(loader, dir, false);
    }

    /**
     * With mixins, the game and the mod load in Mixin's class loader as ./play has them; typed commands reach them.
     * Resources in the folders {@code first} then come before the mod's own.
     */
    Play(String loader, Path dir, boolean mixins, Path... first) throws Exception {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        if (mixins) {
            List<URL> urls = new ArrayList<>();
            for (Path p : first) urls.add(p.toUri().toURL());
            urls.addAll(MixinHost.classpath());
            ClassLoader classes = MixinHost.loader(urls, "CLIENT", Main.mixinConfigs(loader));
            game = null;
            mixed = Class.forName("host.Game", true, classes).getMethod("start", String.class, Path.class)
                    .invoke(null, loader, dir);
        } else {
            game = Game.start(loader, dir);
            mixed = null;
        }
    }

    /** Runs the commands; returns each run of text the local player is told, with its style (the game prints it plain). */
    Map<String, Style> told(String... commands) throws Exception {
        Minecraft mc = game.mc;
        LocalPlayer player = mc.f_91074_;
        Map<String, Style> told = new HashMap<>();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player.m_20148_(), "Player") {
            @Override
            public void m_5661_(Component message, boolean actionBar) {
                message.visit(Style.f_131099_, told::put);
            }
        };
        try {
            run(commands);
        } finally {
            mc.f_91074_ = player;
        }
        return told;
    }

    /** Runs the commands in order; returns what they printed. */
    String run(String... commands) throws Exception {
        printed.reset();
        Method run = mixed == null ? null : mixed.getClass().getMethod("run", String.class);
        for (String c : commands) {
            if (run == null) game.run(c);
            else run.invoke(mixed, c);
        }
        System.out.flush();
        return printed.toString(StandardCharsets.UTF_8);
    }
}

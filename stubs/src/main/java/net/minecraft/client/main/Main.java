// The stand-in game (the host's part, not Minecraft's own Main): loads the mod the way Forge or Fabric would
// (--loader forge|fabric), with the mod's mixins applied and config/ and screenshots/ under --gameDir, then takes
// typed commands from standard input, one a line, and prints what happens.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Manifest;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import host.mixin.MixinHost;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        String loader = "forge";
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--loader" -> loader = args[i + 1];
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown option: " + args[i]);
            }
        }
        // The game and the mod load in Mixin's class loader, so the mixin configs apply to them.
        ClassLoader classes = MixinHost.loader(MixinHost.classpath(), "CLIENT", mixinConfigs(loader));
        Class<?> game = Class.forName("host.Game", true, classes);
        Object running = game.getMethod("start", String.class, Path.class).invoke(null, loader, gameDir);
        game.getMethod("play", BufferedReader.class)
                .invoke(running, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.exit(0);
    }

    /**
     * The mixin configs the loader finds with the mod: Forge reads the MixinConfigs entry of the manifest beside
     * the mod's mods.toml, Fabric the "mixins" of its fabric.mod.json.
     */
    public static String[] mixinConfigs(String loader) throws IOException {
        List<String> configs = new ArrayList<>();
        ClassLoader cl = Main.class.getClassLoader();
        if (loader.equals("fabric")) {
            URL json = cl.getResource("fabric.mod.json");
            if (json != null) try (InputStream in = json.openStream()) {
                JsonElement mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().get("mixins");
                if (mixins != null) for (JsonElement e : mixins.getAsJsonArray())
                    configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        } else {
            URL toml = cl.getResource("META-INF/mods.toml");
            if (toml != null) try (InputStream in = new URL(toml, "MANIFEST.MF").openStream()) {
                String list = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (list != null) for (String c : list.split(",")) configs.add(c.strip());
            }
        }
        return configs.toArray(String[]::new);
    }
}

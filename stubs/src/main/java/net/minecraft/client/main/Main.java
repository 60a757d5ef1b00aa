// The stand-in game (the host's part, not Minecraft's own Main): loads the mod the way Forge or Fabric would
// (--loader forge|fabric), with config/ and screenshots/ under --gameDir, then takes typed commands from
// standard input, one a line, and prints what happens.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import host.Game;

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
        Game game = Game.start(loader, gameDir);
        game.play(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.exit(0);
    }
}

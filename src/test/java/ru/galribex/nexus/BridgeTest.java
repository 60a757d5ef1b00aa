package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.launcher.Launcher;

/** NexusBridge's error paths: what the player reads when the link to the launcher goes wrong. */
class BridgeTest {
    @TempDir
    static Path dir;
    static Launcher launcher;
    static Path bridge;
    static int port;
    static String secret;

    @BeforeAll
    static void start() throws Exception {
        NexusPlatform.gameDir = dir.resolve("a/b");
        launcher = Launcher.start(NexusPlatform.gameDir, null);
        bridge = dir.resolve("bridge.json");
        JsonObject file = JsonParser.parseString(Files.readString(bridge)).getAsJsonObject();
        port = file.get("port").getAsInt();
        secret = file.get("secret").getAsString();
    }

    @AfterAll
    static void stop() {
        launcher.stop();
    }

    /** Writes bridge.json as the launcher would, with these values; then the text a call shows the player. */
    static String error(int port, String secret) throws Exception {
        Files.writeString(bridge, "{\"port\": " + port + ", \"secret\": \"" + secret + "\"}");
        try {
            NexusBridge.call("social", new JsonObject()).join();
            return "no error";
        } catch (RuntimeException e) {
            return NexusBridge.message(e);
        }
    }

    @Test
    void aWrongSecretGetsTheLaunchersOwnErrorText() throws Exception {
        String wrong = (secret.charAt(0) == 'a' ? "b" : "a") + secret.substring(1);
        assertEquals("Неверный ключ связи с лаунчером.", error(port, wrong));
    }

    @Test
    void aCorruptOrStaleBridgeFileIsSaidInPlainWords() throws Exception {
        assertEquals("Файл связи с лаунчером повреждён. Перезапусти лаунчер.", error(port, "SECRET"));
        // a launcher that died leaves the file of a port nobody listens on
        int gone;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { gone = socket.getLocalPort(); }
        assertEquals("Лаунчер VORDA не запущен. Открой его и попробуй снова.", error(gone, secret));
        // one that died while writing it leaves an empty file
        Files.writeString(bridge, "");
        assertEquals("Лаунчер VORDA не отвечает. Открой его и попробуй снова.", NexusBridge.message(
                NexusBridge.call("social", new JsonObject()).handle((r, e) -> e).join()));
    }
}

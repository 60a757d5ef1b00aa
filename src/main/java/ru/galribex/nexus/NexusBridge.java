package ru.galribex.nexus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/** Связь клиента с VORDA Launcher по локальному HTTP. Лаунчер оставляет файл {@code bridge.json}
 *  с портом и секретом — двумя уровнями выше каталога игры или в APPDATA. */
public final class NexusBridge {
    private NexusBridge() {}

    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(2)).build();
    private static final Gson JSON = new Gson();

    /**
     * The game directory's grandparent is checked first, then APPDATA. Returns null if neither
     * holds the file.
     */
    static Path file() {
        Path gameDir = NexusPlatform.gameDir.toAbsolutePath();
        var launcherDir = gameDir.getParent() == null ? null : gameDir.getParent().getParent();
        if (launcherDir != null && Files.isRegularFile(launcherDir.resolve("bridge.json")))
            return launcherDir.resolve("bridge.json");
        String appData = System.getenv("APPDATA");
        if (appData != null) {
            var roaming = Path.of(appData, "VORDA Launcher Lab", "bridge.json");
            return Files.isRegularFile(roaming) ? roaming : null;
        }
        return null;
    }

    /** Файл связи с лаунчером найден. */
    public static boolean available() { return file() != null; }

    /** Вызов обработчика лаунчера. Ошибки приходят как исключение с готовым текстом для игрока. */
    public static CompletableFuture<JsonObject> call(String action, JsonObject body) {
        Path path = file();
        if (path == null) return CompletableFuture.failedFuture(
                new IllegalStateException("Открой VORDA Launcher — эта функция работает через него."));
        try {
            // The handshake is re-read on every call, so a restarted launcher's new port and
            // secret are picked up. A missing field, or a file that holds no object, fails below as
            // "not responding".
            JsonObject handshake = JsonParser.parseString(Files.readString(path)) instanceof JsonObject o ? o : new JsonObject();
            int port = handshake.get("port").getAsInt();
            String secret = handshake.get("secret").getAsString();
            // The secret must be exactly 64 lowercase hex characters.
            if (port < 1 || port > 65535 || !secret.matches("[0-9a-f]{64}"))
                throw new IllegalStateException("Файл связи с лаунчером повреждён. Перезапусти лаунчер.");
            // Loopback only. The action is appended to the path as given.
            HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/" + action))
                    // для kubik — увеличенный таймаут
                    .timeout(Duration.ofSeconds(action.equals("kubik") ? 120 : 20)).header("Content-Type",
                            "application/json").header("X-Vorda-Bridge", secret)
                    .POST(HttpRequest.BodyPublishers.ofString(JSON.toJson(body))).build();
            // The body is parsed before the status is checked, so a non-200 reply can carry its
            // own "error" text. A non-object body gets the generic message.
            return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
                JsonObject out;
                try { out = JsonParser.parseString(response.body()).getAsJsonObject(); }
                catch (Exception exception) { throw new IllegalStateException("Лаунчер ответил непонятно."); }
                if (response.statusCode() != 200) throw new IllegalStateException(out.has("error")
                        ? out.get("error").getAsString() : "Лаунчер не ответил.");
                return out;
            });
        } catch (IllegalStateException exception) {
            return CompletableFuture.failedFuture(exception);
        } catch (Exception exception) {
            return CompletableFuture.failedFuture(
                    new IllegalStateException("Лаунчер VORDA не отвечает. Открой его и попробуй снова."));
        }
    }

    /** Текст для игрока из любого исключения. */
    public static String message(Throwable throwable) {
        Throwable cause = throwable;
        // The walk stops at our own message or at the refused connection, which may carry causes of
        // its own.
        while (cause.getCause() != null && !(cause instanceof IllegalStateException)
                && !(cause instanceof ConnectException)) cause = cause.getCause();
        if (cause instanceof IllegalStateException) return cause.getMessage();
        if (cause instanceof ConnectException)
            return "Лаунчер VORDA не запущен. Открой его и попробуй снова.";
        return "Не удалось связаться с лаунчером VORDA.";
    }
}

// Stand-in for Minecraft 1.20.1's TranslatableContents: a translation key and its arguments. The text comes
// from the mod's /assets/vorda_nexus/lang/en_us.json on the class path (a few vanilla strings the stand-ins
// emit themselves are built in), else the key itself; %s and %1$s take the arguments, %% is a percent sign.
package net.minecraft.network.chat.contents;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.Style;

public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static Map<String, String> language;

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String m_237508_() {
        return key;
    }

    public Object[] m_237523_() {
        return args;
    }

    @Override
    public void visit(Style style, BiConsumer<String, Style> out) {
        String text = language().getOrDefault(key, key);
        Matcher m = FORMAT.matcher(text);
        int at = 0, next = 0;
        while (m.find()) {
            if (m.start() > at) out.accept(text.substring(at, m.start()), style);
            at = m.end();
            if (m.group(2).equals("%")) {
                out.accept("%", style);
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index >= 0 && index < args.length ? args[index] : "";
            if (arg instanceof Component c) c.visit(style, out);
            else out.accept(String.valueOf(arg), style);
        }
        if (at < text.length()) out.accept(text.substring(at), style);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>(Map.of(
                    "screenshot.success", "Saved screenshot as %s",
                    "screenshot.failure", "Couldn't save screenshot: %s",
                    // what the host's server sends: `die`, and the examples of `system`
                    "death.attack.generic", "%1$s died",
                    "chat.type.advancement.task", "%s has made the advancement %s",
                    "chat.type.advancement.challenge", "%s has completed the challenge %s",
                    "chat.type.advancement.goal", "%s has reached the goal %s",
                    "multiplayer.player.joined", "%s joined the game",
                    "multiplayer.player.left", "%s left the game"));
            try (InputStream in = TranslatableContents.class.getResourceAsStream("/assets/vorda_nexus/lang/en_us.json")) {
                if (in != null) {
                    Map<String, String> mod = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() {}.getType());
                    if (mod != null) language.putAll(mod);
                }
            } catch (Exception e) {
                // an unreadable lang file leaves the keys untranslated, as a missing one does
            }
        }
        return language;
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}

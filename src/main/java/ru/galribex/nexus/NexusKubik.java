/*
 * Registers client chat commands and runs a chat assistant conversation. /vemote plays a move from
 * Moves by id. /vorda and /ворда with no argument print help with clickable suggestions. With
 * text, they send the question, NexusWatch.context and the last six turns through
 * NexusBridge.call("kubik"). The reply is handled on the client thread, appended to a history
 * capped at twelve entries and printed line by line. The waiting flag allows one question in
 * flight at a time.
 */
package ru.galribex.nexus;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

import ru.galribex.nexus.core.Moves;

public final class NexusKubik {
    private NexusKubik() {
    }

    /**
     * One history entry; me is true for the player's question and false for the answer.
     */
    private record Turn(boolean me, String text) {
    }

    private static final List<Turn> HISTORY = new ArrayList<>();
    /**
     * True from sending a question until its reply, or its failure, is handled.
     */
    private static boolean waiting;

    public static <S> void register(CommandDispatcher<S> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<S>literal("vemote")
                .then(RequiredArgumentBuilder.<S, String>argument("id", StringArgumentType.word())
                        .suggests((c, b) -> {
                            // Tab completion offers every move id, without filtering by what has
                            // been typed.
                            Moves.all().forEach(m -> b.suggest(m.id()));
                            return b.buildFuture();
                        })
                        .executes(c -> {
                            String id = StringArgumentType.getString(c, "id");
                            if (Moves.has(id)) NexusWardrobe.play(id);
                            else
                                say(NexusWatch.prefix().m_7220_(Component.m_237113_("Нет движения «" + id + "».").m_130940_(ChatFormatting.RED)));
                            return 1;
                        })));
        for (String name : List.of("vorda", "ворда")) {
            dispatcher.register(LiteralArgumentBuilder.<S>literal(name)
                    .executes(c -> {
                        hint();
                        return 1;
                    })
                    .then(RequiredArgumentBuilder.<S, String>argument("вопрос", StringArgumentType.greedyString())
                            .executes(c -> {
                                ask(StringArgumentType.getString(c, "вопрос"));
                                return 1;
                            })));
        }
    }

    private static void say(Component text) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // Messages are shown only to the local player and are dropped when there is no player.
        if (p != null) p.m_5661_(text, false);
    }

    /**
     * Builds a bracketed aqua link; clicking it puts the command into the chat box without sending
     * it, and hovering shows the command.
     */
    private static MutableComponent ask(String label, String command) {
        return Component.m_237113_("[" + label + "]").m_130938_(s -> s.m_131140_(ChatFormatting.AQUA).m_131162_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Вставить в чат: " + command))));
    }

    public static void hint() {
        say(NexusWatch.prefix().m_7220_(Component.m_237113_("Привет! Я помогу с модами, рецептами, квестами и лагами — вижу твою сборку, моды и журнал ошибок.").m_130940_(ChatFormatting.WHITE)));
        say(Component.m_237113_(" Напиши в чат ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_("/vorda твой вопрос").m_130940_(ChatFormatting.LIGHT_PURPLE))
                .m_7220_(Component.m_237113_(" — ответ увидишь только ты. ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(ask("Спросить", "/vorda ")));
        say(Component.m_237113_(" Например: ").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(ask("почему лагает?", "/vorda почему тормозит игра?")).m_7220_(Component.m_237113_(" "))
                .m_7220_(ask("что за ошибки?", "/vorda что за ошибки в журнале?")).m_7220_(Component.m_237113_(" "))
                .m_7220_(ask("что дальше?", "/vorda что мне делать дальше в этой сборке?")));
    }

    static void ask(String question) {
        // An empty or whitespace-only question shows the help text instead.
        String q = question.strip();
        if (q.isEmpty()) {
            hint();
            return;
        }
        // A second question while one is pending is refused, not queued.
        if (waiting) {
            say(NexusWatch.prefix().m_7220_(Component.m_237113_("Я ещё думаю над прошлым вопросом, секунду.").m_130940_(ChatFormatting.GRAY)));
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Set before the request and cleared in the callback on both success and failure.
        waiting = true;
        say(Component.m_237113_("Ты → VORDA AI: ").m_130940_(ChatFormatting.DARK_GRAY).m_7220_(Component.m_237113_(q).m_130940_(ChatFormatting.GRAY)));
        say(NexusWatch.prefix().m_7220_(Component.m_237113_("думаю…").m_130944_(ChatFormatting.ITALIC, ChatFormatting.GRAY)));

        JsonObject body = new JsonObject();
        body.addProperty("question", q);
        body.addProperty("context", NexusWatch.context(mc));
        JsonArray history = new JsonArray();
        // Only the last six turns go into the request; Math.max(0, …) keeps subList valid when the
        // history holds fewer than six.
        for (Turn t : HISTORY.subList(Math.max(0, HISTORY.size() - 6), HISTORY.size())) {
            JsonObject m = new JsonObject();
            m.addProperty("role", t.me() ? "user" : "assistant");
            m.addProperty("text", t.text());
            history.add(m);
        }
        body.add("history", history);

        // whenComplete runs for both results and errors, and mc.execute moves the handling onto
        // the client thread, where chat output and HISTORY changes happen.
        NexusBridge.call("kubik", body).whenComplete((r, e) -> mc.execute(() -> {
            waiting = false;
            if (e != null) {
                say(NexusWatch.prefix().m_7220_(Component.m_237113_(NexusBridge.message(e)).m_130940_(ChatFormatting.RED)));
                return;
            }
            // A missing or blank text field is replaced by a fallback message, which is then
            // stored in the history like a real answer.
            String answer = r.has("text") ? r.get("text").getAsString().strip() : "";
            if (answer.isEmpty()) answer = "Ответ пустой. Попробуй спросить иначе.";
            // History changes only on success: the question goes in before the answer, then the
            // oldest entries are removed until 12 remain.
            HISTORY.add(new Turn(true, q));
            HISTORY.add(new Turn(false, answer));
            while (HISTORY.size() > 12) HISTORY.remove(0);
            boolean first = true;
            // The answer is split on any line break (\R) and blank lines are skipped. The first
            // printed line gets the prefix and the rest a two-space indent.
            for (String line : answer.split("\\R"))
                if (!line.isBlank()) {
                    say((first ? NexusWatch.prefix() : Component.m_237113_("  "))
                            .m_7220_(Component.m_237113_(line.strip()).m_130940_(ChatFormatting.WHITE)));
                    first = false;
                }
        }));
    }

}

// Part of the stand-in game (the host): loads the mod as the Fabric loader does (fabric.mod.json, its main then
// client entrypoints) and passes it the game's hooks as Fabric API callbacks.
package host;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;

final class FabricModLoader implements Loader {
    private Minecraft mc;
    private ClientPacketListener connection;

    @Override
    public List<KeyMapping> load(Game game) throws Exception {
        mc = game.mc;
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(game.gameDir);
        // Only the first fabric.mod.json on the class path is read, so a single mod loads; the
        // Fabric loader discovers and loads every mod it finds.
        URL url = FabricModLoader.class.getClassLoader().getResource("fabric.mod.json");
        if (url == null) throw new IllegalStateException("no fabric.mod.json: no Fabric mod to load");
        JsonObject mod;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        // The loader lists the game, Java, itself and the Fabric API's modules beside the mods.
        loader.addMod("minecraft", "Minecraft", "1.20.1");
        loader.addMod("java", "OpenJDK 64-Bit Server VM", System.getProperty("java.specification.version"));
        loader.addMod("fabricloader", "Fabric Loader", "0.14.22");
        loader.addMod("fabric-api", "Fabric API", "0.92.2+1.20.1");
        loader.addMod("fabric-networking-api-v1", "Fabric Networking API (v1)", "1.3.11+1.20.1");
        loader.addMod(mod.get("id").getAsString(), mod.get("name").getAsString(), mod.get("version").getAsString());

        // Every "main" entrypoint runs before any "client" one.
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (String kind : List.of("main", "client")) {
            if (!entrypoints.has(kind)) continue;
            for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
                // Only a plain class name is handled, and any adapter field is ignored; Fabric's
                // default adapter also accepts Class::field and Class::method references.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                Object entry = Class.forName(name, true, FabricModLoader.class.getClassLoader())
                        .getDeclaredConstructor().newInstance();
                if (kind.equals("main")) ((ModInitializer) entry).onInitialize();
                else ((ClientModInitializer) entry).onInitializeClient();
            }
        }
        return KeyBindingHelper.registered();
    }

    @Override
    public void tick(boolean start) {
        // The start of a tick fires nothing here, whereas Fabric API fires
        // ClientTickEvents.START_CLIENT_TICK at that point.
        if (!start) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }

    @Override
    public void hud(GuiGraphics g, float partialTick) {
        HudRenderCallback.EVENT.invoker().onHudRender(g, partialTick);
    }

    @Override
    public void connect(Game game) {
        PacketSender sender = new PacketSender() {};
        ClientPlayNetworking.wire = (id, bytes) -> ServerPlayNetworking.receive(id, bytes, game.server, game.serverPlayer,
                game.serverPlayer.f_8906_, sender);
        ServerPlayNetworking.wire = (to, id, bytes) -> {
            ServerPlayer player = (ServerPlayer) to;
            game.toClient(player, id.toString(), () -> ClientPlayNetworking.receive(id, bytes, mc, mc.m_91403_(), sender),
                    () -> ServerPlayNetworking.receive(id, bytes, game.server, player, player.f_8906_, sender));
        };
        // Each side announces the channels it has receivers for.
        mc.m_91403_().m_104910_().remoteChannels.addAll(ServerPlayNetworking.channels());
        game.serverPlayer.f_8906_.f_9742_.remoteChannels.addAll(clientChannels());
    }

    @Override
    public Set<String> clientChannels() {
        return ClientPlayNetworking.channels();
    }

    @Override
    public Commands<?> joined() {
        connection = mc.m_91403_();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {});
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() {}, mc);
        return new Commands<>(dispatcher, new FabricClientCommandSource() {});
    }

    @Override
    public void left() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, mc);
        ClientPlayNetworking.wire = null;
        ServerPlayNetworking.wire = null;
    }

    /**
     * The overlay flag passed here is always false and players' chat fires no event at all,
     * whereas Fabric API passes action-bar messages to GAME with overlay true and players' chat to
     * CHAT.
     */
    @Override
    public void message(Component message, boolean system) {
        // GAME carries the server's own messages; players' chat goes to another event.
        if (system) ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, false);
    }

    @Override
    public boolean attack(Player player, Entity target) {
        return AttackEntityCallback.EVENT.invoker().interact(player, player.m_9236_(), InteractionHand.MAIN_HAND, target,
                new EntityHitResult(target)) == class_1269.field_5811;
    }
}

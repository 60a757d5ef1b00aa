/*
 * Connects the Fabric client to the shared VordaNexus core. It first fills the NexusPlatform
 * static fields with loader facts, then registers every key from VordaNexus.keys() with Fabric and
 * calls VordaNexus.init. Next it installs the receivers and send links for the appearance and
 * dance channels. Finally it forwards tick, HUD, command, game message, join, disconnect and
 * attack events to the core. Each packet receiver decodes its buffer at once and then passes the
 * values to AppearanceNet or DanceNet through client.execute, so the core handles them on the
 * client thread.
 */
package ru.galribex.nexus.fabric;

import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1269;

import ru.galribex.nexus.NexusAppearance;
import ru.galribex.nexus.NexusNetClient;
import ru.galribex.nexus.NexusPlatform;
import ru.galribex.nexus.VordaNexus;
import ru.galribex.nexus.core.AppearanceNet;
import ru.galribex.nexus.core.DanceNet;

/** Точка входа Fabric клиента. Вся логика — в общем {@code VordaNexus}. */
public final class NexusFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // ── платформенные факты ядру ─────────────────────────────────────────
        var loader = FabricLoader.getInstance();
        NexusPlatform.gameDir = loader.getGameDir();
        NexusPlatform.configDir = loader.getConfigDir();
        // The version is read from the container with id "vorda_nexus"; if that mod is not found,
        // "?" is used instead.
        NexusPlatform.version = loader.getModContainer("vorda_nexus")
                .map(m -> m.getMetadata().getVersion().getFriendlyString()).orElse("?");
        NexusPlatform.loader = "Fabric";
        // This is a supplier, so the list is rebuilt on each call. Ids starting with "fabric-" and
        // the four listed ids are dropped, and a mod named X with version 1.0 becomes "X 1.0".
        NexusPlatform.mods = () -> loader.getAllMods().stream()
                .map(ModContainer::getMetadata)
                .filter(m -> !m.getId().startsWith("fabric-")
                        && !List.of("java", "minecraft", "fabricloader", "mixinextras").contains(m.getId()))
                .map(m -> m.getName() + " " + m.getVersion().getFriendlyString()).toList();

        // ── клавиши (KeyBindings) ────────────────────────────────────────────
        VordaNexus.keys().forEach(KeyBindingHelper::registerKeyBinding);
        VordaNexus.init();

        // ── внешность — общий AppearanceNet ──────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(NexusFabricAppearance.ID,
                (client, handler, buf, sender) -> {
                    // Fields are read in the order NexusFabricAppearance.write puts them, uuid
                    // then JSON capped at AppearanceNet.MAX_CHARS; reading them in any other order
                    // would misparse the buffer.
                    UUID player = buf.method_10790();
                    String json = buf.method_10800(AppearanceNet.MAX_CHARS);
                    // The timestamp is taken inside the scheduled task, so it marks when the
                    // client thread handles the packet.
                    client.execute(() -> AppearanceNet.received(player, json, System.nanoTime()));
                });
        NexusAppearance.link = new NexusAppearance.Link() {
            // The core can check whether the server accepts this channel before it sends.
            public boolean ready() { return ClientPlayNetworking.canSend(NexusFabricAppearance.ID); }

            public void send(String json) {
                ClientPlayNetworking.send(NexusFabricAppearance.ID,
                        NexusFabricAppearance.write(new UUID(0, 0), json)); // игрока ставит сервер
            }
        };

        // ── танец ────────────────────────────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(NexusFabricNet.ID,
                (client, handler, buf, sender) -> {
                    // The order entity, move of at most 40 chars, then ms mirrors
                    // NexusFabricNet.write; ms arrives already passed through
                    // NexusNetServer.clampMs on the server.
                    int entity = buf.method_10816();
                    String move = buf.method_10800(40);
                    int ms = buf.method_10816();
                    client.execute(() -> DanceNet.received(entity, move, ms, System.nanoTime()));
                });
        NexusNetClient.link = new NexusNetClient.Link() {
            public boolean ready() { return ClientPlayNetworking.canSend(NexusFabricNet.ID); }

            public void send(String move, int ms) {
                // The entity is sent as 0 because the server discards it and writes the sending
                // player's own id instead.
                ClientPlayNetworking.send(NexusFabricNet.ID, NexusFabricNet.write(0, move, ms));
            }
        };
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> NexusNetClient.disconnected());

        // ── события → общее ядро ─────────────────────────────────────────────
        ClientTickEvents.END_CLIENT_TICK.register(VordaNexus::tick);
        HudRenderCallback.EVENT.register((g, delta) -> VordaNexus.hud(g));
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registries) -> VordaNexus.commands(dispatcher));
        ClientReceiveMessageEvents.GAME.register(VordaNexus::message);
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> VordaNexus.joined());

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // The core hears of an attack only when world.method_8608() holds; the callback
            // returns the same result either way.
            if (world.method_8608()) VordaNexus.attack(entity);
            return class_1269.field_5811; // PASS — не мешаем удару
        });
    }
}

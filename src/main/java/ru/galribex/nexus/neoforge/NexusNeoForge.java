/*
 * Client-only entry point that fills the shared static fields of NexusPlatform and then wires game
 * events to VordaNexus and NexusNetClient. Mod-bus listeners register the key mappings from
 * VordaNexus.keys() and run VordaNexus.init during client setup. The remaining listeners go on
 * NeoForge.EVENT_BUS and forward ticks, HUD rendering, client command registration, system chat,
 * login and logout. During construction, NexusNeoForgeNet.client() installs the network link, so
 * the send path exists before any connection is made.
 */
package ru.galribex.nexus.neoforge;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

import ru.galribex.nexus.NexusNetClient;
import ru.galribex.nexus.NexusPlatform;
import ru.galribex.nexus.VordaNexus;

// Клиентская точка входа NeoForge: заполняет платформу и подключает события
// через NeoForge.EVENT_BUS и ClientPlayerNetworkEvent.
@Mod(value = "vorda_nexus", dist = Dist.CLIENT)
public final class NexusNeoForge {
    public NexusNeoForge(IEventBus modBus, ModContainer container) {
        NexusPlatform.gameDir = FMLPaths.GAMEDIR.get();
        NexusPlatform.configDir = FMLPaths.CONFIGDIR.get();
        NexusPlatform.version = container.getModInfo().getVersion().toString();
        NexusPlatform.loader = "NeoForge";
        // The supplier reads ModList again on every call and leaves out the minecraft and neoforge
        // entries; each remaining mod becomes "display name + space + version".
        NexusPlatform.mods = () -> ModList.get().getMods().stream()
                .filter(m -> !List.of("minecraft", "neoforge").contains(m.getModId()))
                .map(m -> m.getDisplayName() + " " + m.getVersion()).toList();

        modBus.addListener((RegisterKeyMappingsEvent e) -> VordaNexus.keys().forEach(e::register));
        // enqueueWork defers init until the setup work queue is processed, rather than running it
        // inside the setup event handler itself.
        modBus.addListener((FMLClientSetupEvent e) -> e.enqueueWork(VordaNexus::init));

        // Клиентский шум — хукаемся на NF-шную шину (у него другие события, чем Fabric).
        var bus = NeoForge.EVENT_BUS;
        bus.addListener((ClientTickEvent.Post e) -> VordaNexus.tick(Minecraft.getInstance()));
        bus.addListener((RenderGuiEvent.Post e) -> VordaNexus.hud(e.getGuiGraphics()));
        bus.addListener((RegisterClientCommandsEvent e) -> VordaNexus.commands(e.getDispatcher()));
        bus.addListener((ClientChatReceivedEvent e) -> {
            // Only system messages are forwarded; player chat is ignored, and the second argument
            // is always false here.
            if (e.isSystem()) VordaNexus.message(e.getMessage(), false);
        });
        // On login VordaNexus is notified, while logout goes straight to NexusNetClient so its
        // connection state can be reset.
        bus.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> VordaNexus.joined());
        bus.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> NexusNetClient.disconnected());
        NexusNeoForgeNet.client();
        bus.addListener((AttackEntityEvent e) -> {
            // AttackEntityEvent can fire on either side, and this check keeps only the client-side
            // attack for VordaNexus.attack.
            if (e.getEntity().level().isClientSide()) VordaNexus.attack(e.getTarget());
        });
    }
}

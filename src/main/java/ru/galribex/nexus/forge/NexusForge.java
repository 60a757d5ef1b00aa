/*
 * Hooks the mod into Forge. The constructor registers the dance and appearance channels on every
 * side, so a dedicated server can relay their packets. Only on the client does it go further: it
 * installs the two client send links, fills NexusPlatform's static fields and subscribes event
 * listeners. Listeners on the mod bus register key mappings and queue VordaNexus.init during
 * client setup. Listeners on the game bus forward ticks, HUD drawing, command registration, system
 * chat, login, logout and attacks to VordaNexus or NexusNetClient.
 */
package ru.galribex.nexus.forge;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import ru.galribex.nexus.NexusNetClient;
import ru.galribex.nexus.NexusPlatform;
import ru.galribex.nexus.VordaNexus;

@Mod("vorda_nexus")
public final class NexusForge {

    public NexusForge() {
        NexusForgeNet.register();
        NexusForgeAppearance.register();
        // Everything below uses client-only events and classes, so a server stops here, after
        // channel registration.
        if (FMLLoader.getDist() != Dist.CLIENT) return;

        NexusForgeNet.client();
        NexusForgeAppearance.client();
        NexusPlatform.gameDir = FMLPaths.GAMEDIR.get();
        NexusPlatform.configDir = FMLPaths.CONFIGDIR.get();
        // Falls back to "?" when no mod container with this id is found.
        NexusPlatform.version = ModList.get().getModContainerById("vorda_nexus")
                .map(m -> m.getModInfo().getVersion().toString()).orElse("?");
        NexusPlatform.loader = "Forge";
        // Because this is a supplier, the list is rebuilt on each call. Ids "minecraft" and
        // "forge" are dropped, and each entry is display name, a space, then version; a mod named
        // Foo at 1.2 becomes "Foo 1.2".
        NexusPlatform.mods = () -> ModList.get().getMods().stream()
                .filter(m -> !List.of("minecraft", "forge").contains(m.getModId()))
                .map(m -> m.getDisplayName() + " " + m.getVersion()).toList();

        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener((RegisterKeyMappingsEvent e) -> VordaNexus.keys().forEach(e::register));
        // Client setup runs off the main thread; enqueueWork defers init onto the main thread.
        bus.addListener((FMLClientSetupEvent e) -> e.enqueueWork(VordaNexus::init));

        IEventBus events = MinecraftForge.EVENT_BUS;
        events.addListener((TickEvent.ClientTickEvent e) -> {
            // ClientTickEvent fires in both START and END phases, so filtering on END calls tick
            // exactly once per tick.
            if (e.phase == TickEvent.Phase.END) VordaNexus.tick(Minecraft.m_91087_());
        });
        events.addListener((RenderGuiEvent.Post e) -> VordaNexus.hud(e.getGuiGraphics()));
        events.addListener((RegisterClientCommandsEvent e) -> VordaNexus.commands(e.getDispatcher()));
        events.addListener((ClientChatReceivedEvent e) -> {
            // Only system messages are forwarded; ordinary player chat never reaches
            // VordaNexus.message.
            if (e.isSystem()) VordaNexus.message(e.getMessage(), false);
        });
        events.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> VordaNexus.joined());
        events.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> NexusNetClient.disconnected());
        events.addListener((AttackEntityEvent e) -> {
            // VordaNexus.attack receives the target only when the attacker's m_9236_().m_5776_()
            // check is true.
            if (e.getEntity().m_9236_().m_5776_()) VordaNexus.attack(e.getTarget());
        });
    }
}

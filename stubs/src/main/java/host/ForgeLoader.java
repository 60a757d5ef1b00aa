// Part of the stand-in game (the host): loads the mod as Forge 1.20.1 does (mods.toml, the @Mod class, the mod
// bus's key mapping and client setup events) and passes it the game's hooks as Forge events.
package host;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

final class ForgeLoader implements Loader {
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";

    @Override
    public List<KeyMapping> load(Game game) throws Exception {
        FMLPaths.loadAbsolutePaths(game.gameDir);
        ModList.get().addMod("minecraft", "Minecraft", "1.20.1");
        ModList.get().addMod("forge", "Forge", "47.2.0");
        // Only the first META-INF/mods.toml on the class path is read, and field takes only its
        // first entry, so a single mod loads; Forge loads every mod file and every entry in it.
        URL toml = ForgeLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("no META-INF/mods.toml: no Forge mod to load");
        String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        String modId = field(text, "modId");
        // Values are taken verbatim, so a version written as ${file.jarVersion}, which Forge fills
        // in from the jar's manifest, stays unreplaced here.
        ModList.get().addMod(modId, field(text, "displayName"), field(text, "version"));

        // Forge constructs the class annotated @Mod(modId) found beside the mods.toml that names it.
        modClass(toml, modId).getDeclaredConstructor().newInstance();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        List<KeyMapping> keys = new ArrayList<>();
        bus.post(new RegisterKeyMappingsEvent(keys));
        // Only client setup is posted to the mod bus; Forge posts FMLCommonSetupEvent before it.
        bus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        return keys;
    }

    /** The first value of `key = "value"` in the mods.toml text. */
    private static String field(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!m.find()) throw new IllegalStateException("mods.toml has no " + key);
        return m.group(1);
    }

    private static Class<?> modClass(URL toml, String modId) throws Exception {
        String url = toml.toString();
        boolean jar = url.startsWith("jar:");
        try (FileSystem fs = jar ? FileSystems.newFileSystem(Path.of(new java.net.URI(url.substring(4, url.indexOf("!/")))))
                : null) {
            Path root = jar ? fs.getPath("/") : Path.of(toml.toURI()).getParent().getParent();
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(p -> p.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION)) continue;
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, ForgeLoader.class.getClassLoader());
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) return c;
            }
        }
        throw new IllegalStateException("no class annotated @Mod(\"" + modId + "\")");
    }

    @Override
    public void tick(boolean start) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(start ? TickEvent.Phase.START : TickEvent.Phase.END));
    }

    @Override
    public void hud(GuiGraphics g, float partialTick) {
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
    }

    @Override
    public void connect(Game game) {
        SimpleChannel.wire = (channel, direction, to, bytes) -> {
            if (direction == NetworkDirection.PLAY_TO_SERVER) channel.receive(bytes, direction, game.serverPlayer, game.server);
            else game.toClient(to, channel.getName().toString(),
                    () -> channel.receive(bytes, direction, null, game.mc),
                    () -> channel.receive(bytes, NetworkDirection.PLAY_TO_SERVER, to, game.server));
        };
        // Forge channels are common: the client and the server register the same ones.
        game.mc.m_91403_().m_104910_().remoteChannels.addAll(clientChannels());
        game.serverPlayer.f_8906_.f_9742_.remoteChannels.addAll(clientChannels());
    }

    @Override
    public Set<String> clientChannels() {
        return NetworkRegistry.channels().stream().map(c -> c.getName().toString()).collect(Collectors.toSet());
    }

    @Override
    public Commands<?> joined() {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        return new Commands<>(dispatcher, new CommandSourceStack());
    }

    @Override
    public void left() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        SimpleChannel.wire = null;
    }

    /**
     * Forge lets a listener cancel ClientChatReceivedEvent to hide the message; here the outcome
     * of the post is ignored.
     */
    @Override
    public void message(Component message, boolean system) {
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(message, system));
    }

    /**
     * The outcome of the post is ignored and true is always returned; in Forge, AttackEntityEvent
     * is cancelable and a cancelled one stops the attack.
     */
    @Override
    public boolean attack(Player player, Entity target) {
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
        return true;
    }
}

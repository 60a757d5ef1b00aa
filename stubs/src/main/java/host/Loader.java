// Part of the stand-in game (the host): what the game asks of the mod loader it runs under, Forge or Fabric:
// load the mod, then pass it the game's hooks as that loader's events and callbacks.
package host;

import java.util.List;
import java.util.Set;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

interface Loader {
    /** Loads the mod as this loader does; returns the key mappings it registered. */
    List<KeyMapping> load(Game game) throws Exception;

    /** The client tick, before (start) and after the game's own work. */
    void tick(boolean start);

    /** The HUD is drawn. */
    void hud(GuiGraphics g, float partialTick);

    /**
     * Joins the two sides of the mod's channels in the world entered: what the client sends reaches the server,
     * what the server sends reaches the player it is for (Game.toClient), and each side learns the other's
     * channels.
     */
    void connect(Game game);

    /** The channels a client with the mod announces to the server. */
    Set<String> clientChannels();

    /** A world is entered: client commands are registered anew, then the login hook fires. */
    Commands<?> joined();

    /** The world is left; the channels are let go. */
    void left();

    /** A chat line reaches the client; system lines come from the server, not from a player. */
    void message(Component message, boolean system);

    /** The local player attacks; false when a listener stops the attack. */
    boolean attack(Player player, Entity target);

    /** A client command dispatcher with the source its commands run for. */
    record Commands<S>(CommandDispatcher<S> dispatcher, S source) {
    }
}

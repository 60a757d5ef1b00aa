// Stand-in for Minecraft 1.20.1's JoinMultiplayerScreen: the list of servers to join. The stand-in game
// has none to show; Back returns to the screen it was opened from.
package net.minecraft.client.gui.screens.multiplayer;

import host.EmptyListScreen;

import net.minecraft.client.gui.screens.Screen;

public class JoinMultiplayerScreen extends EmptyListScreen {
    public JoinMultiplayerScreen(Screen lastScreen) {
        super("Play Multiplayer", lastScreen);
    }
}

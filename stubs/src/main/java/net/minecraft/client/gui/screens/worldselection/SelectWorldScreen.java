// Stand-in for Minecraft 1.20.1's SelectWorldScreen: the list of single-player worlds. The stand-in game
// has none to show; Back returns to the screen it was opened from.
package net.minecraft.client.gui.screens.worldselection;

import host.EmptyListScreen;

import net.minecraft.client.gui.screens.Screen;

public class SelectWorldScreen extends EmptyListScreen {
    public SelectWorldScreen(Screen lastScreen) {
        super("Select World", lastScreen);
    }
}

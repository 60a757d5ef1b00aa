// Stand-in for Minecraft 1.20.1's Overlay: a layer drawn over everything while the game loads.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Renderable;

public abstract class Overlay implements Renderable {
}

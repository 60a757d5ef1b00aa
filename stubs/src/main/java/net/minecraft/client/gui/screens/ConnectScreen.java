// Stand-in for Minecraft 1.20.1's ConnectScreen: shown while joining a server. There is no network game
// here, so connecting prints the address and waits; Cancel goes back.
package net.minecraft.client.gui.screens;

import java.util.function.Supplier;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    private final Screen parent;

    private ConnectScreen(Screen parent) {
        super(Component.m_237113_("Connecting to the server..."));
        this.parent = parent;
    }

    /** startConnecting: leaves the current world and connects to the server. */
    public static void m_278792_(Screen parent, Minecraft minecraft, ServerAddress address, ServerData server,
                                 boolean quickPlay) {
        minecraft.m_91399_();
        minecraft.m_91152_(new ConnectScreen(parent));
        minecraft.currentServer = server;
        Host.print("connect: " + address);
    }

    @Override
    protected void m_7856_() {
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ / 4 + 132, 200, 20, Component.m_237113_("Cancel"),
                b -> f_96541_.m_91152_(parent), Supplier::get) {});
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 50, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}

// Stand-in for Minecraft 1.20.1's TitleScreen: the main menu, shown when no world is open.
package net.minecraft.client.gui.screens;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237113_("Minecraft"));
    }

    @Override
    protected void m_7856_() {
        // Only four buttons are laid out, while Minecraft's title screen also has a Realms button
        // below Multiplayer and language and accessibility buttons, and draws a logo where this
        // draws plain text.
        int x = f_96543_ / 2 - 100, y = f_96544_ / 4 + 48;
        m_142416_(new Button(x, y, 200, 20, Component.m_237113_("Singleplayer"),
                b -> f_96541_.m_91152_(new SelectWorldScreen(this)), Supplier::get) {});
        m_142416_(new Button(x, y + 24, 200, 20, Component.m_237113_("Multiplayer"),
                b -> f_96541_.m_91152_(new JoinMultiplayerScreen(this)), Supplier::get) {});
        m_142416_(new Button(x, y + 72, 98, 20, Component.m_237113_("Options..."),
                b -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_)), Supplier::get) {});
        m_142416_(new Button(x + 102, y + 72, 98, 20, Component.m_237113_("Quit Game"),
                b -> f_96541_.m_91395_(), Supplier::get) {});
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 30, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

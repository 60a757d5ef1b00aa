// Stand-in for Minecraft 1.20.1's KeyBindsScreen: lists every key binding with its key; it saves the
// options when it closes and goes back to the screen it was opened from.
package net.minecraft.client.gui.screens.controls;

import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;

    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(Component.m_237113_("Key Binds"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void m_7856_() {
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ - 29, 200, 20, Component.m_237113_("Done"),
                b -> m_7379_(), Supplier::get) {});
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);
        int y = 28;
        for (KeyMapping mapping : options.f_92059_) {
            graphics.m_280614_(f_96547_, Component.m_237115_(mapping.m_90860_()), f_96543_ / 2 - 150, y, 0xFFFFFF, true);
            graphics.m_280614_(f_96547_, mapping.m_90863_(), f_96543_ / 2 + 60, y, 0xFFFF55, true);
            y += 12;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7861_() {
        options.m_92169_();
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }
}

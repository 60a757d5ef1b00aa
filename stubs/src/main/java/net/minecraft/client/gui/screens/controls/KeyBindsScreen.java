// Stand-in for Minecraft 1.20.1's KeyBindsScreen: lists every key binding with its key; clicking a binding's key
// and pressing a key binds it (Escape unbinds); it saves the options when it closes and goes back.
package net.minecraft.client.gui.screens.controls;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;
    /** selectedKey: the binding waiting for a key. */
    private KeyMapping selected;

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
            String key = mapping.m_90863_().getString();
            graphics.m_280614_(f_96547_, Component.m_237113_(mapping == selected ? "> " + key + " <" : key),
                    f_96543_ / 2 + 60, y, 0xFFFF55, true);
            y += 12;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click only picks a row by its position here. In Minecraft, a click while a binding is
        // waiting binds that mouse button instead.
        int row = (int) Math.floor((mouseY - 28) / 12);
        if (mouseX >= f_96543_ / 2 + 60 && mouseX < f_96543_ / 2 + 150 && row >= 0 && row < options.f_92059_.length) {
            selected = options.f_92059_[row];
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (selected == null) return super.m_7933_(keyCode, scanCode, modifiers);
        // This sets the key on the mapping directly, while Minecraft also rebuilds its key lookup
        // table after a binding changes.
        selected.m_90848_(keyCode == 256 ? InputConstants.Type.KEYSYM.m_84895_(-1) : InputConstants.m_84827_(keyCode, scanCode));
        selected = null;
        return true;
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

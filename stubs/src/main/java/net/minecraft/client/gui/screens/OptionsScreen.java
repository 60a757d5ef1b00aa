// Stand-in for Minecraft 1.20.1's OptionsScreen: the game's options menu; it saves the options when it
// closes and goes back to the screen it was opened from.
package net.minecraft.client.gui.screens;

import java.util.function.Supplier;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;

    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237113_("Options"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void m_7856_() {
        // Only a Done button is added here, while Minecraft's options screen also has option
        // sliders and buttons leading to its sub-screens.
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ / 6 + 168, 200, 20, Component.m_237113_("Done"),
                b -> m_7379_(), Supplier::get) {});
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 15, 0xFFFFFF);
        graphics.m_280137_(f_96547_, "FOV: " + options.m_231837_().m_231551_() + "   Render Distance: "
                + options.m_231984_().m_231551_() + "   Max Framerate: " + options.m_232035_().m_231551_(),
                f_96543_ / 2, f_96544_ / 6, 0xFFFFFF);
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

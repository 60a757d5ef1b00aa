// Part of the stand-in game (the host): a list screen of the game's that the stand-in game has nothing to list in
// (JoinMultiplayerScreen, SelectWorldScreen): its title and Back, which returns to the screen it was opened from.
package host;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EmptyListScreen extends Screen {
    private final Screen lastScreen;

    protected EmptyListScreen(String title, Screen lastScreen) {
        super(Component.m_237113_(title));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        m_142416_(new Button(f_96543_ / 2 - 100, f_96544_ - 52, 200, 20, Component.m_237113_("Back"),
                b -> m_7379_(), Supplier::get) {});
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }
}

// Stand-in for the Fabric API's HudRenderCallback: fires after the vanilla HUD is drawn.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (graphics, tickDelta) -> {
        for (HudRenderCallback l : listeners) l.onHudRender(graphics, tickDelta);
    });

    void onHudRender(GuiGraphics drawContext, float tickDelta);
}

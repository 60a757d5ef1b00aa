/*
 * Screen that creates or edits a saved waypoint. Setup builds the name and coordinate fields,
 * filled from the edited point or from the local player's position. save validates the input,
 * writes it into VordaNexus.CONFIG.waypoints and persists the config before returning to the
 * parent screen. A null original means a new point is being created.
 */
package ru.galribex.nexus;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

final class NexusPointEditor extends Screen {
    /**
     * When editing, original is also the lookup key for indexOf, so the list must still hold an
     * equal element.
     */
    private final Screen parent; private final NexusData.Waypoint original;
    private EditBox name, x, y, z; private String error = "";

    NexusPointEditor(Screen parent, NexusData.Waypoint original) {
        super(Component.m_237113_(original == null ? "Новая точка" : "Изменить точку")); this.parent = parent; this.original = original;
    }
    private EditBox field(int px, int py, int width, String label, String value) {
        EditBox box = new EditBox(f_96547_, px, py, width, 23, Component.m_237113_(label));
        // The limit passed to m_94199_ is 32 for the name field and 10 for the coordinate fields,
        // chosen by matching the label text.
        box.m_94199_(label.equals("Название") ? 32 : 10); box.m_94144_(value); m_142416_(box); return box;
    }
    @Override protected void m_7856_() {
        int left = f_96543_ / 2 - 150, top = f_96544_ / 2 - 65;
        BlockPos p = f_96541_.f_91074_ == null ? BlockPos.f_121853_ : f_96541_.f_91074_.m_20183_();
        name = field(left, top, 300, "Название", original == null ? "Моя база" : original.name());
        x = field(left, top + 48, 94, "X", "" + (original == null ? p.m_123341_() : original.x()));
        y = field(left + 103, top + 48, 94, "Y", "" + (original == null ? p.m_123342_() : original.y()));
        z = field(left + 206, top + 48, 94, "Z", "" + (original == null ? p.m_123343_() : original.z()));
        m_142416_(new NexusButton(left, top + 107, 145, 26, "Сохранить", true, this::save));
        m_142416_(new NexusButton(left + 155, top + 107, 145, 26, "Отмена", false, this::m_7379_));
        m_264313_(name);
    }
    private void save() {
        // New points take the current world key and dimension, so saving is refused outside a
        // world.
        if (f_96541_.f_91073_ == null) { error = "Сначала войди в мир."; return; }
        try {
            // A coordinate that is not an integer throws NumberFormatException, which is caught
            // below before validation runs.
            NexusData.Waypoint point = NexusData.point(name.m_94155_(), NexusRuntime.worldKey(f_96541_), NexusRuntime.dimension(f_96541_),
                Integer.parseInt(x.m_94155_()), Integer.parseInt(y.m_94155_()), Integer.parseInt(z.m_94155_()));
            if (!NexusData.valid(point)) { error = "Название: 1\u201332 символа. X/Z: \u00b130 млн, Y: \u22122048\u20262048."; return; }
            List<NexusData.Waypoint> list = VordaNexus.CONFIG.waypoints;
            if (original == null) {
                // Only new points count against the 64-entry cap; edits replace an existing entry.
                if (list.size() >= 64) { error = "Уже сохранено 64 точки. Удали ненужную."; return; }
                list.add(point);
            } else {
                int index = list.indexOf(original);
                // If the list changed elsewhere and no equal entry remains, the edit is rejected
                // with this message.
                if (index < 0) { error = "Точка уже изменилась. Открой список заново."; return; }
                // Edits keep the original id, world, dimension and visible flag, and take only the
                // name and coordinates from the form.
                list.set(index, new NexusData.Waypoint(original.id(), point.name(), original.world(), original.dimension(),
                    point.x(), point.y(), point.z(), original.visible()));
            }
            // The config is saved before the screen closes. After any earlier error the screen
            // stays open and shows the message.
            VordaNexus.CONFIG.save(); m_7379_();
        } catch (NumberFormatException e) { error = "Координаты должны быть целыми числами."; }
    }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // An opaque full-screen fill goes down first, then the panel and its text, and super draws
        // the widgets last so they sit on top.
        nexusBackground(graphics, mouseX, mouseY, delta); graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF0A1420);
        int left = f_96543_ / 2 - 166, top = f_96544_ / 2 - 108; graphics.m_280509_(left, top, left + 332, top + 215, 0xFF324F64);
        graphics.m_280509_(left + 1, top + 1, left + 331, top + 214, 0xFF122737); NexusUi.text(graphics, f_96539_, left + 16, top + 17, 0xFFE5F4FF, false);
        NexusUi.text(graphics, "Название", left + 16, top + 32, 0xFF9AB8CE, false); NexusUi.text(graphics, "X                     Y                     Z", left + 16, top + 80, 0xFF9AB8CE, false);
        NexusUi.text(graphics, "Точка останется в этом мире и измерении.", left + 16, top + 122, 0xFF9AB8CE, false);
        if (!error.isEmpty()) NexusUi.wrapAt(graphics, error, left + 16, top + 184, 300, 0xFFF0B5A3, false);
        super.m_88315_(graphics, mouseX, mouseY, delta);
    }
    /**
     * Closing returns to the screen that opened the editor.
     */
    @Override public void m_7379_() { f_96541_.m_91152_(parent); }
    private void nexusBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {}
}

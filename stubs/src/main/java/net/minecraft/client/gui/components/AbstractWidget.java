// Stand-in for Minecraft 1.20.1's AbstractWidget: a rectangle on a screen with a message, that can be
// active, visible, hovered and focused. A left click inside an active, visible widget clicks it (with the
// button sound).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    /** width, height. */
    protected int f_93618_, f_93619_;
    private final int x, y;
    private Component message;
    /** active: takes clicks. */
    public boolean f_93623_ = true;
    /** visible: drawn and takes input. */
    public boolean f_93624_ = true;
    /** isHovered: the mouse was over it in the last frame drawn. */
    protected boolean f_93622_;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget: draws the widget. */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** onClick. */
    protected void m_5716_(double mouseX, double mouseY) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !m_5953_(mouseX, mouseY)) return false;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12490_, 1f, 0.25f));
        m_5716_(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /** isHoveredOrFocused. */
    public boolean m_198029_() {
        return f_93622_ || focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** getX, getY, getWidth, getHeight. */
    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public int m_5711_() {
        return f_93618_;
    }

    public int m_93694_() {
        return f_93619_;
    }

    /** getMessage. */
    public Component m_6035_() {
        return message;
    }
}

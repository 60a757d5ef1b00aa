// Stand-in for Minecraft 1.20.1's Screen: a full-window menu with a title and widgets. It is laid out by
// init when opened (and rebuilt from scratch on demand), draws its renderables, passes input to its
// children (ContainerEventHandler) and closes on Escape.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements ContainerEventHandler, Renderable {
    /** title. */
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    /** minecraft, font, width, height: set by init. */
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(minecraft, width, height): lays the screen out at that size. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    /** init: adds the widgets. */
    protected void m_7856_() {
    }

    /** rebuildWidgets: drops every widget and the focus, then inits again. */
    protected void m_232761_() {
        children.clear();
        renderables.clear();
        m_7522_(null);
        m_7856_();
    }

    /** addRenderableWidget: the widget is drawn and takes input; returns it. */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** setInitialFocus. */
    protected void m_264313_(GuiEventListener listener) {
        m_7522_(listener);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground: darkens the world behind the screen, or a plain dark backdrop outside a world. */
    public void m_280273_(GuiGraphics graphics) {
        if (f_96541_.f_91073_ != null) graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        else graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF2A2018);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return ContainerEventHandler.super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** shouldCloseOnEsc. */
    public boolean m_6913_() {
        return true;
    }

    /** onClose: back to the game. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen. */
    public boolean m_7043_() {
        return true;
    }

    /** removed: the screen was closed or replaced. */
    public void m_7861_() {
    }

    /** tick: once per game tick while open. */
    public void m_86600_() {
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    @Override
    public boolean m_7282_() {
        return dragging;
    }

    @Override
    public void m_7897_(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public GuiEventListener m_7222_() {
        return focused;
    }

    @Override
    public void m_7522_(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }
}

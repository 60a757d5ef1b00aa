// Stand-in for Minecraft 1.20.1's Window: the game window, a fixed frame of GUI pixels at GUI scale 1.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width, height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getWindow: the GLFW handle; there is no native window, so 1 stands for it. */
    public long m_85439_() {
        return 1L;
    }

    /** getGuiScaledWidth. */
    public int m_85445_() {
        return width;
    }

    /** getGuiScaledHeight. */
    public int m_85446_() {
        return height;
    }
}

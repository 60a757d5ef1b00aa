// Stand-in for Minecraft 1.20.1's MouseHandler: the host hands it mouse input in GUI pixels (GUI scale 1);
// with a screen open it goes to the screen, as vanilla's GLFW callbacks do. The mod's mixin listens at
// onPress.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** onPress: action 1 presses the button, 0 releases it. */
    public void onPress(long window, int button, int action, int mods) {
        boolean press = action == 1;
        activeButton = press ? button : -1;
        if (minecraft.f_91080_ == null) return;
        if (press) minecraft.f_91080_.m_6375_(xpos, ypos, button);
        else minecraft.f_91080_.m_6348_(xpos, ypos, button);
    }

    /** onMove: moves the pointer; with a button held it drags. */
    public void onMove(long window, double x, double y) {
        double dx = x - xpos, dy = y - ypos;
        xpos = x;
        ypos = y;
        if (minecraft.f_91080_ == null) return;
        minecraft.f_91080_.m_94757_(x, y);
        if (activeButton != -1) minecraft.f_91080_.m_7979_(x, y, activeButton, dx, dy);
    }

    /** xpos, ypos: where the pointer is, in GUI pixels. */
    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /** onScroll: scrolls the screen under the pointer. */
    public void onScroll(long window, double xOffset, double yOffset) {
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6050_(xpos, ypos, yOffset);
    }
}

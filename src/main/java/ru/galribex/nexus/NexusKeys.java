/*
 * Routes key presses to the mod's actions; press returns true when the key is consumed. It ignores
 * releases, presses with a blocking modifier, a null menu binding and a null player. The menu key
 * toggles NexusDashboard both in game and from the dashboard itself. The other bindings act only
 * when no screen is open.
 */
package ru.galribex.nexus;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

import ru.galribex.nexus.compat.KeyEvent;

public final class NexusKeys {
    /**
     * press returns false while menu is still null.
     */
    public static KeyMapping menu;
    public static KeyMapping capture;
    public static KeyMapping wheel;
    public static KeyMapping stop;
    public static KeyMapping kubik;
    public static KeyMapping rewind;
    public static KeyMapping social;

    private NexusKeys() {
    }

    public static boolean press(KeyEvent event, int action) {
        Minecraft c = Minecraft.m_91087_();
        // In GLFW modifier bits, 0xE is Control, Alt and Super, so Shift alone does not block a
        // press.
        if (action == GLFW.GLFW_RELEASE || (event.modifiers() & 0xE) != 0 || menu == null || c.f_91074_ == null)
            return false;
        boolean inGame = c.f_91080_ == null;
        // Key repeats trigger no action, but they are still reported as consumed for the same
        // bindings a fresh press could handle.
        if (action == GLFW.GLFW_REPEAT)
            return event.is(menu) && (inGame || c.f_91080_ instanceof NexusDashboard)
                    || inGame && (event.is(capture) || event.is(wheel) || event.is(stop) || event.is(kubik) || event.is(rewind));
        if (event.is(menu) && (inGame || c.f_91080_ instanceof NexusDashboard)) {
            if (c.f_91080_ instanceof NexusDashboard s) s.m_7379_();
            else c.m_91152_(new NexusDashboard(null));
            return true;
        }
        if (!inGame) return false;
        if (event.is(wheel)) {
            c.m_91152_(new NexusWheelScreen(true));
            return true;
        }
        // Stop is consumed only while NexusWardrobe.playing is not "Idle"; otherwise the key falls
        // through to the next checks.
        if (event.is(stop) && !NexusWardrobe.playing.equals("Idle")) {
            NexusWardrobe.stop();
            return true;
        }
        if (event.is(capture)) {
            NexusRuntime.scheduleScreenshot(c);
            return true;
        }
        if (event.is(kubik)) {
            NexusKubik.hint();
            return true;
        }
        if (event.is(rewind)) {
            NexusRewind.save(c);
            return true;
        }
        return false;
    }
}

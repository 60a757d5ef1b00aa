/*
 * Counts clicks per second for each mouse button. click records a timestamp for button 0 or 1, but
 * only while no screen is open, and ignores other buttons. cps drops timestamps older than one
 * second and returns how many remain. Both queues are shared static state.
 */
package ru.galribex.nexus;

import java.util.ArrayDeque;

import net.minecraft.client.Minecraft;

public final class NexusInput {
    private static final ArrayDeque<Long> LEFT = new ArrayDeque<>();
    private static final ArrayDeque<Long> RIGHT = new ArrayDeque<>();

    private NexusInput() {
    }

    public static void click(int button) {
        if (Minecraft.m_91087_().f_91080_ != null) return;
        ArrayDeque<Long> q = button == 0 ? LEFT : button == 1 ? RIGHT : null;
        if (q != null) {
            // The queue is capped at 200 entries, so it cannot grow without bound when cps is not
            // called.
            q.addLast(System.nanoTime());
            while (q.size() > 200) q.pollFirst();
        }
    }

    public static int cps(boolean right) {
        ArrayDeque<Long> q = right ? RIGHT : LEFT;
        long cutoff = System.nanoTime() - 1_000_000_000L;
        while (!q.isEmpty() && q.peekFirst() < cutoff) q.pollFirst();
        return q.size();
    }
}

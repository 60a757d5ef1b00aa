// Stand-in for Minecraft 1.20.1's RenderTarget (the main frame buffer): an image the host draws each frame
// into; Screenshot saves it. It also counts the frames of the last second, for Minecraft's FPS.
package com.mojang.blaze3d.pipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

public class RenderTarget {
    /** The last frame drawn (black until the host draws one). */
    public final BufferedImage frame;
    private final ArrayDeque<Long> frames = new ArrayDeque<>();

    public RenderTarget(int width, int height) {
        frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    /** For the host: clears the frame to black and counts it; draw into it then with a GuiGraphics. */
    public BufferedImage newFrame() {
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, frame.getWidth(), frame.getHeight());
        g.dispose();
        synchronized (frames) {
            frames.addLast(System.nanoTime());
        }
        return frame;
    }

    /** Frames drawn within the last second. */
    public int framesPerSecond() {
        synchronized (frames) {
            while (!frames.isEmpty() && frames.peekFirst() < System.nanoTime() - 1_000_000_000L) frames.pollFirst();
            return frames.size();
        }
    }
}

// Stand-in for Minecraft 1.20.1's NativeImage: an RGBA image in memory (a BufferedImage), read from PNG data
// with ImageIO. Pixels go in and out as vanilla's 0xAABBGGRR ints.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage image;

    public NativeImage(int width, int height, boolean clear) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    /** read(byte[]): throws IOException when the bytes are not an image. */
    public static NativeImage m_271751_(byte[] bytes) throws IOException {
        return m_85058_(new ByteArrayInputStream(bytes));
    }

    /** read(InputStream). */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) throw new IOException("Bad image data");
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(read, 0, 0, null);
        return new NativeImage(argb);
    }

    /** getWidth. */
    public int m_84982_() {
        return pixels().getWidth();
    }

    /** getHeight. */
    public int m_85084_() {
        return pixels().getHeight();
    }

    /** getPixelRGBA (0xAABBGGRR). */
    public int m_84985_(int x, int y) {
        return swapRedBlue(pixels().getRGB(x, y));
    }

    /** setPixelRGBA (0xAABBGGRR). */
    public void m_84988_(int x, int y, int abgr) {
        pixels().setRGB(x, y, swapRedBlue(abgr));
    }

    /** The pixels as an ARGB BufferedImage, for drawing. */
    public BufferedImage pixels() {
        if (image == null) throw new IllegalStateException("Image is not allocated.");
        return image;
    }

    private static int swapRedBlue(int c) {
        return (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16);
    }

    @Override
    public void close() {
        image = null;
    }
}

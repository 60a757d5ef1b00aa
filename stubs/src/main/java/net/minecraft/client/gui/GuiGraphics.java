// Stand-in for Minecraft 1.20.1's GuiGraphics: draws into a java.awt.image.BufferedImage. Every draw goes
// through the pose's matrix (translation, scale, rotation about z), is clipped by the scissor stack and is
// tinted by RenderSystem's shader colour. Textures are the PNGs under /assets/<namespace>/<path> on the class
// path or textures registered with the TextureManager; a missing one draws as a flat box. Quads sent to its
// buffer source in the gui render type are filled (in the mean of their corner colours) when it is flushed.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.joml.Matrix4f;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final GuiBuffers buffers = new GuiBuffers();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    }

    /** guiWidth, guiHeight. */
    public int m_280182_() {
        return image.getWidth();
    }

    public int m_280206_() {
        return image.getHeight();
    }

    /** pose. */
    public PoseStack m_280168_() {
        return pose;
    }

    /** bufferSource: vertex buffers drawn on flush. */
    public MultiBufferSource.BufferSource m_280091_() {
        return buffers;
    }

    /** flush: draws what the buffer source holds. */
    public void m_280262_() {
        buffers.m_109911_();
    }

    /** enableScissor: later draws are clipped to the box (and to any box already set); not moved by the pose. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle box = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        scissors.push(scissors.isEmpty() ? box : box.intersection(scissors.peek()));
    }

    /** disableScissor: drops the last box. */
    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    /** fill. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        prepare().setColor(tint(color));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** fillGradient: colorFrom at the top to colorTo at the bottom. */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        prepare().setPaint(new GradientPaint(0, y1, tint(colorFrom), 0, y2, tint(colorTo)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight): the texture's
     *  uWidth x vHeight region at (u, v), of a texture textureWidth x textureHeight, stretched to the box. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage source = texture(texture);
        prepare();
        if (source == null) {
            g.setColor(tint(0xFFFFFFFF));
            g.fillRect(x, y, width, height);
            return;
        }
        double sx = source.getWidth() / (double) textureWidth, sy = source.getHeight() / (double) textureHeight;
        int u1 = clamp((int) Math.round(u * sx), source.getWidth()), v1 = clamp((int) Math.round(v * sy), source.getHeight());
        int u2 = clamp((int) Math.round((u + uWidth) * sx), source.getWidth()), v2 = clamp((int) Math.round((v + vHeight) * sy), source.getHeight());
        if (u2 <= u1 || v2 <= v1 || width <= 0 || height <= 0) return;
        BufferedImage part = source.getSubimage(u1, v1, u2 - u1, v2 - v1);
        float[] c = RenderSystem.m_157197_();
        if (c[0] != 1 || c[1] != 1 || c[2] != 1 || c[3] != 1) {
            BufferedImage copy = new BufferedImage(part.getWidth(), part.getHeight(), BufferedImage.TYPE_INT_ARGB);
            copy.getGraphics().drawImage(part, 0, 0, null);
            part = new RescaleOp(new float[]{c[0], c[1], c[2], c[3]}, new float[4], null).filter(copy, null);
        }
        g.drawImage(part, x, y, width, height, null);
    }

    /** drawString(font, component, x, y, color, shadow): returns the x after the text. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        List<FormattedCharSequence.Run> runs = new ArrayList<>();
        text.visit(Style.f_131099_, (s, style) -> runs.add(new FormattedCharSequence.Run(s, style)));
        return m_280649_(font, () -> runs, x, y, color, shadow);
    }

    /** drawString(font, sequence, x, y, color, shadow): returns the x after the text. */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        if (Host.reading) Host.print("text: " + text.runs().stream().map(FormattedCharSequence.Run::text).collect(Collectors.joining()));
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) draw(text, x + 1, y + 1, color, true);
        return Math.round(draw(text, x, y, color, false)) + (shadow ? 1 : 0);
    }

    /** drawCenteredString(font, text, centreX, y, color), with a shadow. */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280614_(font, Component.m_237113_(text), centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawCenteredString(font, component, centreX, y, color), with a shadow. */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, true);
    }

    /** renderTooltip(font, text, x, y): a dark box with the text, beside the mouse. */
    public void m_280557_(Font font, Component text, int x, int y) {
        int w = font.m_92852_(text), tx = x + 12, ty = y - 12;
        if (tx + w + 4 > m_280182_()) tx = Math.max(4, x - 16 - w);
        ty = Math.max(4, Math.min(ty, m_280206_() - 12));
        m_280509_(tx - 3, ty - 4, tx + w + 3, ty + 12, 0xF0100010);
        m_280024_(tx - 3, ty - 3, tx + w + 3, ty + 11, 0x505000FF, 0x5028007F);
        m_280509_(tx - 2, ty - 2, tx + w + 2, ty + 10, 0xF0100010);
        m_280614_(font, text, tx, ty, 0xFFFFFFFF, true);
    }

    /** renderItem: a 16x16 box with the item's initial (there are no item models). */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        String name = stack.m_41786_().getString();
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF8B8B8B);
        m_280509_(x + 2, y + 2, x + 14, y + 14, 0xFF373737);
        String initial = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        Font font = Minecraft.m_91087_().f_91062_;
        m_280614_(font, Component.m_237113_(initial), x + 8 - font.m_92895_(initial) / 2, y + 4, 0xFFFFFFFF, true);
    }

    /** Draws the runs with the baseline 7 pixels below y; a run's own colour replaces the colour's RGB. */
    private float draw(FormattedCharSequence text, float x, int y, int color, boolean shadow) {
        prepare();
        for (FormattedCharSequence.Run run : text.runs()) {
            int rgb = run.style().color() != null ? run.style().color() : color & 0xFFFFFF;
            if (shadow) rgb = (rgb & 0xFCFCFC) >> 2;
            g.setColor(tint(color & 0xFF000000 | rgb));
            g.setFont(Font.awt(run.style()));
            g.drawString(run.text(), x, y + 7);
            float width = Font.advance(run.text(), run.style());
            if (Boolean.TRUE.equals(run.style().underlined())) g.fill(new Rectangle2D.Float(x, y + 8, width, 1));
            if (Boolean.TRUE.equals(run.style().strikethrough())) g.fill(new Rectangle2D.Float(x, y + 3.5f, width, 1));
            x += width;
        }
        return x;
    }

    /** The buffer source: gui-type vertices (already through the pose) become filled quads on endBatch;
     *  other render types are counted as by any buffer source. */
    private final class GuiBuffers extends MultiBufferSource.BufferSource {
        private final List<Vertex> vertices = new ArrayList<>();
        private float x, y;
        private int color;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            if (!type.equals(RenderType.m_285907_())) return super.m_6299_(type);
            return new VertexConsumer() {
                @Override public VertexConsumer m_5483_(double vx, double vy, double vz) { x = (float) vx; y = (float) vy; return this; }
                @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { color = a << 24 | r << 16 | g << 8 | b; return this; }
                @Override public VertexConsumer m_7421_(float u, float v) { return this; }
                @Override public VertexConsumer m_86008_(int overlay) { return this; }
                @Override public VertexConsumer m_85969_(int light) { return this; }
                @Override public VertexConsumer m_5601_(float nx, float ny, float nz) { return this; }
                @Override public void m_5752_() { vertices.add(new Vertex(x, y, color)); }
            };
        }

        @Override
        public void m_109911_() {
            prepare().setTransform(new AffineTransform());
            for (int q = 0; q + 3 < vertices.size(); q += 4) {
                Path2D.Float quad = new Path2D.Float();
                int[] sum = new int[4];
                for (int i = 0; i < 4; i++) {
                    Vertex v = vertices.get(q + i);
                    if (i == 0) quad.moveTo(v.x, v.y);
                    else quad.lineTo(v.x, v.y);
                    for (int c = 0; c < 4; c++) sum[c] += v.argb >>> (24 - 8 * c) & 255;
                }
                quad.closePath();
                g.setColor(tint(sum[0] / 4 << 24 | sum[1] / 4 << 16 | sum[2] / 4 << 8 | sum[3] / 4));
                g.fill(quad);
            }
            vertices.clear();
            super.m_109911_();
        }
    }

    private record Vertex(float x, float y, int argb) {}

    /** Sets the pose as the transform and the scissor box as the clip; returns the graphics. */
    private Graphics2D prepare() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.isEmpty() ? null : scissors.peek());
        Matrix4f m = pose.m_85850_().m_252922_();
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g.setComposite(AlphaComposite.SrcOver);
        return g;
    }

    /** The ARGB colour tinted by the shader colour. */
    private static Color tint(int argb) {
        float[] c = RenderSystem.m_157197_();
        return new Color(channel(((argb >> 16) & 255) * c[0]), channel(((argb >> 8) & 255) * c[1]),
                channel((argb & 255) * c[2]), channel(((argb >>> 24) & 255) * c[3]));
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int clamp(int value, int limit) {
        return Math.max(0, Math.min(limit, value));
    }

    /** The texture's pixels: a registered dynamic texture, else the PNG on the class path, else null. */
    private static BufferedImage texture(ResourceLocation id) {
        Minecraft mc = Minecraft.m_91087_();
        AbstractTexture registered = mc == null ? null : mc.m_91097_().m_118506_(id);
        if (registered instanceof DynamicTexture dynamic) {
            NativeImage pixels = dynamic.m_117991_();
            return pixels == null ? null : pixels.pixels();
        }
        synchronized (TEXTURES) {
            return TEXTURES.computeIfAbsent(id, key -> {
                try (InputStream in = GuiGraphics.class.getResourceAsStream("/assets/" + key.m_135827_() + "/" + key.m_135815_())) {
                    BufferedImage read = in == null ? null : ImageIO.read(in);
                    if (read == null) return Optional.empty();
                    BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
                    argb.getGraphics().drawImage(read, 0, 0, null);
                    return Optional.of(argb);
                } catch (Exception e) {
                    return Optional.empty();
                }
            }).orElse(null);
        }
    }
}

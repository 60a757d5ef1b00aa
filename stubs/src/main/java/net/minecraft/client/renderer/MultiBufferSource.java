// Stand-in for Minecraft 1.20.1's MultiBufferSource: hands out one vertex buffer per render type. Its BufferSource
// counts the vertices drawn per render type, so the host can show what a frame drew.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import host.Host;

public interface MultiBufferSource {
    /** getBuffer. */
    VertexConsumer m_6299_(RenderType type);

    /** A buffer source that counts the vertices ended in each render type's buffer, per section of the drawing. */
    class BufferSource implements MultiBufferSource {
        private final Map<String, Integer> counts = new LinkedHashMap<>();
        private String section = "";

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new Counter(section.isEmpty() ? type.toString() : section + " " + type);
        }

        /** For the renderers: names what the buffers handed out from now on draw (a player's model, a layer). */
        public synchronized void section(String name) {
            section = name;
        }

        /** Vertices drawn per section and render type since the last endBatch, in first-drawn order. */
        public synchronized Map<String, Integer> counts() {
            return new LinkedHashMap<>(counts);
        }

        /** endBatch: "draws" everything buffered: while the host draws a frame the player asked for, prints one
         *  line per section and render type; then starts over. */
        public synchronized void m_109911_() {
            if (Host.framing) counts.forEach((type, n) -> Host.print("render: " + type + " " + n + " vertices"));
            counts.clear();
            section = "";
        }

        private synchronized void count(String key) {
            counts.merge(key, 1, Integer::sum);
        }

        /** Keeps nothing of a vertex but the fact that it ended. */
        private final class Counter implements VertexConsumer {
            private final String key;

            Counter(String key) {
                this.key = key;
            }

            @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
            @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
            @Override public VertexConsumer m_7421_(float u, float v) { return this; }
            @Override public VertexConsumer m_86008_(int overlay) { return this; }
            @Override public VertexConsumer m_85969_(int light) { return this; }
            @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

            @Override
            public void m_5752_() {
                count(key);
            }
        }
    }
}

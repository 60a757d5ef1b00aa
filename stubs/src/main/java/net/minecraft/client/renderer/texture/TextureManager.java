// Stand-in for Minecraft 1.20.1's TextureManager: textures registered under an id; GuiGraphics draws them.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new ConcurrentHashMap<>();

    /** register: a texture already under the id is closed. */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** release: closes and forgets the texture. */
    public void m_118513_(ResourceLocation id) {
        AbstractTexture old = textures.remove(id);
        if (old != null) old.close();
    }

    /** getTexture: the registered texture, or null. */
    public AbstractTexture m_118506_(ResourceLocation id) {
        return textures.get(id);
    }
}

// Stand-in for Minecraft 1.20.1's ResourceManager: finds a resource of the loaded packs, here the assets on the
// class path (/assets/<namespace>/<path>).
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /** getResource: empty when no such asset is on the class path. */
    public Optional<Resource> m_213713_(ResourceLocation id) {
        String path = "/assets/" + id.m_135827_() + "/" + id.m_135815_();
        return ResourceManager.class.getResource(path) == null ? Optional.empty() : Optional.of(new Resource(path));
    }
}

// Stand-in for Minecraft 1.20.1's Resource: one asset found by the ResourceManager, opened as a stream.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final String path;

    Resource(String path) {
        this.path = path;
    }

    /** open. */
    public InputStream m_215507_() throws IOException {
        InputStream in = Resource.class.getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(path);
        return in;
    }
}

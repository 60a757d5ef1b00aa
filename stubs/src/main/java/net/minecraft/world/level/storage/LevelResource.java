// Stand-in for Minecraft 1.20.1's LevelResource: a file or folder inside a world's save folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    /** ROOT: the save folder itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    /** getId: the path relative to the save folder. */
    public String m_78187_() {
        return id;
    }
}

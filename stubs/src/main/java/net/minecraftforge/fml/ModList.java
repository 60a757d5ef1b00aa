// Stand-in for Forge's ModList: the loaded mods. The host adds them as it loads (mods.toml entries, plus
// "minecraft" and "forge").
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraftforge.forgespi.language.IModInfo;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    private ModList() {
    }

    public static ModList get() { return INSTANCE; }

    /** Host: records one loaded mod. */
    public synchronized void addMod(String modId, String displayName, String version) {
        mods.add(new ModContainer(new IModInfo() {
            public String getModId() { return modId; }

            public String getDisplayName() { return displayName; }

            public String getVersion() { return version; }
        }));
    }

    public synchronized Optional<ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModInfo().getModId().equals(modId)).findFirst();
    }

    public synchronized List<IModInfo> getMods() {
        return mods.stream().map(ModContainer::getModInfo).toList();
    }
}

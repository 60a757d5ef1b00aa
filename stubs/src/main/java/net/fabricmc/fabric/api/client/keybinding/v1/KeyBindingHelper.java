// Stand-in for the Fabric API's KeyBindingHelper: adds a mod's key mapping to the game's list.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static synchronized KeyMapping registerKeyBinding(KeyMapping key) {
        if (REGISTERED.contains(key)) throw new IllegalArgumentException("Key mapping registered twice");
        REGISTERED.add(key);
        return key;
    }

    /** Host: the mappings registered so far, in order. */
    public static synchronized List<KeyMapping> registered() { return List.copyOf(REGISTERED); }
}

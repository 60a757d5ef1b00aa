// Stand-in for Minecraft 1.20.1's AbstractClientPlayer: a player as the client draws it: skin, model and cape.
// Mixins inject into the four plain-named methods.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** The default skins; a player without a skin of its own gets one picked by its UUID, slim or wide. */
    private static final String[] DEFAULT_SKINS = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    protected AbstractClientPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    private int defaultSkin() {
        return Math.floorMod(m_20148_().hashCode(), DEFAULT_SKINS.length * 2);
    }

    /** The skin texture. */
    public ResourceLocation getSkinTextureLocation() {
        int i = defaultSkin();
        return new ResourceLocation("minecraft", "textures/entity/player/" + (i < DEFAULT_SKINS.length ? "slim/" : "wide/")
                + DEFAULT_SKINS[i % DEFAULT_SKINS.length] + ".png");
    }

    /** The model: "slim" or "default". */
    public String getModelName() {
        return defaultSkin() < DEFAULT_SKINS.length ? "slim" : "default";
    }

    /** getModelName, by its SRG name. */
    public String m_108564_() {
        return getModelName();
    }

    /** The cape texture, or null: no cape comes with a default skin. */
    public ResourceLocation getCloakTextureLocation() {
        return null;
    }

    /** Whether a cape is there to draw. */
    public boolean isCapeLoaded() {
        return getCloakTextureLocation() != null;
    }
}

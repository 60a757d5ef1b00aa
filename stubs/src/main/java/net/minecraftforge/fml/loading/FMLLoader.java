// Stand-in for Forge's FMLLoader: the side the game runs on.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLLoader {
    private FMLLoader() {
    }

    /** The stand-in game is a client (with its integrated server in the same process). */
    public static Dist getDist() { return Dist.CLIENT; }
}

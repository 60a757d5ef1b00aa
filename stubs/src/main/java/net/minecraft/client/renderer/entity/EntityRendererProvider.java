// Stand-in for Minecraft 1.20.1's EntityRendererProvider: only its Context, what entity renderers are made with.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    /** What renderers share (model sets, fonts, item renderers in the game; nothing more is needed here). */
    class Context {
        public Context() {}
    }
}

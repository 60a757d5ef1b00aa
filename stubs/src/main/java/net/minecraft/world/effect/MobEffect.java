// Stand-in for Minecraft 1.20.1's MobEffect: a kind of status effect (speed, regeneration...), by its id.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String name;

    /** An effect named as the game shows it, e.g. "Speed". */
    public MobEffect(String name) {
        this.name = name;
    }

    /** getDisplayName. */
    public Component m_19482_() {
        return Component.m_237113_(name);
    }
}

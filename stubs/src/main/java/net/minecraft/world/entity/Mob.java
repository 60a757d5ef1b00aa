// Stand-in for Minecraft 1.20.1's Mob: a non-player creature of some type (zombie, cow...), named after it.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final String type;

    /** A mob of type id {@code type} (e.g. "zombie"), {@code height} blocks tall, with full health. */
    public Mob(Level level, String type, float height, float maxHealth) {
        super(level, UUID.randomUUID(), height, maxHealth);
        this.type = type;
    }

    /** The English name the game shows for the type: "cave_spider" reads "Cave Spider". */
    @Override
    public Component m_7755_() {
        StringBuilder name = new StringBuilder();
        for (String word : type.split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }
}

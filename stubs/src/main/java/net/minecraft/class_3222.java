// Stand-in for Minecraft 1.20.1's ServerPlayer under its Fabric intermediary name: sits between Player and
// ServerPlayer so both families of names reach the same player. Holds the intermediary twins the Fabric files call.
package net.minecraft;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class class_3222 extends Player {
    protected class_3222(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** getId. */
    public int method_5628() {
        return m_19879_();
    }

    /** getUUID. */
    public UUID method_5667() {
        return m_20148_();
    }
}

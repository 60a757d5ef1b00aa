// Stand-in for Minecraft 1.20.1's Wolf: the usual neutral mob.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.level.Level;

public class Wolf extends Mob implements NeutralMob {
    public Wolf(Level level) {
        super(level, "wolf", 0.85f, 8f);
    }
}

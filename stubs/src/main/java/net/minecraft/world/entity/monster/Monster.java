// Stand-in for Minecraft 1.20.1's Monster: a hostile mob (zombie, skeleton, creeper...).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    public Monster(Level level, String type, float height, float maxHealth) {
        super(level, type, height, maxHealth);
    }
}

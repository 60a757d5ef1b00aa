// Stand-in for Minecraft 1.20.1's DamageTypeTags: the damage type tags the mod asks about.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    /** IS_FALL. */
    public static final TagKey<DamageType> f_268549_ = new TagKey<>("minecraft:is_fall",
            "minecraft:fall", "minecraft:stalagmite");
}

// Stand-in for Minecraft 1.20.1's DamageSource: what hurt an entity: a damage type (fall, player...), the entity
// that caused it and where it came from.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final String type;
    private final Entity causing;
    private final Vec3 position;

    /** {@code type} is the damage type's path ("fall", "player", "mob"...); causing entity and position may be null. */
    public DamageSource(String type, Entity causing, Vec3 position) {
        this.type = type;
        this.causing = causing;
        this.position = position;
    }

    /** is(TagKey): whether the damage type is in the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.contains("minecraft:" + type);
    }

    /** getSourcePosition: the given position, else the causing entity's. */
    public Vec3 m_7270_() {
        return position != null ? position : causing != null ? causing.m_20182_() : null;
    }

}

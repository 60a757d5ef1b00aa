// Stand-in for Minecraft 1.20.1's TagKey: a named group of registry entries (blocks, damage types...). The game
// loads the members from data packs; here the tag carries its vanilla members itself.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    private final Set<String> members;

    TagKey(String location, String... members) {
        this.location = new ResourceLocation(location);
        this.members = Set.of(members);
    }

    /** Whether the entry with this id ("minecraft:oak_leaves") is in the tag. */
    public boolean contains(String id) {
        return members.contains(id);
    }

    @Override
    public String toString() {
        return "TagKey[" + location + "]";
    }
}

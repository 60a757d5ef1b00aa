/*
 * Gives read access to a class_630 part's cube list and its map of named children, by casting the
 * part to this interface.
 */
package ru.galribex.nexus.mixin;

import java.util.List;
import java.util.Map;

import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_630.class)
public interface NexusModelPartAccessor {
    @Accessor("field_3663")
    List<class_630.class_628> vorda$cubes();

    @Accessor("field_3661")
    Map<String, class_630> vorda$children();
}

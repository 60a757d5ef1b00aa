/*
 * Lets callers cast a class_922 renderer to this interface and apply its method_4058 and
 * method_4042 transforms to a pose stack for a given render state.
 */
package ru.galribex.nexus.mixin;

import net.minecraft.class_10042;
import net.minecraft.class_4587;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Expose the living renderer's protected pose transform. */
@Mixin(class_922.class)
public interface NexusLivingRendererInvoker {
    @Invoker("method_4058")
    void vorda$setupRotations(class_10042 state, class_4587 stack, float bodyYaw, float scale);

    @Invoker("method_4042")
    void vorda$scale(class_10042 state, class_4587 stack);
}

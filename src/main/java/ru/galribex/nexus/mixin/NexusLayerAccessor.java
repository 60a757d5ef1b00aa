package ru.galribex.nexus.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** {@code LivingEntityRenderer.addLayer} is protected; only a mixin can register layers from outside. */
@Mixin(LivingEntityRenderer.class)
public interface NexusLayerAccessor {

    /**
     * The name must match the protected method exactly; the result is whatever addLayer returns.
     */
    @Invoker("addLayer")
    boolean nexus$addLayer(RenderLayer<?, ?> layer);
}

/*
 * Adds the hat, hand-prop and voxel layers to each PlayerRenderer right after its constructor,
 * using the NexusLayerAccessor invoker because addLayer is protected. Every layer gets the
 * renderer itself as its parent.
 */
package ru.galribex.nexus.mixin;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.galribex.nexus.NexusHatLayer;
import ru.galribex.nexus.NexusPropLayer;
import ru.galribex.nexus.NexusVoxelLayer;

/** Mounts the hat, hand-prop and voxel-cube layers onto the player renderer. */
@Mixin(PlayerRenderer.class)
public abstract class NexusPlayerRendererMixin {

    /**
     * Injected at TAIL, so vanilla's layers are already added and these three follow them in the
     * order written.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void nexus$layers(EntityRendererProvider.Context context, boolean slim, CallbackInfo ci) {
        // Cast through Object because the mixin class is not a PlayerRenderer at compile time.
        PlayerRenderer self = (PlayerRenderer) (Object) this;
        ((NexusLayerAccessor) this).nexus$addLayer(new NexusHatLayer(self));
        ((NexusLayerAccessor) this).nexus$addLayer(new NexusPropLayer(self));
        ((NexusLayerAccessor) this).nexus$addLayer(new NexusVoxelLayer(self));
    }
}

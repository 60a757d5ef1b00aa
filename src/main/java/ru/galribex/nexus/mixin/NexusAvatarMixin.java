/*
 * Hooks the player renderer at two points. After construction it adds three Nexus render layers,
 * each given the renderer itself. After each render-state update it passes the state's field_53520
 * through NexusWardrobe.skin, but only when NexusWardrobe.self accepts the state's field_53528.
 */
package ru.galribex.nexus.mixin;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_3883;
import net.minecraft.class_5617;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.galribex.nexus.NexusHatLayer;
import ru.galribex.nexus.NexusPropLayer;
import ru.galribex.nexus.NexusVoxelLayer;
import ru.galribex.nexus.NexusWardrobe;

/**
 * On every player model: attach the Nexus layers and recolour this player's
 * own skin per Nexus (other players keep their own skin).
 */
@Mixin(class_1007.class)
public abstract class NexusAvatarMixin {

    /**
     * Injecting at TAIL means the renderer's own constructor setup is finished before these layers
     * are added.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void nexus$layer(class_5617.class_5618 context, boolean slim, CallbackInfo ci) {
        ((NexusLayerAccessor) this).nexus$addLayer(new NexusHatLayer((class_3883) (class_1007) (Object) this));
        ((NexusLayerAccessor) this).nexus$addLayer(new NexusPropLayer((class_3883) (class_1007) (Object) this));
        ((NexusLayerAccessor) this).nexus$addLayer(new NexusVoxelLayer((class_3883) (class_1007) (Object) this));
    }

    @Inject(method = "method_62604(Lnet/minecraft/class_742;Lnet/minecraft/class_10055;F)V", at = @At("TAIL"))
    private void nexus$skin(class_742 avatar, class_10055 state, float partial, CallbackInfo ci) {
        // The skin is replaced only when the check passes, so other players keep whatever value
        // the update set.
        if (NexusWardrobe.self(state.field_53528)) state.field_53520 = NexusWardrobe.skin(state.field_53520);
    }
}

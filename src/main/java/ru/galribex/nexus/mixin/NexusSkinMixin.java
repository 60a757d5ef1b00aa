/*
 * Overrides four AbstractClientPlayer getters at RETURN when NexusAppearance.lookFor gives a Look
 * for this player. With no Look, each vanilla result stands. Texture hooks hand the vanilla value
 * to NexusWardrobe.skinTexture or capeTexture as their first argument.
 */
package ru.galribex.nexus.mixin;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.galribex.nexus.NexusAppearance;
import ru.galribex.nexus.NexusWardrobe;

/**
 * Swaps the skin, model and cape of any player {@link NexusAppearance} has a look for.
 */
@Mixin(AbstractClientPlayer.class)
public class NexusSkinMixin {

    /**
     * Looked up again on each hook call; nothing is cached on the player.
     */
    private NexusWardrobe.Look nexus$look() {
        return NexusAppearance.lookFor((AbstractClientPlayer) (Object) this);
    }

    @Inject(method = "getSkinTextureLocation", at = @At("RETURN"), cancellable = true)
    private void nexus$skin(CallbackInfoReturnable<ResourceLocation> cir) {
        NexusWardrobe.Look l = nexus$look();
        if (l != null) cir.setReturnValue(NexusWardrobe.skinTexture(cir.getReturnValue(), l));
    }

    @Inject(method = "getModelName", at = @At("RETURN"), cancellable = true)
    private void nexus$model(CallbackInfoReturnable<String> cir) {
        NexusWardrobe.Look l = nexus$look();
        // Any model other than "slim" is reported as "default".
        if (l != null) cir.setReturnValue(l.model.equals("slim") ? "slim" : "default");
    }

    @Inject(method = "getCloakTextureLocation", at = @At("RETURN"), cancellable = true)
    private void nexus$cape(CallbackInfoReturnable<ResourceLocation> cir) {
        NexusWardrobe.Look l = nexus$look();
        if (l != null) cir.setReturnValue(NexusWardrobe.capeTexture(cir.getReturnValue(), l));
    }

    @Inject(method = "isCapeLoaded", at = @At("RETURN"), cancellable = true)
    private void nexus$hasCape(CallbackInfoReturnable<Boolean> cir) {
        NexusWardrobe.Look l = nexus$look();
        // This hook overrides only when the cape or wings slot is set to something other than
        // "none"; otherwise the vanilla answer stands even with a Look.
        if (l != null && (!NexusWardrobe.slot(l, "cape").equals("none")
                || !NexusWardrobe.slot(l, "wings").equals("none"))) {
            // The cape counts as loaded exactly when capeTexture, given a null base, returns a
            // texture.
            cir.setReturnValue(NexusWardrobe.capeTexture(null, l) != null);
        }
    }
}

package ru.galribex.nexus.mixin;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.galribex.nexus.NexusWardrobe;

// Wardrobe preview: while the preview is active, collect each player render
// state once the renderer has finished filling it in.
@Mixin(class_1007.class)
public class NexusPreviewMixin {
	@Inject(method = "method_62604(Lnet/minecraft/class_742;Lnet/minecraft/class_10055;F)V", at = @At("TAIL"))
	private void nexus$preview(class_742 avatar, class_10055 state, float partial, CallbackInfo ci) {
		// Keeps the state object itself, not a copy; nothing is collected while preview is false.
		if (NexusWardrobe.preview) NexusWardrobe.PREVIEW_STATES.add(state);
	}
}

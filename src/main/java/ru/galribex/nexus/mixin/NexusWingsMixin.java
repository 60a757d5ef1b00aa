/*
 * Wraps each call of method_17161 on class_979 in a HEAD hook and a RETURN hook that share the
 * nexus$posed flag. The HEAD hook sets the flag, and applies the transforms, only for a matching
 * state on a class_572 model. The RETURN hook calls method_22909 only when that flag is set, which
 * keeps poseStack balanced per call.
 */
package ru.galribex.nexus.mixin;

import net.minecraft.class_10034;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_979;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.galribex.nexus.NexusWardrobe;

@Mixin(class_979.class)
public abstract class NexusWingsMixin {
	/**
	 * Written at HEAD and read at RETURN of the same call.
	 */
	@Unique
	private boolean nexus$posed;

	// For the posed wardrobe state, push the parent model's root and body
	// transforms before the wings render so they follow the body; the matching
	// pop happens on return.
	@Inject(method = "method_17161(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_10034;FF)V",
			at = @At("HEAD"))
	private void nexus$in(class_4587 poseStack, class_4597 buffer, int light, class_10034 state,
			float yRot, float xRot, CallbackInfo ci) {
		Object model = ((class_3887<?, ?>) (Object) this).method_17165();
		// This is an identity check, so only the exact object held in NexusWardrobe.posed matches,
		// not an equal copy.
		nexus$posed = NexusWardrobe.posed == state && model instanceof class_572;
		if (!nexus$posed) return;
		class_572<?> humanoid = (class_572<?>) model;
		poseStack.method_22903();
		humanoid.method_63512().method_22703(poseStack);
		humanoid.field_3391.method_22703(poseStack);
	}

	@Inject(method = "method_17161(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_10034;FF)V",
			at = @At("RETURN"))
	private void nexus$out(class_4587 poseStack, class_4597 buffer, int light, class_10034 state,
			float yRot, float xRot, CallbackInfo ci) {
		// This undoes only what the HEAD hook did, so calls for other states leave poseStack
		// untouched.
		if (nexus$posed) {
			poseStack.method_22909();
			nexus$posed = false;
		}
	}
}

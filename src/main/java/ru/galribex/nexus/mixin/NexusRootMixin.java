package ru.galribex.nexus.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.galribex.nexus.NexusWardrobe;

/**
 * Applies the whole-body motion {@link NexusEmoteMixin} worked out (a flip, a spin, a lift) to the
 * pose stack, so the posed model and its layers are drawn turned and moved together.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class NexusRootMixin {

    @Shadow protected EntityModel<?> f_115290_;

    /**
     * Right after setupAnim, before the model and its layers draw; render's own popPose undoes it.
     * Only the model that was just posed takes root, so other renderers stay untouched.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", shift = At.Shift.AFTER,
            target = "Lnet/minecraft/client/model/EntityModel;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V"))
    private void nexus$root(LivingEntity e, float yaw, float partial, PoseStack pose, MultiBufferSource buffers,
                            int light, CallbackInfo ci) {
        float[] r = NexusWardrobe.root;
        if (r == null || NexusWardrobe.rootModel != f_115290_) return;
        // root holds the offset in model pixels, then the turn about x, y and z, applied in the
        // model part order (z, then y, then x), about the point the offset keeps in place.
        pose.m_252880_(r[0] / 16f, r[1] / 16f, r[2] / 16f);
        pose.m_252781_(new Quaternionf().rotationZYX(r[5], r[4], r[3]));
    }
}

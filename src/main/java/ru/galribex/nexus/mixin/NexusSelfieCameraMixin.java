/*
 * After Camera.setup finishes, overwrites the rotation and position when NexusMoveFx.selfieCamera
 * returns an array for the entity held in m_91087_().f_91074_. The shadowed m_90584_ and m_90572_
 * are the camera's own methods.
 */
package ru.galribex.nexus.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.galribex.nexus.NexusMoveFx;

/**
 * "Selfie" camera: when {@link NexusMoveFx} supplies a camera for the local player,
 * it is driven into vanilla's own {@code setRotation}/{@code setPosition} after setup.
 */
@Mixin(Camera.class)
public abstract class NexusSelfieCameraMixin {

    @Shadow protected abstract void m_90584_(double x, double y, double z);

    @Shadow protected abstract void m_90572_(float yaw, float pitch);

    @Inject(method = "setup", at = @At("TAIL"))
    private void vorda$phoneCamera(BlockGetter level, Entity entity, boolean thirdPerson,
                                   boolean mirror, float tickDelta, CallbackInfo ci) {
        // Any other entity keeps the vanilla camera.
        if (entity != Minecraft.m_91087_().f_91074_) return;
        double[] cam = NexusMoveFx.selfieCamera(entity, tickDelta);
        // null means no override for this frame, so the camera set up by vanilla is left alone.
        if (cam == null) return;
        // Array layout: indices 3 and 4 go to m_90572_, rotation first; indices 0 to 2 then go to
        // m_90584_.
        m_90572_((float) cam[3], (float) cam[4]);
        m_90584_(cam[0], cam[1], cam[2]);
    }
}

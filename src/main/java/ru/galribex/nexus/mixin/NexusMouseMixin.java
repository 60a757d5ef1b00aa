package ru.galribex.nexus.mixin;

import net.minecraft.client.MouseHandler;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.galribex.nexus.NexusInput;

/** Mouse listener at the root of the GLFW chain; fires even when input is captured. */
@Mixin(MouseHandler.class)
public abstract class NexusMouseMixin {

    @Inject(method = "onPress", at = @At("HEAD"))
    private void vorda$click(long window, int button, int action, int mods, CallbackInfo ci) {
        // Runs at HEAD, before vanilla handling. Releases are ignored, so each click calls click
        // once.
        if (action == GLFW.GLFW_PRESS) NexusInput.click(button);
    }
}

/*
 * Re-poses the player model at the end of setupAnim and publishes side data through NexusWardrobe
 * statics. A move, a time and a blend weight come from one of three sources: the wardrobe preview
 * loop, the local player's current move, or DanceNet for other entities. The pose from Moves.pose
 * is then blended into six model parts by that weight. Weighted item angles land in
 * NexusWardrobe.ITEM, and any non-zero root transform lands in NexusWardrobe.root with rootModel.
 * These outputs are reset on every call, so they describe only the model set up most recently.
 */
package ru.galribex.nexus.mixin;

import java.util.Arrays;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.galribex.nexus.NexusWardrobe;
import ru.galribex.nexus.core.DanceNet;
import ru.galribex.nexus.core.Moves;
import ru.galribex.nexus.core.Pose;

@Mixin(PlayerModel.class)
public class NexusEmoteMixin {

    /**
     * Re-poses the model AFTER the vanilla animation. The same code poses the wardrobe
     * preview, the player's own body and other players from the server — one poser.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void nexus$emote(LivingEntity e, float s, float h, float a, float yHead, float xHead, CallbackInfo ci) {
        // The outputs are reset before any early return, so a skipped entity never inherits the
        // previous entity's pose. posed is cleared only if it pointed at this entity.
        NexusWardrobe.root = null;
        if (NexusWardrobe.posed == e) NexusWardrobe.posed = null;
        Arrays.fill(NexusWardrobe.ITEM, Float.NaN);

        // The preview overrides every other source while it is on and a move is chosen.
        boolean preview = NexusWardrobe.previewMove != null && NexusWardrobe.preview;
        String move;
        float seconds;
        float w;
        if (preview) {
            move = NexusWardrobe.previewMove;
            // The loop length is capped at 4 s, plus a 0.6 s gap. A 6 s move gives a 4.6 s period;
            // at 4.3 s the second argument is 0.3, and before 4 s it is -1.
            float len = Math.min(Moves.length(move), 4f);
            seconds = ((System.nanoTime() - NexusWardrobe.previewStart) / 1e9f) % (len + 0.6f);
            w = Moves.weight(seconds, seconds > len ? seconds - len : -1f);
        } else {
            // If any of these four checks is true, the vanilla pose is kept.
            if (e.m_5833_() || e.m_20159_() || e.m_21255_() || e.m_6067_()) return;
            if (NexusWardrobe.self(e.m_19879_())) {
                if (NexusWardrobe.playing.equals("Idle")) return; // vanilla animation already
                move = NexusWardrobe.playing;
                seconds = NexusWardrobe.elapsed();
                w = NexusWardrobe.weight();
            } else {
                DanceNet.Shown r = DanceNet.at(e.m_19879_(), System.nanoTime());
                // A null result means DanceNet shows nothing for this entity at this moment.
                if (r == null) return;
                move = r.move();
                seconds = r.seconds();
                w = r.weight();
            }
        }

        PlayerModel<?> m = (PlayerModel<?>) (Object) this;
        Pose p = Moves.pose(move, seconds);
        // posed is set only when the move actually contributes, meaning the weight is positive.
        if (w > 0f) NexusWardrobe.posed = e;
        // The order must match Pose.parts: part i reads parts[3i], parts[3i+1] and parts[3i+2].
        ModelPart[] parts = {m.f_102808_, m.f_102810_, m.f_102811_,
                m.f_102812_, m.f_102813_, m.f_102814_};

        for (int i = 0; i < parts.length; i++) {
            float x = p.parts[i * 3], y = p.parts[i * 3 + 1], z = p.parts[i * 3 + 2];
            // A NaN x marks the part as unposed; y and z are then not read.
            if (!Float.isNaN(x)) {
                // Linear blend toward the target. With w 0 vanilla stays, and w 1 replaces it; a
                // current 0.2, a target 1.0 and w 0.5 give 0.6.
                parts[i].f_104203_ += (x - parts[i].f_104203_) * w;
                parts[i].f_104204_ += (y - parts[i].f_104204_) * w;
                parts[i].f_104205_ += (z - parts[i].f_104205_) * w;
            }
        }
        for (int i = 0; i < 6; i++) {
            // NaN item angles stay NaN; all others are wrapped and then weighted.
            NexusWardrobe.ITEM[i] = Float.isNaN(p.item[i]) ? Float.NaN : wrap(p.item[i]) * w;
        }
        // These writes overwrite p's own fields, so the leg correction, the zero test and
        // rootOffset below all see the weighted values.
        p.rootX = wrap(p.rootX) * w;
        p.rootY = wrap(p.rootY) * w;
        p.rootZ = wrap(p.rootZ) * w;
        p.lift *= w;
        p.shiftX *= w;
        p.shiftZ *= w;
        if (p.plantFeet) {
            for (ModelPart leg : new ModelPart[]{m.f_102813_, m.f_102814_}) {
                leg.f_104203_ -= p.rootX;  // rootless legs stand planted while the body crouches
                leg.f_104205_ -= p.rootZ;
            }
        }

        // Clothing layers follow their parts.
        m.f_102809_.m_104315_(m.f_102808_);
        m.f_103378_.m_104315_(m.f_102810_);
        m.f_103375_.m_104315_(m.f_102811_);
        m.f_103374_.m_104315_(m.f_102812_);
        m.f_103377_.m_104315_(m.f_102813_);
        m.f_103376_.m_104315_(m.f_102814_);

        // When every value is zero, root keeps the null set at the start.
        if (p.rootX != 0 || p.rootY != 0 || p.rootZ != 0 || p.lift != 0 || p.shiftX != 0 || p.shiftZ != 0) {
            float[] o = p.rootOffset();
            // Layout: three offset values from rootOffset followed by the three weighted root
            // rotations.
            NexusWardrobe.root = new float[]{o[0], o[1], o[2], p.rootX, p.rootY, p.rootZ};
            NexusWardrobe.rootModel = this;
        }
    }

    /**
     * Maps any angle into (-π, π] through atan2, so scaling by w starts from the nearest
     * equivalent angle; 4.0 rad becomes about -2.283.
     */
    private static float wrap(float a) {
        return (float) Math.atan2(Math.sin(a), Math.cos(a));
    }
}

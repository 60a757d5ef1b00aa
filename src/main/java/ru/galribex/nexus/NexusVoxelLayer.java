/*
 * Draws cosmetics on each rendered player as coloured voxel quads, an orbiting or pacing pet, and
 * a sprite aura. The render entry returns early when either of two player checks is true, when
 * cosmetics are not loaded, or when the player has no look. Otherwise it draws hat, hair, face,
 * ears, body, wings, pet and aura in that order, skipping hat and hair under head equipment except
 * in the wardrobe preview. Each model part is attached to a bone of the player model, or to owner
 * space for pets. bone builds a chain of node matrices from static and animated transforms and
 * emits each chunk's quads in three render passes. Animation time is seconds since class load,
 * shared by every player.
 */
package ru.galribex.nexus;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import ru.galribex.nexus.compat.Draw;

/**
 * Render layer drawing voxel cosmetics, pets and auras on players.
 */
public final class NexusVoxelLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Quads are sampled at UV (0.5, 0.5) of this texture, so their vertex colours give all of
     * their colour.
     */
    private static final ResourceLocation WHITE = rl("textures/cosmetics/white.png");
    private static final ResourceLocation SHAPES = rl("textures/cosmetics/aura_shapes.png");
    private static final ResourceLocation GLOW = rl("textures/cosmetics/glow.png");
    /**
     * Taken once when the class loads, so the same cosmetic animates in step on every player.
     */
    private static final long EPOCH = System.nanoTime();

    /** Packed light value for full brightness. */
    private static final int FULL_BRIGHT = 15728880;

    /** Last aura item and its parsed aura; re-parsed only when the item changes. */
    private static NexusCosmetics.Item cachedItem;
    /**
     * The cache is a single static entry shared by every player and layer instance. Players
     * wearing different auras therefore trigger a new parse whenever the rendered item switches.
     */
    private static NexusAuras.Aura cachedAura;

    private static ResourceLocation rl(String path) {
        return new ResourceLocation("vorda_nexus", path);
    }

    public NexusVoxelLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        // Loading starts here. Rendering returns early until NexusCosmetics.ready() reports true.
        NexusCosmetics.loadAsync();
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Returns before any drawing when either player check holds or the cosmetic data is not
        // ready.
        if (player.m_20145_() || player.m_5833_() || !NexusCosmetics.ready()) {
            return;
        }

        // Preview mode needs both the preview flag and a preview look.
        boolean preview = NexusWardrobe.preview && NexusWardrobe.previewLook != null;
        NexusWardrobe.Look look = NexusAppearance.lookFor(player);
        if (look == null) {
            return;
        }

        float t = (System.nanoTime() - EPOCH) / 1_000_000_000F;
        // Slim arms sit half a pixel closer to the body than wide ones.
        float armShift = look.model.equals("slim") ? 0.5f : 0f;

        PlayerModel<AbstractClientPlayer> model = m_117386_();
        // Head equipment is ignored while previewing, so hats and hair always show there.
        boolean helmeted = !preview && !player.m_6844_(EquipmentSlot.HEAD).m_41619_();

        for (String slot : new String[]{"hat", "hair", "face", "ears"}) {
            if (helmeted && (slot.equals("hat") || slot.equals("hair"))) continue;
            // Empty slots give a null model, which item ignores.
            item(poseStack, buffers, light, model, NexusCosmetics.model(slot, NexusWardrobe.slot(look, slot)),
                    t, armShift, null);
        }

        item(poseStack, buffers, light, model, NexusCosmetics.model("body", NexusWardrobe.slot(look, "body")), t, armShift, null);
        item(poseStack, buffers, light, model, NexusCosmetics.model("wings", NexusWardrobe.slot(look, "wings")), t, armShift, null);

        NexusCosmetics.Model companion = NexusCosmetics.model("pet", NexusWardrobe.slot(look, "pet"));
        if (companion != null) {
            // Only the pet receives an owner-space placement; the other pieces ride on bones.
            item(poseStack, buffers, light, model, companion, t, armShift, petPlace(companion, t, preview));
        }

        NexusCosmetics.Item auraItem = NexusCosmetics.item("aura", NexusWardrobe.slot(look, "aura"));
        // An aura is drawn only when its item exists and carries aura data.
        if (auraItem != null && auraItem.aura() != null) {
            aura(poseStack, buffers, auraItem, t, preview);
        }
    }

    /**
     * Owner-space position and yaw of the pet (player at origin): flying pets circle the player,
     * walkers pace beside them. Returns {x, y, z, yaw}.
     */
    private static float[] petPlace(NexusCosmetics.Model pet, float t, boolean inventory) {
        boolean fly = pet.petMotion.equals("fly") || pet.petMotion.equals("float");
        // Slow pets turn at 0.22 radians of r per second instead of 0.34.
        float s = pet.petSlow ? 0.22f : 0.34f;
        float bx, bz;
        float r = t * s;
        if (inventory) {
            // Static pose for the preview.
            return new float[]{fly ? 13f : 14f, fly ? 6f : -16f, 6f, -0.6f};
        }
        if (fly) {
            float rad = pet.petMotion.equals("float") ? 14f : 16f;
            // Traces an ellipse with radius rad along x and 0.75·rad along z, at 1.3 times the
            // base rate.
            bx = (float) Math.cos(r * 1.3) * rad;
            bz = (float) Math.sin(r * 1.3) * rad * 0.75f;
            // Yaw from the horizontal velocity, plus a gentle vertical bob.
            float dx = (float) -Math.sin(r * 1.3) * 1.3f;
            float dz = (float) Math.cos(r * 1.3) * 1.3f * 0.75f;
            float yaw = (float) Math.atan2(dx, dz);
            // Hovers at 6 for float or 4 for fly, and bobs ±1.4 at 2.1 radians per second.
            float y = (pet.petMotion.equals("float") ? 6f : 4f) + (float) Math.sin(t * 2.1) * 1.4f;
            return new float[]{bx, y, bz, yaw};
        }
        // Walking: paces beside the player with a side weave, yawed along the motion.
        bx = 15f + (float) Math.sin(r) * 4f;
        bz = (float) Math.sin(r * 2f) * 7f;
        // Derivatives of bx and bz with respect to r: 4·cos r and 7·2·cos 2r, which give the
        // walking heading.
        float dx = (float) Math.cos(r) * 4f;
        float dz = (float) Math.cos(r * 2f) * 14f;
        return new float[]{bx, -16f, bz, (float) Math.atan2(dx, dz)};
    }

    /** Renders one piece of a model onto the parent player's bones. */
    private void item(PoseStack poseStack, MultiBufferSource buffers, int light, PlayerModel<AbstractClientPlayer> model,
                      NexusCosmetics.Model item, float t, float armShift, float[] petAt) {
        if (item == null) {
            return;
        }
        for (NexusCosmetics.Part part : item.parts) {
            switch (part.bone) {
                // Only the body part gets a 6-pixel downward offset here.
                case "head" -> bone(poseStack, buffers, light, part, t, model.f_102808_, 0f, 0f, false, null);
                case "body" -> bone(poseStack, buffers, light, part, t, model.f_102810_, 0f, 6f, false, null);
                case "arm" -> {
                    // Arm and leg parts are drawn twice, the second copy mirrored. The arm copies
                    // sit at -1 and +1 px, or -0.5 and +0.5 for slim arms.
                    bone(poseStack, buffers, light, part, t, model.f_102811_, -1f + armShift, 0f, false, null);
                    bone(poseStack, buffers, light, part, t, model.f_102812_, 1f - armShift, 0f, true, null);
                }
                case "leg" -> {
                    bone(poseStack, buffers, light, part, t, model.f_102813_, 0f, 0f, false, null);
                    bone(poseStack, buffers, light, part, t, model.f_102814_, 0f, 0f, true, null);
                }
                // The pet is placed in owner space, not on a bone.
                case "pet" -> bone(poseStack, buffers, light, part, t, null, 0f, 8f, false, petAt);
                // Parts naming any other bone are skipped.
                default -> {
                }
            }
        }
    }

    /** Multiplies m into both the pose and the normal matrix of the current entry. */
    private static void mul(PoseStack poseStack, Matrix4f m) {
        poseStack.m_85850_().m_252922_().mul(m);
        // The normal matrix takes the upper 3×3 of m; normals are normalised again in quads.
        poseStack.m_85850_().m_252943_().mul(new Matrix3f(m));
    }

    /**
     * Renders a part anchored to one bone: node matrices are built from the animated transforms,
     * then each chunk is drawn with its node's matrix.
     */
    private void bone(PoseStack poseStack, MultiBufferSource buffers, int light, NexusCosmetics.Part part, float t,
                      ModelPart bone, float dx, float dy, boolean mirror, float[] petAt) {
        // Each push here is matched by the pop at the end of the method, as is each chunk's push
        // by its own pop.
        poseStack.m_85836_();
        if (bone != null) {
            bone.m_104299_(poseStack);
        }
        // dx and dy are in pixels and are converted to blocks before the pixel-unit scale.
        poseStack.m_252880_(dx / 16f, dy / 16f, 0f);
        poseStack.m_85841_(0.0625f, -0.0625f, -0.0625f); // Minecraft pixel units with a y-down chain
        if (mirror) {
            // Mirroring makes the determinant negative, which quads detects to reverse the
            // winding.
            poseStack.m_85841_(-1f, 1f, 1f);
        }
        if (petAt != null) {
            poseStack.m_252880_(petAt[0], petAt[1], petAt[2]);
            poseStack.m_252781_(new Quaternionf().rotationY(petAt[3]));
        }

        // A node's parent must have a smaller index, because mats[n.parent] must already be filled
        // when the child is computed.
        Matrix4f[] mats = new Matrix4f[part.nodes.length];
        for (int i = 0; i < part.nodes.length; i++) {
            NexusCosmetics.Node n = part.nodes[i];
            // Each spin adds an angle that grows linearly with t, in radians per second.
            float rx = n.rx + n.spinX * t;
            float ry = n.ry + n.spinY * t;
            float rz = n.rz + n.spinZ * t;
            float ty = n.ty;
            float sc = 1f;
            // A swingAxis of 0 means no swing. Any axis other than 'x' or 'y' swings around z.
            if (n.swingAxis != 0) {
                float v = n.swingBase + (float) Math.sin(t * n.swingSpeed + n.swingPhase) * n.swingAmp;
                if (n.swingAxis == 'x') rx += v;
                else if (n.swingAxis == 'y') ry += v;
                else rz += v;
            }
            if (n.wing != null) {
                float f = (float) Math.sin(t * n.wing[3]);
                // Wing motion replaces ry and rz, dropping spin and swing on those two axes:
                // wing[0] scales both, wing[1] is the base, wing[2] the flap amplitude and wing[3]
                // the speed.
                ry = n.ry + n.wing[0] * (n.wing[1] + f * n.wing[2]);
                rz = n.rz + n.wing[0] * 0.08f * f;
            }
            // bob holds an amplitude, a speed and an optional phase that defaults to 0.
            if (n.bob != null) ty += (float) Math.sin(t * n.bob[1] + (n.bob.length > 2 ? n.bob[2] : 0f)) * n.bob[0];
            // Pulse scales uniformly: {0.1, 3} swings the scale between 0.9 and 1.1.
            if (n.pulse != null) sc = 1f + (float) Math.sin(t * n.pulse[1]) * n.pulse[0];
            // Vertices are scaled first, then rotated about z, y and x, then translated.
            Matrix4f local = new Matrix4f()
                    .translation(n.tx, ty, n.tz)
                    .rotateX(rx).rotateY(ry)
                    .rotateZ(rz)
                    .scale(n.sx * sc, n.sy * sc, n.sz * sc);
            // A negative parent marks a root node, whose matrix is its local one.
            mats[i] = n.parent < 0 ? local : new Matrix4f(mats[n.parent]).mul(local);
        }

        for (NexusCosmetics.Chunk chunk : part.chunks) {
            poseStack.m_85836_();
            // chunk.node indexes into this part's node matrices.
            mul(poseStack, mats[chunk.node]);
            // The third quad set is emissive and drawn full-bright.
            quads(poseStack, buffers.m_6299_(RenderType.m_110458_(WHITE)), chunk.quads[0], chunk.colors[0], light);
            quads(poseStack, buffers.m_6299_(RenderType.m_110473_(WHITE)), chunk.quads[1], chunk.colors[1], light);
            quads(poseStack, buffers.m_6299_(RenderType.m_234338_(WHITE)), chunk.quads[2], chunk.colors[2], FULL_BRIGHT);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
    }

    /** Emits quads of 15 floats each: four corners, then the face normal. */
    private static void quads(PoseStack poseStack, VertexConsumer vc, float[] q, int[] col, int light) {
        // There is one colour per quad, so an empty colour array means the set has no quads.
        if (col.length == 0) {
            return;
        }
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        // A mirrored limb inverts the matrix; reversing the winding keeps faces outward.
        boolean flip = pose.determinant() < 0f;
        Vector4f v = new Vector4f();
        Vector3f n = new Vector3f();
        for (int i = 0; i < col.length; i++) {
            // Quad i occupies floats 15i to 15i+14: the corners at 15i to 15i+11 and the normal
            // after them. For example, quad 2 has its normal at 42, 43 and 44.
            int b = i * 15;
            normal.transform(n.set(q[b + 12], q[b + 13], q[b + 14])).normalize();
            for (int k = 0; k < 4; k++) {
                // A flipped matrix emits the corners in the order 3, 2, 1, 0.
                int c = flip ? 3 - k : k;
                pose.transform(v.set(q[b + c * 3], q[b + c * 3 + 1], q[b + c * 3 + 2], 1f));
                Draw.vertex(vc, v.x, v.y, v.z, col[i], 0.5f, 0.5f, OverlayTexture.f_118083_, light, n.x, n.y, n.z);
            }
        }
    }

    /** Draws aura sprites as camera-facing quads: glow sprites first, then shapes. */
    private void aura(PoseStack poseStack, MultiBufferSource buffers, NexusCosmetics.Item item, float t, boolean inventory) {
        // A null result comes from an item whose aura data failed to parse.
        NexusAuras.Aura aura = cache(item);
        if (aura == null) {
            return;
        }
        List<NexusAuras.Sprite> sprites = NexusAuras.sprites(aura, t, true);
        poseStack.m_85836_();
        // Raises the aura half a block, then switches to the same pixel units as bone.
        poseStack.m_252880_(0f, 0.5f, 0f);        // aura centre
        poseStack.m_85841_(0.0625f, -0.0625f, -0.0625f);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Vector3f[] axes = Draw.billboard(inventory);
        Vector3f right = axes[0];
        Vector3f up = axes[1];
        // The world-to-model scale, measured from the matrix so previews with their own scale size correctly.
        float scale = new Vector3f(1f, 0f, 0f).mulDirection(pose).length();
        int cols = 8;
        // Shapes sit on a sheet 8 cells wide with rows rounded up: for example, 19 shapes need 3
        // rows.
        int rows = Math.max(1, (NexusCosmetics.shapeCount() + 7) / 8);

        for (ResourceLocation tex : new ResourceLocation[]{GLOW, SHAPES}) {
            boolean glow = tex == GLOW;
            VertexConsumer vc = buffers.m_6299_(RenderType.m_234338_(tex));
            for (NexusAuras.Sprite sp : sprites) {
                // A negative shape marks a glow sprite. The glow pass takes only those, and the
                // shape pass takes only the others.
                if ((sp.shape() < 0) != glow) {
                    continue;
                }
                Vector3f at = pose.transformPosition(sp.x(), sp.y(), sp.z(), new Vector3f());
                float hw = sp.size() * 0.5f * scale * sp.stretchX();
                float hh = sp.size() * 0.5f * scale * sp.stretchY();
                float u0 = 0f, v0 = 0f, u1 = 1f, v1 = 1f;
                if (!glow) {
                    // For example, shape 11 on a 3-row sheet maps to column 3 and row 1, giving u0
                    // 0.375 and v0 one third.
                    u0 = (sp.shape() % cols) / (float) cols;
                    v0 = (sp.shape() / cols) / (float) rows;
                    u1 = u0 + 1f / cols;
                    v1 = v0 + 1f / rows;
                }
                // Alpha is capped at 255. The colour is ORed in below it, so its top byte must be
                // zero for the alpha to survive.
                int argb = (Math.min(255, Math.round(sp.alpha() * 255f)) << 24) | sp.color();
                // Four billboard corners with their UVs.
                float[][] half = {
                        {-1f, -1f, u0, v1}, {1f, -1f, u1, v1}, {1f, 1f, u1, v0}, {-1f, 1f, u0, v0}
                };
                // Each corner offsets the centre along the camera-facing axes by ±hw and ±hh. v1
                // sits on the lower corners, so the sprite stays upright.
                for (float[] k : half) {
                    float x = at.x + right.x * k[0] * hw + up.x * k[1] * hh;
                    float y = at.y + right.y * k[0] * hw + up.y * k[1] * hh;
                    float z = at.z + right.z * k[0] * hw + up.z * k[1] * hh;
                    // The sprites are lit full-bright with a fixed upward normal.
                    Draw.vertex(vc, x, y, z, argb, k[2], k[3], OverlayTexture.f_118083_, FULL_BRIGHT, 0f, 1f, 0f);
                }
            }
        }
        poseStack.m_85849_();
    }

    private static NexusAuras.Aura cache(NexusCosmetics.Item item) {
        // Items are compared by identity, so a different item instance triggers a new parse.
        if (item != cachedItem) {
            cachedItem = item;
            try {
                cachedAura = NexusAuras.parse(item.aura());
            } catch (Exception nope) {
                // A failed parse caches null for this item, so it is not parsed again until the
                // item changes.
                cachedAura = null;
            }
        }
        return cachedAura;
    }

}

package ru.galribex.nexus;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

import ru.galribex.nexus.core.KeyedMoves;

/**
 * Draws the props that moves carry: weapons and instruments in the hands, headphones on the head
 * and a sheath on the back. They follow the player's model parts while the move plays.
 */
public final class NexusPropLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Every prop samples this one palette, so a single vertex buffer serves all props drawn in a
     * frame.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("vorda_nexus", "textures/wardrobe/prop-palette.png");

    /**
     * Palette row indices: row r covers v from r*32 to r*32+31, so GOLD (3) reads v 96 to 127.
     * Rows run 0 to 15 to fit the 512-pixel height.
     */
    private static final int STEEL = 0, DARK_STEEL = 1, BLACK = 2, GOLD = 3, WOOD = 4, DARK_WOOD = 5;
    private static final int RED = 6, WHITE = 7, GLOSS = 8, SCREEN = 9, ORANGE = 10, CYAN = 11;
    private static final int LEATHER = 13, SILVER = 14, GLOVE = 15;

    /** Which model part the prop follows. */
    private enum Where { RIGHT, LEFT, BOTH, HEAD, BODY }

    /**
     * This layer never changes a prop mesh's pose, so one mesh can back several records, as the
     * sheath and the sword do.
     */
    private record Prop(Where where, ModelPart model) {}

    /**
     * Keyed by move id and filled only in the static block. A later put with the same id replaces
     * the earlier prop.
     */
    private static final Map<String, Prop> PROPS = new HashMap<>();

    /** Fills a prop mesh; each box takes its colour from a 32-pixel row of the shared 64x512 palette. */
    private interface Build { void into(PartDefinition root); }

    /**
     * Shared by all meshes and never reset, so every box gets a distinct child name. A repeated
     * name would replace the earlier box instead of adding one.
     */
    private static int part;

    private static ModelPart mesh(Build build) {
        MeshDefinition mesh = new MeshDefinition();
        build.into(mesh.m_171576_());
        // The 64 by 512 size must match the palette so that row offsets land on the right colours.
        return LayerDefinition.m_171565_(mesh, 64, 16 * 32).m_171564_();
    }

    private static void box(PartDefinition root, int row, float x, float y, float z, float w, float h, float d) {
        box(root, row, x, y, z, w, h, d, PartPose.f_171404_);
    }

    private static void box(PartDefinition root, int row, float x, float y, float z, float w, float h, float d, PartPose pose) {
        // Each box reads from u 0 and v row*32. For example, SILVER (14) starts at v 448.
        root.m_171599_("p" + (part++),
                CubeListBuilder.m_171558_().m_171514_(0, row * 32).m_171481_(x, y, z, w, h, d), pose);
    }

    /**
     * Set on the first drawn prop, so only one log line is written per run.
     */
    private static boolean logged;

    static {
        // Samurai draw: a katana in the right hand.
        ModelPart katana = mesh(root -> {
            box(root, BLACK, -0.6f, 9.4f, -2.2f, 1.2f, 1.2f, 4.4f);                       // tsuka, wrapped hilt
            box(root, GOLD, -1.6f, 9.0f, -2.9f, 3.2f, 2.0f, 0.7f);                        // tsuba, guard
            // The blade and its edge strip share one pose.
            PartPose flank = PartPose.m_171430_(0.04f, 0f, 0f);
            box(root, STEEL, -0.3f, 9.3f, -17.5f, 0.6f, 1.4f, 14.7f, flank);            // blade
            box(root, SILVER, -0.31f, 10.55f, -17.4f, 0.62f, 0.25f, 14.4f, flank);       // edge
        });
        PROPS.put("samurai-draw", new Prop(Where.RIGHT, katana));

        // A sheath on the back for the ninja run and shinobi dance, slanted across the body.
        ModelPart sheath = mesh(root -> {
            PartPose a = PartPose.m_171423_(0, 6f, 0, 0, 0, 0.75f);
            box(root, BLACK, -0.8f, -7.0f, 2.2f, 1.6f, 15.0f, 1.2f, a);                     // scabbard body
            box(root, GOLD, -1.4f, -8.0f, 2.0f, 2.8f, 0.8f, 1.6f, a);                    // mouth ring
            box(root, BLACK, -0.6f, -11.0f, 2.3f, 1.2f, 3.0f, 1.0f, a);                  // kashira wrap
        });
        PROPS.put("ninja-run", new Prop(Where.BODY, sheath));
        // Both moves get the same mesh, placed on the body.
        PROPS.put("shinobi-dance", new Prop(Where.BODY, sheath));

        // Selfie: a phone in the right hand.
        PROPS.put("selfie", new Prop(Where.RIGHT, mesh(root -> {
            box(root, GLOSS, -1.4f, 10.2f, -2.9f, 2.8f, 0.7f, 5.2f);                       // slim body
            box(root, SCREEN, -1.15f, 10.08f, -2.6f, 2.3f, 0.12f, 4.6f);                   // screen
            box(root, SILVER, -1.0f, 10.9f, -2.6f, 0.8f, 0.16f, 0.8f);                    // camera
        })));

        // Guitar: held in front of the body.
        PROPS.put("guitar", new Prop(Where.BODY, mesh(root -> {
            box(root, RED, -5.0f, 6.0f, -4.4f, 7.0f, 6.0f, 2.0f);                          // vertical body
            box(root, ORANGE, -4.6f, 6.4f, -4.5f, 6.2f, 5.2f, 0.2f);                       // sunburst front
            box(root, BLACK, -2.6f, 8.0f, -4.6f, 2.0f, 2.0f, 0.2f);                        // sound hole
            // Neck, headstock and strings share this pose, so their x runs along the tilted neck.
            // The headstock starts at 10.8 and overlaps the 11-long neck by 0.2.
            PartPose neck = PartPose.m_171423_(1, 8.5f, -3.6f, 0, 0, -0.62f);
            box(root, DARK_WOOD, 0f, -0.5f, -0.5f, 11f, 1.2f, 1f, neck);                   // neck
            box(root, BLACK, 10.8f, -0.8f, -0.6f, 2.4f, 1.8f, 1.2f, neck);                 // headstock
            box(root, SILVER, 0f, -0.1f, -0.62f, 11f, 0.2f, 0.1f, neck);                   // strings
        })));

        // Drums: a stick in each hand.
        PROPS.put("drums", new Prop(Where.BOTH, mesh(root -> {
            box(root, WOOD, -0.4f, 9.6f, -9.5f, 0.8f, 0.8f, 10.0f);                        // shaft
            box(root, WHITE, -0.55f, 9.45f, -10.4f, 1.1f, 1.1f, 1.1f);                     // tip
        })));

        // Conductor: a baton in the right hand.
        PROPS.put("conductor", new Prop(Where.RIGHT, mesh(root -> {
            box(root, DARK_WOOD, -0.6f, 9.4f, -1.5f, 1.2f, 1.2f, 2.6f);                    // grip
            box(root, WHITE, -0.25f, 9.75f, -10.0f, 0.5f, 0.5f, 8.6f);                     // stick
        })));

        // Archer: a bow in the left hand, its limbs bent back towards the string.
        PROPS.put("archer", new Prop(Where.LEFT, mesh(root -> {
            box(root, LEATHER, -0.8f, 9.0f, -1.2f, 1.6f, 2.2f, 2.4f);                      // grip
            // The limbs mirror each other, with x angles of -0.28 and 0.28 and z offsets of -1 and
            // 1, so they bend evenly toward the string.
            box(root, DARK_WOOD, -0.5f, 0f, -9.0f, 1.0f, 1.0f, 8.4f, PartPose.m_171423_(0, 10f, -1f, -0.28f, 0, 0));   // upper limb
            box(root, DARK_WOOD, -0.5f, 0f, 0.6f, 1.0f, 1.0f, 8.4f, PartPose.m_171423_(0, 10f, 1f, 0.28f, 0, 0));      // lower limb
            // The string runs from z -9.6 to 9.6, centred on the grip.
            box(root, WHITE, -0.08f, 7.4f, -9.6f, 0.16f, 0.16f, 19.2f);                    // string
        })));

        // DJ: headphones worn on the head.
        PROPS.put("dj", new Prop(Where.HEAD, mesh(root -> {
            box(root, BLACK, -4.6f, -9.2f, -1.0f, 9.2f, 1.2f, 2.0f);                       // headband
            box(root, BLACK, -5.2f, -5.6f, -1.8f, 1.6f, 3.6f, 3.6f);                       // ear cup (left)
            box(root, BLACK, 3.6f, -5.6f, -1.8f, 1.6f, 3.6f, 3.6f);                        // ear cup (right)
            box(root, CYAN, -5.4f, -5.0f, -1.2f, 0.3f, 2.4f, 2.4f);                        // ear cup trim
            box(root, CYAN, 5.1f, -5.0f, -1.2f, 0.3f, 2.4f, 2.4f);
            box(root, CYAN, -5.0f, -5.1f, -1.95f, 1.2f, 2.6f, 0.2f);                       // emblem plate
            box(root, CYAN, 3.8f, -5.1f, -1.95f, 1.2f, 2.6f, 0.2f);
        })));

        // Props shared by the keyed moves, picked by each move's prop key.

        // Sword: a straight blade, held in one or both hands.
        ModelPart sword = mesh(root -> {
            box(root, BLACK, -0.5f, 9.4f, -2.4f, 1.0f, 1.4f, 4.8f);                        // grip
            box(root, GOLD, -0.6f, 9.6f, 2.4f, 1.2f, 1.2f, 0.8f);                          // pommel
            box(root, GOLD, -2.0f, 9.0f, -3.0f, 4.0f, 2.4f, 0.5f);                         // crossguard
            box(root, STEEL, -0.4f, 9.5f, -19.5f, 0.8f, 1.4f, 16.5f);                      // blade
            box(root, WHITE, -0.42f, 9.45f, -19.4f, 0.84f, 0.3f, 16.2f);                   // edge
            box(root, SILVER, -0.3f, 9.8f, -20.6f, 0.6f, 0.8f, 1.2f);                      // point
        });

        // Planted: a sword held point-down.
        ModelPart planted = mesh(root -> {
            box(root, BLACK, -0.5f, 10.0f, -0.5f, 1.0f, 2.5f, 1.0f);                       // grip
            box(root, GOLD, -2.0f, 12.5f, -0.6f, 4.0f, 0.8f, 1.2f);                        // guard
            box(root, STEEL, -0.4f, 13.3f, -0.4f, 0.8f, 15.0f, 0.8f);                      // blade
            box(root, WHITE, -0.42f, 27.0f, -0.42f, 0.84f, 1.6f, 0.84f);                   // tip
        });

        // Shield: a kite shield on the left arm.
        ModelPart shield = mesh(root -> {
            box(root, GOLD, 3.4f, 0.8f, -4.6f, 0.5f, 9.4f, 9.2f);                         // plate upper
            box(root, RED, 3.9f, 1.2f, -4.2f, 0.3f, 8.4f, 8.4f);                           // face
            box(root, GOLD, 3.4f, 10.2f, -3.0f, 0.5f, 1.5f, 6.0f);                         // plate lower
            box(root, RED, 3.9f, 10.2f, -2.6f, 0.3f, 1.2f, 5.2f);                          // face lower
            box(root, GOLD, 3.4f, 11.7f, -1.4f, 0.5f, 1.0f, 2.8f);                         // point
            box(root, WHITE, 4.15f, 2.0f, -0.6f, 0.1f, 8.0f, 1.2f);                        // cross, vertical bar
            box(root, WHITE, 4.15f, 4.5f, -3.4f, 0.1f, 1.2f, 6.8f);                        // cross, horizontal bar
        });
        // This must come after "archer" is put. Earlier, it would be null and every keyed "bow"
        // move would get no prop.
        Prop bow = PROPS.get("archer");

        // Pickaxe: a handle with an iron head in the right hand.
        ModelPart pickaxe = mesh(root -> {
            box(root, WOOD, -0.5f, 9.5f, -12.0f, 1.0f, 1.0f, 14.0f);                       // handle
            box(root, DARK_STEEL, -0.6f, 5.6f, -13.0f, 1.2f, 8.8f, 1.6f);                  // head
            box(root, SILVER, -0.4f, 4.8f, -12.9f, 0.8f, 0.9f, 1.4f);                      // tip
            box(root, SILVER, -0.4f, 14.3f, -12.9f, 0.8f, 0.9f, 1.4f);                     // tip
        });

        // Spear: a long shaft with a leaf point in the right hand.
        ModelPart spear = mesh(root -> {
            // Two 16-deep halves: one 32-deep box would need more than its 32-pixel palette row.
            box(root, DARK_WOOD, -0.45f, 9.55f, -24.0f, 0.9f, 0.9f, 16.0f);               // shaft, front half
            box(root, DARK_WOOD, -0.45f, 9.55f, -8.0f, 0.9f, 0.9f, 16.0f);                // shaft, back half
            box(root, GOLD, -0.6f, 9.4f, -24.6f, 1.2f, 1.2f, 1.2f);                        // collar
            box(root, STEEL, -0.55f, 9.2f, -29.0f, 1.1f, 1.6f, 4.4f);                      // leaf point
            box(root, WHITE, -0.57f, 9.85f, -30.2f, 1.14f, 0.3f, 1.4f);                    // point rib
        });

        // Greatsword: a long, wide blade in the right hand.
        ModelPart greatsword = mesh(root -> {
            box(root, BLACK, -0.6f, 9.3f, -3.0f, 1.2f, 1.6f, 6.0f);                        // grip
            box(root, GOLD, -0.8f, 9.2f, 3.0f, 1.6f, 1.8f, 1.2f);                          // pommel
            box(root, GOLD, -3.0f, 8.5f, -3.9f, 6.0f, 3.0f, 0.9f);                         // crossguard
            box(root, STEEL, -0.5f, 8.9f, -27.0f, 1.0f, 2.6f, 23.1f);                      // wide blade
            box(root, WHITE, -0.52f, 8.85f, -26.8f, 1.04f, 0.4f, 22.6f);                   // edge
            box(root, SILVER, -0.35f, 9.3f, -28.4f, 0.7f, 1.6f, 1.4f);                     // tip
        });

        // Keyed moves reuse the shared meshes. A keyed move whose id matches a prop above replaces
        // that prop.
        for (KeyedMoves.Info move : KeyedMoves.all()) {
            // Switching on a null string would throw, so a missing prop key becomes "". Like an
            // unknown key, it yields no prop.
            Prop prop = switch (move.prop() == null ? "" : move.prop()) {
                case "sword" -> new Prop(Where.RIGHT, sword);
                // The same sword mesh is drawn in each hand.
                case "dual" -> new Prop(Where.BOTH, sword);
                case "planted" -> new Prop(Where.RIGHT, planted);
                case "shield" -> new Prop(Where.LEFT, shield);
                case "bow" -> bow;
                case "pickaxe" -> new Prop(Where.RIGHT, pickaxe);
                case "spear" -> new Prop(Where.RIGHT, spear);
                case "greatsword" -> new Prop(Where.RIGHT, greatsword);
                default -> null;
            };
            if (prop != null) PROPS.put(move.id(), prop);
        }

        // Boxing: a glove on each hand.
        PROPS.put("boxing", new Prop(Where.BOTH, mesh(root -> {
            box(root, WHITE, -2.5f, 7.0f, -2.5f, 5.0f, 1.4f, 5.0f);                  // protective cuff
            box(root, GLOVE, -2.8f, 8.2f, -2.8f, 5.6f, 4.8f, 5.6f);                  // padded glove
            box(root, GLOVE, -2.4f, 12.8f, -2.4f, 4.8f, 0.6f, 4.8f);                 // rounded top
            box(root, RED, -1.6f, 9.5f, -3.0f, 3.2f, 2.4f, 0.3f);                    // thumb panel
        })));
    }

    public NexusPropLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /**
     * A null id gives false rather than a lookup.
     */
    public static boolean has(String id) { return id != null && PROPS.containsKey(id); }

    /**
     * Turns a held prop by the hand rotation stored in {@link NexusWardrobe#ITEM} (x, y, z from the
     * given slot), pivoting at the hand. NaN or an all-zero rotation leaves the prop as it is.
     */
    private static void grip(PoseStack pose, int slot) {
        // Slot 0 holds the right hand and slot 3 the left. Three values are read from slot, so
        // ITEM needs at least slot+3 entries.
        float rx = NexusWardrobe.ITEM[slot];
        float ry = NexusWardrobe.ITEM[slot + 1];
        float rz = NexusWardrobe.ITEM[slot + 2];
        if (!Float.isNaN(rx) && (rx != 0f || ry != 0f || rz != 0f)) {
            // 0.625 is 10/16, a pivot 10 pixels down the arm. That is where the grips sit (y about
            // 9.4 to 10.6), so the prop turns about the hand, not the shoulder. Move out, rotate,
            // move back.
            pose.m_252880_(0f, 0.625f, 0f);
            // Angles are passed z first, the order rotationZYX takes them.
            pose.m_252781_(new Quaternionf().rotationZYX(rz, ry, rx));
            pose.m_252880_(0f, -0.625f, 0f);
        }
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float move, float swing, float partial, float age, float yaw, float pitch) {
        if (player.m_20145_() || player.m_5833_()) return;
        String moveId = NexusWardrobe.moveFor(player);
        // The phone is hidden while the selfie view is on.
        if (moveId != null && moveId.equals("selfie") && NexusMoveFx.selfieView()) {
            return;
        }
        // Moves with no entry in PROPS draw nothing and return here.
        Prop prop = moveId == null ? null : PROPS.get(moveId);
        if (prop == null) return;
        if (!logged) { logged = true; VordaNexus.LOG.info("Nexus prop for {} drawn", moveId); }

        PlayerModel<AbstractClientPlayer> model = m_117386_();
        // Slim arms are narrower, so the hand offset shrinks by half a pixel.
        boolean slim = "slim".equals(player.m_108564_());
        // All props share one texture, so one buffer is fetched and used for every draw below.
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        switch (prop.where()) {
            case RIGHT, LEFT, BOTH -> {
                // Right hand unless the prop is left-only, left hand unless it is right-only.
                if (prop.where() != Where.LEFT) {
                    // Each hand is pushed and popped on its own, so the right hand's transform
                    // never carries into the left.
                    pose.m_85836_();
                    model.f_102811_.m_104299_(pose);
                    // A wide arm shifts by -1/16 = -0.0625 and a slim arm by -0.5/16 = -0.03125.
                    // The left hand mirrors the sign.
                    pose.m_252880_((-1 + (slim ? 0.5f : 0f)) / 16f, 0, 0);
                    // The right hand reads ITEM[0..2].
                    grip(pose, 0);
                    prop.model().m_104301_(pose, vertices, light, OverlayTexture.f_118083_);
                    pose.m_85849_();
                }
                if (prop.where() != Where.RIGHT) {
                    pose.m_85836_();
                    model.f_102812_.m_104299_(pose);
                    pose.m_252880_((1 - (slim ? 0.5f : 0f)) / 16f, 0, 0);
                    // The left hand reads ITEM[3..5].
                    grip(pose, 3);
                    prop.model().m_104301_(pose, vertices, light, OverlayTexture.f_118083_);
                    pose.m_85849_();
                }
            }
            case HEAD, BODY -> {
                pose.m_85836_();
                (prop.where() == Where.HEAD ? model.f_102808_ : model.f_102810_).m_104299_(pose);
                prop.model().m_104301_(pose, vertices, light, OverlayTexture.f_118083_);
                pose.m_85849_();
            }
        }
    }
}

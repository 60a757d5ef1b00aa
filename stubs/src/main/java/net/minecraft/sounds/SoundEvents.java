// Stand-in for Minecraft 1.20.1's SoundEvents: the sounds the mod and the stand-in widgets play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    /** UI_BUTTON_CLICK. */
    public static final SoundEvent f_12490_ = of("ui.button.click");
    /** UI_CARTOGRAPHY_TABLE_TAKE_RESULT. */
    public static final SoundEvent f_12493_ = of("ui.cartography_table.take_result");
    /** AMETHYST_BLOCK_CHIME. */
    public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
    /** WARDEN_HEARTBEAT. */
    public static final SoundEvent f_215762_ = of("entity.warden.heartbeat");

    private static SoundEvent of(String id) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
    }
}

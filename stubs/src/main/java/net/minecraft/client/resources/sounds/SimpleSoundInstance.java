// Stand-in for Minecraft 1.20.1's SimpleSoundInstance: a sound played once. There is no audio, so volume and
// pitch are not kept.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    private SimpleSoundInstance(SoundEvent sound) {
        this.location = sound.m_11660_();
    }

    /** forUI(sound, pitch, volume): a menu sound, not placed in the world. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound);
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }
}

// Stand-in for Minecraft 1.20.1's SoundManager: there is no audio, so playing a sound prints it.
package net.minecraft.client.sounds;

import host.Host;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** play. */
    public void m_120367_(SoundInstance sound) {
        Host.print("sound: " + sound.m_7904_());
    }
}

// Stand-in for Minecraft 1.20.1's ClientLevel: the level as the client sees it. Particles and sounds it is asked
// for are printed, as the player would see and hear them.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import host.Host;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.connection = connection;
    }

    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }

    /** addParticle. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Host.print(String.format(Locale.ROOT, "particle: %s %.2f %.2f %.2f", particle.m_6012_(), x, y, z));
    }

    /** playLocalSound. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        Host.print("sound: " + sound.m_11660_());
    }

    /** disconnect: closes the connection to the server. */
    public void m_7462_() {
        connection.m_104910_().m_129507_(Component.m_237113_("Quitting"));
    }
}

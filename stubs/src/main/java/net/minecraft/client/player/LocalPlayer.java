// Stand-in for Minecraft 1.20.1's LocalPlayer: the player this client controls. It walks and jumps by the movement
// keys held (no screen open), falls and lands on the ground; messages shown to it are printed as chat or action-bar
// lines.
package net.minecraft.client.player;

import java.util.UUID;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** tick: the movement keys accelerate the player where it faces, jump lifts it off the ground, then it moves,
     *  lands on solid blocks and slows down as vanilla's friction and gravity have it. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Minecraft mc = Minecraft.m_91087_();
        Options o = mc.f_91066_;
        boolean keys = mc.f_91080_ == null && !m_21224_();
        float forward = keys ? (o.f_92085_.m_90857_() ? 1 : 0) - (o.f_92087_.m_90857_() ? 1 : 0) : 0;
        float strafe = keys ? (o.f_92086_.m_90857_() ? 1 : 0) - (o.f_92088_.m_90857_() ? 1 : 0) : 0;
        boolean ground = m_20096_();
        double speed = ground ? 0.1 : 0.02, yaw = Math.toRadians(m_146908_());
        Vec3 v = m_20184_();
        double vx = v.f_82479_ + (strafe * Math.cos(yaw) - forward * Math.sin(yaw)) * speed;
        double vz = v.f_82481_ + (forward * Math.cos(yaw) + strafe * Math.sin(yaw)) * speed;
        double vy = keys && ground && o.f_92089_.m_90857_() ? 0.42 : v.f_82480_;
        double x = m_20185_() + vx, y = m_20186_() + vy, z = m_20189_() + vz;
        ground = vy <= 0 && !m_9236_().m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_();
        if (ground) {
            y = Math.floor(y) + 1;
            vy = 0;
        }
        m_6034_(x, y, z);
        m_6853_(ground);
        double friction = ground ? 0.546 : 0.91;
        m_20256_(new Vec3(vx * friction, (vy - 0.08) * 0.98, vz * friction));
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Host.print((actionBar ? "actionbar: " : "chat: ") + message.getString());
    }
}

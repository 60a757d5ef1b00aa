/*
 * Connects once to a server named by the system property vorda.linkJoin. tick must see the title
 * screen for 30 consecutive calls, then opens a connection screen backed by a multiplayer list
 * over that title screen. used makes the join one-shot.
 */
package ru.galribex.nexus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

final class NexusLinkJoin {
    /**
     * Computed once when the class loads; null disables the join.
     */
    private static final String ADDRESS = address();
    private static int readyTicks;
    private static boolean used;

    private NexusLinkJoin() {
    }

    private static String address() {
        String value = System.getProperty("vorda.linkJoin", "");
        // Only one fixed host with a port from 25600 to 25799 matches, and port 25600 is then
        // rejected; the empty default never matches.
        if (!value.matches("game-host\\.example:25[67][0-9]{2}")) return null;
        return value.endsWith(":25600") ? null : value;
    }

    static void tick(Minecraft client) {
        if (ADDRESS == null || used) return;
        // If either client value is non-null, the join is dropped for the rest of the session.
        if (client.f_91073_ != null || client.m_91403_() != null) {
            used = true;
            return;
        }
        // Any other screen, or a non-null m_91265_, resets the count, so the 30 calls must be in a
        // row.
        if (!(client.f_91080_ instanceof TitleScreen title) || client.m_91265_() != null) {
            readyTicks = 0;
            return;
        }
        if (++readyTicks < 30) return;
        used = true;
        JoinMultiplayerScreen parent = new JoinMultiplayerScreen(title);
        ServerData server = new ServerData("Мир друга · VORDA Link", ADDRESS, false);
        ConnectScreen.m_278792_(parent, client, ServerAddress.m_171864_(ADDRESS), server, false);
    }
}

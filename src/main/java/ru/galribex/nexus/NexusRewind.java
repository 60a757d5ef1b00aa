package ru.galribex.nexus;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Rewind replay; not available in this build, so saving only tells the player so. */
public final class NexusRewind {

    private NexusRewind() {}

    public static void tick(Minecraft client) {}

    /**
     * Only shows a notice. With no player, nothing happens.
     */
    public static void save(Minecraft client) {
        if (client.f_91074_ != null) {
            client.f_91074_.m_5661_(Component.m_237113_(
                    "Перемотка пока работает только в Minecraft 1.21.11 — скриншоты (F6) есть и здесь."), true);
        }
    }

    /**
     * Always empty, since nothing is recorded.
     */
    public static List<Path> files(Minecraft client) { return List.of(); }
}

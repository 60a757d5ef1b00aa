package ru.galribex.nexus;

import net.minecraft.client.Minecraft;

import ru.galribex.nexus.core.DanceNet;

/** Отправка текущего движения игрока через Link. */
public final class NexusNetClient {
    private NexusNetClient() {}

    /** Канал отправки движений. */
    public interface Link {
        boolean ready();

        void send(String animationId, int startOffset);
    }

    /**
     * Read once into a local in tick(), so the null check, ready() and send() all use the same
     * instance.
     */
    public static volatile Link link;

    private static final DanceNet.Sender SENDER = new DanceNet.Sender();

    /** Сбрасывает состояние после отключения. */
    public static void disconnected() {
        DanceNet.clear();
        SENDER.reset();
        NexusAppearance.disconnected();
    }

    /** Каждый тик отправляет движение, если отправитель считает, что пора. */
    static void tick(Minecraft client) {
        var l = link;
        if (l == null || client.f_91074_ == null || client.m_91403_() == null || !l.ready()) return;

        // Idle is passed to the sender as "no move".
        String playing = NexusWardrobe.playing.equals("Idle") ? null : NexusWardrobe.playing;
        String due = SENDER.due(playing, NexusWardrobe.stopping(), System.nanoTime());
        // Idle always goes out with offset 0; other moves carry elapsed playback time in
        // milliseconds.
        if (due != null) l.send(due, due.equals("Idle") ? 0 : (int) (NexusWardrobe.elapsed() * 1000f));
    }
}

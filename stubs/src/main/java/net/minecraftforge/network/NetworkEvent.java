// Stand-in for Forge's NetworkEvent: only its Context, which a message handler receives.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Executor mainThread;
        private boolean packetHandled;

        /** sender: the player who sent a PLAY_TO_SERVER packet, else null; mainThread: the receiving side's. */
        public Context(NetworkDirection direction, ServerPlayer sender, Executor mainThread) {
            this.direction = direction;
            this.sender = sender;
            this.mainThread = mainThread;
        }

        public NetworkDirection getDirection() { return direction; }

        public ServerPlayer getSender() { return sender; }

        /** Runs the task on the receiving side's main thread. */
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            return CompletableFuture.runAsync(task, mainThread);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }
    }
}

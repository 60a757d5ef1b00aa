// Stand-in for Minecraft 1.20.1's MinecraftServer: owns the save folder and the overworld; work handed to it with
// execute runs on its next tick, in order.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this, Level.f_46428_);
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** tickServer: runs the work handed in, then ticks the level. */
    public void m_5705_() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        overworld.tick();
    }

    /** overworld. */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getWorldPath. */
    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.m_78187_());
    }
}

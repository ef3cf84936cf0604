// Stand-in: Bukkit 1.8 BukkitTask (one scheduled task of the stand-in's scheduler).
package org.bukkit.scheduler;

import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    private final int id;
    private final Plugin owner;
    final Runnable task;
    final boolean sync;
    /** next tick to run (sync); period in ticks, -1 once */
    long nextTick;
    final long period;
    volatile boolean cancelled;
    Future<?> future;

    BukkitTask(int id, Plugin owner, Runnable task, boolean sync, long nextTick, long period) {
        this.id = id;
        this.owner = owner;
        this.task = task;
        this.sync = sync;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() { return id; }

    public Plugin getOwner() { return owner; }

    public void cancel() {
        cancelled = true;
        if (future != null)
            future.cancel(false);
    }
}

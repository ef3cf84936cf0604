// Stand-in: Bukkit 1.8 BukkitScheduler. Sync tasks run on ticks, which advance only when the server
// ticks (console `tick`); async tasks run on a thread pool (delays in real time, 50 ms a tick).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

import standin.Out;

public class BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger(1);
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(4, r -> {
        Thread t = new Thread(r, "standin-async");
        t.setDaemon(true);
        return t;
    });
    private long currentTick;

    public long getCurrentTick() { return currentTick; }

    private BukkitTask sync(Plugin plugin, Runnable r, long delay, long period) {
        // Bukkit throws IllegalPluginAccessException, not IllegalStateException, for a disabled
        // plug-in; the same holds at the async check.
        if (plugin == null || !plugin.isEnabled())
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        BukkitTask t = new BukkitTask(ids.getAndIncrement(), plugin, r, true, currentTick + Math.max(delay, 0), period);
        tasks.add(t);
        return t;
    }

    private BukkitTask async(Plugin plugin, Runnable r, long delay, long period) {
        if (plugin == null || !plugin.isEnabled())
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        BukkitTask t = new BukkitTask(ids.getAndIncrement(), plugin, null, false, 0, period);
        Runnable run = () -> {
            if (t.cancelled)
                return;
            try {
                r.run();
            } catch (Throwable e) {
                Out.error("Plugin " + plugin.getName() + " generated an exception while executing task " + t.getTaskId(), e);
            }
        };
        tasks.add(t);
        if (period > 0)
            t.future = pool.scheduleAtFixedRate(run, Math.max(delay, 0) * 50, period * 50, TimeUnit.MILLISECONDS);
        else
            t.future = pool.schedule(() -> {
                run.run();
                tasks.remove(t);
            }, Math.max(delay, 0) * 50, TimeUnit.MILLISECONDS);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable r) { return sync(plugin, r, 0, -1); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable r, long delay) { return sync(plugin, r, delay, -1); }

    /**
     * Bukkit turns a period of 0 into 1 but a negative one into a single run; here any period
     * below 1 repeats every tick.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable r, long delay, long period) { return sync(plugin, r, delay, Math.max(period, 1)); }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable r) { return async(plugin, r, 0, -1); }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable r, long delay) { return async(plugin, r, delay, -1); }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable r) { return runTask(plugin, r).getTaskId(); }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable r, long delay) { return runTaskLater(plugin, r, delay).getTaskId(); }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable r, long delay, long period) { return runTaskTimer(plugin, r, delay, period).getTaskId(); }

    public void cancelTask(int id) {
        for (BukkitTask t : tasks)
            if (t.getTaskId() == id) {
                t.cancel();
                tasks.remove(t);
            }
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks)
            if (t.getOwner() == plugin) {
                t.cancel();
                tasks.remove(t);
            }
    }

    public void cancelAllTasks() {
        for (BukkitTask t : tasks)
            t.cancel();
        tasks.clear();
    }

    /** Advances one tick: runs the sync tasks due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        List<BukkitTask> due = new ArrayList<>();
        for (BukkitTask t : tasks)
            if (t.sync && !t.cancelled && t.nextTick <= currentTick)
                due.add(t);
        for (BukkitTask t : due) {
            if (t.cancelled)
                continue;
            if (t.period > 0)
                t.nextTick = currentTick + t.period;
            else
                tasks.remove(t);
            try {
                t.task.run();
            } catch (Throwable e) {
                Out.error("Task #" + t.getTaskId() + " for " + t.getOwner().getDescription().getFullName() + " generated an exception", e);
            }
        }
        tasks.removeIf(t -> t.cancelled);
    }

    /** Stops the thread pool (server stop). */
    public void shutdown() {
        cancelAllTasks();
        pool.shutdownNow();
    }
}

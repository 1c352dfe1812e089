// Stand-in for Bukkit's BukkitTask.
package org.bukkit.scheduler;

public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long wait;
    private boolean cancelled;

    public BukkitTask(Runnable task, long delay, long period) {
        this.task = task;
        this.wait = delay;
        this.period = period;
    }

    public void cancel() { cancelled = true; }

    public void tick() {
        if (!cancelled && wait-- == 0) {
            wait = period - 1;
            task.run();
        }
    }
}

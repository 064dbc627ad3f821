// Stand-in for Minecraft 1.20.1 net.minecraft.util.thread.BlockableEventLoop (a queue of tasks run on the owner's thread)
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BlockableEventLoop<R extends Runnable> {
    private final String name;
    private final Queue<R> pendingRunnables = new ConcurrentLinkedQueue<>();

    protected BlockableEventLoop(String name) {
        this.name = name;
    }

    public String m_7326_() { return name; }

    public void m_6937_(R task) { pendingRunnables.add(task); }

    protected void m_18699_() {
        // A task that throws ends this loop and leaves later tasks queued, unlike Minecraft, which
        // logs the error and runs the rest.
        for (R task; (task = pendingRunnables.poll()) != null; ) task.run();
    }
}

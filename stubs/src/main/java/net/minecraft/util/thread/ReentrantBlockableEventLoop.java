// Stand-in for Minecraft 1.20.1 net.minecraft.util.thread.ReentrantBlockableEventLoop
package net.minecraft.util.thread;

public abstract class ReentrantBlockableEventLoop<R extends Runnable> extends BlockableEventLoop<R> {
    protected ReentrantBlockableEventLoop(String name) {
        super(name);
    }
}

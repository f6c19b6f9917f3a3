package com.velnenor.hostapp.everest.accessory.utils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * A wrapper on top of existing executor with added possibility to delay tasks
 * until initial setup is completed.
 */
public final class DelayedExecutor {

    private final Executor executor;

    /**
     * Flag that hold information about the delay of initial setup.
     * Default value is false, and it is set to true by {@link #delayDone()}.
     */
    private volatile boolean isDelayed = false;
    /**
     * A concurrent queue lets tasks be added from other threads while the queue drains.
     */
    private final ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

    /**
     * Constructor of the delayed executor
     *
     * @param executor executor that delayed executor wraps
     */
    public DelayedExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Executes a task, or queues it while the initial delay is still active.
     * If isDelayed equals true, then runnable executes immediately.
     * Otherwise it is queued until {@link #delayDone()} is called.
     *
     * @param runnable runnable task that have to be executed
     */
    public final void execute(Runnable runnable) {
        // The flag is true once setup is done, and from then on tasks go straight through.
        if (isDelayed) {
            executeRunnable(runnable);
        } else {
            // Before delayDone, tasks are only queued and none of them runs yet.
            pendingTasks.add(runnable);
            // delayDone may have drained the queue between the check above and the add.
            if (isDelayed) {
                delayDone();
            }
        }
    }

    /**
     * Delay initialisation should be invoked after init is done.
     * Method sets isDelayed flag value to true and then
     * executes tasks from queue.
     */
    public final void delayDone() {
        // The flag is set before draining, so new tasks skip the queue, but a task queued during
        // the drain still runs once the loop polls it.
        isDelayed = true;
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            // Draining stops when the queue is empty, and each task is handed over in the order it
            // was added.
            executeRunnable(task);
        }
    }

    /**
     * Hands the given runnable to the wrapped executor.
     *
     * @param runnable runnable task that have to be executed
     */
    private void executeRunnable(Runnable runnable) {
        executor.execute(runnable);
    }

}

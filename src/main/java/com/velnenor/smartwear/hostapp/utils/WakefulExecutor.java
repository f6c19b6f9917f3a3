package com.velnenor.smartwear.hostapp.utils;

import android.content.Context;
import android.os.PowerManager;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Helper utility for executing tasks in a dedicated worker thread. In contrast to
 * ThreadPoolExecutor this executor only runs a single thread.
 * <p>
 * During the running of {@link Runnable Runnables} this executor holds a
 * {@link PowerManager.WakeLock} to make sure that the device does not go to sleep while the
 * executor is busy.
 */
public final class WakefulExecutor implements Executor {

    /**
     * Interface for listening when the {@link android.os.PowerManager.WakeLock} is released.
     */
    interface WakeLockReleaseListener {
    }

    private final Thread executorThread;

    private final PowerManager.WakeLock wakeLock;

    /**
     * Upper bound for executeDelayed: 30 seconds, which is 30,000 ms.
     */
    private static final long maxDelayMillis = TimeUnit.SECONDS.toMillis(30);

    /**
     * A fair lock, so waiting threads acquire it in arrival order.
     */
    final ReentrantLock lock = new ReentrantLock(true);
    final Condition condition = lock.newCondition();
    /**
     * Ordered by DelayedTask trigger time; access is guarded by lock.
     */
    final PriorityQueue taskQueue;

    /**
     * Read without the lock by the worker thread and by executeDelayed.
     */
    boolean shutdown;
    @SuppressWarnings("unused")
    final WakeLockReleaseListener releaseListener = null;

    private final Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // The thread's handler is replaced, so errors are passed on to the default handler if
            // there is one.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(thread, throwable);
            }
        }
    };

    /**
     *
     * @param name the name of the wakelock and worker thread
     * @param wakeLock the wake lock to use
     */
    private WakefulExecutor(String name, PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
        this.taskQueue = new PriorityQueue();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The worker sleeps without holding the wake lock until a task is queued.
                while (!shutdown) {
                    lock.lock();
                    try {
                        if (taskQueue.isEmpty()) {
                            // Interruption while idle ends the thread; close interrupts it.
                            condition.await();
                        }
                    } catch (InterruptedException e) {
                        return;
                    } finally {
                        lock.unlock();
                    }
                    try {
                        // The wake lock is held for the whole batch of due and pending tasks,
                        // including the waits between them.
                        wakeLock.acquire();
                        while (!taskQueue.isEmpty() && !executorThread.isInterrupted()) {
                            lock.lock();
                            DelayedTask runnable;
                            try {
                                DelayedTask task = (DelayedTask) taskQueue.peek();
                                // Another thread may have emptied the queue in the meantime;
                                // continue re-checks the loop condition.
                                if (task == null) {
                                    continue;
                                }
                                long nextDelay = task.getDelay(TimeUnit.NANOSECONDS);
                                // TODO: might be better to signal the wait when the next element is available
                                if (nextDelay > 0 && condition.awaitNanos(nextDelay) > 0) {
                                    continue;
                                }

                                // Polled under the lock, but run outside it, so the task can
                                // submit or cancel work without deadlocking.
                                runnable = (DelayedTask) taskQueue.poll();
                            } finally {
                                lock.unlock();
                            }
                            if (runnable != null) {
                                // An exception thrown here leaves the loop; the finally releases
                                // the wake lock, then the uncaught handler receives it.
                                runnable.runnable.run();
                            }
                        }
                    } catch (InterruptedException e) {
                        // Interruption during a timed wait restarts the outer loop, which exits if
                        // shutdown was set.
                        continue;
                    } finally {
                        // Every acquire above is matched by this release, even on exceptions.
                        wakeLock.release();
                        if (null != releaseListener && !shutdown) {
                            WakeLockReleaseListener listener = releaseListener;
                        }
                    }
                }
            }
        };
        executorThread = new Thread(r);
        executorThread.setName(name);
        executorThread.setUncaughtExceptionHandler(uncaughtHandler);
        executorThread.start();
    }

    /**
     * @param context the context to generate the wake lock
     * @param name the name of the wake lock and the worker thread
     * @return a new WakefulExecutor
     */
    public static WakefulExecutor create(Context context, String name) {

        // The application context is used so the executor does not hold on to a shorter-lived
        // context.
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(
                Context.POWER_SERVICE);

        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                name);

        return new WakefulExecutor(name, wakeLock);
    }

    @Override
    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    /**
     * Runs the runnable with the specified delay.
     *
     * @param delay used to delay the execution on the WakeLock executor
     * @param runnable the runnable to run after the specified delay
     */
    public void executeDelayed(Runnable runnable, int delay) {
        // Once closed, submissions are silently dropped.
        if (shutdown) {
            return;
        }

        // The int delay is checked against the 30-second maximum before the non-negative check.
        if (delay > maxDelayMillis) {
            throw new IllegalArgumentException("Delay is too long");
        }

        if (delay < 0) {
            throw new IllegalArgumentException("Delay has to be a positive value");
        }

        if (runnable == null) {
            throw new IllegalArgumentException("Runnable is not allowed to be null");
        }

        lock.lock();
        try {
           taskQueue.offer(new DelayedTask(runnable, delay));
           // Wakes the worker, whether it is idle or in a timed wait, so it re-reads the queue
           // head.
           condition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Cancels all the delayed executions for the specified runnable
     *
     * @param runnable the runnable to cancel
     */
    public void cancelDelayedExecutions(Runnable runnable) {
        lock.lock();
        try {
            PriorityQueue executions = taskQueue;
            Iterator it = executions.iterator();
            while(it.hasNext()){
                DelayedTask next = (DelayedTask) it.next();
                // Every queued task for this runnable is removed, whatever its delay; a task
                // already polled still runs.
                if (next.runnable.equals(runnable)) {
                    it.remove();
                }
            }
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Releases the handlerThread, internal resources and wake locks.
     */
    public synchronized void close() {
        if (shutdown) {
            return;
        }
        lock.lock();
        try {
            taskQueue.clear();
            // Set under the lock after clearing the queue so the worker, once woken, finds no work
            // and exits.
            shutdown = true;
            condition.signal();

            if (executorThread != null && executorThread.isAlive()) {
                // Interrupts the worker out of any wait; a task already running is not stopped,
                // except by its own interruption checks.
                executorThread.interrupt();
            }

            if (wakeLock.isHeld()) {
                // Turning off reference counting makes this one release drop the lock however many
                // times it was acquired.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Helper for asserting if the caller is the same as the executing thread.
     * @return true if the current thread is the executor thread
     */
    public boolean isExecutorThread(Thread caller) {
        return executorThread.equals(caller);
    }
}

/*
 * Runs tracking tasks on a fixed pool of four worker threads fed from a priority queue, and lets
 * callers hold back work. pause2() sets a flag under a lock. Each worker checks that flag in
 * beforeExecute and waits on a condition until resume2() clears it and wakes all waiters. Tasks
 * already running finish; only tasks about to start are held, and new ones keep queuing in the
 * meantime.
 */
package com.ebay.kr.tracker2;

import com.ebay.kr.tracker.Tracker;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @특정 연산에서 pause(), resume() 제어를 통해 queue를 멈추는 역할
 */
public class PausableExecutor extends ThreadPoolExecutor {
    private static int poolSize = 4;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private boolean paused;
    private ReentrantLock lock = new ReentrantLock();
    private Condition unpaused = lock.newCondition();
    private BlockingQueue<Runnable> workQueue;

    /**
     * Core and maximum size are equal, so the pool never grows past four threads.
     */
    protected PausableExecutor(BlockingQueue workQueue) {
        super(
                poolSize,
                poolSize,
                KEEP_ALIVE_SECONDS,
                keepAliveUnit,
                workQueue,
                new SenderThreadFactory()
        );
    }

    public static PausableExecutor create() {
        // A PriorityBlockingQueue orders by compareTo, so queued Runnables must be Comparable, as
        // TrackingTask is; lower priority values are taken first.
        PriorityBlockingQueue workQueue = new PriorityBlockingQueue(); // thread-safe() 를 보장한다.
        return new PausableExecutor(workQueue);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        lock.lock();
        try {
            // A loop rather than an if, so a spurious wakeup rechecks the flag before the task
            // runs.
            while (paused) {
                unpaused.await();
            }
        } catch (InterruptedException ie) {
            // The interrupt is set again on the worker and the wait ends, so the task runs even
            // while paused.
            t.interrupt();
        } finally {
            lock.unlock();
        }
    }

    public void pause2() {
        Tracker.logDebug("[QUEUE] pause()");
        lock.lock();
        try {
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    public void resume2() {
        Tracker.logDebug("[QUEUE] resume()");
        lock.lock();
        try {
            paused = false;
            // signalAll wakes every blocked worker, not just one.
            unpaused.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);

        // ThreadPoolExecutor counts are approximate, so this logged figure can be off while tasks
        // change state.
        long remainTasks = getTaskCount() - getCompletedTaskCount(); // 전체 작업(runnable instance) - 완료된 작업. 아직 실행이 안됬거나, 못한 runnable instance들의 수
        long workingPoolSize = getPoolSize();                        // 동작하는 쓰레드의 수
        Tracker.logDebug("[QUEUE] running=" + !paused + " pool=" + workingPoolSize + ", remain=" + remainTasks);
    }

    // PDS sender thread 생성
    private static class SenderThreadFactory implements ThreadFactory {
        private static int threadCount = 1;

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // The counter is static and shared by all factories, so names keep rising across
            // executors; e.g. a second pool after a first full one starts at 5.
            t.setName("pds-sender-thread-" + threadCount++);
            t.setPriority(Thread.MAX_PRIORITY);
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Tracker.logDebug("[SEND] error = " + e.getMessage());
                }
            });
            return t;
        }
    }
}

/*
 * Single-use handoff between threads: complete stores the value and releases a one-count latch,
 * and await waits on that latch with a timeout. The value is written before countDown, so a waiter
 * released by the latch sees it.
 */
package io.jalvato.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A value given once by one thread and awaited by another.
 */
public class CompletableFuture<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile T value;

    public void complete(T value) {
        this.value = value;
        done.countDown();
    }

    /**
     * Blocks up to the given time; null when no value came by then.
     */
    public T await(long timeoutMillis) {
        try {
            // Null stands for a timeout, an interruption or a completed null alike. On
            // interruption the flag is set again, so the caller's thread still sees it.
            if (done.await(timeoutMillis, TimeUnit.MILLISECONDS))
                return value;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }
}

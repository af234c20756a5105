/*
 * One shared background thread runs every task given here in the order submitted, so these tasks
 * never overlap one another.
 */
package io.jalvato.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work.
 */
public class JalvaToExecutor {
    private static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    /**
     * Tasks run one after another, in the order given.
     */
    public static void startSerialTask(Runnable task) {
        serialExecutor.execute(task);
    }
}

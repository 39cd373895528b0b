/*
 * Lazily created, process-wide thread pool for fire-and-forget tasks.
 */
package app.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static TaskExecutor instance;


    private final ThreadPoolExecutor executor;


    private TaskExecutor() {
        int coreSize = Runtime.getRuntime().availableProcessors();
        // With 4 processors: 8 core threads, up to 40 threads and a queue of 40; extra threads
        // start only once the queue is full, and beyond that new tasks are dropped silently.
        executor = new ThreadPoolExecutor(
                coreSize * 2,
                coreSize * 10,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(coreSize * 10),
                new ThreadPoolExecutor.DiscardPolicy()
        );
    }

    private static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }


    public static void execute(Runnable runnable) {
        // submit wraps the task in a Future that is then discarded, so an exception thrown by the
        // task is never reported.
        getInstance().executor.submit(runnable);
    }
}

package com.alnoVo.netinfo;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared background executor of the app.
 */
public class ThreadPool {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadPool-" + mCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static Executor getInstance() {
        return sExecutor;
    }

    public static Executor getExecutor() {
        return sExecutor;
    }
}

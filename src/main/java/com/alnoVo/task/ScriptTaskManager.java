package com.alnoVo.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Keeps the pending script tasks so that a change of script mode can cancel them all.
 */
public class ScriptTaskManager {

    private static ScriptTaskManager sInstance;

    private final List<Future<?>> mTasks = new ArrayList<>();

    private ScriptTaskManager() {
    }

    public static synchronized ScriptTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScriptTaskManager();
        }
        return sInstance;
    }

    public synchronized void add(Future<?> task) {
        mTasks.add(task);
    }

    /**
     * Cancels every task not yet finished, interrupting running ones, and forgets them.
     */
    public synchronized void cancelAll() {
        for (Future<?> task : mTasks) {
            task.cancel(true);
        }
        mTasks.clear();
    }
}

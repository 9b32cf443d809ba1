/*
 * Routes download events to listeners grouped by a download tag, and is shared as one instance.
 * addListener and removeListener queue their changes on a single-thread executor, so changes to
 * the table run one at a time in the order they were requested. dispatchProgress and
 * dispatchResult read the table on the caller's thread and post each callback to the main looper
 * through a Handler. That Handler comes from init, or is made on first dispatch if a Context is
 * set; with neither, events are dropped. addListener and removeListener share lastTaskHash.
 */
package com.alnoVo.download;

import android.content.Context;
import android.os.Handler;

import com.alnoVo.proto.Protocol;
import com.alnoVo.log.Logger;
import com.alnoVo.request2.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadCenter {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DownloadCenter instance;


    /**
     * Hash of the most recently added listener, and 0 when none; addListener checks it and
     * removeListener clears it.
     */
    private int lastTaskHash = 0;
    private Context context;
    /**
     * Keyed by download tag; dispatchProgress looks it up by a task's file name, so a listener
     * hears a task only when its tag equals that name.
     */
    private java.util.Hashtable<String, ArrayList<DownloadListener>> tasksByTag = new java.util.Hashtable();
    private Handler handler;

    /**
     * A single worker thread, so a remove queued after an add for the same listener always runs
     * after it.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private DownloadCenter() {

    }

    /**
     * Call before dispatching so callbacks have a main-thread Handler.
     */
    public void init(Context ctx) {
        this.context = ctx;
        handler = new Handler(this.context.getMainLooper());
    }

    /**
     * The lock makes sure two threads calling at the same time cannot each create an instance.
     */
    public static DownloadCenter getInstance() {
        synchronized (DownloadCenter.class) {
            if (instance == null)
                instance = new DownloadCenter();
        }
        return instance;
    }

    public void addListener(final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A listener whose hash equals the last one added is skipped. removeListener
                // resets lastTaskHash for that listener, so it can be added again after removal.
                if (listener.hashCode() != lastTaskHash) {
                    lastTaskHash = listener.hashCode();

                    ArrayList<DownloadListener> tasks = tasksByTag.get(listener.getDownloadTag());
                    if (tasks != null) {
                        // contains uses equals, so a listener already under this tag is not added
                        // twice.
                        if (!tasks.contains(listener))
                            tasks.add(listener);
                    } else {
                        tasks = new ArrayList<DownloadListener>();
                        tasks.add(listener);
                        tasksByTag.put(listener.getDownloadTag(), tasks);
                    }
                }
            }
        });
    }

    public void removeListener(final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing the hash lets the same listener pass the check in addListener again.
                if (listener.hashCode() == lastTaskHash)
                    lastTaskHash = 0;
                // Keys are collected and removed after the loop, because removing from the table
                // while iterating its keySet would make the iterator throw
                // ConcurrentModificationException.
                ArrayList<String> keyToRemove = new ArrayList<String>();
                Iterator<String> iterator = tasksByTag.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();

                    ArrayList<DownloadListener> tasks = tasksByTag.get(key);
                    if (tasks != null) {
                        // The listener is removed from every tag's list, so it is found whatever
                        // tag it was added under.
                        if (tasks.remove(listener)) {

                        }

                        // Tags left with no listeners are dropped, so the table only holds tags
                        // somebody is listening to.
                        if (tasks.size() == 0)
                            keyToRemove.add(key);
                    }
                }

                for (String key : keyToRemove) {
                    tasksByTag.remove(key);
                }

                Logger.d("DownloadCenter", "table size:" + tasksByTag.size());
            }
        });
    }

    public void dispatchProgress(final DownloadTask task) {
        if(task == null){
            return;
        }

        // Fallback for when init was skipped but a Context exists; with no Context the event is
        // dropped.
        if (handler == null) {
            if (context == null)
                return;
            handler = new Handler(this.context.getMainLooper());
        }

        String tag = task.getFileName();
        final ArrayList<DownloadListener> listeners = tasksByTag.get(tag);
        if (listeners != null) {
            // a copy: addListener and removeListener change the lists on the executor's thread
            for (final DownloadListener listener : new ArrayList<>(listeners)) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is checked again when the post runs, because it may have changed
                        // since the listener was found; only an exact match gets the callback.
                        if (listener.getDownloadTag() != null && task.getFileName().equals(listener.getDownloadTag())) {
                            listener.onDownloadStateChanged(task);
                        }
                    }
                });
            }
        }
    }

    public void dispatchResult(Protocol.GameInfo gameInfo) {
        if (handler == null) {
            if (context == null)
                return;
            handler = new Handler(this.context.getMainLooper());
        }

        ArrayList<DownloadListener> listeners = null;
        try {
            // The key comes from DownloadTask.fetchUrlContent on the game's soft data; any
            // exception is printed and no listener is called.
            listeners = tasksByTag.get(DownloadTask.fetchUrlContent(gameInfo.getSoftData()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listeners != null) {
            for (final DownloadListener listener : new ArrayList<>(listeners)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike progress events, the tag is not checked again here.
                        listener.onRefresh();
                    }
                });
            }
        }
    }
}

/*
 * Keeps a static registry of download tasks by name, and caps how many run at once. downloadOrder
 * records names in the order they were added, and the stop methods and countRunning walk it.
 * startDownload runs a task only while fewer than two tasks are in state 100; otherwise it sets
 * the task to 107 and broadcasts. Stopping a task resumes the next task in state 107 after it,
 * wrapping around to the front. Removing a task sets state 108, notifies DownloadCenter listeners,
 * broadcasts the change and deletes its PrefsUtil entry.
 */
package com.alnoVo.download;

import android.content.Intent;

import com.alnoVo.View.XxApplication;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.log.Logger;
import com.alnoVo.request2.DownloadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadController {

    /**
     * Names in insertion order; removeDownload takes a name out of it.
     */
    public static CopyOnWriteArrayList downloadOrder = new CopyOnWriteArrayList();

    /**
     * One task per name; addDownload keeps the first task given for a name.
     */
    private static Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    public static CopyOnWriteArrayList waitingQueue = new CopyOnWriteArrayList();//等待下载队列

    public static void addDownload(String name, DownloadTask task) {
        // A name already present is ignored, so the existing task and its place in the order stay.
        if (!tasks.containsKey(name)) {
            Logger.d("DownloadController", "addDownload " + name);
            tasks.put(name, task);
            downloadOrder.add(name);
        }
    }

    public static void stopDownload(String name) {
        Logger.d("DownloadController", "stopDownload " + name);
        // Tasks in state 102 are not paused here and start no other task.
        if (tasks.get(name) != null && tasks.get(name).state != 102) {
            tasks.get(name).pause();
            int index = downloadOrder.indexOf(name);
            // Visits every position once, starting after the stopped task and wrapping; with order
            // [a, b, c], stopping b checks c, then a, then b itself.
            for (int i = 0; i < downloadOrder.size(); i++) {
                index = index + 1;
                if (index >= downloadOrder.size()) {
                    index = 0;
                }

                // The scan ends at the first name with no task, so entries after it are not
                // checked.
                if (tasks.get(downloadOrder.get(index)) == null) {
                    break;
                }
                // Only the first task found in state 107 is started.
                if (tasks.get(downloadOrder.get(index)).state == 107) {
                    startDownload((String) downloadOrder.get(index));
                    break;
                }

            }
        }
    }

    /**
     * Same as stopDownload, except that it also acts on tasks in state 102.
     */
    public static void stopDownloadForFinish(String name) {
        Logger.d("DownloadController", "stopDownloadForFinish " + name);
        if (tasks.get(name) != null) {
            tasks.get(name).pause();
            int index = downloadOrder.indexOf(name);
            for (int i = 0; i < downloadOrder.size(); i++) {
                index = index + 1;
                if (index >= downloadOrder.size()) {
                    index = 0;
                }

                if (tasks.get(downloadOrder.get(index)) == null) {
                    break;
                }
                if (tasks.get(downloadOrder.get(index)).state == 107) {
                    startDownload((String) downloadOrder.get(index));
                    break;
                }

            }
        }
    }

    public static void startDownload(String name) {
        Logger.d("DownloadController", "startDownload " + name);
        if (tasks.get(name) != null) {
            // State 102 starts at once, without the two-task limit.
            if (tasks.get(name).state == 102) {
                tasks.get(name).startDownload();
            } else if (tasks.get(name) == null || tasks.get(name).state != 100) {
                // At most two downloads run at once; others are set waiting
                if (tasks.get(name) != null && countRunning() < 2) {
                    // Under the limit, only states 103 and 107 start; a task in any other state is
                    // left as it is.
                    if (tasks.get(name).state == 103 || tasks.get(name).state == 107) {
                        tasks.get(name).startDownload();
                        DownloadCenter.getInstance().dispatchProgress(tasks.get(name));
                    }
                } else {
                    if (tasks.get(name) != null) {
                        tasks.get(name).pause();
                    }
                    // Set after pause, so the task ends in 107 whatever pause did to its state.
                    tasks.get(name).state = 107;
                    broadcastPaused(name);
                }
            }
        }
    }

    public static DownloadTask getTask(String name) {
        return tasks.get(name);

    }

    public static void removeDownload(String name) {
        DownloadTask task = tasks.get(name);
        if(task != null){
            // State 108 is set and dispatched while the task is still in the map, so listeners see
            // the removal before the entry goes.
            task.state = 108;
            DownloadCenter.getInstance().dispatchProgress(task);
            tasks.remove(name);
            downloadOrder.remove(name);
            broadcastRemoved(name);
            PrefsUtil.remove(name);
        }

    }

    public static int countRunning() {
        int count = 0;
        // Counts tasks in state 100, stopping at the first name with no task; with order [a, b]
        // both in 100 the result is 2, which blocks new starts.
        for (int i = 0; i < downloadOrder.size(); i++) {
            if (tasks.get(downloadOrder.get(i)) == null) {
                break;
            }
            if (tasks.get(downloadOrder.get(i)).state == 100) {
                count = count + 1;
            }
        }

        return count;
    }

    public static int getTaskCount() {
        return downloadOrder != null? downloadOrder.size(): 0;
    }


    private static void broadcastPaused(String name) {
        Intent intent = new Intent();
        intent.setAction("com.alnoVo.download_change");
        intent.putExtra("name", name);
        // Receivers get the name and state 107, and DownloadCenter listeners get the same task
        // through dispatchProgress.
        intent.putExtra("state", 107);
        XxApplication.appContext.sendBroadcast(intent);
        DownloadCenter.getInstance().dispatchProgress(tasks.get(name));
    }

    public static Map<String, DownloadTask> getTasks() {
        return tasks;
    }

    public static void stopAll() {
        // Iterates a snapshot of the list; each stopDownload may start a waiting task, which a
        // later turn of this loop can stop again.
        for(String n : (CopyOnWriteArrayList<String>) downloadOrder){
            stopDownload(n);
        }
    }

    public static boolean hasDownloads(){
        return getTaskCount() > 0;
    }

    private static void broadcastRemoved(String name) {
        Intent intent = new Intent();
        intent.setAction("com.alnoVo.download_change");
        intent.putExtra("name", name);
        intent.putExtra("state", 108);
        // No dispatchProgress here, since removeDownload has already dispatched state 108.
        XxApplication.appContext.sendBroadcast(intent);
    }
}

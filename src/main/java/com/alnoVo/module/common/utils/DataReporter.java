/*
 * Forwards analytics events off the caller's thread through a process-wide singleton. Each report
 * method queues a task on a private thread pool; the task looks up an integer code for the event
 * key, sends the event to TCAgent and, when that code is non-negative, also to the appmanager
 * DataReporter. reportEventWithPairs and the nested Builder only assemble arguments and then end
 * in reportEventWithMap or reportEvent. Calls return at once, and events may be sent in a
 * different order than they were reported.
 */
package com.alnoVo.module.common.utils;

import com.tendcloud.tenddata.TCAgent;
import com.alnoVo.log.Logger;
import com.alnoVo.util.AppContext;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataReporter {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile DataReporter instance = null;

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * Because this queue is unbounded, the executor never rejects work and never starts more than
     * its 3 core threads.
     */
    private BlockingDeque workQueue = new LinkedBlockingDeque();

    private ThreadFactory threadFactory = new NamedThreadFactory();

    /**
     * 3 core threads, at most 5 threads, 120-second keep-alive, with threads from
     * NamedThreadFactory.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 120, KEEP_ALIVE_UNIT, workQueue, threadFactory);

    private DataReporter(){

    }

    public static DataReporter getInstance(){
        if(instance == null){
            synchronized (DataReporter.class){
                if(instance == null){
                    instance = new DataReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Only queues the work; the lookup and both sends happen on a pool thread.
     */
    public void reportEvent(final String eventKey){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int valueIntByKey = XXDataReportParams.getValueIntByKey(eventKey);
                if (Logger.debugEnabled) {
                    Logger.debug("XXDataReportUtils", eventKey + "=" + valueIntByKey);
                    Logger.debug("XXDataReportUtils", "\n");
                }
                TCAgent.onEvent(AppContext.getContext(), eventKey);
                // A negative code means only TCAgent receives the event.
                if (valueIntByKey >= 0) {
                    com.alnoVo.appmanager.DataReporter.getInstance().reportEventKey(valueIntByKey);
                }
            }
        });
    }

    public void reportEventWithValue(final String eventKey, final String value){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int valueIntByKey = XXDataReportParams.getValueIntByKey(eventKey);
                if (Logger.debugEnabled) {
                    Logger.debug("XXDataReportUtils", eventKey + "=" + valueIntByKey);
                    Logger.debug("XXDataReportUtils", "value = " + value);
                    Logger.debug("XXDataReportUtils", "\n");
                }
                TCAgent.onEvent(AppContext.getContext(), eventKey, value);
                if (valueIntByKey >= 0) {
                    com.alnoVo.appmanager.DataReporter.getInstance().reportEvent(valueIntByKey, value);
                }
            }
        });
    }

    /**
     * The map is read and then modified on the worker thread, so the caller must not touch it
     * after this call. Its first key in iteration order supplies the label; for a LinkedHashMap
     * that is the first key inserted.
     */
    public void reportEventWithMap(final String eventKey, final java.util.Map params){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int valueIntByKey = XXDataReportParams.getValueIntByKey(eventKey);
                if(valueIntByKey >= 0){
                    com.alnoVo.appmanager.DataReporter.getInstance().reportEventWithMap(valueIntByKey, params);
                }
                // the first entry's value becomes the event label, the rest are sent as extras
                Iterator it = params.keySet().iterator();
                // With an empty map the name stays "", the label is null, and the removal below
                // changes nothing.
                String name="";
                if(it.hasNext()){
                    // Keys and values are cast to String, so a map with other types fails on the
                    // worker thread.
                    name = (String)it.next();
                }
                String value = (String)params.get(name);
                if(Logger.debugEnabled){
                    Logger.debug("XXDataReportUtils", eventKey+"="+valueIntByKey+", Label:"+value);
                    for(Object key : params.keySet()){
                        Object val = params.get(key);
                        Logger.debug("XXDataReportUtils", "DataReport: ExKey:"+key+", "+val);
                    }
                    Logger.debug("XXDataReportUtils", "\n\n");
                }
                // Removes the label entry from the caller's own map so that TCAgent receives it
                // only as the label and not again among the extras.
                params.remove(name);
                TCAgent.onEvent(AppContext.getContext(), eventKey, value, params);
            }
        });
    }

    /**
     * Takes alternating key/value arguments; an empty or odd-length list is dropped without
     * reporting. Example: ("a", 1, "b", null) becomes {a=1, b=""}, and "1" becomes the label.
     */
    public void reportEventWithPairs(final String eventKey, final Object ...pairs){
        if(pairs.length <= 0 || pairs.length % 2 != 0){
            return;
        }
        int count = pairs.length / 2;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for(int i = 0; i < count; i ++){
            Object key = pairs[i * 2];
            Object value = pairs[i * 2 + 1];
            // A pair with a null key is skipped; a repeated key keeps its first position but takes
            // the later value.
            if(key != null){
                if(value == null){
                    value = "";
                    map.put(key.toString(), value.toString());
                }else{
                    map.put(key.toString(), value.toString());
                }
            }
        }
        reportEventWithMap(eventKey, map);

    }


    public Builder newBuilder(){
        return new Builder();
    }


    public static final class Builder{
        private static Set pendingKeys = new HashSet();

        private String eventName;
        private LinkedHashMap extras;

        public Builder() {
            this.extras = new LinkedHashMap();
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder addExtra(String exKey, String exValue){
            this.extras.put(exKey, exValue);
            return this;
        }

        /**
         * Reports under the name given to setEventName.
         */
        public void report(){
            send(this.eventName);
        }

        /**
         * With any extras, the event goes through reportEventWithMap, which turns the first extra
         * into the label and removes it from this builder's map.
         */
        public void send(String eventName){
            if(this.extras.keySet().size()!=0){
                DataReporter.getInstance().reportEventWithMap(eventName, this.extras);
            }else {
                DataReporter.getInstance().reportEvent(eventName);
            }
        }

    }

    private class NamedThreadFactory implements ThreadFactory{

        private int threadCount = 0;
        @Override
        public Thread newThread(Runnable r) {
            // Threads are named DATAREPORT_THREAD_0, _1 and so on, in creation order.
            Thread tr = new Thread(r, "DATAREPORT_THREAD_" + this.threadCount ++);
            return tr;
        }
    }
}

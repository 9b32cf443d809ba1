// Stand-in for TCAgent of the TalkingData analytics SDK, which no registry serves.
// Events and page visits are kept in memory in this process; nothing is sent anywhere.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TCAgent {

    /** Only the newest events are kept, so a long session does not grow without end. */
    private static final int MAX_EVENTS = 500;
    private static final List<String> sEvents = new ArrayList<String>();

    private TCAgent() {
    }

    public static void onResume(Activity activity) {
        record("page_start", activity.getClass().getName(), null);
    }

    public static void onPause(Activity activity) {
        record("page_end", activity.getClass().getName(), null);
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map<?, ?> params) {
        record(eventId, label, params);
    }

    private static void record(String eventId, String label, Map<?, ?> params) {
        // The map is copied: callers may change theirs after the call.
        String extras = params == null ? "" : new LinkedHashMap<Object, Object>(params).toString();
        synchronized (sEvents) {
            if (sEvents.size() == MAX_EVENTS) {
                sEvents.remove(0);
            }
            sEvents.add(eventId + "|" + (label == null ? "" : label) + "|" + extras);
        }
    }
}

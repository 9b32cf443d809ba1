package com.alnoVo.appmanager;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.log.Logger;
import com.alnoVo.net.HttpClient;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's own event reporter behind module.common.utils.DataReporter: events with a numeric
 * id (XXDataReportParams) are posted to ApiUrls.dataReportUrl as one JSON object each,
 * {"id": n, "time": ms[, "value": text][, "params": {...}]}. Nothing waits for the answer.
 */
public class DataReporter {
    private static final String TAG = "AppDataReporter";
    private static DataReporter sInstance;

    public static synchronized DataReporter getInstance() {
        if (sInstance == null) {
            sInstance = new DataReporter();
        }
        return sInstance;
    }

    public void reportEventKey(int id) {
        send(id, null, null);
    }

    public void reportEvent(int id, String value) {
        send(id, value, null);
    }

    public void reportEventWithMap(int id, Map params) {
        send(id, null, params);
    }

    private void send(int id, String value, Map params) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("time", System.currentTimeMillis());
            if (value != null) {
                json.put("value", value);
            }
            if (params != null) {
                json.put("params", new JSONObject(params));
            }
            HttpClient.post(ApiUrls.dataReportUrl, json.toString().getBytes("UTF-8"), null);
        } catch (Exception e) {
            Logger.error(TAG, "report " + id + " failed: " + e);
        }
    }
}

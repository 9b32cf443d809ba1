/*
 * Tracks connectivity by registering a CONNECTIVITY_CHANGE receiver in the constructor, mapping
 * the active network to a NET_TYPE and passing each change to the registered listeners. The static
 * mLastNetType holds the last known type: connected types update it at once, while a loss is
 * confirmed by a thread that waits five seconds and rechecks. destory unregisters the receiver and
 * drops the listener list.
 */
package com.alnoVo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.alnoVo.download.DownloadController;
import com.alnoVo.log.Logger;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkBroadcast {

    private final static String TAG = "NetworkBroadcast";

    /**
     * Five seconds in milliseconds; a drop must last this long before it counts as a lost
     * connection.
     */
    private static final int SWITCH_NO_NET_DURATION = 5 * 1000;

    /**
     * Set to null by destory; add and remove must not be called afterwards, as they use this list
     * without a null check.
     */
    private List mCallbackList;
    private MyNetworkBroadcast myNetworkBroadcast;

    /**
     * 当前net类型
     */
    public enum NET_TYPE {
        wifiState, mobileState, noNetState, otherState
    }

    /**
     * Static and shared by all instances; set in the constructor, by postCallBack and by the
     * delayed check thread.
     */
    public static NET_TYPE mLastNetType = NET_TYPE.otherState;

    private Context mContext = null;


    /**
     * The interface net state listener.
     */
    public interface NetWorkChangeHandlerListener {
        public void callbackNetworkChange(NET_TYPE type);
    }

    public NetworkBroadcast(Context context) {
        mContext = context;
        mCallbackList = new ArrayList();

        mLastNetType = getCurrentNetworkInfo(context);
        registerBroadcast(context);
    }

    /**
     * 添加网络变化观察者
     *
     * @param listener 观察者
     */
    public void addNetworkChangeListener(NetWorkChangeHandlerListener listener) {
        if (listener != null) {
            // Duplicates are ignored, so a listener is called at most once per broadcast.
            if (!mCallbackList.contains(listener))
                mCallbackList.add(listener);
        }
    }

    /**
     * 移除网络变化观察者
     *
     * @param listener 观察者
     */
    public void removeNetworkChangeListener(NetWorkChangeHandlerListener listener) {
        if (listener != null) {
            if (mCallbackList.contains(listener))
                mCallbackList.remove(listener);
        }
    }


    public void destory() {
        unregisterBroadcast(mContext);
    }

    /**
     * 注册网络状态变化的广播接收者
     */
    private void registerBroadcast(Context context) {
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        myNetworkBroadcast = new MyNetworkBroadcast();
        context.registerReceiver(myNetworkBroadcast, filter);
    }

    /**
     * 销毁网络广播接收者
     */
    private void unregisterBroadcast(Context context) {
        if (myNetworkBroadcast != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it lets a second destory call finish.
            try {
                context.unregisterReceiver(myNetworkBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mCallbackList!=null) {
            mCallbackList.clear();
            mCallbackList = null;
        }
    }


    /**
     * 获取当前的网络状态
     */
    public static NET_TYPE getCurrentNetworkInfo(Context context) {
        // Stays noNetState when there is no active network or it is not connected.
        NET_TYPE mType = NET_TYPE.noNetState;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            switch (activeNetInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    Logger.log(TAG, "TYPE_MOBILE");
                    mType = NET_TYPE.mobileState;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    Logger.log(TAG, "TYPE_WIFI");
                    mType = NET_TYPE.wifiState;
                    break;
                // These cases have no break, so each falls through the later log lines to
                // mobileState; for example TYPE_MOBILE_MMS logs MMS, SUPL and MOBILE, then returns
                // mobileState.
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    Logger.log(TAG, "TYPE_MOBILE_DUN");
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    Logger.log(TAG, "TYPE_MOBILE_HIPRI");
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    Logger.log(TAG, "TYPE_MOBILE_MMS");
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    Logger.log(TAG, "TYPE_MOBILE_SUPL");
                    Logger.log(TAG, "TYPE_MOBILE");
                    mType = NET_TYPE.mobileState;
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    Logger.log(TAG, "TYPE_BLUETOOTH");
                    mType = NET_TYPE.otherState;
                    break;
                default:
                    Logger.log(TAG, "otherState");
                    mType = NET_TYPE.otherState;
                    break;
            }
        }
        return mType;

    }



    /**
     * 网络状态变化的广播接收者
     */
    private class MyNetworkBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            postCallBack(getCurrentNetworkInfo(context));
        }
    }

    private void postCallBack(final NET_TYPE netType) {
        // After destory the list is null, so broadcasts are ignored, including the no-network
        // check.
        if (mCallbackList != null) {
            Iterator iterator_callback = mCallbackList.iterator();
            // Listeners must not add or remove listeners here, as that changes the list during
            // iteration.
            while (iterator_callback.hasNext()) {
                NetWorkChangeHandlerListener mNetWorkChangeHandlerListener = (NetWorkChangeHandlerListener) iterator_callback.next();
                mNetWorkChangeHandlerListener.callbackNetworkChange(netType);
            }
            // On noNetState mLastNetType is left as is; the check thread sets it only if the
            // network is still gone after the delay.
            if (netType==NET_TYPE.noNetState) {

                // If a check is still sleeping from an earlier loss, no second one starts, so
                // drops within five seconds share one check.
                try {
                    // A Thread can be started only once, so a finished checker is replaced by a
                    // new thread that runs the same delayed check.
                    if (!mThread.isAlive()) {
                        if (mThread.getState() != Thread.State.NEW) {
                            mThread = new Thread(mNoNetCheck);
                        }
                        mThread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mLastNetType = netType;
            }
        }
    }

    Thread mThread = new Thread() {
        @Override
        public void run() {
            try {
                sleep(SWITCH_NO_NET_DURATION);

                // If the network came back within the delay, only a log line is written and
                // mLastNetType keeps its value.
                if (getCurrentNetworkInfo(mContext)==NET_TYPE.noNetState) {
                    Logger.log(TAG, "no net1");

                    // The toast and queue clearing are posted to the main looper because this code
                    // runs on the checker thread.
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (DownloadController.hasDownloads()) {
                                ToastUtils.show(mContext,R.string.net_error);
                                DownloadController.waitingQueue.clear();
                            }
                        }
                    });

                    // Set on the checker thread right after posting, so it can change before the
                    // posted toast runs.
                    mLastNetType = NET_TYPE.noNetState;
                } else {
                    Logger.log(TAG, "net1:"+getCurrentNetworkInfo(mContext));
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Declared after mThread, so initialisation order gives it the already-created thread;
     * declared earlier it would capture null. Replacement threads run this object's run, and sleep
     * is static, so it pauses whichever thread runs it.
     */
    private final Runnable mNoNetCheck = mThread;
}

/*
 * A one-label button that adds a script for an app entry and shows whether it is already added.
 * setData stores the entry and, for type 1 entries, calls refreshState. That shows the added state
 * when a user is logged in and ScriptDao has the script, and the add state otherwise. Tapping in
 * the add state notifies the callback and installs through ScriptInstallCenter; unless
 * autoDownload is set, the label refreshes on the main thread when the install ends. While
 * attached, the view listens on the default EventBus, and matching ScriptOperation events for
 * system apps refresh the state.
 */
package com.alnoVo.pluginwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoVo.appinfo.AppInfoHelper;
import com.alnoVo.appmanager.AccountManager;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.script.ScriptDao;
import com.alnoVo.script4.ScriptInstallCenter;
import com.alnoVo.script4.ScriptOperation;
import com.yxxinglin.xzid499447.R;

public class PluginButton extends FrameLayout {
    public PluginButton(Context context) {
        super(context);
        initView();
    }

    public PluginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Entries whose type is not 1 ignore clicks. setData must have run before any click,
            // since data is read directly.
            if (data.getTask().getType() != 1) {
                return;
            }
            // Only STATE_ADD goes on to the install below; STATE_ADDED fires onAddedClick and
            // returns. Any other state returns here.
            switch (state) {
                case STATE_ADDED:
                    if (callback != null) {
                        callback.onAddedClick();
                    }
                    return;
                case STATE_ADD:
                    break;
                default:
                    return;
            }
            if (callback != null) {
                callback.onAddClick();
            }
            ProcessInfo processInfo = new ProcessInfo(data.getTask().getScriptInfo());
            // With autoDownload the install starts without a listener, so nothing in this click
            // handler refreshes the label when it finishes.
            if (autoDownload) {
                ScriptInstallCenter.getInstance().install(processInfo);
            } else {
                ScriptInstallCenter.getInstance().install(processInfo, new ScriptInstallCenter.InstallListener() {
                    @Override
                    public void onSuccess(ProcessInfo processInfo) {
                        // Posting to the main Looper runs refreshState, which edits the TextView,
                        // on the UI thread whatever thread the listener is called on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refreshState();
                            }
                        });
                    }

                    @Override
                    public void onFailure(ProcessInfo processInfo) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refreshState();
                            }
                        });
                    }

                    // Progress is ignored; the label changes only once the install succeeds, fails
                    // or is cancelled.
                    @Override
                    public void onProgress(ProcessInfo processInfo) {

                    }

                    @Override
                    public void onCancel(ProcessInfo processInfo) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refreshState();
                            }
                        });
                    }
                });
            }
        }
    };

    private void initView() {
        // Both constructors call this, so label is non-null once construction ends.
        LayoutInflater.from(getContext()).inflate(R.layout.xx_widget_plugin_button, this);
        label = (TextView) findViewById(R.id.xx_widget_plugin_button_tv);
        label.setOnClickListener(clickListener);
    }


    /**
     * Starts in STATE_ADD, so a type 1 entry takes the install path until refreshState says
     * otherwise.
     */
    private int state = STATE_ADD;
    private TextView label;
    private PluginButtonData data;
    private PluginButtonCallback callback;
    private boolean autoDownload = false;

    public PluginButton setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public void setData(PluginButtonData data) {
        this.data = data;
        // Other types keep the layout's label text and STATE_ADD, and clicks on them are ignored.
        if (data.getTask().getType() == 1) {
            refreshState();
        }
    }

    public void refreshState() {
        GameProto.ScriptInfo scriptInfo = data.getTask().getScriptInfo();
        // Both conditions are needed: while logged out the button always offers "add", even for a
        // stored script.
        if (AccountManager.isLoggedIn() && ScriptDao.getInstance().hasScript(scriptInfo.getScriptId())) {
            showAddedState();
        } else {
            showAddState();
        }
    }

    private void showAddState() {
        state = STATE_ADD;
        label.setText(R.string.script_add);
        label.setBackgroundResource(R.drawable.xx_bg_download_btn_blue_selector);
        label.setTextColor(getContext().getResources().getColor(android.R.color.white));
    }

    private void showAddedState() {
        state = STATE_ADDED;
        label.setText(R.string.script_added);
        label.setBackgroundResource(R.drawable.xx_common_btn_grey);
        label.setTextColor(getContext().getResources().getColor(android.R.color.white));
    }

    public PluginButton setCallback(PluginButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    private static final int STATE_ADD = 1002;
    private static final int STATE_ADDED = 1001;


    public static class PluginButtonData {
        public PluginButtonData() {
        }

        public PluginButtonData(AppProto.AppInfo task) {
            this.task = task;
        }

        public AppProto.AppInfo getTask() {
            return task;
        }

        public PluginButtonData setTask(AppProto.AppInfo task) {
            this.task = task;
            return this;
        }

        AppProto.AppInfo task;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means a detached button receives no
        // events; register relies on the @Subscribe method below.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public interface PluginButtonCallback {
        void onAddClick();

        void onAddedClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssistEvent(ScriptOperation operation) {
        // Events for other ids are ignored. data must be set before an event arrives, since it is
        // read here.
        if (operation.getScriptId() ==
                AppInfoHelper.getAppId(data.getTask())

                ) {
            // Action types 1 to 3 and 4 to 5 lead to the same refresh; any other type, or an app
            // that is not a system app, leaves the state unchanged.
            if (operation.getActionType() == 1 ||
                    2 == operation.getActionType()
                    || operation.getActionType() == 3) {
                if (AppInfoHelper.isSystemApp(
                        data.getTask()
                )) {
                    refreshState();
                }
            } else if (operation.getActionType() == 4
                    ||
                    5 == operation.getActionType()
                    ) {
                if (AppInfoHelper.isSystemApp(
                        data.getTask()
                )) {
                    refreshState();
                }
            }

        }


    }
}

/*
 * A download button for a game entry that extends the shared widget and gives each button action
 * its behaviour. setSoftData derives the download tag from the game data, hands the data to the
 * base class and installs a ButtonListener. Each handler first reports a numeric action code to an
 * optional ExClickListener, then starts, resumes, restarts, cancels or installs a download. New
 * downloads and resumes pass the same network gate: no connection shows a toast, a non-Wi-Fi
 * connection shows a confirmation dialog until the user accepts it once, and Wi-Fi proceeds. New
 * downloads are keyed by the tag in DownloadTaskStore and DownloadController.
 */
package com.alnoVo.pluginwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.log.Logger;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class DownloadButton extends com.alnoVo.Widget.DownloadButton {
    public DownloadButton(Context context) {
        super(context);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public interface ExClickListener {
        //类型码从1000开始
        public void onExAction(int type, final Protocol.GameInfo gameInfo);
    }

    private ExClickListener exClickListener;

    public void setExClickListener(ExClickListener exClickListener) {
        this.exClickListener = exClickListener;
    }

    @Override
    public void setSoftData(final Protocol.GameInfo gameInfo) {
        // The tag is set before super.setSoftData, so it is already in place when the base class
        // takes the data; startDownload later reads it back through getDownloadTag.
        setDownloadTag(DownloadTask.fetchUrlContent(gameInfo.getSoftData()));
        super.setSoftData(gameInfo);
        // Every handler reports the gameInfo given to setSoftData, not its own argument; the codes
        // run from 1000 for a plain click to 1007 for an update.
        setOnClickButton(new ButtonListener() {
            @Override
            public void onClicked() {
                // A plain click is only reported and starts nothing.
                if (DownloadButton.this.exClickListener != null)
                    DownloadButton.this.exClickListener.onExAction(1000, gameInfo);
            }

            @Override
            public void onDetail() {
                if (DownloadButton.this.exClickListener != null)
                    DownloadButton.this.exClickListener.onExAction(1001, gameInfo);
                // Besides the report, opening details sends a "Game_Detail" click event for
                // appData.
                initContext();
            }

            @Override
            public void onCancel(DownloadTask task) {
                if (DownloadButton.this.exClickListener != null)
                    DownloadButton.this.exClickListener.onExAction(1002, gameInfo);
                removeTask(task);
            }

            @Override
            public void onResume(DownloadTask task) {
                if (DownloadButton.this.exClickListener != null)
                    DownloadButton.this.exClickListener.onExAction(1003, gameInfo);
                resumeTask(task);
            }

            @Override
            public void onDownload(Protocol.GameInfo gInfo) {
                if (DownloadButton.this.exClickListener != null)
                    DownloadButton.this.exClickListener.onExAction(1004, gameInfo);
                // onDownload and onUpdate both end in handleClick, so a retry repeats the full
                // network and duplicate checks.
                retryDownload(gInfo);
            }

            @Override
            public void onPause(DownloadTask task) {
                if (DownloadButton.this.exClickListener != null)
                    DownloadButton.this.exClickListener.onExAction(1005, gameInfo);
                openOrRestartTask(task);
            }

            @Override
            public void onLaunch(Protocol.GameInfo gInfo) {
                if (DownloadButton.this.exClickListener != null)
                    DownloadButton.this.exClickListener.onExAction(1006, gameInfo);
                installGame(gInfo);
            }

            @Override
            public void onUpdate(final Protocol.GameInfo gInfo) {
                if (DownloadButton.this.exClickListener != null)
                    exClickListener.onExAction(1007, gameInfo);
                handleClick(gInfo);
                // Only onUpdate calls the hook, after handleClick has started the download, shown
                // its dialog or shown its toast.
                if (clickHook != null) {
                    clickHook.onHook();
                }
            }
        });
        onRefresh();
    }

    private void initContext() {
        ClickReporter.report(appData, "Game_Detail");
    }


    public void handleClick(final Protocol.GameInfo gameInfo) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(context, getResources().getString(R.string.net_error));
        } else if (!NetworkUtils.isWifi(context) && PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
            DialogUtils.showTwoButtonDialog(context,
                    getResources().getString(R.string.tips),
                    getResources().getString(R.string.dialog_wifitogprs_content),
                    getResources().getString(R.string.dialog_wifitogprs_continue),
                    getResources().getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDownload(gameInfo);
                            PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
                        }
                    }, null, false, true);
        } else {
            startDownload(gameInfo);
        }
    }


    private void startDownload(Protocol.GameInfo gameInfo) {
        DownloadTaskStore taskStore = new DownloadTaskStore(context);
        String downloadTag = getDownloadTag();
        // The checks run in order: missing download info, empty URL, then an existing task with
        // the same tag. Each shows a toast and stops.
        if (gameInfo.getSoftData().getBaseInfo().getDownloadInfo() == null) {
            Toast.makeText(context, R.string.address_erroe, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getUrl())) {
            Toast.makeText(context, context.getResources().getString(R.string.address_erroe), Toast.LENGTH_LONG).show();
        } else if (taskStore.findTask(downloadTag) != null) {//排重
            Toast.makeText(context, context.getResources().getString(R.string.task_exist), Toast.LENGTH_LONG).show();
        } else {
            Logger.log("DownloadButtonForCrackGame", "download add 1" + gameInfo.getSoftData().getBaseInfo().getPackageName());
            // The stored count is the game's count plus one, keyed by package name; for example,
            // 41 becomes 42. It is written before the task is added.
            DownloadCountCenter.getInstance(context).updateCount(gameInfo.getSoftData().getBaseInfo().getPackageName(), gameInfo.getSoftData().getDownloadCount() + 1);
            taskStore.add(downloadTag, gameInfo);
            // The task is registered under the tag before startDownload looks it up by that tag.
            DownloadController.addDownload(downloadTag, new DownloadTask(context, gameInfo.getSoftData()));
            DownloadController.startDownload(downloadTag);
        }
    }

    protected void installGame(Protocol.GameInfo gameInfo) {
        AppTool.install(context, gameInfo, true);
    }


    protected void openOrRestartTask(DownloadTask task) {
        Logger.log("DownloadButtonForCrackGame", "file : " + task.targetFile.exists());
        // An existing target file lets the task continue directly, with no network checks.
        // Otherwise the state becomes 103, the file is prepared, listeners see the new state, and
        // the download goes through resumeTask and its network gate.
        if (task.targetFile.exists()) {
            task.startDownload();
        } else {
            task.state = 103;
            task.prepareFile();
            onDownloadStateChanged(task);
            resumeTask(task);
        }
    }

    protected void retryDownload(Protocol.GameInfo gameInfo) {
        handleClick(gameInfo);
    }

    /**
     * Uses the same gating as handleClick, but starts an already registered task keyed by its file
     * name; a null task does nothing.
     */
    protected void resumeTask(final DownloadTask task) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(context, getResources().getString(R.string.net_error));
        } else if (!NetworkUtils.isWifi(context) && PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
            DialogUtils.showTwoButtonDialog(context,
                    getResources().getString(R.string.tips),
                    getResources().getString(R.string.dialog_wifitogprs_content),
                    getResources().getString(R.string.dialog_wifitogprs_continue),
                    getResources().getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (task != null)
                                DownloadController.startDownload(task.getFileName());
                            PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
                        }
                    }, null, false, true);
        } else {
            if (task != null)
                DownloadController.startDownload(task.getFileName());
        }
    }

    protected void removeTask(DownloadTask task) {
        if (task != null) {
            DownloadController.removeDownload(task.getFileName());
        }
    }

    public void setOnClickHook(OnClickHook clickHook) {
        this.clickHook = clickHook;
    }

    /**
     * Set through setOnClickHook; a null value means onUpdate skips the hook.
     */
    private OnClickHook clickHook;

    public interface OnClickHook {
        void onHook();
    }

}

/*
 * Turns each click that the base class routes by button state into a concrete action: starting a
 * new download, restarting or stopping an existing task, or opening the package detail. bind
 * stores the game through setSoftData and installs a ButtonListener whose callbacks forward to the
 * protected helpers below. It also reports clicks and download requests, with the list position,
 * to an optional ResponseListener. New downloads and startTask both pass a network gate. Offline
 * shows an error toast. On a non-Wi-Fi network, a confirmation dialog appears until the user has
 * once confirmed it, which sets the SHOW_NET_CHANGE_DIALOG preference to false.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.proto.Protocol;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.log.Logger;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class CrackGameDownloadButton extends DownloadButton {
    /**
     * Optional; while null, bind's callbacks skip the start and complete notifications.
     */
    private ResponseListener responseListener;

    public CrackGameDownloadButton(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public CrackGameDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrackGameDownloadButton(Context context) {
        super(context);
    }

    public void setOnClickResponse(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Sets the data before the listener, and the base click handler does nothing while no
     * ButtonListener is set. The position is only passed through to the ResponseListener.
     */
    public void bind(final Protocol.GameInfo info, final int position) {
        super.setSoftData(info);
        this.setOnClickButton(new ButtonListener() {
            @Override
            public void onClicked() {
                if (responseListener != null) {
                    // The base handler calls onClicked before the state-specific callback, so this
                    // fires on every click in every state.
                    responseListener.onStart(info, position);
                }
            }

            @Override
            public void onDetail() {

            }

            @Override
            public void onCancel(DownloadTask task) {
                // The base class sends clicks in state 100 here, so such a click stops the task by
                // its file name.
                removeTask(task);
            }

            @Override
            public void onResume(DownloadTask task) {
                // Reached from state 103; the restart goes through startTask and therefore through
                // the network gate.
                startTask(task);
            }

            @Override
            public void onDownload(Protocol.GameInfo appData) {
                retryDownload(appData);
            }

            @Override
            public void onPause(DownloadTask task) {
                // Reached from state 102. resumeTask either starts the task directly or resets it
                // and restarts it when its file is gone.
                resumeTask(task);
            }

            @Override
            public void onLaunch(Protocol.GameInfo appData) {
                // Reached from launch states 1999 and 101; passes the package name and version
                // name to AppTool.openPackageDetail.
                installApp(appData);
            }

            @Override
            public void onUpdate(Protocol.GameInfo appData) {
                // The base class calls onUpdate for state 1996 only when a download URL exists.
                // onComplete fires right after the gate is entered, even if a dialog is still open
                // or a toast ends the request.
                startDownloadWithNetCheck(appData);
                if (responseListener != null) {
                    responseListener.onComplete(appData, position);
                }

            }
        });
    }

    /**
     * Offline shows net_error and adds nothing. On mobile data with the preference still true (its
     * default), the dialog's continue button adds the task and turns the preference off, so later
     * calls skip the dialog. Cancel has no listener, so nothing is added. Any other case adds the
     * task at once.
     */
    public void startDownloadWithNetCheck(final Protocol.GameInfo appData) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, getResources().getString(R.string.net_error));
        } else if (!NetworkUtils.isWifi(context) && PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
            DialogUtils.showTwoButtonDialog(context, getResources().getString(R.string.tips),
                    getResources().getString(R.string.dialog_wifitogprs_content),
                    getResources().getString(R.string.dialog_wifitogprs_continue),
                    getResources().getString(R.string.cancel), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDownloadTask(appData);
                            PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
                        }
                    }, null, false, true);
        } else {
            addDownloadTask(appData);
        }
    }

    public void onDownloadRequest(Protocol.GameInfo appData) {
        // No task under the tag means a fresh download through the gate; an existing task is
        // restarted through startTask instead.
        DownloadTask task = DownloadController.getTask(this.getDownloadTag());
        if (task == null) {
            startDownloadWithNetCheck(appData);
        } else {
            startTask(task);
        }
    }

    private void addDownloadTask(Protocol.GameInfo appData) {
        // The checks run in order: missing download info, empty URL, then a task already stored
        // under the tag. Each failure ends in a toast without starting anything. The tag, not the
        // URL from the download info, keys both the store and the controller.
        DownloadTaskStore tasksStore = new DownloadTaskStore(context);
        String url = getDownloadTag();

        if (appData.getSoftData().getBaseInfo().getDownloadInfo() == null) {

            Toast.makeText(context, R.string.address_erroe, Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(appData.getSoftData().getBaseInfo().getDownloadInfo().getUrl())) {

            Toast.makeText(context, context.getResources().getString(R.string.address_erroe), Toast.LENGTH_LONG).show();

        } else if (tasksStore.findTask(url) != null) {

            Toast.makeText(context, context.getResources().getString(R.string.task_exist), Toast.LENGTH_LONG).show();

        } else {
            Logger.d("DownloadButtonForCrackGame", "download add 1" + appData.getSoftData().getBaseInfo().getPackageName());
            // Example: a stored download count of 41 is reported to DownloadCountCenter as 42 for
            // this package name.
            DownloadCountCenter.getInstance(context).updateCount(appData.getSoftData().getBaseInfo().getPackageName(), appData.getSoftData().getDownloadCount() + 1);
            tasksStore.add(url, appData);
            DownloadTask downloadTask = new DownloadTask(context, appData.getSoftData());
            DownloadController.addDownload(url, downloadTask);
            DownloadController.startDownload(url);
        }
    }

    protected void installApp(Protocol.GameInfo appData) {
        AppTool.openPackageDetail(appData.getPackageName(), context, appData.getSoftData().getBaseInfo().getVersionName(), true);
    }

    protected void resumeTask(DownloadTask task) {
        // If the target file exists, the task continues directly, without the network gate.
        // Otherwise its state is forced to 103, the file is prepared again, and the continue view
        // is painted. Then startTask applies the gate.
        Logger.d("DownloadButtonForCrackGame", "file : " + task.targetFile.exists());
        if (task.targetFile.exists()) {
            task.startDownload();
        } else {
            task.state = 103;
            task.prepareFile();
            onDownloadStateChanged(task);
            startTask(task);
        }
    }

    protected void retryDownload(Protocol.GameInfo appData) {
        startDownloadWithNetCheck(appData);
    }

    protected void startTask(DownloadTask task) {
        // Same gate as startDownloadWithNetCheck, but it restarts an existing task by file name
        // instead of creating one. A null task still gets the toast or the dialog, but nothing is
        // started.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, getResources().getString(R.string.net_error));
        } else if (!NetworkUtils.isWifi(context) && PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
            DialogUtils.showTwoButtonDialog(context, getResources().getString(R.string.tips),
                    getResources().getString(R.string.dialog_wifitogprs_content),
                    getResources().getString(R.string.dialog_wifitogprs_continue),
                    getResources().getString(R.string.cancel), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (task != null) {
                                DownloadController.startDownload(task.getFileName());
                            }
                            PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
                        }
                    }, null, false, true);
        } else {
            if (task != null) {
                DownloadController.startDownload(task.getFileName());
            }
        }
    }

    protected void removeTask(DownloadTask task) {
        // DownloadController returns null when no task exists under the tag; that case is ignored
        // here.
        if (task != null) {
            DownloadController.stopDownload(task.getFileName());
        }
    }

    /**
     * onStart fires on each click; onComplete fires after a download is requested from state 1996.
     * Both carry the position given to bind.
     */
    public interface ResponseListener {
        public void onStart(Protocol.GameInfo appData, int position);
        public void onComplete(Protocol.GameInfo appData, int position);
    }
}

/*
 * Pauses all downloads when shown and asks whether to continue over the new network. ok restarts
 * each task in DownloadController.waitingQueue on a background thread and then clears the queue.
 * cancel clears the queue and stops everything. SHOW_NET_CHANGE_DIALOG is set to true in onCreate
 * and set back to false by ok.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.base.BaseActivity;
import com.alnoVo.download.DownloadController;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.request2.DownloadTask;
import com.yxxinglin.xzid499447.R;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络变化Dialog，确认后继续等待队列中的下载
 */
public class NetChangeDialogActivity extends BaseActivity {

    private TextView contentText, leftButton, rightButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadController.stopAll();

        setContentView(R.layout.dialog_base_twobutton);
        contentText = (TextView) findViewById(R.id.content);
        rightButton = (TextView) findViewById(R.id.button_right);

        leftButton = (TextView) findViewById(R.id.button_left);

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                ok(v);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                cancel(v);
            }
        });
        PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", true);
        contentText.setText(R.string.dialog_wifitogprs_content);
    }

    /** 确定，则直接下载*/
    public void ok(View v) {

        new Thread() {

            @Override public void run() {
                // The loop iterates over a copy-on-write snapshot and pauses 500 ms after each
                // start, so four waiting tasks take about two seconds to get going.
                for (DownloadTask dt : (CopyOnWriteArrayList<DownloadTask>) DownloadController.waitingQueue) {
                    DownloadController.startDownload(dt.getFileName());

                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The clear runs on this background thread after the loop, not when finish is
                // called.
                DownloadController.waitingQueue.clear();

            }
        }.start();

        PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
        finish();
    }

    /** 取消，则清空waitingQueue*/
    public void cancel(View v) {

        // Drops the waiting tasks synchronously on the UI thread, then stops all downloads a
        // second time before closing.
        DownloadController.waitingQueue.clear();
        DownloadController.stopAll();
        finish();
    }

    @Override public void finish() {
        super.finish();
    }
}

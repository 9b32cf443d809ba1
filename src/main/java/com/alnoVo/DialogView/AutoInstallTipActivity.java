/*
 * Shows a one-time prompt before a download starts, offering silent installation. onCreate reads a
 * shared-preferences flag and sets it so later launches take the hadShow branch, then looks up the
 * DownloadTask named by the DOWNLOAD_DATA extra. Both buttons start that same task and close the
 * screen. The right one also records the auto-install preference when RootUtil reports a rooted
 * device.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.appmanager.AppTool;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.download.DownloadController;
import com.alnoVo.log.RootUtil;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.request2.DownloadTask;
import com.yxxinglin.xzid499447.R;

public class AutoInstallTipActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag is written as true below, before any view is built, so it reads true on every
        // launch after the first.
        boolean hadShow = PrefsUtil.getBoolean("AUTO_INSTALL_TIP_HAD_SHOW", false);

        if (hadShow) {
            this.finish();
            AppTool.openMainActivity(this);
        }

        PrefsUtil.putBoolean("AUTO_INSTALL_TIP_HAD_SHOW", true);
        setContentView(R.layout.view_auto_install_dialog);

        final String datas = getIntent().getStringExtra("DOWNLOAD_DATA");
        final DownloadTask task = DownloadController.getTask(datas);

        findViewById(R.id.dialog_button_left).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(AutoInstallTipActivity.this,
                        getString(R.string.toast_do_not_open_install_slient_text),
                        Toast.LENGTH_LONG).show();
                task.startDownload();
                AutoInstallTipActivity.this.finish();
            }
        });

        // The download starts whether or not root is available; only the preference write depends
        // on RootUtil.isRooted().
        findViewById(R.id.dialog_button_right).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (RootUtil.isRooted()) {
                    PrefsUtil.putBoolean("auto_install_download_finish",true);
                } else {
                    Toast.makeText(AutoInstallTipActivity.this, getString(R.string.need_root),
                            Toast.LENGTH_LONG).show();
                }

                task.startDownload();
                AutoInstallTipActivity.this.finish();
            }
        });
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the prompt can only be left through one of the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void finish() {
        super.finish();
    }
}

package com.alnoVo.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * The app's Activity base: a support FragmentActivity with a loading dialog and short toasts.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog mLoadingDialog;

    /**
     * Shows one loading dialog that the user cannot cancel; a second call while it shows does
     * nothing.
     */
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showShortTip(String text) {
        showShortToast(text);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the window goes away would leak it.
        dismissLoadingDialog();
        super.onDestroy();
    }
}

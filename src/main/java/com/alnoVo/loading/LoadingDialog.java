/*
 * Loading dialog built on BaseDialog that shows the text from its DialogBuilder.DialogParams,
 * centred and sized to its content. The params' cancelable flag governs three things together:
 * whether tapping the blank area closes the dialog, whether back closes it, and whether its window
 * takes touches and keys at all. A non-cancelable dialog has no way to close itself from user
 * input.
 */
package com.alnoVo.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoVo.dialog.BaseDialog;
import com.alnoVo.ui.DialogBuilder;
import com.yxxinglin.xzid499447.R;

/**
 * 实现加载的对话框
 */
public class LoadingDialog extends BaseDialog {

    private View blankLayout;
    private TextView loadingText;

    public LoadingDialog(Context context, DialogBuilder.DialogParams dialogParams) {
        super(context, dialogParams);

        // The content has to be set before initViews, because its findViewById calls search this
        // layout.
        setContentView(R.layout.script_dialog_script_loading);

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        View layoutMain = findViewById(R.id.layout_main);
        blankLayout = findViewById(R.id.layout_blank);
        loadingText = (TextView) findViewById(R.id.tv_loading);

        // The main panel gets no click action; closing is wired only to the blank area, and only
        // when the dialog is cancelable.
        layoutMain.setOnClickListener(null);

        loadingText.setText(((DialogBuilder.DialogParams) dialogConfig).text);

        if (((DialogBuilder.DialogParams) dialogConfig).cancelable) {
            blankLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();

        // Plain assignment, so any flags set by super.initWindowParams() are replaced rather than
        // added to. Only a cancelable dialog takes touches and keys; any other lets them pass.
        this.layoutParams.flags = ((DialogBuilder.DialogParams) dialogConfig).cancelable ? 0
                : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // Centred and wrap-content in both dimensions, so the window is only as large as the
        // loading layout.
        this.layoutParams.gravity = Gravity.CENTER;

        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onBackPressed() {
        // A non-cancelable dialog ignores back; nothing in this class then closes it.
        if (((DialogBuilder.DialogParams) dialogConfig).cancelable) {
            close();
        }
    }


}

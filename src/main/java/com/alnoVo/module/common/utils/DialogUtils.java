/*
 * Builds the app's custom dialogs by creating an empty AlertDialog, showing it, and then replacing
 * its content with an app layout and wiring its buttons. showCommonDialog fills a generic title,
 * message and two-button dialog from DialogParams. showOnMainThread reaches it through the main
 * looper, and showCommonDialogActivity reaches it through a transparent activity that picks the
 * params up from TransparentHostActivity's pending-data slot. The button handlers clear that slot
 * again. showMultiLaunchDialog asks for a name and optional payment before LaunchManager launches
 * a copy of an app, and after the first such launch it follows with a one-time tip dialog.
 */
package com.alnoVo.module.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.multiapp.AppInfo;
import com.alnoVo.multiapp.LaunchManager;
import com.alnoVo.module.common.view.TransparentHostActivity;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

public class DialogUtils {


    /**
     * 在主线程中显示一个对话框
     */
    public static void showOnMainThread(final Context context, final DialogParams params) {
        // Posting to the context's main looper lets callers on any thread use this; the dialog
        // appears only after this method has returned.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCommonDialog(context, params);
            }
        });
    }

    /**
     * 显示一个对话框透明activity，上下文使用Application
     */
    public static void showCommonDialogActivity(DialogParams params) {
        // The params must be stored before the activity starts, because the host activity reads
        // them from this static slot.
        TransparentHostActivity.setPendingData(params);
        Intent intent = new Intent(AppContext.getContext(), TransparentHostActivity.class);
        // Required because the application context is not an activity and cannot start one in an
        // existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * 通过传入的Context生成一个模拟的AlertDialog，并没有完全的实现AlertDialog的功能
     */
    public static void showCommonDialog(final Context context, final DialogParams params) {

        final Dialog dialog = new AlertDialog.Builder(context).create();

        try {
            // show() comes first so AlertDialog installs its own layout, which setContentView
            // below then replaces. A failure here is only printed, and setup continues.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One flag governs both the back key and touches outside the dialog.
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable);
        dialog.setContentView(R.layout.xx_activity_common_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.xx_dialog_title);
        TextView content = (TextView) dialog.findViewById(R.id.xx_dialog_content);
        TextView mBtnPos = (TextView) dialog.findViewById(R.id.xx_dialog_btn_pos);
        TextView mBtnNeg = (TextView) dialog.findViewById(R.id.xx_dialog_btn_neg);
        LinearLayout mViewExtend = (LinearLayout) dialog.findViewById(R.id.xx_dialog_extend);


        // The title falls back to R.string.tips when showTitle is false or the title is empty.
        if (params.showTitle && !TextUtils.isEmpty(params.title)) {
            title.setText(params.title);
        } else {
            title.setText(R.string.tips);
        }
        if (TextUtils.isEmpty(params.message)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(params.message);
        }
        // Empty button text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(params.positiveText)) {
            mBtnPos.setText(params.positiveText);
        }
        if (!TextUtils.isEmpty(params.negativeText)) {
            mBtnNeg.setText(params.negativeText);
        }
        if (params.hideNegative) {
            mBtnNeg.setVisibility(View.GONE);
        }
        if (params.getExtendView() != null) {
            mViewExtend.setVisibility(View.VISIBLE);
            // The extend view must not already have a parent, because addView rejects such a
            // child.
            mViewExtend.addView(params.getExtendView());
        } else {
            mViewExtend.setVisibility(View.GONE);
        }

        // The buttons never dismiss the dialog themselves; the listener receives the dialog and
        // must close it. With no listener, a tap only clears the pending data.
        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.listener != null) {
                    params.listener.onNegative(dialog, context);
                }
                TransparentHostActivity.setPendingData(null);
            }
        });

        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.listener != null) {
                    params.listener.onPositive(dialog, context);
                }
                TransparentHostActivity.setPendingData(null);
            }
        });
    }

    /**
     * 显示一个多开对话框
     */
    public static void showMultiLaunchDialog(final Activity activity, final AppInfo p, final View anchorView) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.xx_dialog_multi_launch);
        // Clearing these flags lets the EditText in this AlertDialog take focus and raise the soft
        // keyboard; the keyboard starts hidden and the window resizes when it opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final TextView mBtnPos = (TextView) dialog.findViewById(R.id.xx_dialog_btn_pos);
        TextView mBtnNeg = (TextView) dialog.findViewById(R.id.xx_dialog_btn_neg);
        View checkBoxLayout = dialog.findViewById(R.id.xx_dialog_multi_launch_check_box);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.xx_dialog_check_box);
        // A transparent button drawable leaves only the background resource set in the click
        // handler to show the checked state.
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText nameEdit = (EditText) dialog.findViewById(R.id.xx_dialog_et);
        final String defaultName = "多开-" + p.getName();
        nameEdit.setText(defaultName);
        nameEdit.setSelection(defaultName.length());

        // Flips the box and swaps its background to match; this is the only toggle path because
        // the box itself is made non-clickable.
        View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    checkBox.setBackgroundResource(R.drawable.xx_dialog_check_box_check);
                } else {
                    checkBox.setBackgroundResource(R.drawable.xx_dialog_check_box_uncheck);
                }
            }
        };

        // 标志位 1 表示可选择支付
        if ((p.getAppDetail().getFlags() & 1) == 1) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
            checkBoxLayout.setOnClickListener(checkBoxClickListener);
            // Taps reach the row listener instead of the box toggling itself, which would
            // otherwise undo the manual flip.
            checkBox.setClickable(false);
        } else {
            checkBoxLayout.setVisibility(View.GONE);
        }


        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing its own listener first makes a quick second tap unable to launch twice.
                mBtnPos.setOnClickListener(null);
                dialog.dismiss();
                String newName = nameEdit.getText().toString();
                // A blank entry falls back to the default name.
                if (StringUtils.isEmpty(newName)) {
                    newName = defaultName;
                }

                boolean needPayment = (p.getAppDetail().getFlags() & 1) == 1;
                // Payment is enabled only when bit 1 is set and the box is checked. For example,
                // flags 3 with the box checked gives true; flags 2 gives false whatever the box
                // shows.
                boolean isPay = needPayment && checkBox.isChecked();

                LaunchManager.getInstance().launch(p.setName(newName).setPayEnabled(isPay));
                anchorView.setVisibility(View.GONE);
                p.setShowTip(false);

                // 显示第一次多开对话框
                if (PrefsUtil.getBoolean("KEY_IS_FIRST_MULTI_APP", true)) {
                    // The preference is written before the tip is posted, so the tip is shown at
                    // most once.
                    PrefsUtil.putBoolean("KEY_IS_FIRST_MULTI_APP", false);
                    // The tip opens 500 ms later on the main thread, on the same activity.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showFirstMultiAppDialog(activity);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Not cancelable; the only way out is its button, which dismisses it.
     */
    private static void showFirstMultiAppDialog(Context context) {
        final Dialog dialog = new AlertDialog.Builder(context).create();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.xx_dialog_first_multi_app);

        TextView contentBottom = (TextView) dialog.findViewById(R.id.xx_dialog_content_bottom);
        String contentStr = context.getResources().getString(R.string.xx_multi_app_first_tip_bottom);
        String highlightStr = "“首页-启动-更多”";
        // The resource string must contain this exact phrase, including the curly quotes;
        // otherwise indexOf yields -1 and the span range is invalid.
        int start = contentStr.indexOf(highlightStr);
        int end = start + highlightStr.length();
        SpannableString spanStr = new SpannableString(contentStr);
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blue2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBottom.setText(spanStr);

        View btnPos = dialog.findViewById(R.id.xx_dialog_btn_pos);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}

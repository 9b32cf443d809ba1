package com.alnoVo.hint;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.ui.DialogBuilder;
import com.yxxinglin.xzid499447.R;

/**
 * The common hint dialog (tags 100001, 1024003): title, message, an ok and a cancel button and an
 * optional close button, all from a DialogConfig. A button shows when it has a text or a listener.
 */
public class CommonHintDialog extends BaseFloatView {
    private final DialogBuilder.DialogConfig mConfig;

    public CommonHintDialog(Context context, DialogBuilder.DialogConfig config) {
        super(context, config);
        mConfig = config;
        cancelable = config.cancelable;
        setBackgroundColor(0x80000000);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(dp(20), dp(16), dp(20), dp(8));
        // Taps on the card are not blank taps.
        card.setClickable(true);

        FrameLayout header = new FrameLayout(context);
        TextView title = text(config.title, 18, Color.BLACK);
        title.setVisibility(config.showTitle && !TextUtils.isEmpty(config.title) ? VISIBLE : GONE);
        header.addView(title);
        TextView close = text("\u00d7", 20, Color.GRAY);
        close.setVisibility(config.showCloseButton ? VISIBLE : GONE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        card.addView(header);

        CharSequence message = config.content != null ? config.content : config.message;
        TextView messageView = text(message, 15, Color.DKGRAY);
        messageView.setPadding(0, dp(12), 0, dp(12));
        card.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        String cancelText = first(config.negativeText, config.cancelText);
        if (config.showCancelButton && (!TextUtils.isEmpty(cancelText) || config.negativeListener != null)) {
            buttons.addView(button(TextUtils.isEmpty(cancelText) ? context.getString(R.string.cancel) : cancelText,
                    config.negativeListener));
        }
        String okText = first(config.positiveText, first(config.confirmText, config.okText));
        View.OnClickListener okListener = config.positiveListener != null ? config.positiveListener
                : config.confirmListener != null ? config.confirmListener : config.okClickListener;
        if (!TextUtils.isEmpty(okText) || okListener != null) {
            buttons.addView(button(TextUtils.isEmpty(okText) ? context.getString(R.string.ok) : okText,
                    okListener));
        }
        card.addView(buttons);

        addView(card, new FrameLayout.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static String first(String a, String b) {
        return TextUtils.isEmpty(a) ? b : a;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView text(CharSequence text, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private TextView button(String text, final View.OnClickListener listener) {
        TextView view = text(text, 16, 0xFF00A8FF);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (mConfig.dismissOnClick && floatWindow != null) {
                    floatWindow.dismiss();
                }
            }
        });
        return view;
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        if (mConfig.cancelListener != null) {
            mConfig.cancelListener.onCancel();
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        if (mConfig.dismissListener != null) {
            mConfig.dismissListener.onDismiss();
        }
        if (mConfig.callback != null) {
            mConfig.callback.onClose();
        }
    }
}

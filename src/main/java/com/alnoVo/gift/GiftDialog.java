package com.alnoVo.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.ui.DialogBuilder;
import com.yxxinglin.xzid499447.R;

/**
 * The gift code dialog: the gift's name, its code with a copy button, how to use it, and a download
 * of its game.
 */
public class GiftDialog extends BaseFloatView {

    public GiftDialog(Context context, DialogBuilder.GiftDialogParams params) {
        super(context, params);
        cancelable = true;
        setBackgroundColor(0x80000000);
        final GiftInfo.GameGiftInfo gift = params.giftInfo;

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(dp(20), dp(16), dp(20), dp(8));
        card.setClickable(true);
        card.addView(text(gift.getName(), 18, Color.BLACK));
        card.addView(text(gift.getCode(), 20, 0xFF00A8FF));
        card.addView(text(gift.getUseMethod(), 14, Color.DKGRAY));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView copy = button("\u590d\u5236");
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("gift", gift.getCode()));
            }
        });
        buttons.addView(copy);
        // the gift's game, unless the caller found no download for it
        if (!params.hideDownload) {
            TextView download = button("\u4e0b\u8f7d\u6e38\u620f");
            download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickReporter.openGameDetail(gift.getPackageName(), "Gift_Dialog");
                    onCancel();
                }
            });
            buttons.addView(download);
        }
        TextView close = button(context.getString(R.string.ok));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        buttons.addView(close);
        card.addView(buttons);

        addView(card, new FrameLayout.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView text(CharSequence text, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    private TextView button(String text) {
        TextView view = text(text, 16, 0xFF00A8FF);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }
}

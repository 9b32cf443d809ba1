/*
 * Card holder for a button that shows the current script runtime mode. bindMode picks a label by
 * ScriptRuntimeManager's mode, puts an 11 dp switch icon over the label's final character and
 * enables the button. The click handler, wired by ButterKnife, records a tracking action.
 */
package com.alnoVo.module.game.view.holder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.listitem.ScriptModeItem;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class ScriptModeHintViewHolder extends BaseCardHolder {
    @BindView(R.id.button_switch_script_mode)
    TextView mSwitchScriptModeButton;

    @Override
    public void bind(SelectableItem card) {
        bindMode((ScriptModeItem) card);
    }

    public ScriptModeHintViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindMode(ScriptModeItem item) {
        super.bind(item);

        SpannableString text;
        // the last character of each text is replaced by the switch icon
        int srcIdx = 0, dstIdx = 0;
        // The index pairs must cover exactly that final character. "低版本兼容模式啊" has 8 characters, so
        // 7..8 covers only 啊; the five-character labels use 4..5. Changing a label means changing
        // its indices.
        switch (ScriptRuntimeManager.getRuntimeMode()) {
            case IN_GAME:
                text = new SpannableString("通用模式啊");
                srcIdx = 4; dstIdx = 5;
                break;
            case HYBRID:
                text = new SpannableString("低版本兼容模式啊");
                srcIdx = 7; dstIdx = 8;
                break;
            case SHELL_SERVER:
                text = new SpannableString("极客模式啊");
                srcIdx = 4; dstIdx = 5;
                break;
            // Any mode not listed above falls back to the unknown-mode label.
            default:
                text = new SpannableString("未知模式啊");
                srcIdx = 4; dstIdx = 5;
                break;
        }
        Bitmap icon = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.icon_switch_script_mode_white);
        ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
        int iconSize = ScreenUtils.dpToPxInt(AppContext.getContext(), 11);
        int paddingSize = ScreenUtils.dpToPxInt(AppContext.getContext(), 2);
        // The bounds run from 2 dp to 13 dp across and 0 to 11 dp down, so the icon sits 2 dp from
        // the text and is 11 dp square.
        span.getDrawable().setBounds(paddingSize, 0, iconSize + paddingSize, iconSize);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span out of it.
        text.setSpan(span, srcIdx, dstIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSwitchScriptModeButton.setText(text);
        mSwitchScriptModeButton.setEnabled(true);
    }

    /**
     * Only records action 110003 with ActionTracker; this holder runs nothing else on the click.
     */
    @OnClick(R.id.button_switch_script_mode)
    public void onClickSwitchScriptMode() {
        // The click opens the mode switch dialog.
        ActionTracker.getInstance().track(110003);
    }
}

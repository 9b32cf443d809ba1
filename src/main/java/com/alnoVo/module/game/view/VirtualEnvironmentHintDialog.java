/*
 * Tells the user that the game will be redeployed in a sandbox and needs a new login, with two
 * buttons. The constructor fills two text views, each with a highlighted middle part, and wires
 * the buttons; the second button also writes false to a preference before closing. Every exit goes
 * through dismissAndNotify: either button, onCancel and onConfirm. That method closes the dialog
 * and then calls the config's callback if one is set.
 */
package com.alnoVo.module.game.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alnoVo.dialog.BaseDialog;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class VirtualEnvironmentHintDialog extends BaseDialog {

    Unbinder unbinder;

    @BindView(R.id.content_upper)
    TextView mContentUpper;

    @BindView(R.id.content_bottom)
    TextView mContentBottom;

    @BindView(R.id.button_do_not_prompt_again)
    TextView mButtonDoNotPromptAgain;

    @BindView(R.id.button_i_know)
    TextView mButtonIKnow;

    public VirtualEnvironmentHintDialog(Context context, DialogBuilder.DialogConfig config) {
        super(context, config);

        setContentView(R.layout.dialog_hint_for_virtual_environment);

        // Binding needs rootView, so it must follow setContentView.
        unbinder = ButterKnife.bind(this, rootView);

        // Each message is built in three pieces so only the middle piece gets the highlight color.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps that color from spreading onto the text appended after
        // it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("游戏将在沙盒中重新部署，以");
        SpannableString part2 = new SpannableString("分身");
        part2.setSpan(new ForegroundColorSpan(Color.parseColor("#04a9ff")), 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(part2);
        spannableStringBuilder.append("的形式运行，需重新登录游戏。");
        mContentUpper.setText(spannableStringBuilder);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("如使用微信/QQ登录游戏，建议先从沙盒中打开");
        SpannableString ss = new SpannableString("登录分身版微信/QQ");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#04a9ff")), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(ss);
        sb.append("，再去启动游戏。");
        mContentBottom.setText(sb);

        mButtonIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndNotify();
            }
        });

        mButtonDoNotPromptAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False is written under this key before the dialog closes, so any reader of the
                // key sees the hint declined.
                PrefsUtil.putBoolean("SPKEY_NEED_SHOW_VIRTUAL_ENVIRONMENT_HINT_DIALOG", false);
                dismissAndNotify();
            }
        });

    }

    /**
     * Closes first and then notifies. dialogConfig is cast to DialogBuilder.DialogConfig, so this
     * dialog must be built with that config type. A null callback means the dialog only closes.
     */
    private void dismissAndNotify(){
        close();
        if (((DialogBuilder.DialogConfig) dialogConfig).callback != null) {
            ((DialogBuilder.DialogConfig) dialogConfig).callback.onClose();
        }
    }

    @Override
    protected void onCancel() {
        dismissAndNotify();
    }

    @Override
    protected void onConfirm() {
        dismissAndNotify();
    }

    @Override
    public void onStart() {
        super.onStart();
        windowParams.width = ScreenUtils.dip2px(getContext(), 300.0F);
        windowParams.width = ScreenUtils.getScreenWidth();
        windowParams.dimAmount = 0.5f;
        windowParams.flags = windowParams.flags
                + WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public void onDestroy() {
        // Nulls the four bound TextView fields. The binding drops its target on the first call, so
        // a second call throws.
        unbinder.unbind();
    }

    @Override
    public void onStop() {
    }

}

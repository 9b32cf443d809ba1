/*
 * Fills a status card with the script environment state. bind reads the runtime mode from
 * ScriptRuntimeManager and the root status from RootManager, then sets the state label, the
 * description and the bottom divider. The hybrid and shell-server cases produce the same three
 * outcomes: authorized, rooted but not authorized, and not rooted. In the two non-authorized
 * outcomes, the description joins a plain sentence with a second sentence that is colored through
 * a span.
 */
package com.alnoVo.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.yxxinglin.xzid499447.R;
import com.alnoVo.root.RootManager;
import com.alnoVo.selection.SelectableItem;

public class ScriptStateTextHolder extends BaseCardHolder {
    private View dividerBottom;
    private TextView stateText;
    private TextView stateDescription;
    public ScriptStateTextHolder(View itemView) {
        super(itemView);
        dividerBottom=itemView.findViewById(R.id.divider_bottom);
        stateText = (TextView) itemView.findViewById(R.id.text_state);
        stateDescription = (TextView) itemView.findViewById(R.id.text_state_description);
    }

    @Override
    public void bind(SelectableItem item) {
        super.bind(item);
        boolean isRoot = RootManager.getInstance().isRoot();
        int state = RootManager.getInstance().getState();
        // Authorized requires both root and state 2. With state 2 but no root, the not-rooted
        // texts are shown.
        boolean isRootAuthorized = isRoot && state == 2;

        ScriptRuntimeManager.RuntimeMode runtimeMode = ScriptRuntimeManager.getRuntimeMode();
        switch (runtimeMode) {
            // In-game mode only hides the divider. It leaves the state and description texts
            // untouched, so they keep whatever the layout or an earlier bind put in them.
            case IN_GAME:
                dividerBottom.setVisibility(View.GONE);
                break;
            case HYBRID:

                if (isRoot) {
                    if (isRootAuthorized) {
                        dividerBottom.setVisibility(View.VISIBLE);
                        stateText.setText("已授权");
                        stateDescription.setText("已成功部署运行环境，可以使用普通脚本。");
                    } else {
                        dividerBottom.setVisibility(View.GONE);
                        stateText.setText("已激活");
                        // The builder keeps each appended part's spans, so only the second
                        // sentence gets the color. The first sentence stays in the view's default
                        // text color.
                        SpannableStringBuilder text = new SpannableStringBuilder();
                        text.append( new SpannableString("已成功部署运行环境，可以使用普通脚本。"));
                        SpannableString span = new SpannableString("推荐ROOT手机，获得更稳定顺畅的脚本体验。");
                        // The span runs from 0 to span.length(), which covers the whole second
                        // sentence. EXCLUSIVE_EXCLUSIVE stops it from spreading onto text inserted
                        // at either edge.
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4557")),
                                0, span.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.append(span);
                        // Passing the builder keeps the color span. The authorized branch sets a
                        // plain String, which replaces any earlier colored text.
                        stateDescription.setText(text);

                    }
                } else {
                    dividerBottom.setVisibility(View.GONE);
                    stateText.setText("未授权");
                    SpannableStringBuilder text = new SpannableStringBuilder();
                    text.append(new SpannableString("安卓5.0以下手机，需部署环境后才能使用普通脚本。"));
                    SpannableString span = new SpannableString("您可选择以下任一方法部署环境，开启普通脚本服务。");
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4557")),
                            0, span.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.append(span);
                    stateDescription.setText(text);
                }
                break;
            case SHELL_SERVER:
                // The divider is hidden here and then set again in each branch below. The
                // authorized branch is the only one that ends with a visible divider.
                dividerBottom.setVisibility(View.GONE);
                if (isRoot) {
                    if (isRootAuthorized) {
                        dividerBottom.setVisibility(View.VISIBLE);
                        stateText.setText("已授权");
                        stateDescription.setText("已成功部署运行环境，可以使用普通脚本。");
                    } else {
                        dividerBottom.setVisibility(View.GONE);
                        stateText.setText("已激活");
                        SpannableStringBuilder text = new SpannableStringBuilder();
                        text.append(new SpannableString("已成功部署运行环境，可以使用普通脚本。"));
                        SpannableString span = new SpannableString("推荐ROOT手机，获得更稳定顺畅的脚本体验。");
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4557")),
                                0, span.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.append(span);
                        stateDescription.setText(text);

                    }
                } else {
                    dividerBottom.setVisibility(View.GONE);
                    stateText.setText("未授权");
                    SpannableStringBuilder text = new SpannableStringBuilder();
                    text.append(new SpannableString("安卓5.0以下手机，需部署环境后才能使用普通脚本。"));
                    SpannableString span = new SpannableString("您可选择以下任一方法部署环境，开启普通脚本服务。");
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4557")),
                            0, span.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.append(span);
                    stateDescription.setText(text);
                }
                break;

        }

    }

}

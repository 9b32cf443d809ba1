package com.alnoVo.Widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.View.ScriptListByTagActivity;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.proto.GameProto;
import com.yxxinglin.xzid499447.R;

/**
 * List row of one script: its icon, name, a line of description (or of what its update brings)
 * and its tag, which, when it can be clicked, opens the scripts of that tag.
 */
public class ScriptItemView extends LinearLayout {

    public enum ViewType {
        VT_SCRIPT
    }

    /** Hooks of a row; none are required. */
    public interface ScriptItemListener {
    }

    private UrlImageView mIcon;
    private TextView mName;
    private TextView mDescription;
    private TextView mTag;
    private boolean mTagCanClick = true;
    private String mTagText = "";

    public ScriptItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);
        mIcon = new UrlImageView(context);
        addView(mIcon, new LayoutParams(dp(48), dp(48)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = padding;
        addView(texts, textParams);
        mName = new TextView(context);
        mName.setTextColor(getResources().getColor(R.color.xx_text_primary));
        mName.setSingleLine(true);
        mName.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mName);
        mDescription = new TextView(context);
        mDescription.setMaxLines(2);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mDescription);
        mTag = new TextView(context);
        mTag.setTextColor(getResources().getColor(R.color.Blue2));
        mTag.setPadding(padding, 0, 0, 0);
        addView(mTag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTagCanClick && mTagText.length() > 0) {
                    Intent intent = new Intent(getContext(), ScriptListByTagActivity.class);
                    intent.putExtra("KEY_PLUGIN_SCRIPT_TAG", mTagText);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void setTagCanClick(boolean canClick) {
        mTagCanClick = canClick;
        mTag.setClickable(canClick);
    }

    public ViewType getType() {
        return ViewType.VT_SCRIPT;
    }

    /** showUpdateInfo: the second line tells what the update brings instead of the description. */
    public void setData(GameProto.ScriptInfo script, boolean showUpdateInfo, ScriptItemListener listener) {
        if (script == null) {
            return;
        }
        mIcon.loadImage(script.getIcon().getUrl(), RandomIconPicker.randomIcon());
        mName.setText(script.getName());
        mDescription.setText(showUpdateInfo ? script.getUpdateDescription() : script.getDescription());
        mTagText = script.getTag();
        mTag.setText(mTagText);
        mTag.setVisibility(TextUtils.isEmpty(mTagText) ? GONE : VISIBLE);
    }

    private int dp(float value) {
        return (int) (getResources().getDisplayMetrics().density * value);
    }
}

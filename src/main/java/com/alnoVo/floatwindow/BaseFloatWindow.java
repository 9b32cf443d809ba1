package com.alnoVo.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.ui.DialogBuilder;

/**
 * A float page with an action bar (back button, title, optional right button) above a content
 * area. Back (button or key) calls onClickBack(); the right button calls onClickRightButton().
 */
public class BaseFloatWindow extends BaseFloatView {
    protected DialogBuilder.DialogData windowInfo;
    protected Context windowContext;
    protected Context mContext;
    protected RelativeLayout contentLayout;

    private TextView mBackButton;
    private TextView mTitleView;
    private TextView mRightButton;

    public BaseFloatWindow(Context context, DialogBuilder.DialogData data) {
        super(context, data);
        windowInfo = data;
        windowContext = context;
        mContext = context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Taps on the page itself are not blank taps.
        root.setClickable(true);

        RelativeLayout actionBar = new RelativeLayout(context);
        actionBar.setBackgroundColor(0xFF00A8FF);
        int barHeight = dp(48);
        mBackButton = barText("<", RelativeLayout.ALIGN_PARENT_LEFT);
        mTitleView = barText("", RelativeLayout.CENTER_IN_PARENT);
        mRightButton = barText("", RelativeLayout.ALIGN_PARENT_RIGHT);
        mRightButton.setVisibility(GONE);
        actionBar.addView(mBackButton);
        actionBar.addView(mTitleView);
        actionBar.addView(mRightButton);
        root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        contentLayout = new RelativeLayout(context);
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initActionBar();
    }

    private TextView barText(String text, int rule) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        view.setLayoutParams(params);
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Wires the back and right buttons. */
    public void initActionBar() {
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightButton();
            }
        });
    }

    public void initToolbar() {
        initActionBar();
    }

    public void setActionBarTitle(String title) {
        mTitleView.setText(title);
    }

    public void setActionBarRightText(String text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonText(String text) {
        setActionBarRightText(text);
    }

    public void setActionBarRightVisible(boolean visible) {
        mRightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideRightButton() {
        setActionBarRightVisible(false);
    }

    /** Replaces the content area with view. */
    public void setContent(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Lays the page out again for the current screen (after a rotation). */
    public void updateLayout() {
        requestLayout();
        if (floatWindow != null) {
            floatWindow.update();
        }
    }

    /** Back button or back key; subclasses decide where back goes. */
    protected void onClickBack() {
    }

    protected void onClickRightButton() {
        openSetting();
    }

    protected void openSetting() {
    }

    protected void onBackKey() {
        onClickBack();
    }

    /** The window of this page was removed. */
    protected void onRemoved() {
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        onRemoved();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}

/*
 * A self-contained section widget that inflates a layout into itself and binds its children to
 * fields: a title row, a GameRecyclerView list, a divider and a bottom row with refresh text and a
 * progress bar. Callers toggle the title and bottom rows, set texts from string resources and
 * attach click listeners. They also take the recycler view and fill it themselves. Every setter
 * dereferences a bound field, so none of them may run before initView has bound the children.
 */
package com.alnoVo.module.common.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

public class SectionListModuleView extends LinearLayout {

    public SectionListModuleView(Context context) {
        this(context, null);
    }

    public SectionListModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SectionListModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here with null attrs and a zero style, so
        // every construction path runs initView exactly once.
        initView(context);
    }

    private void initView(Context context) {
        // With this view passed as root, the inflated children are attached under this widget.
        // Binding must follow, because ButterKnife.bind searches this view's hierarchy for the
        // ids.
        LayoutInflater.from(context).inflate(R.layout.xx_widget_section_list_module, this);
        ButterKnife.bind(this);
    }

    public void setTitleVisibility(int visibility) {
        mTitleRoot.setVisibility(visibility);
    }

    public void setBottomVisibility(int visibility) {
        // The divider and the bottom row always share one visibility, so hiding the bottom never
        // leaves a stray divider line.
        mDivider.setVisibility(visibility);
        mBottomRoot.setVisibility(visibility);
    }


    /**
     * The argument is a string resource id for TextView.setText(int), not text; an id that does
     * not resolve throws Resources.NotFoundException.
     */
    public void setTitleText(int title) {
        mTitleText.setText(title);
    }

    public void setTitleRightText(int rightText, OnClickListener ocl) {
        // Each call forces the right text visible; no method here hides it again.
        mTitleRightText.setVisibility(VISIBLE);
        mTitleRightText.setText(rightText);
        mTitleRightText.setOnClickListener(ocl);
    }
    public void setBottomRefreshClickListener(OnClickListener ocl) {
        // The refresh text is made visible only once a listener is supplied; nothing here hides it
        // afterwards.
        mBottomRefreshText.setVisibility(VISIBLE);
        mBottomRefreshText.setOnClickListener(ocl);
    }
    public void hideBottomProgress() {
        // Only hides the bar; this class has no call that shows it again.
        mBottomProgressBar.setVisibility(GONE);
    }

    public GameRecyclerView getRecyclerView() {
        // Null until binding has run and again after the binding is unbound.
        return mRecyclerView;
    }

    /**
     * The fields are package-private so the binding class in this package can assign them
     * directly. Each id must exist in the inflated layout, or binding fails.
     */
    @BindView(R.id.xx_widget_section_list_module_root)
    LinearLayout mMainView;
    @BindView(R.id.xx_widget_section_list_module_title_root)
    View mTitleRoot;
    @BindView(R.id.xx_widget_section_list_module_title_icon)
    ImageView mTitleIcon;
    @BindView(R.id.xx_widget_section_list_module_title_text)
    TextView mTitleText;
    @BindView(R.id.xx_widget_section_list_module_title_right_text)
    TextView mTitleRightText;
    @BindView(R.id.xx_widget_section_list_module_recycler_view)
    GameRecyclerView mRecyclerView;
    @BindView(R.id.xx_widget_section_list_module_divider)
    View mDivider;
    @BindView(R.id.xx_widget_section_list_module_bottom_root)
    View mBottomRoot;
    @BindView(R.id.xx_widget_section_list_module_bottom_refresh_text)
    TextView mBottomRefreshText;
    @BindView(R.id.xx_widget_section_list_module_bottom_refresh_loading)
    ProgressBar mBottomProgressBar;
}

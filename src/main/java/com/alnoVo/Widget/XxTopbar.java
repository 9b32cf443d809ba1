/*
 * Top bar view that inflates its layout into itself and binds the child views. It reads the title
 * and a divider flag from XML attributes. The left and right areas forward clicks to stored
 * listeners, passing the area view. The right area can show text or a progress bar, and its
 * container visibility is controlled separately from its contents.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yxxinglin.xzid499447.R;

public class XxTopbar extends RelativeLayout {

    @BindView(R.id.xx_widget_topbar_root)
    View mTopBarRoot;
    @BindView(R.id.xx_widget_topbar_left)
    View mTopBarLeft;
    @BindView(R.id.xx_widget_topbar_left_icon)
    ImageView mTopBarLeftIcon;
    @BindView(R.id.xx_widget_topbar_left_text)
    TextView mTopBarLeftText;
    @BindView(R.id.xx_widget_topbar_title)
    TextView mTopBarTitle;
    @BindView(R.id.xx_widget_topbar_right)
    View mTopBarRight;
    @BindView(R.id.xx_widget_topbar_right_icon)
    ImageView mTopBarRightIcon;
    @BindView(R.id.xx_widget_topbar_right_text)
    TextView mTopBarRightText;
    @BindView(R.id.xx_widget_topbar_right_pb)
    ProgressBar mTopBarRightPb;
    @BindView(R.id.xx_widget_topbar_divider)
    View mTopBarDivider;

    /**
     * Invoked by onClickLeft/onClickRight with the area view; while null, clicks on that area are
     * ignored.
     */
    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;

    public XxTopbar(Context context) {
        this(context, null);
    }

    public XxTopbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XxTopbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        // Inflating with this as root attaches the children here, which must happen before bind
        // looks the views up.
        LayoutInflater.from(context).inflate(R.layout.xx_widget_topbar, this);
        ButterKnife.bind(this);

        // Index 0 is the title and index 1 the divider flag, defaulting to true. With null attrs
        // (one-argument constructor) the title is null and the divider is shown.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XxNewTopbar);
        final String title = ta.getString(0);
        setTitle(title);
        boolean showDivider = ta.getBoolean(1, true);
        if (showDivider) {
            showDivider();
        } else {
            hideDivider();
        }
        // Recycled only after both values are read.
        ta.recycle();
    }

    public void setRootViewBackground(int colorRes) {
        mTopBarRoot.setBackgroundResource(colorRes);
    }

    /**
     * Replaces any previous left listener and switches the left area from text to icon.
     */
    public void setLeftIcon(int icon, OnClickListener listener) {
        mTopBarLeftIcon.setVisibility(View.VISIBLE);
        mTopBarLeftText.setVisibility(View.GONE);
        mTopBarLeftIcon.setImageResource(icon);
        this.leftClickListener = listener;
    }

    public void setLeftTextColor(int color) {
        mTopBarLeftText.setTextColor(color);
    }

    public void hideLeft() {
        mTopBarLeft.setVisibility(GONE);
    }

    public void showLeft() {
        mTopBarLeft.setVisibility(VISIBLE);
    }

    public int getLeftVisibility() {
        return mTopBarLeft.getVisibility();
    }

    @OnClick(R.id.xx_widget_topbar_left)
    public void onClickLeft() {
        if (leftClickListener != null) {
            leftClickListener.onClick(mTopBarLeft);
        }
    }

    public void setLeftClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * Leaves the container's visibility unchanged, so after hideRight the text stays hidden until
     * showRight.
     */
    public void setRightText(int res, OnClickListener listener) {
        mTopBarRightIcon.setVisibility(GONE);
        mTopBarRightText.setVisibility(VISIBLE);
        mTopBarRightText.setText(res);;
        this.rightClickListener = listener;
    }

    public void setRightTextColor(int color) {
        mTopBarRightText.setTextColor(color);
    }

    public void hideRight() {
        mTopBarRight.setVisibility(GONE);
    }

    public void showRight() {
        mTopBarRight.setVisibility(VISIBLE);
    }

    @OnClick(R.id.xx_widget_topbar_right)
    public void onClickRight() {
        if (rightClickListener != null) {
            rightClickListener.onClick(mTopBarRight);
        }
    }

    public void setRightClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setTitle(CharSequence title) {
        mTopBarTitle.setText(title);
    }

    /**
     * Resource id overload of setTitle; it is called from Java with string resources.
     */
    public void setTitle(int title) {
        mTopBarTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTopBarTitle.setTextColor(color);
    }

    /**
     * Makes the container visible, leaving only the progress bar showing.
     */
    public void showRightLoading() {
        mTopBarRight.setVisibility(VISIBLE);
        mTopBarRightIcon.setVisibility(GONE);
        mTopBarRightText.setVisibility(GONE);
        mTopBarRightPb.setVisibility(VISIBLE);
    }

    /**
     * Hides only the bar; icon and text stay hidden until set again.
     */
    public void hideRightLoading() {
        mTopBarRightPb.setVisibility(GONE);
    }

    /**
     * Empties the right area: icon, text and progress bar hidden, no listener. The container keeps
     * its visibility.
     */
    public void resetRightButton() {
        mTopBarRightIcon.setVisibility(GONE);
        mTopBarRightText.setVisibility(GONE);
        mTopBarRightPb.setVisibility(GONE);
        this.rightClickListener = null;
    }

    public boolean isRightLoading() {
        // Both the container and the bar must be visible; hiding the container alone makes this
        // false.
        return mTopBarRight.getVisibility() == VISIBLE && mTopBarRightPb.getVisibility() == VISIBLE;
    }

    public void showDivider() {
        mTopBarDivider.setVisibility(VISIBLE);
    }

    public void hideDivider() {
        mTopBarDivider.setVisibility(GONE);
    }
}

/*
 * A FrameLayout row for the "my" screen that inflates a fixed item layout holding an icon, a
 * title, a plain red dot and a numbered tip. Callers set the icon and title from resource IDs and
 * toggle the markers. Every setter skips its view when the lookup found nothing.
 */
package com.alnoVo.module.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yxxinglin.xzid499447.R;

public class MyCommonItemView extends FrameLayout {

	private Context context;

	private ImageView iconView;

	private TextView titleView;


	private ImageView redPointView;//无数字的红点

	private TextView redTipsView;//有数字的文案


	public MyCommonItemView(Context context) {
		this(context, null);
	}

	public MyCommonItemView(Context context, AttributeSet attrs) {
		// Both shorter constructors end in the three-argument one with style 0, so initViews runs
		// exactly once whichever is used.
		this(context, attrs, 0);
	}

	public MyCommonItemView(Context context,
							AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflating with this as root attaches the layout's children under the FrameLayout itself,
		// so the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.xx_my_common_item, this);

		iconView = findViewById(R.id.xx_my_common_item_icon);
		titleView = findViewById(R.id.xx_my_common_item_title);

		redPointView = findViewById(R.id.xx_my_common_item_red_point);
		redTipsView = findViewById(R.id.xx_my_common_item_red_tips);
	}

	public void setItemIconAndTitle(int drawableRes, int titleRes) {
		setItemIcon(drawableRes);
		setItemTitle(titleRes);
	}

	/**
	 * 设置图标
	 */
	public void setItemIcon(int drawableRes) {
		// The view is null only if the inflated layout lacks the ID; the setter then does nothing
		// instead of throwing.
		if (iconView != null) {
			iconView.setImageResource(drawableRes);
		}
	}

	/**
	 * 设置标题
	 */
	public void setItemTitle(int stringRes) {
		if (titleView != null) {
			titleView.setText(stringRes);
		}
	}


	/**
	 * 展示无数字的红点
	 */
	public void showRedPoint() {
		// The plain dot is shown and the numbered tip is hidden, so the two markers never both
		// appear after this call.
		if (redPointView != null) {
			redPointView.setVisibility(VISIBLE);
		}
		if (redTipsView != null) {
			redTipsView.setVisibility(GONE);
		}
	}

	/**
	 * 取消展示红点
	 */
	public void hideRedPoint() {
		// Only the plain dot is hidden; the numbered tip keeps whatever visibility it had before.
		if (redPointView != null) {
			redPointView.setVisibility(GONE);
		}
	}
}

/*
 * Arranges child views left to right and wraps them onto a new row when the current row runs out
 * of width. Nothing shows until setAdapter gets a non-null adapter, because update builds every
 * child from that adapter. onMeasure and onLayout walk the children the same way, leaving a
 * 2-pixel gap after each one. onLayout reads the rowHeight that onMeasure computed, so it relies
 * on measure having run first.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * 必须先设置了Adapter才能更新UI
 */
public class FlowLayout extends ViewGroup {

	private BaseAdapter adapter = null;

	/**
	 * This is the tallest measured child plus 2, taken over all visible children rather than per
	 * row, so every row steps down by the same amount.
	 */
	private int rowHeight;
	private AdapterView.OnItemClickListener itemClickListener;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		assert (widthMode != MeasureSpec.UNSPECIFIED);

		final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

		final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		//期望的高度
		int explicitheight = height;

		final int count = getChildCount();
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		int childHeightMeasureSpec;
		// Only an AT_MOST parent caps child height at the available height; EXACTLY and
		// UNSPECIFIED both let children pick their own height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST); //孩子的高度不能超过本布局的可用高度
		} else {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); //未指定限制
		}

		rowHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec);
				int childw = child.getMeasuredWidth();
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + 2);

				//如果要换行
				if (xpos + childw > width) {
					xpos = getPaddingLeft();
					ypos += rowHeight;
				}

				xpos += childw + 2;
			}
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// UNSPECIFIED uses the content height. AT_MOST uses the content height only when it is
		// below the available height. EXACTLY keeps the given size minus vertical padding. All
		// three then get the extra 5 pixels.
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			explicitheight = ypos + rowHeight;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			if (ypos + rowHeight < height) {
				explicitheight = ypos + rowHeight;
			}
		}
		explicitheight += 5;		//底部额外留出5像素
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), explicitheight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The same bound as onMeasure, so the rows match the measured height and stay off the padding.
		final int width = r - l - getPaddingLeft() - getPaddingRight();

		final int count = getChildCount();
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() != GONE) {
				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();

				// Wrap to a new line if the view doesn't fit any more.
				if (xpos + childWidth > width) {
					xpos = getPaddingLeft();
					// This uses the rowHeight left by the last onMeasure, so rows land where
					// measure counted them.
					ypos += rowHeight;
				}
				child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
				xpos += childWidth + 2;
			}
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		// A null adapter is ignored, so the current adapter and its views stay in place.
		if (adapter != null) {
			this.adapter = adapter;
			update();
		}
	}

	public void update() {
		// The rebuild starts from scratch: every child is removed and each item is created anew
		// with no convertView. An empty adapter leaves the layout empty.
		if (adapter != null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			removeAllViews();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				final View view = adapter.getView(i, null, this);
				view.setTag(i);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							// The AdapterView argument is null and the tag's position doubles as
							// the id, so listeners can rely only on the view and the position.
							itemClickListener.onItemClick(null, view, (Integer) view.getTag(), (Integer) view.getTag());
						}
					}
				});
				addView(view, params);
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}
}

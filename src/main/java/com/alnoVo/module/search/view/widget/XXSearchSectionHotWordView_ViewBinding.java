/*
 * Binds the hot-word section's root, title and recycler view from a source view into the target's
 * fields, and routes debounced clicks on the root to onClickRootView. unbind clears those fields
 * and the root's click listener; calling it twice throws IllegalStateException.
 */
package com.alnoVo.module.search.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

public class XXSearchSectionHotWordView_ViewBinding implements Unbinder
{
	private XXSearchSectionHotWordView target;

	/**
	 * Kept so unbind can still detach the click listener after the target's field is cleared.
	 */
	private View viewRoot;

	public XXSearchSectionHotWordView_ViewBinding(final XXSearchSectionHotWordView target, View source)
	{
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.xx_widget_search_section_hot_word_root, "field 'mRootView' and method 'onClickRootView'");
		target.mRootView = view;
		viewRoot = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClickRootView();
			}
		});
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.xx_widget_search_section_hot_word_title, "field 'mTitle'", TextView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xx_widget_search_section_hot_word_recycler_view, "field 'mRecyclerView'", GameRecyclerView.class);
	}

	@Override
	public void unbind()
	{
		XXSearchSectionHotWordView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind fail at the check above.
		this.target = null;

		target.mRootView = null;
		target.mTitle = null;
		target.mRecyclerView = null;

		viewRoot.setOnClickListener(null);
		viewRoot = null;
	}
}

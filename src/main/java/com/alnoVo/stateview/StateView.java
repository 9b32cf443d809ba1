/*
 * Page-state switcher built on ViewSwitcher. It inflates view_state and binds its loading,
 * no-data, no-network, load-failed and not-logged-in layouts under the numbers 1 to 5.
 */
package com.alnoVo.stateview;

import android.view.View;

import com.alnoVo.router.PageRouter;
import com.alnoVo.widget.ViewSwitcher;
import com.yxxinglin.xzid499447.R;

/**
 * 状态页切换
 */
public class  StateView extends ViewSwitcher {
	public StateView() {
		setLayoutRes(R.layout.view_state);
	}

	@Override
	public int getLayoutRes() {
		return layoutRes;
	}

	@Override
	protected void onInitViews() {
		bindView(4, R.id.layout_load_filed);
		bindView(1, R.id.layout_loading);
		bindView(2, R.id.layout_no_data);
		bindView(3, R.id.layout_no_net);
		bindView(5,R.id.layout_no_login);
		// Children 3 and 5 match the numbers given to layout_no_net and layout_no_login above.
		// Both buttons go to the empty onStateViewReady hook for subclasses, and the login button
		// also opens the login route.
		onStateViewReady(((View) childViews.get(3)).findViewById(R.id.button_refresh));
		onStateViewReady(((View) childViews.get(5)).findViewById(R.id.button_go_to_login));

		((View) childViews.get(5)).findViewById(R.id.button_go_to_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageRouter.route("login_single_instance").start(rootView.getContext());
			}
		});
	}

	protected void onStateViewReady(View root){}
}

/*
 * Binding class that fills the demo activity's three view fields from the layout and clears them
 * on unbind. The constructor looks up each view by id and checks its type, and unbind nulls the
 * fields and throws if called a second time.
 */
package com.alnoVo.common.widget.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

public class XXPullViewDemoActivity_ViewBinding implements Unbinder {
    private XXPullViewDemoActivity target;

    public XXPullViewDemoActivity_ViewBinding(XXPullViewDemoActivity target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.xx_main_test_topbar, "field 'mTopbar'", XxTopbar.class);
        target.mGPRecyclerView = Utils.findRequiredViewAsType(source, R.id.xx_main_test_recycler_view, "field 'mGPRecyclerView'", GameRecyclerView.class);
        target.mGPPullView = Utils.findRequiredViewAsType(source, R.id.xx_main_test_pull_view, "field 'mGPPullView'", PullRefreshLayout.class);
    }

    @Override
    public void unbind() {
        XXPullViewDemoActivity target = this.target;
        // target is nulled just below, so a second unbind call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.mGPRecyclerView = null;
        target.mGPPullView = null;
    }
}

/*
 * Shows the category groups screen: after binding views it puts the state layout into loading and
 * requests categories through RankRequester. A response with at least one group holding games
 * hides the state layout and fills the RecyclerView through a CategoryAdapter. A null result,
 * missing data or gameless groups show no data, and a request that could not be sent shows no
 * network. Retry taps reload, and the top bar's left icon closes the screen.
 */
package com.alnoVo.module.category.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Widget.XxTopbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.proto.Protocol;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.category.CategoryAdapter;
import com.alnoVo.request.RankRequester;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.xx_category_top_bar)
    XxTopbar mTopBar;

    @BindView(R.id.xx_category_content)
    RecyclerView mContentView;

    @BindView(R.id.xx_category_state_layout)
    StateLayout mStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_category);
        // Must run before the setup helpers, which read the bound fields; each helper still
        // null-checks them.
        ButterKnife.bind(this);

        setupStateLayout();
        setupTopBar();
        loadCategories();

    }

    private void setupStateLayout() {
        if (mStateLayout != null) {
            mStateLayout.setNoDataWording(R.string.xx_category_no_data);
            mStateLayout.showLoading();
            // Only the no-network and request-failed taps retry; any other click state matches no
            // case and is ignored.
            mStateLayout.setStateChangeListener(new StateLayout.StateChangeListener() {
                @Override
                public void onStateChanged(StateLayout.ClickState state) {
                    switch (state) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            mStateLayout.showLoading();
                            loadCategories();
                            break;
                    }
                }
            });
        }
    }

    private void setupTopBar() {
        if (mTopBar != null) {
            mTopBar.setTitle(R.string.xx_category_title);
            mTopBar.hideRight();
            mTopBar.setLeftIcon(R.drawable.icon_back_selector, this);
        }
    }

    private void loadCategories() {
        boolean success = RankRequester.requestCategories(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                if (result == null || result.data == null) {
                    // Reuses onFailure so a null result or missing payload ends in the same
                    // no-data state as a failed request.
                    onFailure(result);
                    return;
                }

                Protocol.CategoryListResponse response = (Protocol.CategoryListResponse) result.data;
                // Copied into an ArrayList because showCategoryList takes that type rather than a
                // List.
                ArrayList<Protocol.CategoryGroup> list = new ArrayList<>(response.getGroupsList());
                // Groups that all report zero games count as empty: with counts 0 and 0 the screen
                // shows no data instead of an empty list.
                if (!hasGames(list)) {
                    onFailure(result);
                    return;
                }
                if (mStateLayout != null) {
                    mStateLayout.hideState();
                }
                showCategoryList(list);

            }

            @Override
            public void onFailure(ProtoResult result) {
                if (mStateLayout != null) {
                    mStateLayout.showNoData();
                }
            }
        });
        // A false return means the request was not issued, so the no-network state replaces the
        // loading state shown earlier.
        if (!success && mStateLayout != null) {
            mStateLayout.showNoNetwork();
        }
    }

    private boolean hasGames(List<Protocol.CategoryGroup> list) {
        // Stops at the first group with a positive game count; a null or empty list yields false.
        boolean has = false;
        if (list != null) {
            for (Protocol.CategoryGroup group : list) {
                if (group.getGameCount() > 0) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    private void showCategoryList(ArrayList<Protocol.CategoryGroup> list) {
        if (list != null && list.size() > 0) {
            if (mContentView != null) {
                // Orientation 1 is vertical and false keeps normal order, so groups run top to
                // bottom.
                mContentView.setLayoutManager(new LinearLayoutManager(this, 1, false));
                mContentView.setAdapter(new CategoryAdapter(this, list));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setupTopBar registers this activity as the left icon's listener, so a tap there
            // closes the screen.
            case R.id.xx_widget_topbar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Hosts a vertical game list whose loading is driven by a MainGamePresenter created in
 * onCreateView. onCreateView builds the presenter, hands it this fragment and binds the views with
 * ButterKnife. onViewCreated then sets up the adapter and state layout before asking for the first
 * page. The presenter holds this fragment through setFragment, so the public show*, setData,
 * appendData and pull-state methods are what it can use to switch between the state page and the
 * list. Pull gestures reach the presenter through PullCallback. Tapping a failed, empty or
 * no-network state page reloads the first page.
 */
package com.alnoVo.module.game.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.module.game.view.adapter.DefaultMainGameAdapter;
import com.alnoVo.presenter.MainGamePresenter;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class MainGameFragment extends BaseGameFragment implements PullCallback {
    @BindView(R.id.xx_main_new_game_recycler_view)
    GameRecyclerView mRecyclerView;
    @BindView(R.id.xx_main_new_game_pull_view)
    PullRefreshLayout mPullView;
    @BindView(R.id.xx_main_game_state_layout)
    StateLayout mStateLayout;
    private View rootView;
    private Context context;
    private DefaultMainGameAdapter adapter;
    private MainGamePresenter presenter;

    /**
     * Only the three listed click states reload. Any other state falls out of the switch and does
     * nothing. presenter is set in onCreateView, before initViews attaches this listener, so it is
     * non-null when a click arrives.
     */
    private StateLayout.StateChangeListener stateListener = new StateLayout.StateChangeListener() {
        @Override
        public void onStateChanged(StateLayout.ClickState clickState) {
            switch (clickState) {
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                case CLICK_NO_NET:
                    presenter.loadFirstPage();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_* attributes are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.xx_fragment_main_game, null);
        context = rootView.getContext();

        // presenter and the bound views are both set here, and onViewCreated relies on both right
        // after.
        presenter = new MainGamePresenter(context);
        presenter.setFragment(this);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run before loadFirstPage so the adapter and state layout exist by the
        // time any result is handed back.
        initViews();
        presenter.loadFirstPage();
    }

    private void initViews() {
        mPullView.setGPPullCallback(this);
        adapter = new DefaultMainGameAdapter(context, mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // 状态显示页
        mStateLayout.setVisibility(View.GONE);
        mStateLayout.setNoDataWording(R.string.xx_main_game_fragment_no_data);
        // Starts in the loading state with the list hidden. The state stays so until another state
        // method or showContent is called.
        showLoading();

        // 状态监听
        mStateLayout.setStateChangeListener(stateListener);
    }

    /**
     * Each state method shows one state page and hides the list. The null check covers calls made
     * before binding or after unbind; the binding class sets and clears mStateLayout and
     * mRecyclerView together.
     */
    public void showLoading() {
        if (mStateLayout != null) {
            mStateLayout.showLoading();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showRequestFailed() {
        if (mStateLayout != null) {
            mStateLayout.showRequestFailed();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showNoNet() {
        if (mStateLayout != null) {
            mStateLayout.showNoNetwork();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void showNoData() {
        if (mStateLayout != null) {
            mStateLayout.showNoData();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the pull view's load-more state. Ending the refresh indicator is done by
     * completeRefresh instead.
     */
    public void stopRefreshing() {
        if (mPullView != null) {
            mPullView.resetLoadMoreState();
        }
    }

    /**
     * The only method that makes the list visible again after any state page.
     */
    public void showContent() {
        if (mStateLayout != null) {
            mStateLayout.hideState();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void completeRefresh() {
        if (mPullView != null) {
            mPullView.finishRefresh();
        }
    }

    public void completeLoadMore() {
        if (mPullView != null) {
            mPullView.finishLoadMore();
        }
    }

    /**
     * Shows the pull view's no-more footer; it does not start a refresh.
     */
    public void setRefreshing() {
        if (mPullView != null) {
            mPullView.showNoMore();
        }
    }

    /**
     * Shows the load-more-failed footer; nothing here enables or disables loading.
     */
    public void setLoadMoreEnabled() {
        if (mPullView != null) {
            mPullView.showLoadMoreFailed();
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(context, msg);
    }

    /**
     * Replaces all items, then sets the adapter again. That makes the RecyclerView drop its
     * current item views and rebind them from the adapter.
     */
    public void setData(ArrayList data) {
        if (adapter != null) {
            adapter.replaceItems(data);
        }

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Has no null check, so it must only be called after initViews has created the adapter, or it
     * throws NullPointerException.
     */
    public void appendData(ArrayList data) {
        adapter.addItems(data);
    }

    @Override
    public void onRefresh(PullRefreshLayout view) {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onLoadMore(PullRefreshLayout view) {
        if (presenter != null) {
            presenter.loadNextPage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

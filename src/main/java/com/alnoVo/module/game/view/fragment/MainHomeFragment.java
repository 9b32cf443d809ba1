/*
 * Hosts a vertical home feed driven by a HomeFeedLoader, following the same create, bind, set up
 * and load-first-page order and the same state-page switching as MainGameFragment. Here the list
 * uses a SecondaryMainGameAdapter. It also redraws rows in place on two outside signals: a
 * DataChangeNotifier callback and an EventBus ScriptRepositoryEvent. Both are registered in
 * onActivityCreated and removed in onDestroyView, which ties their lifetime to the fragment's
 * view.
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
import com.alnoVo.module.game.view.adapter.SecondaryMainGameAdapter;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.presenter.HomeFeedLoader;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class MainHomeFragment extends BaseGameFragment implements PullCallback {
    @BindView(R.id.xx_main_home_recycler_view)
    GameRecyclerView mRecyclerView;
    @BindView(R.id.xx_main_home_pull_view)
    PullRefreshLayout mPullView;
    @BindView(R.id.xx_main_home_state_layout)
    StateLayout mStateLayout;
    private View rootView;
    private Context context;
    private SecondaryMainGameAdapter adapter;
    private HomeFeedLoader presenter;

    /**
     * flags are ignored and every row is redrawn. adapter is non-null here because this listener
     * is added in onActivityCreated, which runs after onViewCreated has called initViews.
     */
    private DataChangeListener refreshListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int flags) {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Tapping a failed, empty or no-network state page reloads the first page; other states do
     * nothing.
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
        // A null parent means the root element's layout_* attributes are not applied against the
        // container.
        rootView = inflater.inflate(R.layout.xx_fragment_main_home, null);
        context = rootView.getContext();

        // Created here so presenter is non-null before onViewCreated loads the first page and
        // before any state-page click.
        presenter = new HomeFeedLoader(context);
        presenter.setFragment(this);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter and state layout must exist before the first page is requested.
        initViews();
        presenter.loadFirstPage();
    }

    private void initViews() {
        mPullView.setGPPullCallback(this);
        adapter = new SecondaryMainGameAdapter(context, mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // 状态显示页
        mStateLayout.setVisibility(View.GONE);
        mStateLayout.setNoDataWording(R.string.xx_main_home_fragment_no_data);
        // The fragment opens on the loading page with the list hidden.
        showLoading();

        // 状态监听
        mStateLayout.setStateChangeListener(stateListener);
    }

    /**
     * The state methods show one state page and hide the list. They do nothing while mStateLayout
     * is null, before binding or after unbind.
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
     * Resets load-more state on the pull view; the refresh indicator is ended by completeRefresh.
     */
    public void stopRefreshing() {
        if (mPullView != null) {
            mPullView.resetLoadMoreState();
        }
    }

    /**
     * Hides the state page and is the only method here that shows the list again.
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
     * Shows the no-more footer; despite the method name, nothing starts refreshing.
     */
    public void setRefreshing() {
        if (mPullView != null) {
            mPullView.showNoMore();
        }
    }

    /**
     * Shows the load-more-failed footer.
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
     * Replaces all items, then re-sets the adapter, so the RecyclerView discards its current item
     * views and rebinds them.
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
     * No null check: valid only after initViews has created the adapter.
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

    /**
     * Both registrations here are undone in onDestroyView(). Keep the two methods paired so the listener and
     * this fragment are removed together.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws if the same subscriber is registered twice, so this relies on
        // onDestroyView having unregistered before the view is created again.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        DataChangeNotifier.getInstance().addListener(refreshListener);
    }

    @Override
    public void onDestroyView() {
        // Once both are removed, neither signal reaches this view's adapter. A new view gets a new
        // adapter from initViews and fresh registrations.
        super.onDestroyView();

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        DataChangeNotifier.getInstance().removeListener(refreshListener);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread even when it is posted from elsewhere,
     * which notifyDataSetChanged needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptRepositoryChange(ScriptRepositoryEvent event) {
        adapter.notifyDataSetChanged();
    }
}

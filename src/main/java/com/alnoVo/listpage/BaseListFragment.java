package com.alnoVo.listpage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.alnoVo.base.BaseFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alnoVo.Widget.StateView;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.listbase.PullListListener;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.page.LifecycleView;
import com.alnoVo.pulllist.DataCallback;
import com.alnoVo.util.OnEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged pull-to-refresh ListView page. A subclass names its layout and ids, builds the adapter,
 * and loads one page at a time; this class asks for the first page, asks for the next one when
 * the list reaches its end, and shows the loading, empty and error states. It works as a Fragment
 * or, through createView, as a view inside another screen or a floating window.
 */
public abstract class BaseListFragment extends BaseFragment implements PullListListener, LifecycleView, OnEventListener {

    protected Context context;
    protected View rootView;
    protected StateView stateView;
    protected PullRefreshView pullView;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ListPageConfig mConfig;
    private BaseListAdapter mAdapter;
    private View mEmptyView;
    private boolean mLoading = true;
    /**
     * Counts the requests: the answer to a request that a later one replaced is dropped.
     */
    private int mRequestSerial;

    protected abstract void initPageConfig(ListPageConfig config);

    protected abstract void configureListView(PullRefreshView listView);

    protected abstract BaseListAdapter createAdapter();

    /**
     * Turns one page of the answer into the items to show.
     */
    protected abstract List parseResult(Object data, boolean loadMore, Object code);

    /**
     * Loads the first page of at most pageSize items.
     */
    protected abstract void loadData(int pageSize, DataCallback callback);

    /**
     * Loads the page after the items the adapter holds.
     */
    protected abstract void onLoadMore(BaseListAdapter adapter, int pageSize, DataCallback callback);

    /**
     * Text shown when the first page is empty; 0 shows none.
     */
    protected abstract int getEmptyTextResId();

    protected boolean isPagingEnabled() {
        return true;
    }

    protected ListListener getListListener() {
        return null;
    }

    protected void onAdapterReady(BaseListAdapter adapter) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getConfig().getLayoutRes(), container, false);
    }

    /**
     * The list is set up here, once the fragment's view exists (a subclass that inflates its own
     * layout gets it set up in that).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pullView == null) {
            if (context == null) {
                context = view.getContext();
            }
            bindViews(view);
        }
    }

    /**
     * Inflates the page's layout into parent's context without attaching it, sets the list up and
     * asks for the first page.
     */
    public View createView(ViewGroup parent) {
        if (context == null) {
            context = getContext() != null ? getContext() : parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(getConfig().getLayoutRes(), parent, false);
        bindViews(view);
        return view;
    }

    private ListPageConfig getConfig() {
        if (mConfig == null) {
            mConfig = new ListPageConfig();
            initPageConfig(mConfig);
        }
        return mConfig;
    }

    private void bindViews(View view) {
        ListPageConfig config = getConfig();
        rootView = view;
        View list = view.findViewById(config.getListViewId());
        if (list == null && view instanceof ViewGroup) {
            // The subclass's own layout hosts the page layout.
            View page = LayoutInflater.from(context).inflate(config.getLayoutRes(), (ViewGroup) view, false);
            ((ViewGroup) view).addView(page);
            list = page.findViewById(config.getListViewId());
        }
        pullView = (PullRefreshView) list;
        stateView = (StateView) view.findViewById(config.getStateViewId());
        pullView.setXListViewListener(this);
        mAdapter = createAdapter();
        pullView.setAdapter(mAdapter);
        configureListView(pullView);
        onAdapterReady(mAdapter);
        if (mLoading) {
            reloadData();
        }
    }

    /**
     * Asks again for the first page; the items stay until it arrives.
     */
    public void reloadData() {
        if (pullView == null) {
            return;
        }
        setLoading(true);
        loadData(pullView.getMaxCountPerRequest(), new PageCallback(false));
    }

    /**
     * false hides the loading state and, before the list is set up, skips the first load.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
        if (stateView == null) {
            return;
        }
        if (loading) {
            if (mAdapter == null || mAdapter.getCount() == 0) {
                stateView.showLoading();
            }
        } else {
            stateView.hideLoading();
        }
    }

    public void clearList() {
        if (mAdapter != null) {
            mAdapter.setData(new ArrayList());
            mAdapter.notifyDataChanged();
        }
    }

    /**
     * A view shown in place of the list while the first page is empty.
     */
    public void setEmptyView(ViewGroup emptyView) {
        mEmptyView = emptyView;
        View list = (View) pullView;
        if (list != null && list.getParent() instanceof ViewGroup && emptyView.getParent() == null) {
            ((ViewGroup) list.getParent()).addView(emptyView);
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Empties the list and shows the text in its place; a tap on it runs onClick.
     */
    public void showLoginTip(int textRes, View.OnClickListener onClick) {
        clearList();
        if (stateView != null) {
            stateView.showMessage(textRes);
            stateView.setOnClickListener(onClick);
        }
    }

    /**
     * Select mode of a tab host's manage bar (View/ScriptManagerActivity). A list without check
     * boxes keeps these as they are: nothing to select, nothing to delete.
     */
    public void enterSelectMode() {
    }

    public void exitSelectMode() {
    }

    public void deleteSelectedScripts() {
    }

    /**
     * Called by a tab host when this list's tab becomes the current one.
     */
    public void onTabSelected() {
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        if (pullView == null) {
            return;
        }
        onLoadMore(mAdapter, pullView.getMaxCountPerRequest(), new PageCallback(true));
    }

    @Override
    public void registerEventBus() {
    }

    @Override
    public void unregisterEventBus() {
    }

    @Override
    public void onEvent(int eventType, Object... args) {
    }

    private void showPage(boolean loadMore, List items) {
        setLoading(false);
        if (items == null) {
            items = new ArrayList();
        }
        if (loadMore) {
            mAdapter.appendData(items);
            pullView.stopLoadMore();
        } else {
            mAdapter.setData(items);
            pullView.stopRefresh();
            pullView.setRefreshTime();
        }
        mAdapter.notifyDataChanged();
        boolean empty = mAdapter.getCount() == 0;
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (stateView != null) {
            if (empty && mEmptyView == null) {
                stateView.showEmpty(getEmptyTextResId());
            } else {
                stateView.showContent();
            }
        }
        boolean hasMore = isPagingEnabled() && items.size() >= pullView.getMaxCountPerRequest();
        if (loadMore && !hasMore && getConfig().getNoMoreTextRes() != 0) {
            Toast.makeText(context, getConfig().getNoMoreTextRes(), Toast.LENGTH_SHORT).show();
        }
        pullView.setPullLoadEnable(hasMore);
    }

    /**
     * code 1002 (an expired login) leaves the page's login tip in place.
     */
    private void showFailure(boolean loadMore, boolean network, int code) {
        setLoading(false);
        pullView.stopRefresh();
        pullView.stopLoadMore();
        if (mAdapter.getCount() > 0) {
            // The items stay; a load-more that got no answer can be retried from the footer.
            if (loadMore && network) {
                pullView.setNoNetListener(null);
            } else if (getConfig().getErrorTextRes() != 0) {
                Toast.makeText(context, getConfig().getErrorTextRes(), Toast.LENGTH_SHORT).show();
            }
        } else if (stateView != null && code != 1002) {
            stateView.showError();
        }
    }

    /**
     * Hands one page back on the main thread, unless a later request replaced it.
     */
    private class PageCallback implements DataCallback {
        private final boolean mLoadMore;
        private final int mSerial;

        PageCallback(boolean loadMore) {
            mLoadMore = loadMore;
            mSerial = ++mRequestSerial;
        }

        private void post(Runnable r) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSerial == mRequestSerial && pullView != null) {
                        r.run();
                    }
                }
            });
        }

        @Override
        public void onSuccess(final int code, final Object data) {
            post(new Runnable() {
                @Override
                public void run() {
                    showPage(mLoadMore, parseResult(data, mLoadMore, code));
                }
            });
        }

        @Override
        public void onEmpty() {
            post(new Runnable() {
                @Override
                public void run() {
                    showPage(mLoadMore, null);
                }
            });
        }

        @Override
        public void onFailure(int code, Object data) {
            post(new Runnable() {
                @Override
                public void run() {
                    showFailure(mLoadMore, false, code);
                }
            });
        }

        @Override
        public void onNetworkError() {
            post(new Runnable() {
                @Override
                public void run() {
                    showFailure(mLoadMore, true, 0);
                }
            });
        }

        @Override
        public void onFinish() {
            post(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                    pullView.stopRefresh();
                    pullView.stopLoadMore();
                }
            });
        }
    }

    /**
     * Message hooks a page hands its base through getListListener.
     */
    public interface ListListener {

        void onSyncMessage(Message msg);

        void onAsyncMessage(Message msg);

        void handleMessage(Message msg);
    }
}

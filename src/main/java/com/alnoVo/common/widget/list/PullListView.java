/*
 * Abstract list screen that stacks a pull-refresh layout, a one-column recycler and a state page,
 * and pages data from the ListDataSource that the subclass returns from getGPListBaseInter.
 * Construction inflates the views, wires this object as the pull callback and, by default, starts
 * a refresh request. requestData is the single entry for both refresh and load-more: a requesting
 * flag allows one request at a time, and every outcome clears it and ends the pull animations
 * before it updates the adapter, footer, state page and an EventBus LoadStateEvent. The inner
 * ListAdapter2 holds no data of its own and reads the shared dataList.
 */
package com.alnoVo.common.widget.list;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * GPPullView + GPRecyclerView ListView基类 逻辑处理子类
 */
public abstract class PullListView extends LinearLayout implements PullCallback {
    private Context context;
    protected GameRecyclerView recyclerView;
    protected PullRefreshLayout pullView;

    protected int pageOffset = 0;
    protected ListAdapter2 listAdapter;
    private ListDataSource listDataSource;
    private boolean requesting;

    protected ArrayList dataList;

    public PullListView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Called from the constructor chain before the views are inflated, so a subclass must not
        // touch views here, and the subclass's own field initializers have not run yet.
        listDataSource = getGPListBaseInter();
        dataList = new ArrayList();
        initAdapter();
        LayoutInflater.from(this.context).inflate(R.layout.xx_list_base_view, this);
        pullView = (PullRefreshLayout) findViewById(R.id.xx_list_base_gp_pullview);
        recyclerView = (GameRecyclerView) findViewById(R.id.xx_list_base_gp_recyclerview);
        // A grid with span count 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        stateLayout = (StateLayout) findViewById(R.id.xx_list_base_state_layout);
        // onViewsReady runs after all views are found but before the callbacks are wired and the
        // first request is made.
        onViewsReady();
        bindViews();
        if (shouldAutoRequest()) {
            requestData(true);
        }
    }

    protected void initAdapter() {
        listAdapter = new ListAdapter2();
    }

    private void bindViews() {
        pullView.setGPPullCallback(this);

        // A source that reports no more data up front gets the no-more footer and event before any
        // request is made.
        if (!listDataSource.hasMore()) {
            pullView.showNoMore();
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoadStateEvent(LoadStateEvent.LoadState.NoMore));
        }

        if (!listDataSource.isRefreshable()) {
            pullView.disableRefresh();
        }

        setupStateLayout();
        stateLayout.showLoading();
    }

    /**
     * 需要自动请求数据
     */
    protected boolean shouldAutoRequest() {
        return true;
    }

    /**
     * 比自己子类中需要用到的地方，可以放在此处
     */
    protected void onViewsReady() {

    }

    protected abstract ListDataSource getGPListBaseInter();

    public ListAdapter2 getListBaseAdapter() {
        return listAdapter;
    }

    public void setNoDataView(View viewOfNoData) {
        stateLayout.setNoDataView(viewOfNoData);
    }

    public void setNoDataWording(int wording) {
        if (stateLayout != null) {
            stateLayout.setNoDataWording(wording);
        }
    }

    @Override
    public void onRefresh(PullRefreshLayout view) {
        Logger.debug("GPListBaseView", "onRefreshBegin");
        // A refresh during an open request is ended at once instead of starting a second request.
        if (requesting) {
            pullView.refreshComplete();
        } else {
            // Resetting pageOffset makes later load-more offsets fall back to the item count.
            pageOffset = 0;
            requestData(true);
        }
    }

    @Override
    public void onLoadMore(PullRefreshLayout view) {
        Logger.debug("GPListBaseView", "onLoadMoreBegin");
        // Load more is refused while it is disabled, a request is open or the list is empty, and
        // the footer is released at once.
        if (autoLoad && !requesting && listAdapter.getItemCount() > 0) {
            Logger.debug("GPListBaseView", "requestGameList");
            requestData(false);
        } else {
            Logger.debug("GPListBaseView", "mIsRequesting");
            pullView.finishLoadMore();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected StateLayout stateLayout; //回拨数据为空或者网络出错而显示的空白页面
    /**
     * Set to false only by disableLoadMore; while it is false, onLoadMore just releases the
     * footer.
     */
    private boolean autoLoad = true;

    public void requestData(final boolean isRefresh) {
        if (!requesting) {
            requesting = true;
            // The load-more offset is pageOffset when it is non-zero, else the number of loaded
            // items; e.g. 30 items and pageOffset 0 give offset 30, while a refresh always asks
            // for offset 0.
            int mVisibleItemCount = listAdapter.getItemCount();
            int offset = 0;
            offset = pageOffset == 0 ? mVisibleItemCount : pageOffset;

            // The callback closes over isRefresh, so each response is handled as the kind of
            // request that started it.
            boolean requested = listDataSource.requestData(isRefresh ? 0 : offset, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    requesting = false;
                    stateLayout.hideState();
                    pullView.finishLoadMore();
                    pullView.refreshComplete();
                    // Only a refresh re-arms load-more, and only if the source still reports more
                    // data.
                    if (isRefresh) {
                        if (listDataSource.hasMore()) {
                            pullView.resetLoadMoreState();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LoadStateEvent(LoadStateEvent.LoadState.HasMore));
                        }
                    }


                    // result.data must be a non-null List, or the cast or the copy throws; the
                    // copy keeps the adapter off the caller's list.
                    ArrayList newList = new ArrayList((List<Object>) result.data);
                    if (isRefresh) {
                        if (newList.size() == 0) {
                            stateLayout.showNoData();
                            listAdapter.setItems(new ArrayList());
                            // Setting the adapter again after a refresh makes the recycler rebind
                            // every row.
                            recyclerView.setAdapter(listAdapter);
                        } else {
                            listAdapter.setItems(newList);
                            recyclerView.setAdapter(listAdapter);
                        }
                    } else {

                        if (newList.size() == 0) {//数据为空. 说明加载更多返回空
                            pullView.showNoMore();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LoadStateEvent(LoadStateEvent.LoadState.NoMore));
                        } else {
                            if (listAdapter != null) {
                                listAdapter.appendItems(newList);
                            }
                        }
                    }

                    // Any page shorter than 15 items, whether refresh or load-more, is taken as
                    // the last one; e.g. a refresh returning 12 shows the no-more footer and posts
                    // NoMore.
                    if ((isRefresh && newList.size() < 15) || newList.size() < 15) {
                        pullView.showNoMore();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LoadStateEvent(LoadStateEvent.LoadState.NoMore));
                    }

                    // 在主线程重新布局列表
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.requestLayout();
                        }
                    });
                }

                @Override
                public void onFailure(ProtoResult result) {
                    Logger.debug("GPListBaseView", "onFailure:" + result.errorCode + ", " + result.data);
                    requesting = false;
                    stateLayout.hideState();
                    pullView.finishLoadMore();
                    pullView.refreshComplete();
                    // A failed refresh over an empty list gets the full failed page, while with
                    // rows already shown it only shows a toast.
                    if (isRefresh) {
                        if (listAdapter.getItemCount() <= 0) {
                            stateLayout.showRequestFailed();
                        } else {
                            ToastUtils.show(R.string.xx_request_fail);
                        }
                    } else {
                        pullView.showLoadMoreFailed();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LoadStateEvent(LoadStateEvent.LoadState.NoNet));
                    }
                }
            });

            // The source sent nothing, so this does the same cleanup as a failure and reports it
            // as no network.
            if (!requested) {
                requesting = false;
                stateLayout.hideState();
                pullView.finishLoadMore();
                pullView.refreshComplete();
                if (isRefresh) {
                    if (listAdapter.getItemCount() <= 0) {
                        stateLayout.showNoNetwork();
                    } else {
                        ToastUtils.show(R.string.xx_no_net);
                    }
                } else {
                    pullView.showLoadMoreFailed();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LoadStateEvent(LoadStateEvent.LoadState.NoNet));
                }
            }

        }
    }

    protected void setupStateLayout() {
        stateLayout.setStateChangeListener(new StateLayout.StateChangeListener() {
            @Override
            public void onStateChanged(StateLayout.ClickState event) {
                // The first three cases are retry taps on the state page, and each restarts with a
                // full refresh.
                switch (event) {
                    case CLICK_NO_DATA: //无数据页面 - 重试
                    case CLICK_REQUEST_FAILED: //请求失败页面 - 重试
                    case CLICK_NO_NET://无网络页面 - 重试
                        stateLayout.showLoading();
                        requestData(true);
                        break;
                    // On STATE_CHANGE the pull view is hidden for the loading, no-data, failed and
                    // no-network pages and shown for any other state.
                    case STATE_CHANGE:
                        StateLayout.ClickState state = stateLayout.getState();
                        switch (state) {
                            case CLICK_LOADING:
                                pullView.setVisibility(View.GONE);
                                break;
                            default:
                                switch (state) {
                                    case CLICK_NO_DATA://数据列表为空
                                        // There is no break, so after onEmptyRetry runs this falls
                                        // through and also hides the pull view.
                                        onEmptyRetry();
                                    case CLICK_REQUEST_FAILED: //请求失败
                                    case CLICK_NO_NET://无网络
                                        pullView.setVisibility(View.GONE);
                                        break;
                                    default:
                                        pullView.setVisibility(View.VISIBLE);
                                        break;
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }

    protected void onEmptyRetry() {

    }


    /**
     * Non-static inner class that reads the enclosing view's dataList and listDataSource, so each
     * instance is tied to the PullListView that created it.
     */
    public class ListAdapter2 extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ListItemHolder) holder, position);
        }

        /**
         * position must lie in 0..size, or ArrayList.add throws.
         */
        public void addItem(Object item, int position) {
            dataList.add(position, item);
            notifyItemInserted(position);
        }

        public void setItems(ArrayList items) {
            dataList.clear();
            dataList.addAll(items);
            notifyDataSetChanged();
        }

        public void appendItems(ArrayList items) {
            // Takes the old size first so the inserted range starts after the existing rows, e.g.
            // 30 items plus 15 notifies positions 30 to 44.
            int oldSize = getItemCount();
            dataList.addAll(items);
            notifyItemRangeInserted(oldSize, items.size());
        }

        /**
         * Returns null for any position outside the list instead of throwing.
         */
        public Object getItem(int position) {
            if (position >= 0 && position < dataList.size()) {
                return dataList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            Log.i("GPListBaseView", "GPListBaseView getItemID = " + getListBaseAdapter().getItem(position).hashCode());
            long itemIdAt = getItemIdAt(position);
            // -1 from getItemIdAt selects RecyclerView's default id.
            return itemIdAt == -1 ? super.getItemId(position) : itemIdAt;
        }

        public ListItemHolder createHolder(ViewGroup parent, int viewType) {
            return listDataSource.createViewHolder(parent, viewType);
        }

        public void bindHolder(ListItemHolder holder, int position) {
            // bindData gets the item, whether another row follows it, the position and a constant
            // 0; e.g. with 3 items, position 2 gets false.
            holder.setParams(new ItemParams().setFirst(position == 0));
            holder.bindData(dataList.get(position), dataList.size() - 1 != position, position, 0);
        }


        @Override
        public int getItemCount() {
            return (dataList == null) ? 0 : dataList.size();
        }
    }

    @Override
    public void onDragStart(int dx) {

    }

    @Override
    public void onDragEnd(int dy) {
    }

    @Override
    public void onTouch(MotionEvent e, int eventAction, int x, int dx, int dy) {
        //空实现
    }

    protected long getItemIdAt(int position) {
        return -1;
    }

    private int resumeTitleBarItemCount = -1;

    public void setResumeTitleBarItemCount(int resumeTitleBarItemCount) {
        this.resumeTitleBarItemCount = resumeTitleBarItemCount;
    }


    /**
     * Per-row layout hints handed to setParams; it holds only whether the row is the first one.
     */
    public static class ItemParams {
        private boolean first;

        public ItemParams setFirst(boolean first) {
            this.first = first;
            return this;
        }
    }


    /**
     * Does nothing while a request is open, so the loading page is never put over a request
     * already in flight.
     */
    public void refresh() {
        if (!requesting) {
            stateLayout.showLoading();
            requestData(true);
        }
    }

    /**
     * Stops further load-more and leaves the footer in the no-more state; no method in this class
     * sets autoLoad back to true.
     */
    public void disableLoadMore() {
        autoLoad = false;
        pullView.showNoMore();
    }

}

/*
 * Shows one category of entries as a paged vertical list with pull-to-refresh and load-more, in
 * pages of up to 15 fetched through DataListRequest for the category the subclass returns from
 * getChannelType. onViewCreated wires the views and sends the first request. onRefresh and
 * onLoadMore set the shared offset and refreshing flag, then call requestPage. Its callback reads
 * that flag to choose between replacing and appending rows, and between the StateLayout and the
 * pull footer for empty or failed results. ItemAdapter puts an optional banner row above the
 * entries.
 */
package com.alnoVo.applist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.proto.Protocol;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.base.BaseFragment;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.module.common.view.CommonViewHolder;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.module.game.view.holder.BannerHolder;
import com.alnoVo.model.BannerItem;
import com.alnoVo.datalist.DataListRequest;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AppListFragment extends BaseFragment implements PullCallback {

    private GameRecyclerView recyclerView;
    private PullRefreshLayout pullView;
    private ItemAdapter adapter;

    /**
     * Offset sent with the next request; zero on the first load and after onRefresh, otherwise the
     * offset the last response returned.
     */
    private int offset = 0;

    /**
     * True only while a load-more request is in flight (set in onLoadMore); false for the first
     * load and pull-to-refresh, which replace the list and report through stateLayout.
     */
    private boolean refreshing = false;

    private StateLayout stateLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xx_tool_base_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pullView = (PullRefreshLayout) view.findViewById(R.id.xx_tool_base_fragment_pull_view);
        // The pull layout may be absent from the layout, so every later use checks it for null.
        if (this.pullView != null) {
            pullView.setGPPullCallback(this);
        }
        this.recyclerView = (GameRecyclerView) view.findViewById(R.id.xx_tool_base_fragment_recycler_view);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivityContext(), 1, false));
        this.stateLayout = (StateLayout) view.findViewById(R.id.xx_tool_base_fragment_state_layout);
        initStateLayout();
        // The first page is requested only after initStateLayout has switched the state view to
        // loading.
        requestPage();
    }

    private void initStateLayout() {
        if (this.stateLayout != null) {
            stateLayout.setNoDataWording(R.string.xx_tool_no_data);
            stateLayout.showLoading();
            stateLayout.setStateChangeListener(new StateLayout.StateChangeListener() {
                @Override
                public void onStateChanged(StateLayout.ClickState state) {
                    // Only the no-network and request-failed states retry on a tap; a tap in any
                    // other state does nothing.
                    switch (state) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            requestPage();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    protected abstract Protocol.CategorySubType getChannelType();

    private void requestPage() {

        // Asks for 15 entries from the current offset; a false result means the request was not
        // sent, and the no-network path below runs.
        boolean result = DataListRequest.sendDataListRequest(offset, 15, getChannelType(), new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                if (result != null && result.data != null) {
                    Protocol.ListResponseMessage m = (Protocol.ListResponseMessage) result.data;
                    // An empty first page or refresh shows the no-data state; an empty load-more
                    // falls through instead, so the footer can report that nothing more exists.
                    if (!refreshing && (m.getGamesList() == null || m.getCount() <= 0)) {
                        if (stateLayout != null) {
                            stateLayout.showNoData();
                        }
                    } else {
                        // Keeps the offset the server returned for the next page.
                        offset = m.getOffset();
                        renderData(m.getGamesList(), m.getBannersList());
                        // A short page ends paging: a response count of 8 is below 15, so the
                        // footer shows no more.
                        if (m.getCount() < 15 && pullView != null) {
                            pullView.showNoMore();
                        }
                        // Closes whichever pull gesture started this request: load-more when
                        // refreshing is true, refresh otherwise.
                        if (refreshing) {
                            if (pullView != null) {
                                pullView.finishLoadMore();
                            }
                        } else {
                            if (pullView != null) {
                                pullView.finishRefresh();
                            }
                        }

                    }
                } else {
                    // A missing result or missing data takes the same path as a failed request.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(ProtoResult result) {
                showFailure(true);
            }
        });

        if (!result) {
            // False means the request never left, so the no-network state is shown rather than
            // request-failed.
            showFailure(false);
        }


    }

    /**
     * hasRequested is true when a sent request failed and false when it could not be sent; during
     * load-more both cases show the footer error and a toast instead.
     */
    private void showFailure(boolean hasRequested) {
        if (!refreshing) {
            if (stateLayout != null) {
                if (hasRequested) {
                    stateLayout.showRequestFailed();
                } else {
                    stateLayout.showNoNetwork();
                }
            }
        } else {
            if (pullView != null) {
                pullView.showLoadMoreFailed();
            }
            ToastUtils.show(R.string.xx_no_net_tips);

        }
    }

    /**
     * An empty or null entry list changes nothing, so the list and the state view keep what they
     * showed.
     */
    private void renderData(List items, List banners) {
        if (items != null && items.size() > 0) {
            if (!refreshing) {
                if (stateLayout != null) {
                    stateLayout.hideState();
                }
            }
            // The first non-empty page creates and attaches the adapter; later pages append on
            // load-more, or replace everything and scroll to the top on a first load or refresh.
            if (this.adapter == null) {
                this.adapter = new ItemAdapter(items, banners);
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
            } else {
                if (refreshing) {
                    adapter.addItems(items);
                } else {
                    adapter.resetItems(items, banners);
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        }


    }

    @Override
    public void onRefresh(PullRefreshLayout view) {
        // Pull-to-refresh restarts from offset 0 in replace mode.
        refreshing = false;
        offset = 0;
        requestPage();
        if (pullView != null) {
            pullView.autoRefresh();
        }

    }

    @Override
    public void onLoadMore(PullRefreshLayout view) {
        // Load-more keeps the current offset and appends to the list.
        refreshing = true;
        requestPage();
    }

    /**
     * Rows are the entries, preceded by one banner row at position 0 whenever the banner list is
     * non-empty; view type 101 marks the banner row and 102 an entry.
     */
    class ItemAdapter extends RecyclerView.Adapter {

        private ArrayList items;
        private ArrayList bannerItems;

        /**
         * Copies both lists; items must not be null, and bannerItems stays null when no banner
         * list is given.
         */
        ItemAdapter(List items, List bannerList) {
            this.items = new ArrayList(items);
            if (bannerList != null) {
                this.bannerItems = new ArrayList(bannerList);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Only types 101 and 102 occur, because getItemViewType returns nothing else.
            if (viewType == 101) {
                viewHolder = new BannerHolder(LayoutInflater.from(getActivityContext()).inflate(R.layout.xx_holder_pager_banner, parent, false));


            } else if (viewType == 102) {
                viewHolder = new CommonViewHolder(LayoutInflater.from(getActivityContext()).inflate(R.layout.xx_common_view_holder_vertical_game, parent, false));
            }
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object object;

            if ((getItemViewType(position) == 101) && holder instanceof BannerHolder) {
                // The banner row is built fresh on each bind as a type 1001 BannerItem that wraps
                // the whole banner list.
                BannerItem bannerItem = new BannerItem();
                bannerItem.setType(1001);
                bannerItem.setItems(bannerItems);
                object = bannerItem;
                ((BannerHolder) holder).bindData((BannerItem) object);
            } else {
                // Skips the banner row: with banners, 10 entries give 11 rows, and position 5
                // binds items.get(4).
                if (bannerItems != null && bannerItems.size() > 0) {
                    position = position - 1;
                }
                if (holder instanceof CommonViewHolder) {
                    object = items.get(position);
                    ((CommonViewHolder) holder).bindData(new Object[]{object});
                }
            }
        }

        @Override
        public int getItemCount() {
            if (items != null) {
                int c = items.size();
                if (bannerItems != null && bannerItems.size() > 0) {
                    c = c + 1;
                }
                return c;
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && (bannerItems != null && bannerItems.size() > 0)) {

                return 101;
            }
            return 102;

        }

        public void addItems(List items) {
            if (items != null && items.size() > 0) {
                // New rows start after the existing ones plus the banner row: 15 entries with
                // banners give a start of 16.
                int positionStart = this.items.size();
                if (bannerItems != null && bannerItems.size() > 0) {
                    positionStart += 1;
                }
                this.items.addAll(items);
                notifyItemRangeInserted(positionStart, items.size());
            }

        }

        public void resetItems(List items, List banners) {
            // Removal is notified for all old rows, counting the banner row when there was one,
            // before the new lists are filled in and inserted from position 0.
            int originCount = this.items.size();
            this.items.clear();
            if (bannerItems != null && bannerItems.size() > 0) {
                bannerItems.clear();
                originCount += 1;
                notifyItemRangeRemoved(0, originCount);
            } else {
                notifyItemRangeRemoved(0, originCount);
            }
            if (banners != null) {
                bannerItems.addAll(banners);
            }
            if (items != null) {
                this.items.addAll(items);
            }
            if (bannerItems != null && bannerItems.size() > 0) {
                notifyItemRangeInserted(0, items.size() + 1);
            } else {
                notifyItemRangeInserted(0, items.size());
            }

        }

    }

}

/*
 * Shows one category of search results in a pull-to-refresh list, and subclasses only choose the
 * category through getSearchType. The fragment keeps the current key and the key of the last
 * request. It refreshes the list when it becomes visible with a changed key, or when the key is
 * set while visible. Each page request goes through SearchRequests.requestSearchByType, and its
 * reply is rewritten into a plain item list in success.data before the list's own callback sees
 * it. The nested adapter then maps each item, by its class and the fragment's category, to a row
 * view type and holder.
 */
package com.alnoVo.searchresult;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Configs.Params;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.common.widget.list.ListDataSource;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.common.widget.list.PullListView;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.lazy.LazyFragment;
import com.alnoVo.listitem.GameItemInfo;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.view.CommonViewHolder;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.module.gift.view.adapter.HolderGiftVertical;
import com.alnoVo.module.script.view.holder.HolderScriptVertical;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.searchrequest.SearchRequests;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果Fragment
 */
public abstract class BaseSearchResultFragment extends LazyFragment {

    /**
     * Created in onCreateView and null before it, which is why onFragmentShow checks for null.
     */
    protected SearchResultList resultList;
    /**
     * The key the caller wants. lastSearchKey is the key the latest request was sent with, set in
     * requestData, so a mismatch between the two marks the shown results as stale.
     */
    protected String searchKey;
    protected String lastSearchKey;
    // Result count of the latest reply
    protected int totalCount;

    /**
     * The list view is the whole fragment layout, with no inflated layout around it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        resultList = new SearchResultList(getContext());
        return resultList;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Refreshes only when no request has been sent yet (lastSearchKey empty) or the key has
        // changed since. With lastSearchKey "abc", showing again with searchKey "abc" keeps the
        // loaded rows, while "abd" reloads.
        if (null != resultList) {
            if (TextUtils.isEmpty(lastSearchKey)
                    || !TextUtils.equals(lastSearchKey, searchKey)) {
                resultList.refresh();
            }
        }
    }

    public abstract Protocol.CategorySubType getSearchType();

    /**
     * While the fragment is hidden, the new key is only stored. The reload then happens in
     * onFragmentShow, which sees that it differs from lastSearchKey.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        if (this.visibleToUser) {
            resultList.refresh();
        }
    }

    /**
     * Pull list bound to the enclosing fragment. It reads searchKey, getSearchType and totalCount
     * from the fragment and supplies the adapter, the data source and the retry behaviour.
     */
    public class SearchResultList extends PullListView {

        public SearchResultList(Context context) {
            super(context);
        }

        @Override
        protected void initAdapter() {
            this.listAdapter = new SearchResultAdapter();
        }

        @Override
        protected void onViewsReady() {
            super.onViewsReady();
            setNoDataWording(R.string.xx_search_no_data_wording);
        }

        /**
         * Only the no-network and request-failed states trigger a retry through refresh(); clicks
         * in other states are ignored.
         */
        @Override
        protected void setupStateLayout() {
            stateLayout.setStateChangeListener(new StateLayout.StateChangeListener() {
                @Override
                public void onStateChanged(StateLayout.ClickState state) {
                    if (state == StateLayout.ClickState.CLICK_NO_NET
                            || state == StateLayout.ClickState.CLICK_REQUEST_FAILED) {
                        //无网 请求失败 点击重新加载
                        refresh();
                    }
                }
            });
        }

        /**
         * Registration here is paired with unregistration in onDetachedFromWindow, so the list
         * receives events and data changes only while it is attached.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            DataChangeNotifier.getInstance().addListener(refreshListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            DataChangeNotifier.getInstance().removeListener(refreshListener);
        }

        /**
         * Delivered on the main thread, so the full rebind can touch views directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onScriptRepositoryChange(ScriptRepositoryEvent event) {
            this.getListBaseAdapter().notifyDataSetChanged();
        }

        /**
         * Answers false. In this file, loads are started by refresh() from onFragmentShow,
         * setSearchKey and the retry listener.
         */
        @Override
        protected boolean shouldAutoRequest() {
            return false;
        }

        @Override
        protected ListDataSource getGPListBaseInter() {
            return new ListDataSource() {

                @Override
                public ListItemHolder createViewHolder(ViewGroup parent, int viewType) {
                    return null;
                }

                // Records the key first so that onFragmentShow can compare against it later, then
                // sends a null key as "". The inner callback rewrites success.data from the raw
                // reply into the item list the adapter shows before forwarding it.
                @Override
                public boolean requestData(final int page, final RequestCallback callback) {
                    lastSearchKey = searchKey;
                    return SearchRequests.requestSearchByType(getSearchType(), page, StringUtils.isEmpty(searchKey) ? "" : searchKey, new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult success) {
                            boolean hasAppPromote = false;
                            boolean isXxDataPromote = false;
                            // Data-list reply for games. The marker flag is set only for display
                            // type 105 on page 0, so later pages never add a second marker.
                            if (getSearchType() == Protocol.CategorySubType.XXDT_Game_Search) {
                                Protocol.ListResponseMessage listResponseMessage = (Protocol.ListResponseMessage) success.data;
                                if (listResponseMessage != null) {
                                    totalCount = listResponseMessage.getTotalCount();
                                    if (listResponseMessage.getDisplayType() == 105 && page == 0) {
                                        isXxDataPromote = true;
                                    }
                                    success.data = listResponseMessage.getGamesList();
                                }
                            } else if (getSearchType() == Protocol.CategorySubType.XXDT_Game_Search_Gift) {
                                Protocol.ListResponseMessage listResponseMessage = (Protocol.ListResponseMessage) success.data;
                                if (listResponseMessage != null) {
                                    totalCount = listResponseMessage.getTotalCount();
                                    success.data = listResponseMessage.getGiftList();
                                }
                            } else {
                                // Any other category gets a product-list reply. Real items win
                                // over recommendations, which are shown only when the item list is
                                // empty.
                                ProductProto.ProductList productList;
                                productList = ((ProductProto.ProductListResponse) success.data).getProductList();
                                if (productList != null) {
                                    if (productList.getItemsCount() > 0) {
                                        List<GameItemInfo> installedList = new ArrayList<>();
                                        for (AppProto.AppInfo appInfo : productList.getItemsList()) {
                                            // On the channel whose id equals
                                            // RED_PACKET_HIDDEN_CHANNEL_ID, items whose name
                                            // contains the literal shown are dropped. On other
                                            // channels every item is kept.
                                            if (Params.RED_PACKET_HIDDEN_CHANNEL_ID == Params.CHANNEL_ID
                                                    && appInfo.getBaseInfo().getName().contains("红包")) {
                                                continue;
                                            } else {
                                                GameItemInfo gameItemInfo = new GameItemInfo();
                                                gameItemInfo.setInfo(appInfo);
                                                installedList.add(gameItemInfo);
                                            }
                                        }
                                        success.data = installedList;
                                    } else if (productList.getRecommendCount() > 0) {
                                        if (page == 0) {
                                            hasAppPromote = true;
                                            totalCount = productList.getRecommendCount();
                                        }
                                        List<GameItemInfo> installedList = new ArrayList<>();
                                        for (AppProto.AppInfo appInfo : productList.getRecommendList()) {
                                            GameItemInfo gameItemInfo = new GameItemInfo();
                                            gameItemInfo.setTag("Search_Result");
                                            gameItemInfo.setHot(hasAppPromote);
                                            gameItemInfo.setInfo(appInfo);
                                            installedList.add(gameItemInfo);
                                        }
                                        success.data = installedList;
                                    } else {
                                        // With neither items nor recommendations, an empty list is
                                        // set, so the callback still receives a list.
                                        success.data = new ArrayList<>();
                                    }
                                }
                            }

                            // The page is handed on first. The marker is added afterwards at index
                            // 0, so it sits above that page's rows, and the view scrolls back to
                            // show it.
                            callback.onSuccess(success);
                            // 在列表顶部插入推荐提示
                            if (isXxDataPromote || hasAppPromote) {
                                // The Integer 105 is the value getItemViewType tests for the
                                // recommendation hint row.
                                listAdapter.addItem(Integer.valueOf(105), 0);
                                recyclerView.scrollToPosition(0);
                            }
                        }

                        // Failures pass through unchanged, with no data rewritten.
                        @Override
                        public void onFailure(ProtoResult failure) {
                            callback.onFailure(failure);
                        }
                    });
                }

                @Override
                public boolean hasMore() {
                    return true;
                }

                @Override
                public boolean isRefreshable() {
                    return false;
                }
            };
        }

        /**
         * Any change type triggers a full rebind, since changeType is not inspected.
         */
        private DataChangeListener refreshListener = new DataChangeListener() {
            @Override
            public void onDataChanged(int changeType) {
                getListBaseAdapter().notifyDataSetChanged();
            }
        };

        /**
         * Holder creation and binding go through createHolder and bindHolder, so view-type choice
         * and binding stay in this class.
         */
        public class SearchResultAdapter extends ListAdapter2 {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((ListItemHolder) holder, position);
            }

            /**
             * Chooses by data class and category together. A Protocol.GameInfo in the game
             * category gives 100. A GameItemInfo whose info type is 1 gives 101, and any other
             * info type gives 105. The Integer 105 marker gives 103 only outside the game and gift
             * categories. Anything else gives 104 and is logged.
             */
            @Override
            public int getItemViewType(int position) {
                int viewType;
                Object data = dataList.get(position);
                if (data instanceof Protocol.GameInfo
                        && getSearchType() == Protocol.CategorySubType.XXDT_Game_Search) {
                    viewType = 100;
                } else if (data instanceof GiftInfo.GameGiftInfo
                        && getSearchType() == Protocol.CategorySubType.XXDT_Game_Search_Gift) {
                    viewType = 102;
                } else if (data instanceof GameItemInfo) {
                    if (((GameItemInfo) data).getInfo().getType() != 1) {
                        viewType = 105;
                    } else {
                        viewType = 101;
                    }
                } else if (data instanceof Integer
                        && ((int) data == 105)
                        && getSearchType() != Protocol.CategorySubType.XXDT_Game_Search
                        && getSearchType() != Protocol.CategorySubType.XXDT_Game_Search_Gift) {
                    viewType = 103;
                } else {
                    viewType = 104;
                    Logger.error("BaseSearchResultFragment", "recyclerView 有错误数据 -> searchKey = " + lastSearchKey + " -> searchType = " + getSearchType());
                }
                return viewType;
            }

            /**
             * Each view type has its own holder: 100 common, 101 script vertical, 102 gift
             * vertical whose click reports the gift, 103 the built text row, and 105 a blank view
             * that binds nothing. Any other type, including 104, gets UnknownHolder.
             */
            @Override
            public ListItemHolder createHolder(ViewGroup parent, int viewType) {
                ListItemHolder listItemHolder;
                if (viewType == 100) {
                    listItemHolder = new CommonViewHolder(LayoutInflater.from(getContext()).inflate(CommonViewHolder.layoutRes, parent, false));
                } else if (viewType == 101) {
                    listItemHolder = new HolderScriptVertical(LayoutInflater.from(getContext()).inflate(HolderScriptVertical.layoutRes, parent, false));
                } else if (viewType == 102) {
                    listItemHolder = new HolderGiftVertical(LayoutInflater.from(getContext()).inflate(R.layout.xx_holder_gift_vertical, parent, false)).setParams(new HolderGiftVertical.OnGiftClickListener() {
                        @Override
                        public void onGiftClick(int position, GiftInfo.GameGiftInfo info, GiftMessages.GiftBundle giftBundle) {
                            ClickReporter.report(info, null);
                        }
                    });
                } else if (viewType == 103) {
                    // The hint row is built in code: full width, 60dp high, gray background and
                    // centered 15sp text, with its text set by NoScriptHolder.
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int) ScreenUtils.dpToPx(getContext().getResources(), 60))));
                    textView.setBackgroundColor(getContext().getResources().getColor(R.color.xx_standard_color_gray4));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getContext().getResources().getColor(R.color.xx_search_recommend_text_color));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    listItemHolder = new NoScriptHolder(textView);
                } else if (viewType == 105) {
                    listItemHolder = new ListItemHolder(new View(parent.getContext())) {
                        @Override
                        public void bindData(Object... params) {

                        }
                    };
                } else {
                    Logger.error("BaseSearchResultFragment", "holder数据有误");
                    listItemHolder = new UnknownHolder(new View(getContext()));
                }
                return listItemHolder;
            }

            /**
             * Passes the item, a flag that is false only for the last row, the position and 0. For
             * a list of 5, rows 0 to 3 get true and row 4 gets false.
             */
            @Override
            public void bindHolder(ListItemHolder holder, int position) {
                if (null != holder) {
                    holder.bindData(
                            dataList.get(position),
                            (dataList.size() - 1) != position,
                            position,
                            0);
                }
            }
        }

        /**
         * Binds a fixed string resource whatever the item, and is used for view type 103.
         */
        public class NoScriptHolder extends ListItemHolder {

            public NoScriptHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindData(Object... params) {
                ((TextView) itemView).setText(R.string.xx_search_no_script);
            }
        }


        /*
        * 数据类型无法识别时使用的空holder
        * */
        public class UnknownHolder extends ListItemHolder {

            public UnknownHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindData(Object... params) {

            }
        }
    }
}

/*
 * Drives paged loading of the game market home feed into a MainGameFragment. Market pages are
 * requested through GameMarketRequest and turned into list items by the inherited builder. When
 * the market pages run out, loading switches to a second list, requested with requestXxDataList in
 * blocks of 15 by offset. loadState lets only one load run at a time: 0 is idle, 1 is the first
 * load, 2 is a pull refresh and 3 is load-more or the second list. Every callback resets it to 0
 * before any follow-up request. setFragment must be called before any load, because every path
 * uses fragment.
 */
package com.alnoVo.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnoVo.proto.Protocol.ListResponseMessage;
import com.alnoVo.proto.Protocol.ModuleDataType;
import com.alnoVo.proto.Protocol.ModuleListResponse;
import com.alnoVo.module.game.view.fragment.MainGameFragment;
import com.alnoVo.request4.GameMarketRequest;
import com.alnoVo.mv.ModuleCardBuilder;
import com.alnoVo.model.BannerGroupItem;
import com.alnoVo.model.BannerItem;
import com.alnoVo.model.HomeCard;
import com.alnoVo.model.MessageItem;
import com.alnoVo.protocol3.NetworkCallback;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class MainGamePresenter extends ModuleItemBuilder {
    /**
     * Used only to read string resources.
     */
    private Context context;
    /**
     * Number of market pages received so far; loadNextPage passes it to requestGameMarketData,
     * which adds 1 before sending.
     */
    private int currentPage;
    private MainGameFragment fragment;
    private int loadState = 0;
    /**
     * True once the market pages are exhausted; loadNextPage then pages the second list instead.
     */
    private boolean scriptPaging = false;
    /**
     * Offset for the next second-list request, taken from the previous reply; 0 also marks the
     * first block, which gets a title item.
     */
    private int scriptOffset = 0;
    private int totalPages;
    /**
     * After the first page is shown, it either moves straight to the second list when the market
     * has no further pages, or shows the no-network state when nothing could be built.
     */
    private NetworkCallback firstPageCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            fragment.showContent();
            fragment.stopRefreshing();
            ModuleListResponse moduleListResponse = (ModuleListResponse) protoResult.data;
            totalPages = moduleListResponse.getTotalPage();
            ArrayList buildItems = buildItems(moduleListResponse, null);
            fragment.setData(buildItems);
            loadState = 0;
            currentPage = 1;
            // For example, totalPages 1 with items: currentPage 1 >= 1, so loadScriptPage runs at
            // once; with totalPages 3 the next page waits for loadNextPage.
            boolean isEmpty = isEmptyResponse(moduleListResponse) || buildItems.size() == 0;
            if (currentPage >= totalPages) {
                if (!isEmpty) {
                    loadScriptPage();
                }
            } else {
                fragment.stopRefreshing();
            }
            if (isEmpty) {
                fragment.setRefreshing();
                fragment.showNoNet();
            }
        }

        @Override
        public void onFailure(ProtoResult protoResult) {
            // Error code 1008 selects the request-failed view; any other failure shows the no-data
            // view.
            if (protoResult.getErrorCode() == 1008) {
                fragment.showRequestFailed();
                loadState = 0;
                return;
            }
            fragment.showNoData();
            loadState = 0;
        }
    };
    /**
     * Same flow as firstPageCallback, but after a pull refresh; a failure only ends the refresh
     * indicator and shows a toast, leaving the current list in place.
     */
    private NetworkCallback refreshCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            boolean hasData = true;
            fragment.completeRefresh();
            fragment.stopRefreshing();
            ModuleListResponse moduleListResponse = (ModuleListResponse) protoResult.data;
            totalPages = moduleListResponse.getTotalPage();
            ArrayList buildItems = buildItems(moduleListResponse, null);
            fragment.setData(buildItems);
            loadState = 0;
            currentPage = 1;
            if (isEmptyResponse(moduleListResponse) || buildItems.size() == 0) {
                hasData = false;
            }
            if (currentPage >= totalPages) {
                if (hasData) {
                    loadScriptPage();
                }
            } else {
                fragment.stopRefreshing();
            }
            if (!hasData) {
                fragment.setRefreshing();
                fragment.showNoNet();
            }
        }

        @Override
        public void onFailure(ProtoResult protoResult) {
            if (protoResult.getErrorCode() == 1008) {
                fragment.completeRefresh();
                fragment.showToast(context.getResources().getString(R.string.xx_no_net));
                loadState = 0;
                return;
            }
            fragment.completeRefresh();
            fragment.showToast(context.getResources().getString(R.string.xx_request_fail));
            loadState = 0;
        }
    };
    /**
     * Appends the next market page; currentPage is incremented after the reply, so it counts pages
     * received. When it reaches totalPages, or the page builds nothing, loading moves on to the
     * second list.
     */
    private NetworkCallback loadMoreCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            boolean hasMore = true;
            ModuleListResponse moduleListResponse = (ModuleListResponse) protoResult.data;
            totalPages = moduleListResponse.getTotalPage();
            // Uses buildModuleItems rather than buildItems, so banners, the banner group and the
            // tag card appear only once at the top, and itemCount keeps growing instead of
            // restarting at 0.
            ArrayList buildModuleItems = buildModuleItems(moduleListResponse, null);
            fragment.appendData(buildModuleItems);
            loadState = 0;
            currentPage++;
            fragment.completeLoadMore();
            if (currentPage >= totalPages || isEmptyResponse(moduleListResponse) || buildModuleItems.size() <= 0) {
                hasMore = false;
            }
            if (hasMore) {
                fragment.stopRefreshing();
            } else {
                loadScriptPage();
            }
        }

        @Override
        public void onFailure(ProtoResult protoResult) {
            fragment.setLoadMoreEnabled();
            loadState = 0;
        }
    };
    /**
     * Appends one block of the second list and stores the returned offset for the next call. A
     * block with fewer than 15 games, the requested count, leads to setRefreshing instead of
     * stopRefreshing on the fragment.
     */
    private NetworkCallback scriptCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            ListResponseMessage listResponseMessage = (ListResponseMessage) protoResult.data;
            fragment.appendData(buildModuleItems(null, listResponseMessage));
            loadState = 0;
            scriptOffset = listResponseMessage.getOffset();
            fragment.completeLoadMore();
            if (listResponseMessage.getGamesCount() < 15) {
                fragment.setRefreshing();
            } else {
                fragment.stopRefreshing();
            }
        }

        @Override
        public void onFailure(ProtoResult protoResult) {
            fragment.setLoadMoreEnabled();
            loadState = 0;
        }
    };

    /**
     * viewType 1 is passed to every built item. The two script module types are not registered, so
     * buildModuleItems skips them for this presenter.
     */
    public MainGamePresenter(Context context) {
        this.context = context;
        this.viewType = 1;
        addSupportedType(ModuleDataType.XXGameMarketModuleDataType_List_Icon);
        addSupportedType(ModuleDataType.XXGameMarketModuleDataType_Banner_Subject_Title);
        addSupportedType(ModuleDataType.XXGameMarketModuleDataType_Banner);
        addSupportedType(ModuleDataType.XXGameMarketModuleDataType_List);
        addSupportedType(ModuleDataType.XXGameMarketModuleDataType_List_OpenTest);
        addSupportedType(ModuleDataType.XXGameMarketModuleDataType_List_OpenServer);
    }

    public MainGamePresenter setFragment(MainGameFragment mainGameFragment) {
        this.fragment = mainGameFragment;
        return this;
    }

    /**
     * Ignored unless idle. It resets paging and, after 500 ms on the main looper, requests page 0,
     * which is sent as page 1.
     */
    public void loadFirstPage() {
        if (this.loadState == 0) {
            this.loadState = 1;
            this.currentPage = 0;
            this.fragment.showLoading();
            this.scriptPaging = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameMarketRequest.requestGameMarketData(4, 0, firstPageCallback);
                }
            }, 500);
        }
    }

    /**
     * When busy, it only ends the load-more indicator. Otherwise it requests the second list at
     * scriptOffset or the market page at currentPage; the reply goes to scriptCallback or
     * loadMoreCallback.
     */
    public void loadNextPage() {
        if (this.loadState != 0) {
            this.fragment.completeLoadMore();
            return;
        }
        this.loadState = 3;
        if (this.scriptPaging) {
            GameMarketRequest.requestXxDataList(172, 15, this.scriptOffset, this.scriptCallback);
            return;
        }
        GameMarketRequest.requestGameMarketData(4, this.currentPage, this.loadMoreCallback);
    }

    /**
     * When busy, it only ends the refresh indicator; otherwise it refetches from the first market
     * page and leaves second-list mode.
     */
    public void refresh() {
        if (this.loadState != 0) {
            this.fragment.completeRefresh();
            return;
        }
        this.loadState = 2;
        this.scriptPaging = false;
        GameMarketRequest.requestGameMarketData(4, 0, this.refreshCallback);
    }

    /**
     * Starts the second list from offset 0 and keeps the presenter busy until scriptCallback runs.
     */
    private void loadScriptPage() {
        this.scriptOffset = 0;
        this.scriptPaging = true;
        this.loadState = 3;
        this.fragment.stopRefreshing();
        GameMarketRequest.requestXxDataList(172, 15, this.scriptOffset, this.scriptCallback);
    }

    /**
     * Empty means no banners and no modules at all. A response whose modules are all of
     * unsupported types is not empty but can still build zero items, so callers also check the
     * built size.
     */
    private boolean isEmptyResponse(ModuleListResponse moduleListResponse) {
        if (moduleListResponse.getBannerCount() <= 0 && moduleListResponse.getModuleCount() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Resets itemCount, then puts the top banner, a banner group and a hot-search card ahead of
     * the module items.
     */
    @Override
    protected ArrayList buildItems(ModuleListResponse moduleListResponse, ListResponseMessage listResponseMessage) {
        this.itemCount = 0;
        ArrayList arrayList = new ArrayList();
        if (moduleListResponse.getBannerCount() >= 1) {
            arrayList.add(new BannerItem().setBanners(new ArrayList(moduleListResponse.getBannerList())).setSource(this.viewType));
        }
        BannerGroupItem buildBannerItem = buildBannerItem(moduleListResponse);
        if (buildBannerItem != null) {
            arrayList.add(buildBannerItem);
        }
        HomeCard buildTagItems = buildTagItems(moduleListResponse);
        if (buildTagItems != null) {
            arrayList.add(buildTagItems);
        }
        arrayList.addAll(buildModuleItems(moduleListResponse, listResponseMessage));
        return arrayList;
    }

    @Override
    protected ArrayList buildModuleItems(ModuleListResponse moduleListResponse, ListResponseMessage listResponseMessage) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(super.buildModuleItems(moduleListResponse, listResponseMessage));
        if (listResponseMessage != null && listResponseMessage.getGamesList().size() > 0) {
            if (this.scriptOffset == 0) {
                String title = listResponseMessage.getTitle();
                arrayList.add(new MessageItem().setShowMore(false).setTitle(StringUtils.isEmpty(title) ? this.context.getResources().getString(R.string.xx_game_recommend_hot_default_title) : title));
            }
            arrayList.addAll(ModuleCardBuilder.buildGameItems(listResponseMessage, this.scriptOffset, this.itemCount, this.viewType));
        }
        return arrayList;
    }
}

/*
 * Drives paging of the home game feed. loadFirstPage, refresh and loadNextPage each send a market
 * request and hand the result to the attached fragment through a matching callback. loadState lets
 * only one request run at a time: calls made while it is non-zero are dropped or just close the
 * fragment's spinner, and every callback sets it back to 0. pageIndex and totalPages from each
 * response decide whether more pages remain. setFragment must be called before any load, since
 * each load path uses the fragment.
 */
package com.alnoVo.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnoVo.proto.Protocol;
import com.alnoVo.module.game.view.fragment.MainHomeFragment;
import com.alnoVo.request4.GameMarketRequest;
import com.alnoVo.model.BannerItem;
import com.alnoVo.model.HomeCard;
import com.alnoVo.protocol3.NetworkCallback;
import com.alnoVo.protocol3.ProtoResult;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class HomeFeedLoader extends ModuleItemBuilder {
    // 0 idle, 1 first load, 2 refreshing, 3 loading more
    private int loadState = 0;
    private int totalPages;
    /**
     * Next page to request: 1 after a first load or refresh, then incremented by each successful
     * load-more.
     */
    private int pageIndex;
    private MainHomeFragment fragment;
    private Context context;

    /**
     * Registers the five module data types this feed accepts with the inherited builder. viewType
     * 0 is later used as the banner source.
     */
    public HomeFeedLoader(Context context) {
        this.context = context;
        viewType = 0;
        addSupportedType(Protocol.ModuleDataType.XXGameMarketModuleDataType_List_Icon);
        addSupportedType(Protocol.ModuleDataType.XXGameMarketModuleDataType_Banner_Subject_Title);
        addSupportedType(Protocol.ModuleDataType.XXGameMarketModuleDataType_Banner);
        addSupportedType(Protocol.ModuleDataType.XXGameMarketModuleDataType_List);
        addSupportedType(Protocol.ModuleDataType.XXGameMarketModuleDataType_ScriptList_WithIcon);
    }

    public void setFragment(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    public void loadFirstPage() {
        if (loadState == 0) {
            // State flips to 1 before the 500 ms delayed post on the main looper, so repeat calls
            // during the delay are dropped.
            loadState = 1;
            pageIndex = 0;
            fragment.showLoading();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameMarketRequest.requestGameMarketData(3, 0, firstPageCallback);
                }
            }, 500);
        }
    }

    public void loadNextPage() {
        if (loadState == 0) {
            loadState = 3;
            // Requests the current pageIndex, which is 1 after the first page has loaded. A failed
            // load-more leaves pageIndex unchanged, so the next call asks for the same page again.
            GameMarketRequest.requestGameMarketData(3, pageIndex, moreCallback);
        } else {
            fragment.completeLoadMore();
        }
    }

    public void refresh() {
        if (loadState == 0) {
            loadState = 2;
            GameMarketRequest.requestGameMarketData(3, 0, refreshCallback);
        } else {
            fragment.completeRefresh();
        }
    }

    private NetworkCallback firstPageCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            fragment.showContent();
            fragment.stopRefreshing();
            Protocol.ModuleListResponse moduleListResponse = (Protocol.ModuleListResponse) protoResult.data;
            totalPages = moduleListResponse.getTotalPage();
            ArrayList list = buildItems(moduleListResponse, null);
            fragment.setData(list);
            loadState = 0;
            pageIndex = 1;
            // A response that built no items ends in showNoNet after the page check.
            boolean setRefreshing = list.size() == 0;
            // With one page in total, pageIndex 1 reaches totalPages and setRefreshing is called;
            // with three pages, stopRefreshing is called instead.
            if (pageIndex >= totalPages) {
                fragment.setRefreshing();
            } else {
                fragment.stopRefreshing();
            }
            if (setRefreshing) {
                fragment.setRefreshing();
                fragment.showNoNet();
            }

        }

        @Override
        public void onFailure(ProtoResult protoResult) {
            // Error code 1008 leads to showRequestFailed and any other code to showNoData. Both
            // paths return loadState to 0 so a later load can start.
            if (protoResult.getErrorCode() == 1008) {
                fragment.showRequestFailed();
                loadState = 0;
            } else {
                fragment.showNoData();
                loadState = 0;
            }
        }
    };

    private NetworkCallback refreshCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            // Mirrors the first-page success: the list is replaced, not appended, and paging
            // restarts at 1.
            fragment.completeRefresh();
            fragment.stopRefreshing();
            Protocol.ModuleListResponse moduleListResponse = (Protocol.ModuleListResponse) protoResult.data;
            totalPages = moduleListResponse.getTotalPage();
            ArrayList list = buildItems(moduleListResponse, null);
            fragment.setData(list);
            loadState = 0;
            pageIndex = 1;
            boolean setRefreshing = list.size() == 0;
            if (pageIndex >= totalPages) {
                fragment.setRefreshing();
            } else {
                fragment.stopRefreshing();
            }
            if (setRefreshing) {
                fragment.setRefreshing();
                fragment.showNoNet();
            }
        }

        @Override
        public void onFailure(ProtoResult protoResult) {
            // Failure keeps the current list and only shows a toast, whose text depends on whether
            // the error code is 1008.
            if (protoResult.getErrorCode() == 1008) {
                fragment.completeRefresh();
                fragment.showToast(context.getResources().getString(R.string.xx_no_net));
                loadState = 0;
            } else {
                fragment.completeRefresh();
                fragment.showToast(context.getResources().getString(R.string.xx_request_fail));
                loadState = 0;
            }
        }
    };

    private NetworkCallback moreCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            final Protocol.ModuleListResponse moduleListResponse = (Protocol.ModuleListResponse) protoResult.data;
            totalPages = moduleListResponse.getTotalPage();
            // Later pages go through buildModuleItems alone, so banners and the tag card appear
            // only after a first load or refresh.
            ArrayList list = buildModuleItems(moduleListResponse, null);
            fragment.appendData(list);
            loadState = 0;
            pageIndex++;
            fragment.completeLoadMore();
            // pageIndex is incremented first, so with 2 total pages, loading page 1 makes
            // pageIndex 2 and setRefreshing is called. An empty page also triggers it.
            if (pageIndex >= totalPages || list.size() <= 0) {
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

    @Override
    protected ArrayList buildItems(Protocol.ModuleListResponse moduleListResponse, Protocol.ListResponseMessage responseMessage) {
        // The inherited itemCount is reset to 0 before each rebuild. Rows come out in this order:
        // the banner item when at least one banner exists, then the expanded tag card if
        // buildTagItems returns one, then the module rows.
        itemCount = 0;
        ArrayList list = new ArrayList();
        if (moduleListResponse.getBannerCount() >= 1) {
            BannerItem data = new BannerItem().setItems(new ArrayList(moduleListResponse.getBannerList())).setSource(viewType);
            list.add(data);
        }
        HomeCard card = buildTagItems(moduleListResponse);
        if (card != null)
            card.setExpanded(true);
        if (card != null)
            list.add(card);
        list.addAll(buildModuleItems(moduleListResponse, responseMessage));
        return list;
    }

}

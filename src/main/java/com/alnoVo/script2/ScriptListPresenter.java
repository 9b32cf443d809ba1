/*
 * Drives the paged script list in MainScriptFragment: it requests market module pages, turns each
 * response into items with buildItems, and has the fragment replace or append them. When the
 * module pages run out, it switches to the newest-scripts search, 15 items at a time from
 * newestOffset. One loadState field gates every request, and each callback resets it to 0. In
 * local-only mode a header of installed scripts leads the list, and a GameFilterEvent rebuilds
 * that header.
 */
package com.alnoVo.script2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.listitem.ListPage;
import com.alnoVo.request4.GameMarketRequest;
import com.alnoVo.presenter.ModuleItemBuilder;
import com.alnoVo.mv.ModuleCardBuilder;
import com.alnoVo.model.MessageItem;
import com.alnoVo.module.script.view.fragment.MainScriptFragment;
import com.alnoVo.gamerequest.GameRequests;
import com.alnoVo.protocol3.NetworkCallback;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.util.AppContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.event.GameFilterEvent;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * attachFragment must run before any load call or filter event, because every one of them uses
 * scriptFragment without a null check.
 */
public class ScriptListPresenter extends ModuleItemBuilder
{
    private MainScriptFragment scriptFragment;
    /**
     * Size of the header from the last buildGuessHeader call; the success callbacks subtract it
     * from the list size to see whether any module items came back.
     */
    private int headerCount;

    /**
     * 0 is idle, 1 is refresh, 2 is pull-to-reload, 3 is load-more or the newest fetch; a new
     * request starts only at 0.
     */
    private int loadState = 0;
    private boolean newestMode = false;
    /**
     * Count of newest items already appended; while it is 0, buildItems adds the section title.
     */
    private int newestOffset = 0;
    private Context context;

    /**
     * Next market page to request: a first-page success sets it to 1, and each load-more success
     * adds one.
     */
    private int currentPage;
    private int totalPages;

    public ScriptListPresenter(Context context)
    {
        this.context = context;
        this.viewType = 2;
        addSupportedType(Protocol.ModuleDataType.XXGameMarketModuleDataType_ScriptList);
        EventBus.getDefault().register(this);
    }

    public ScriptListPresenter attachFragment(MainScriptFragment scriptFragment)
    {
        this.scriptFragment = scriptFragment;
        return this;
    }

    /**
     * Ignored unless idle. loadState is set before the 500 ms main-looper delay, so calls made
     * during the wait start nothing; after the delay, market page 0 is requested.
     */
    public void refresh()
    {
        if (loadState == 0) {
            loadState = 1;
            currentPage = 0;
            scriptFragment.showLoadingState();
            newestMode = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    GameMarketRequest.requestGameMarketData(5, 0, refreshCallback);
                }
            }, 500L);
        }
    }

    /**
     * Replaces the whole list with page 0. Example: totalPages 1 with modules returned gives
     * currentPage 1 >= 1 and a non-empty page, so it moves on to loadNewest; with totalPages 3 it
     * only shows load-more.
     */
    private NetworkCallback refreshCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult ret) {
            scriptFragment.showContentState();
            scriptFragment.showLoadMore();
            Protocol.ModuleListResponse response = (Protocol.ModuleListResponse) ret.data;

            totalPages = response.getTotalPage();

            ArrayList list = buildItems(response, null, false);
            scriptFragment.updateScriptList(list);
            loadState = 0;
            currentPage = 1;

            // With no modules or banners the page counts as empty even if a guess header was
            // built; otherwise it is empty only when nothing past the header came back.
            boolean empty = true;
            if (!isEmptyPage(response)) {
                empty = list.size() - headerCount == 0;
            }
            if (currentPage >= totalPages) {
                if (!empty) {
                    loadNewest();
                    return;
                }
            } else {
                scriptFragment.showLoadMore();
            }

            if (empty) {
                scriptFragment.showNoMore();
                scriptFragment.showNoNetState(); // the fragment shows the no-data view here
            }

        }

        @Override
        public void onFailure(ProtoResult ret) {
            // Error code 1008 gets its own view and any other code gets the error state; both
            // branches reset loadState so refresh can be retried.
            if (ret.getErrorCode() == 1008) {
                scriptFragment.showNoDataState(); // the no-network view
                loadState = 0;
            } else {
                scriptFragment.showErrorState();
                loadState = 0;
            }
        }
    };

    /**
     * When busy it only stops the spinner; otherwise it fetches the next market page, or in newest
     * mode 15 items starting at newestOffset.
     */
    public void loadMore()
    {
        if (loadState != 0) { // not idle
            scriptFragment.stopLoadMore();
            return;
        }
        loadState = 3;
        if (newestMode) {
            GameRequests.sendGameSearch(ProductProto.ProductListType.XXAADGetAppAssistProductListType_Newest_Limit.getNumber(), newestOffset, 15, newestCallback);
            return;
        } else {
            GameMarketRequest.requestGameMarketData(5, currentPage, loadMoreCallback);
            return;
        }
    }

    /**
     * Works like refresh but with no loading view or delay, and firstLoadCallback handles the
     * answer; while busy it only stops the pull indicator.
     */
    public void reload() {
        if (loadState != 0) {
            scriptFragment.stopPullRefresh();
        } else {
            loadState = 2;
            newestMode = false;
            GameMarketRequest.requestGameMarketData(5, 0, firstLoadCallback);
        }
    }

    /**
     * Offset 0 makes buildItems add the newest title; loadState 3 holds off other requests until
     * newestCallback runs.
     */
    private void loadNewest() {
        newestOffset = 0;
        newestMode = true;
        loadState = 3;
        scriptFragment.showLoadMore();
        GameRequests.sendGameSearch(ProductProto.ProductListType.XXAADGetAppAssistProductListType_Newest_Limit.getNumber(), newestOffset, 15, newestCallback);
    }


    /**
     * Same paging rules as refreshCallback, but it ends the pull indicator and reports any failure
     * as a no-network toast.
     */
    private NetworkCallback firstLoadCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult ret) {
            scriptFragment.stopPullRefresh();
            scriptFragment.showLoadMore();
            Protocol.ModuleListResponse response = (Protocol.ModuleListResponse) ret.data;

            totalPages = response.getTotalPage();

            ArrayList list = buildItems(response, null, false);
            scriptFragment.updateScriptList(list);
            loadState = 0;
            currentPage = 1;

            boolean empty = true;
            if (!isEmptyPage(response)) {
                empty = list.size() - headerCount == 0;
            }

            if (currentPage >= totalPages) {
                if (!empty) {
                    loadNewest();
                    return;
                }
            } else {
                scriptFragment.showLoadMore();
            }

            if (empty) {
                scriptFragment.showNoMore();
                scriptFragment.showNoNetState(); // the no-data view
            }
        }

        @Override
        public void onFailure(ProtoResult ret) {
            if (ret.getErrorCode() == 1008) {
                scriptFragment.stopPullRefresh();
                scriptFragment.showToast(context.getResources().getString(R.string.xx_no_net));
                loadState = 0;
            } else {
                scriptFragment.stopPullRefresh();
                scriptFragment.showToast(context.getResources().getString(R.string.xx_no_net));
                loadState = 0;
            }
        }
    };

    private NetworkCallback newestCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult ret) {
            // Appends the items and advances the offset by their count. Example: offset 0 and 15
            // items gives offset 15 and load-more stays; a reply of 7 items is under 15, so
            // no-more shows.
            ProductProto.ProductList list = ((ProductProto.ProductListResponse) ret.data).getProductList();
            ArrayList items = buildItems(null, list, true);
            scriptFragment.appendScriptList(items);
            loadState = 0;

            newestOffset += list.getItemsList().size();
            scriptFragment.stopLoadMore();
            boolean noMoreData = list.getItemsList().size() < 15;
            if (noMoreData) {
                scriptFragment.showNoMore();
            } else {
                scriptFragment.showLoadMore();
            }
        }

        @Override
        public void onFailure(ProtoResult ret) {
            scriptFragment.showLoadMoreError();
            loadState = 0;
        }
    };

    /**
     * Appends the next page and advances currentPage. It stays on market pages only while
     * currentPage < totalPages, the page had modules or banners, and at least one item was built;
     * otherwise it turns to loadNewest.
     */
    private NetworkCallback loadMoreCallback = new NetworkCallback() {
        @Override
        public void onSuccess(ProtoResult ret) {
            Protocol.ModuleListResponse response = (Protocol.ModuleListResponse) ret.data;
            totalPages = response.getTotalPage();

            ArrayList list = buildItems(response, null, true);
            scriptFragment.appendScriptList(list);
            loadState = 0;
            currentPage++;

            scriptFragment.stopLoadMore();
            if ((currentPage < totalPages) && !isEmptyPage(response)) {
                if (list.size() > 0) {
                    scriptFragment.showLoadMore();
                    return;
                }
            }
            loadNewest();
        }

        @Override
        public void onFailure(ProtoResult ret) {
            // currentPage is left unchanged, so the next loadMore retries the same page.
            scriptFragment.showLoadMoreError();
            loadState = 0;
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // helpers
    ///////////////////////////////////////////////////////////////////////////

    public List getInstalledScripts() {
        // Keeps only sorted games with at least one script and copies their package name and
        // script counts; a null game list gives an empty result.
        List<GameInfo> gameList = GameRepository.getInstance().getSortedGames();
        List result = new ArrayList();
        if (gameList != null) {
            for (GameInfo info : gameList) {
                if (info.coreData.getScriptCount() > 0) {
                    // the guess pages bind script groups (XXGameScriptHorizonItem)
                    result.add(Protocol.GameScriptInfo.newBuilder().setPackageName(info.coreData.getPackageName())
                            .setScriptCount(info.coreData.getScriptCount())
                            .setOtherScriptCount(info.coreData.getExtraScriptCount()).build());
                }
            }
        }
        return result;
    }

    private boolean isEmptyPage(Protocol.ModuleListResponse response) {
        return response.getModuleCount() <= 0 && response.getBannerCount() <= 0;
    }

    /**
     * Example: 10 installed scripts give a title plus pages of 4, 4 and 2, with the last page
     * marked last, so headerCount becomes 5; with no scripts it returns empty and headerCount
     * becomes 0.
     */
    private ArrayList buildGuessHeader() {
        ArrayList items = new ArrayList();
        List scripts = getInstalledScripts();
        ArrayList guessList = new ArrayList(scripts);
        if (guessList.size() > 0) {
            items.add(new MessageItem().setShowMore(false).setTitle(AppContext.getContext().getResources().getString(R.string.xx_module_title_guess_your_like)));

            final int itemModulo = 4;
            for (int i = 0; i < guessList.size(); i += itemModulo) {
                ArrayList pageItems = new ArrayList(guessList.subList(i, i + itemModulo < guessList.size() ? i + itemModulo : guessList.size()));
                ListPage page = new ListPage().setItems(pageItems);
                page.setLast(i + itemModulo >= guessList.size());
                items.add(page);
            }
        }
        headerCount = items.size();
        return items;
    }

    /**
     * Builds items either from a market response, headed by the guess header only on a non-append
     * build in local-only mode, or from a newest list, which gets a title only while newestOffset
     * is 0.
     */
    private ArrayList buildItems(Protocol.ModuleListResponse response, ProductProto.ProductList newestList, boolean isAppend)
    {
        ArrayList items = new ArrayList();
        if (response != null) {
            if (!isAppend) {
                if (GameRepository.getInstance().isLocalOnly()) {
                    items.addAll(buildGuessHeader());
                }
            }
            items.addAll(super.buildModuleItems(response, null));
        }
        if (newestList != null) {
            if (newestList.getItemsList().size() > 0) {
                if (newestOffset == 0) {
                    items.add(new MessageItem().setShowMore(false).setTitle(context.getResources().getString(R.string.xx_script_recommend_newest_default_title)));
                }
                items.addAll(ModuleCardBuilder.buildScriptItems(new ArrayList(newestList.getItemsList()), newestOffset, viewType));
            }
        }
        return items;
    }

    ///////////////////////////////////////////////////////////////////////////
    // event
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameFilterEvent(GameFilterEvent event)
    {
        // Edits a copy of the fragment's list: every ListPage and one item before the first page
        // are dropped, a fresh guess header goes at index 0, and the fragment's list is replaced.
        if (scriptFragment.getScriptList() != null) {
            ArrayList list = new ArrayList(scriptFragment.getScriptList());
            ArrayList toDelete = new ArrayList();
            int firstPageIndex = -1;

            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i) instanceof ListPage) {
                    toDelete.add(list.get(i));
                    if (firstPageIndex < 0) {
                        firstPageIndex = i;
                    }
                }
            }

            if (firstPageIndex >= 0) {
                // also remove the title item above the first page
                toDelete.add(list.get(firstPageIndex-1));
            }

            // Removal goes by equals on each element, not by index, so positions that shift during
            // removal do not matter.
            for (int i = 0; i < toDelete.size(); ++i) {
                list.remove(toDelete.get(i));
            }

            list.addAll(0, buildGuessHeader());
            scriptFragment.updateScriptList(list);
        }
    }
}

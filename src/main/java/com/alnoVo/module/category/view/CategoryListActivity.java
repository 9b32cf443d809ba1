/*
 * Lists the games of one category rank, with a grid of rank tags for switching between ranks.
 * Intent extras give the starting rank id, the title and a serialized CategoryGroup. initData puts
 * the selected rank first and creates one page cache per rank, and refreshRankList then requests
 * the first page. Pages of 15 games from RankRequester are cached per rank id, and the head index
 * from each response drives the next load-more. A tag tap saves the current scroll offset,
 * switches rankId, rebuilds the tags and restores that rank from its cache, reloading when nothing
 * is cached; the collapsed grid shows at most eight cells and expands to show every rank.
 */
package com.alnoVo.module.category.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Widget.XxTopbar;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.log.Logger;
import com.alnoVo.cache.RankPageCache;
import com.alnoVo.request.RankRequester;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.CommonViewHolder;
import com.alnoVo.module.common.view.GameListAdapter;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.pluginwidget.DownloadButton;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends BaseActivity implements View.OnClickListener, PullCallback {

    /**
     * Overwritten in initData with the number of ranks, so 3 holds only until the first screen is
     * created. Being static, the value is shared by every instance and caps the number of
     * pageCache entries.
     */
    private static int cacheLimit = 3;

    private GameListAdapter gameAdapter;

    /**
     * Read from AppContext resources when the class is first loaded. It pads the outer side of the
     * first and fourth cells in each tag row.
     */
    private static final int tagPadding = AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.xx_category_list_tag_left_and_right_padding);

    @BindView(R.id.xx_category_list_top_bar)
    XxTopbar mTopBar;

    @BindView(R.id.xx_category_list_top_tags_layout)
    LinearLayout mCollapseLayout;

    @BindView(R.id.xx_category_list_recycler_view)
    GameRecyclerView mRecyclerView;

    @BindView(R.id.xx_category_list_pull_view)
    PullRefreshLayout mPullView;

    @BindView(R.id.xx_category_expand_layout)
    LinearLayout mExpandLayout;

    @BindView(R.id.xx_category_expand_scroll_view)
    ScrollView mExpandScrollView;

    @BindView(R.id.xx_category_list_state_layout)
    StateLayout mStateLayout;

    /**
     * True while the full tag panel is shown. addTags reads it, so it must be updated before
     * toggleExpand is called.
     */
    private boolean expanded;

    /**
     * Holds Protocol.CategoryItem objects in display order, with the selected rank moved to the
     * front; tag indexes point into this list.
     */
    private ArrayList rankList;

    /**
     * The ranks in the intent's original order, used to reset rankList before each reordering.
     */
    private ArrayList allRanks;

    /**
     * Id of the rank currently shown; loadRankPage drops responses for any other id.
     */
    private int rankId;

    private String listTitle;

    /**
     * Separates load-more requests from first-page loads. It is set true in onLoadMore and reset
     * to false only by refreshRankList.
     */
    private boolean loadingMore;

    /**
     * Head index from the latest accepted response of any rank, used by onLoadMore when
     * headIndexes has no value for the current rank.
     */
    private int headIndex;

    /**
     * Maps each rank id to the head index the server returned with that rank's last page, so
     * load-more continues where that rank stopped.
     */
    private final SparseIntArray headIndexes = new SparseIntArray();

    /**
     * Maps each rank id to a RankPageCache holding the loaded games, whether more pages exist and
     * the saved scroll offset.
     */
    private SparseArray pageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_category_list);
        ButterKnife.bind(this);

        initData();

        initViews();

        refreshRankList();

    }

    private void initData() {
        readIntent();
        moveSelectedToFront(rankId);

        // Sizes the cache to the rank count and fills one entry per rank, so the cache starts full
        // and any id not yet in it evicts another entry.
        cacheLimit = rankList.size();
        pageCache = new SparseArray(cacheLimit);
        for (int i = 0; i < cacheLimit; i++) {
            pageCache.put(((Protocol.CategoryItem) rankList.get(i)).getId(), new RankPageCache());
        }
    }

    private void initViews() {
        setupTopBar();
        setupCollapseTags();
        setupStateLayout();

        if (mPullView != null) {
            mPullView.setGPPullCallback(this);
            mPullView.autoRefresh();
        }

        if (mExpandLayout != null) {
            mExpandLayout.setOnClickListener(this);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            rankId = intent.getIntExtra("INTENT_KEY_CATEGORY_GAME_LIST_ID", 0);
            listTitle = intent.getStringExtra("INTENT_KEY_CATEGORY_GAME_LIST_TITLE");
            try {
                // A byte array that fails to parse as a CategoryGroup yields an empty rank list; a
                // missing id extra defaults to 0.
                rankList = new ArrayList(Protocol.CategoryGroup.parseFrom(
                        intent.getByteArrayExtra("INTENT_KEY_CATEGORY_GAME_RANK_LIST")).getItemsList());
            } catch (InvalidProtocolBufferException e) {
                rankList = new ArrayList();
            }
            allRanks = new ArrayList(rankList);
        }
    }

    private void setupTopBar() {
        if (mTopBar != null) {
            mTopBar.setTitle(listTitle);
            mTopBar.setLeftIcon(R.drawable.icon_back_selector, this);
            mTopBar.hideRight();
        }
    }

    private void setupCollapseTags() {
        if (mCollapseLayout != null) {
            mCollapseLayout.removeAllViews();

            addTags(newTagRow());
        }
    }

    private void setupExpandTags() {
        if (mExpandLayout != null) {
            mExpandLayout.removeAllViews();
            addTags(newTagRow());
        }
        if (mExpandScrollView != null) {
            mExpandScrollView.scrollTo(0, 0);
        }
    }

    private LinearLayout newTagRow() {
        LinearLayout tmpLayout = new LinearLayout(this);
        tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
        tmpLayout.setBackgroundResource(android.R.color.white);
        tmpLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tmpLayout.setOnClickListener(null);

        return tmpLayout;
    }

    private void addTags(LinearLayout tmpLayout) {
        // When expanded, the loop draws size + 1 cells, the last being the collapse icon. When
        // collapsed with 8 or fewer ranks, it draws exactly one cell per rank; with 10 ranks it
        // draws tags 0 to 6 and puts the expand icon in cell 7.
        for (int i = 0; i < rankList.size() + 1; i++) {
            // Collapsed: at most 8 cells, the 8th becomes the expand icon when there are more tags
            if (!(expanded || (i < 8 && (rankList.size() > 8 || (i < rankList.size()))))) {
                break;
            }
            ImageView tagItemIcon;
            TextView tagItemText;
            LinearLayout tmpLayer = new LinearLayout(this);
            tmpLayer.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 4, LinearLayout.LayoutParams.WRAP_CONTENT));
            tmpLayer.setGravity(Gravity.CENTER);

            // The i != size - 1 test keeps cell 7 as a tag when there are exactly 8 ranks, so the
            // expand icon appears only with more than 8.
            if (!expanded && i == 7 && i != rankList.size() - 1) {
                tagItemIcon = (ImageView) LayoutInflater.from(this).inflate(R.layout.xx_category_list_tag_item_icon, tmpLayer, true).findViewById(R.id.xx_category_list_tag_item_icon);
                if (tagItemIcon != null) {
                    tagItemIcon.setOnClickListener(this);
                    tagItemIcon.setImageResource(R.drawable.xx_category_expand);
                }
            } else if (expanded && i == rankList.size()) {
                // Reached only when expanded and i equals the rank count, which is the extra
                // iteration the loop bound leaves for the collapse icon.
                tagItemIcon = (ImageView) LayoutInflater.from(this).inflate(R.layout.xx_category_list_tag_item_icon, tmpLayer, true).findViewById(R.id.xx_category_list_tag_item_icon);
                if (tagItemIcon != null) {
                    tagItemIcon.setOnClickListener(this);
                    tagItemIcon.setImageResource(R.drawable.xx_category_collapse);
                }
            } else {
                tagItemText = (TextView) LayoutInflater.from(this).inflate(R.layout.xx_category_list_tag_item_text, tmpLayer, true).findViewById(R.id.xx_category_list_tag_item_text);
                if (tagItemText != null) {
                    tagItemText.setOnClickListener(this);
                    // The tag is the cell's index into rankList's current order; onClick reads it
                    // back to find the tapped rank.
                    tagItemText.setTag(i);
                    tagItemText.setText(((Protocol.CategoryItem) rankList.get(i)).getName());
                    // The cell whose id matches rankId is highlighted, so rebuilding the grid
                    // after a switch moves the highlight.
                    if (rankId == ((Protocol.CategoryItem) rankList.get(i)).getId()) {
                        tagItemText.setBackgroundResource(R.drawable.xx_category_small_item_choose_shape);
                        tagItemText.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            }

            // A row is appended to the container only here, when the next row starts, and once
            // more after the loop. At i = 0 the row appended is the still-empty one passed in. The
            // cell then goes into the new row created below.
            if (i % 4 == 0) {
                tmpLayer.setPadding(tagPadding, 0, 0, 0);
                tmpLayer.setGravity(Gravity.LEFT);

                if (!expanded) {
                    if (mCollapseLayout != null) {
                        mCollapseLayout.addView(tmpLayout);
                    }
                } else {
                    if (mExpandLayout != null) {
                        mExpandLayout.addView(tmpLayout);
                    }
                }

                tmpLayout = newTagRow();

                // Adds bottom padding to the row starting at i when it is the last row. With 10
                // ranks expanded, rows start at 0, 4 and 8, and only 8 + 4 > 10 holds.
                if (i + 4 > rankList.size()) {
                    tmpLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.xx_category_list_tag_top_and_bottom_margin));
                }
            } else if (i % 4 == 3) {
                tmpLayer.setPadding(0, 0, tagPadding, 0);
                tmpLayer.setGravity(Gravity.RIGHT);
            }
            tmpLayout.addView(tmpLayer);

        }

        // Appends the final, possibly partly filled row, which no later row start flushed.
        if (!expanded) {
            if (mCollapseLayout != null) {
                mCollapseLayout.addView(tmpLayout);
            }
        } else {
            if (mExpandLayout != null) {
                mExpandLayout.addView(tmpLayout);
            }
        }
    }

    /**
     * Rebuilds only the grid being shown and sets the expanded scroll view's visibility. The
     * collapsed grid is redrawn on collapse, so it picks up the new order and highlight.
     */
    private void toggleExpand(boolean expand) {
        if (expand) {
            setupExpandTags();
        } else {
            setupCollapseTags();
        }
        if (mExpandScrollView != null) {
            mExpandScrollView.setVisibility(expand ? View.VISIBLE : View.GONE);
        }
    }

    private void setupStateLayout() {
        if (mStateLayout != null) {
            mStateLayout.setNoDataWording(R.string.xx_category_no_data);
            mStateLayout.showLoading();
            mStateLayout.setStateChangeListener(new StateLayout.StateChangeListener() {
                @Override
                public void onStateChanged(StateLayout.ClickState state) {
                    switch (state) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            // refreshRankList shows loading itself and resets load-more mode
                            // before retrying the current rank.
                            refreshRankList();
                            break;
                    }
                }
            });
        }
    }

    private void refreshRankList() {
        loadingMore = false;
        if (mStateLayout != null) {
            mStateLayout.showLoading();
        }
        loadRankPage(rankId, 0);
    }

    /**
     * Restarts from allRanks each time, so earlier moves do not pile up. For example, with ids 5,
     * 7, 9 and rankId 9 the result is 9, 5, 7. An id that is not present leaves the original
     * order.
     */
    private void moveSelectedToFront(int rankId) {
        if (rankList != null && rankList.size() > 0) {
            rankList.clear();
            rankList.addAll(allRanks);
            for (Object obj : rankList) {
                Protocol.CategoryItem item = (Protocol.CategoryItem) obj;
                if (item.getId() == rankId && rankList.indexOf(item) != 0) {
                    Protocol.CategoryItem head = (Protocol.CategoryItem) rankList.remove(rankList.indexOf(item));
                    rankList.add(0, head);
                    // Stopping right after modifying the list is required; the for-each iterator
                    // would throw ConcurrentModificationException on its next step.
                    break;
                }
            }
        }
    }

    /**
     * Sends one request for 15 games starting at headIndex and applies the result in the callback.
     * A false return from the requester goes to showLoadError(false).
     */
    private void loadRankPage(final int rankId, int headIndex) {
        Logger.d("CategoryListActivity", "rankId=" + rankId + "headIndex=" + headIndex);
        boolean success = RankRequester.requestRankPage(rankId, 15, headIndex, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                // Compares the captured id with the current field, so a page that arrives after
                // the user switched ranks is ignored.
                if (rankId != CategoryListActivity.this.rankId) {
                    return;
                }
                if (result == null || result.data == null) {
                    onFailure(result);
                    return;
                }

                Protocol.ListResponseMessage response = (Protocol.ListResponseMessage) result.data;
                List<Protocol.GameInfo> list = response.getGamesList();
                // An empty first page shows no data. An empty page during load-more goes to the
                // else branch, which ends the load and, being under 15 items, disables further
                // loading.
                if (!loadingMore && (list == null || list.size() <= 0)) {
                    if (mStateLayout != null) {
                        mStateLayout.showNoData();
                    }
                } else {
                    cacheRankPage(rankId, list);
                    // The response's head index is where this rank's next page starts; it is
                    // stored both as the global fallback and per rank.
                    CategoryListActivity.this.headIndex = response.getHeadIndex();
                    headIndexes.put(rankId, response.getHeadIndex());
                    if (mStateLayout != null) {
                        mStateLayout.hideState();
                    }
                    showRankList(list);
                    if (loadingMore && mPullView != null) {
                        mPullView.finishLoadMore();
                    }
                    // A page shorter than the requested 15 marks the end. A page of 15 items keeps
                    // load-more on, while 9 items disable it and mark the rank's cache as having
                    // no more.
                    if (list.size() < 15) {
                        if (mPullView != null) {
                            mPullView.disableLoadMore();
                        }
                        if (pageCache != null && pageCache.get(rankId) != null) {
                            ((RankPageCache) (pageCache.get(rankId))).setHasMore(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ProtoResult result) {
                showLoadError(true);
            }
        });

        if (!success) {
            showLoadError(false);
        }
    }

    /**
     * Stores a page under its rank id, creating the entry when needed. In load-more mode with
     * existing items the page is appended; otherwise it replaces the cached list.
     */
    private void cacheRankPage(int rankId, List<Protocol.GameInfo> list) {
        if (pageCache == null) {
            pageCache = new SparseArray<>(cacheLimit);
        }
        if (pageCache.get(rankId) == null) {
            // SparseArray keeps its keys sorted, so keyAt(0) evicts the entry with the smallest
            // rank id, not the oldest one.
            if (pageCache.size() == cacheLimit) {
                int beRemoved = pageCache.keyAt(0);
                pageCache.remove(beRemoved);
            }
            pageCache.put(rankId, new RankPageCache());
        }
        if (loadingMore && ((RankPageCache) (pageCache.get(rankId))).getItems() != null) {
            ((RankPageCache) (pageCache.get(rankId))).getItems().addAll(list);
        } else {
            ((RankPageCache) (pageCache.get(rankId))).setItems(list);
        }
    }

    /**
     * First-page failures go to the full-screen state layout as request-failed or no-network.
     * Load-more failures keep the list and show the pull view's failure plus a toast.
     */
    private void showLoadError(boolean requestFailed) {
        if (!loadingMore) {
            if (mStateLayout != null) {
                if (requestFailed) {
                    mStateLayout.showRequestFailed();
                } else {
                    mStateLayout.showNoNetwork();
                }
            }
        } else {
            if (mPullView != null) {
                mPullView.showLoadMoreFailed();
            }
            ToastUtils.show(R.string.xx_no_net_tips);
        }
    }

    /**
     * Ignores null or empty lists. First pages make the tag area visible and replace the list;
     * load-more pages are appended.
     */
    private void showRankList(List<Protocol.GameInfo> list) {
        if (list != null && list.size() > 0) {
            if (!loadingMore) {
                if (mCollapseLayout != null) {
                    if (mCollapseLayout.getVisibility() != View.VISIBLE) {
                        mCollapseLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (mRecyclerView != null) {
                    // The adapter and its click listeners are created only for the first page
                    // shown; later first pages reuse the adapter through setData.
                    if (gameAdapter == null) {
                        gameAdapter = new GameListAdapter(this, list);
                        gameAdapter.setExClickListener(new DownloadButton.ExClickListener() {
                            @Override
                            public void onExAction(int action, Protocol.GameInfo info) {
                                // Only actions 1007 and 1004 send the download click event; other
                                // actions are not reported.
                                if (action == 1007 || action == 1004) {
                                    DataReporter.getInstance().reportEvent("XXDREID_CategoryList_Click_Download");
                                }
                            }
                        });
                        gameAdapter.setGameDetailListener(new CommonViewHolder.GameDetailListener() {
                            @Override
                            public void onDetailClick(Protocol.GameInfo gameInfo) {
                                ClickReporter.openGameDetail(gameInfo, "Category_List");
                                DataReporter.getInstance().reportEvent("XXDREID_CategoryList_Click_Detail");
                            }
                        });
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
                        mRecyclerView.setAdapter(gameAdapter);
                    } else {
                        gameAdapter.setData(list);
                        // Jumps back to the top because the content has been replaced.
                        mRecyclerView.scrollToPosition(0);
                    }
                }
            } else {
                if (gameAdapter != null) {
                    gameAdapter.addData(list);
                }
            }
        }
    }

    /**
     * When games are cached, shows the rank from its cache without a request, using the same
     * smallest-key eviction as cacheRankPage; otherwise it falls back to refreshRankList.
     */
    private void restoreFromCache(int rankId) {
        if (pageCache != null) {
            if (pageCache.get(rankId) == null) {
                if (pageCache.size() == cacheLimit) {
                    int beRemoved = pageCache.keyAt(0);
                    pageCache.remove(beRemoved);
                }
                pageCache.put(rankId, new RankPageCache());
            }
            if (mPullView != null) {
                // Restores the pull view's load-more state from this rank's cache, because the
                // previous rank may have disabled it.
                if (((RankPageCache) (pageCache.get(rankId))).hasMore()) {
                    // Ends a load-more still open for the previous rank; onSuccess drops its late page.
                    mPullView.finishLoadMore();
                    mPullView.enableLoadMore();
                } else {
                    mPullView.disableLoadMore();
                }
            }
            if (mStateLayout != null) {
                mStateLayout.hideState();
            }

            int scrollPosition = ((RankPageCache) (pageCache.get(rankId))).getScrollPosition();

            // Needs cached items and an existing adapter; before any page has been shown, the rank
            // is loaded over the network instead.
            if (((RankPageCache) (pageCache.get(rankId))).getItems() != null && mRecyclerView != null && gameAdapter != null) {
                gameAdapter.setData(((RankPageCache) (pageCache.get(rankId))).getItems());
                mRecyclerView.scrollToPosition(0);
                // Scrolls to the top, then by the offset saved in onClick, bringing the list back
                // near where this rank was left.
                mRecyclerView.scrollBy(0, scrollPosition);
            } else {
                refreshRankList();
            }
        }
    }

    // Approximates the scrolled distance from the first visible item and its height
    private int getScrollOffset() {
        // Expects at least one laid-out child and assumes every item has the first child's height.
        // For example, first visible position 3, height 200 and decorated top -50 give (3 + 1) *
        // 200 - (-50) = 850, which restoreFromCache passes to scrollBy.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleChild = mRecyclerView.getChildAt(0);
        int itemHeight = firstVisibleChild.getHeight();
        int offset = (layoutManager.findFirstVisibleItemPosition() + 1) * itemHeight - layoutManager.getDecoratedTop(firstVisibleChild);
        return offset;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xx_widget_topbar_left:
                finish();
                break;
            case R.id.xx_category_list_tag_item_icon:
            case R.id.xx_category_expand_layout:
                expanded = !expanded;
                toggleExpand(expanded);
                break;
            case R.id.xx_category_list_tag_item_text:
                // Saves the offset for the rank being left, so it must run before rankId changes
                // below.
                if (mRecyclerView != null && pageCache != null && pageCache.get(rankId) != null) {
                    ((RankPageCache) (pageCache.get(rankId))).setScrollPosition(getScrollOffset());
                }
                // position indexes rankList in the order the grid was built, so it is read before
                // moveSelectedToFront reorders the list.
                int position = (int) v.getTag();
                if (rankList != null && rankList.size() > 0) {
                    rankId = ((Protocol.CategoryItem) rankList.get(position)).getId();
                    // Reordering only after a pick from the expanded grid puts the chosen rank
                    // first in the collapsed row; a tag tapped in the collapsed row is already
                    // visible, so the order stays.
                    if (expanded) {
                        moveSelectedToFront(rankId);
                    }
                }
                if (expanded) {
                    expanded = false;
                }
                // Always rebuilds the collapsed grid with the new highlight before the new rank's
                // content is restored.
                toggleExpand(expanded);
                restoreFromCache(rankId);
                break;
        }
    }

    @Override
    public void onRefresh(PullRefreshLayout refreshLayout) {
        // retain blank
    }

    @Override
    public void onLoadMore(PullRefreshLayout refreshLayout) {
        loadingMore = true;
        // Falls back to the last head index seen from any rank when this rank has no stored value.
        loadRankPage(rankId, headIndexes.get(rankId, headIndex));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while expanded only collapses the tag panel and consumes the key; in every other
        // case the default handling applies.
        if (expanded && keyCode == KeyEvent.KEYCODE_BACK) {
            expanded = !expanded;
            toggleExpand(expanded);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageCache != null) {
            pageCache.clear();
            pageCache = null;
        }
        if (allRanks != null) {
            allRanks.clear();
            allRanks = null;
        }
        if (rankList != null) {
            rankList.clear();
            rankList = null;
        }
        if (gameAdapter != null) {
            gameAdapter = null;
        }
    }
}

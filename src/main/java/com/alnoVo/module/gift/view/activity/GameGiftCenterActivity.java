/*
 * Shows a gift centre screen built from three sections: a grid of installed games that have gifts,
 * a recommended list capped at five gifts, and a paged hot list that grows through pull-up load
 * more. onCreate binds the views, wires each section and then calls reloadData. reloadData fills
 * the installed-games grid locally and requests the first page of both remote lists. Each remote
 * callback records that it answered and whether its first page succeeded, and updateViewState
 * picks content, empty or no-network only once both lists have answered. Offsets returned by the
 * server drive the next recommend batch and the next hot page, while a gift-change broadcast or
 * one activity result reloads only the hot first page.
 */
package com.alnoVo.module.gift.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.View.GiftRecommendActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.GridLayoutManager;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.StatConstants;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.module.common.view.widget.SectionListModuleView;
import com.alnoVo.module.common.view.widget.XXSearchTopBar;
import com.alnoVo.module.gift.view.adapter.GiftVerticalAdapter;
import com.alnoVo.module.gift.view.adapter.GuessYouWantAdapter;
import com.alnoVo.module.gift.view.adapter.HolderGiftVertical;
import com.alnoVo.api.GiftApi;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包中心
 */

public class GameGiftCenterActivity extends BaseActivity {

    @BindView(R.id.xx_activity_game_gift_center_search_top_bar)
    XXSearchTopBar mTopBar;
    @BindView(R.id.xx_activity_game_gift_center_state_layout)
    StateLayout mStateLayout;
    @BindView(R.id.xx_activity_game_gift_center_pull_view)
    PullRefreshLayout mPullView;
    @BindView(R.id.xx_activity_game_gift_center_section_guess_you_want)
    SectionListModuleView mSectionGuessYouWant;
    @BindView(R.id.xx_activity_game_gift_center_section_recommend_gift)
    SectionListModuleView mSectionRecommendGift;
    @BindView(R.id.xx_activity_game_gift_center_section_hot_gift)
    SectionListModuleView mSectionHotGift;

    /**
     * Set by either callback of the recommend request. reloadData clears it, so updateViewState
     * waits for a fresh answer before changing the page state.
     */
    private boolean recommendResponded = false;
    /**
     * True only when an offset-0 recommend request succeeded with the section still bound. A
     * failed first page sets it false, which makes updateViewState show the no-network state.
     */
    private boolean recommendFirstPageLoaded = false;

    /**
     * Same pair of flags for the hot list, set in the loadHotGifts callbacks.
     */
    private boolean hotResponded = false;
    private boolean hotFirstPageLoaded = false;

    private GuessYouWantAdapter guessYouWantAdapter;
    private GiftVerticalAdapter recommendAdapter;
    private GiftVerticalAdapter hotAdapter;

    /**
     * Offsets as returned by the server in each response, not computed locally. They are passed
     * back as the start of the next recommend batch and the next hot page.
     */
    private int recommendOffset;
    private int hotOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_game_gift_center);
        ButterKnife.bind(this);

        initTopBar();
        initSections();
        initPullView();
        initStateLayout();
        // Runs before the receiver is registered, so the initial load always comes from reloadData
        // and not from a broadcast.
        reloadData();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_GIFT_CHANGE);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(refreshReceiver, filter);
    }

    private void initTopBar() {
        // With TYPE_NULL the box takes no typed input, so a tap on it only sends a click report.
        mTopBar.getSearchEditText().setInputType(InputType.TYPE_NULL);
        mTopBar.getSearchEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickReporter.reportClick(1104, 1002, "");
            }
        });

        mTopBar.getSearchEditText().setHint(R.string.xx_search_gift_hint);
        mTopBar.setRightText(this.getString(R.string.xx_my_gift));
        mTopBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTopBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataReporter.getInstance().reportEvent("XXDREID_GiftCenter_Click_MyGift");
                ClickReporter.reportMyGift();
            }
        });
        mTopBar.setOnSearchBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickReporter.reportClick(1104, 1002, "");
            }
        });
    }

    private void initSections() {
        // 猜你喜欢
        mSectionGuessYouWant.setTitleText(R.string.view_gifcenter_installed_title);
        GameRecyclerView installedRecyclerView = mSectionGuessYouWant.getRecyclerView();
        // Four columns per row for the installed-games grid.
        installedRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        guessYouWantAdapter = new GuessYouWantAdapter(this);
        guessYouWantAdapter.setType(0);
        installedRecyclerView.setAdapter(guessYouWantAdapter);

        // 推荐
        mSectionRecommendGift.setVisibility(View.GONE);
        mSectionRecommendGift.setTitleText(R.string.view_gifcenter_recommend_title);
        mSectionRecommendGift.setTitleRightText(R.string.view_gifcenter_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReporter.getInstance().reportEvent("XXDREID_GiftCenter_Click_Rec_More");
                Intent intent = new Intent(GameGiftCenterActivity.this, GiftRecommendActivity.class);
                startActivity(intent);
            }
        });
        mSectionRecommendGift.setBottomRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReporter.getInstance().reportEvent("XXDREID_GiftCenter_Click_Rec_NewList");
                // Requests the next batch at the offset from the last response. onSuccess replaces
                // the adapter data, so the section shows a new set rather than a longer list.
                // Because the offset is non-zero, the result never reaches updateViewState.
                loadRecommendGifts(recommendOffset);
            }
        });

        GameRecyclerView recommendRecyclerView = mSectionRecommendGift.getRecyclerView();
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new GiftVerticalAdapter(this);
        recommendAdapter.setOnGiftClickListener(new HolderGiftVertical.OnGiftClickListener() {
            @Override
            public void onGiftClick(int index, GiftInfo.GameGiftInfo gameGiftInfo, GiftMessages.GiftBundle giftBundle) {
                ClickReporter.reportGiftClick(true, giftBundle.getGift(0), "Gift_Center");
                // The reported index is 1-based and shifted by the offset held at click time, e.g.
                // an offset of 10 and an adapter index of 2 give 13.
                DataReporter.getInstance().reportEventWithPairs(
                        "XXDREID_GiftCenter_Click_Rec_Detail",
                        "Index", recommendOffset + index + 1,
                        StatConstants.CATEGORY_RECOMMEND, giftBundle.getGift(0).getPackageName());

            }
        });
        recommendRecyclerView.setAdapter(recommendAdapter);

        // 热门
        mSectionHotGift.setTitleText(R.string.view_gifcenter_hot_title);
        GameRecyclerView hotGiftRecyclerView = mSectionHotGift.getRecyclerView();
        hotGiftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hotAdapter = new GiftVerticalAdapter(this);
        hotAdapter.setOnGiftClickListener(new HolderGiftVertical.OnGiftClickListener() {
            @Override
            public void onGiftClick(int index, GiftInfo.GameGiftInfo gameGiftInfo, GiftMessages.GiftBundle giftBundle) {
                ClickReporter.reportHotGiftClick(gameGiftInfo, giftBundle.getGift(0));
                DataReporter.getInstance().reportEventWithPairs(
                        "XXDREID_GiftCenter_Click_Hot_Detail",
                        "Index", index,
                        StatConstants.CATEGORY_HOT, gameGiftInfo.getGiftId());
            }
        });
        hotAdapter.setFromWhere("Gift_Center");
        hotGiftRecyclerView.setAdapter(hotAdapter);
    }

    private void initPullView() {
        mPullView.setup();

        // 加载更多
        mPullView.setGPPullCallback(new PullCallback() {
            @Override
            public void onDragStart(int i) {

            }

            @Override
            public void onDragEnd(int i) {

            }

            @Override
            public void onTouch(MotionEvent motionEvent, int i, int i1, int i2, int i3) {

            }

            @Override
            public void onRefresh(PullRefreshLayout refreshLayout) {

            }

            // Only load more is handled, and refresh and drag events do nothing. The next page
            // starts at the offset the last hot response returned.
            @Override
            public void onLoadMore(PullRefreshLayout refreshLayout) {
                loadHotGifts(hotOffset);
            }
        });
    }

    private void initStateLayout() {
        mStateLayout.setNoDataWording(R.string.xx_gift_center_no_data_tip);
        mStateLayout.setStateChangeListener(new StateLayout.StateChangeListener() {
            @Override
            public void onStateChanged(StateLayout.ClickState state) {
                // Only failed-request and no-network taps re-run the whole initial load. Other
                // click states are ignored.
                if (state == StateLayout.ClickState.CLICK_REQUEST_FAILED
                        || state == StateLayout.ClickState.CLICK_NO_NET) {
                    reloadData();
                }
            }
        });
    }

    /**
     * Shows the loading state and hides the content until updateViewState decides. The first-page
     * flags are not reset here, because each offset-0 callback sets them itself.
     */
    private void reloadData() {
        mStateLayout.showLoading();
        mPullView.setVisibility(View.GONE);
        recommendResponded = false;
        hotResponded = false;

        refreshGuessYouWant();
        loadRecommendGifts(0);
        loadHotGifts(0);
    }

    /**
     * Ends any pull refresh, then acts only when both remote lists have answered. If both first
     * pages succeeded, it shows the content, or the no-data state when all three adapters are
     * empty. If either failed, it shows no network even when the other list has data, e.g. five
     * recommended gifts plus a failed hot request still give no network.
     */
    public void updateViewState() {
        if (mPullView == null) {
            return;
        }
        mPullView.finishRefresh();
        if (recommendResponded && hotResponded) {
            if (recommendFirstPageLoaded && hotFirstPageLoaded) {
                // 三个列表都空，认为无数据
                if (guessYouWantAdapter.getItemCount() == 0
                        && recommendAdapter.getItemCount() == 0
                        && hotAdapter.getItemCount() == 0) {
                    mPullView.setVisibility(View.GONE);
                    mStateLayout.showNoData();
                } else {
                    mPullView.setVisibility(View.VISIBLE);
                    mStateLayout.hideState();
                }

            } else {
                mStateLayout.showNoNetwork();
            }
        }
    }

    /**
     * Built synchronously from the local game repository, so the grid is already filled when
     * updateViewState later counts its items. A null list from the repository is treated as empty
     * and hides the section.
     */
    private void refreshGuessYouWant() {
        List<GameInfo> installedGames = GameRepository.getInstance().getSortedGames();
        List giftCoreDatas = new ArrayList<>();
        if (installedGames != null) {
            for (GameInfo gameInfo : installedGames) {
                // Keeps only games whose core data reports at least one gift, e.g. gift counts of
                // 0, 3 and 1 keep the second and third games.
                if (gameInfo.coreData.getGiftCount() > 0) {
                    giftCoreDatas.add(gameInfo.coreData);
                }
            }
        }
        if (giftCoreDatas.size() == 0) {
            mSectionGuessYouWant.setVisibility(View.GONE); // 隐藏已安装
        } else {
            mSectionGuessYouWant.setVisibility(View.VISIBLE); // 显示已安装
            guessYouWantAdapter.setData(giftCoreDatas);
        }
        mSectionGuessYouWant.hideBottomProgress();

    }

    /**
     * Asks for five recommended gifts starting at the given offset. Only an offset-0 request
     * reports to updateViewState, while batches from the bottom refresh only update the section.
     */
    private void loadRecommendGifts(int offset) {
        GiftApi.requestGiftList(GiftMessages.GiftListType.XXGameGiftSoftDataListType_Recommend,
                offset, 5, null, new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        recommendResponded = true;
                        GiftMessages.GiftListResponse response = (GiftMessages.GiftListResponse) result.data;
                        List<GiftMessages.GiftBundle> list = response.getGiftData().getListList();
                        // Stored before the view check, so the next batch uses the new offset even
                        // when the section view is gone.
                        recommendOffset = response.getGiftData().getOffset();
                        if (mSectionRecommendGift != null) {
                            if (list == null || list.size() <= 0) {
                                mSectionRecommendGift.setVisibility(View.GONE);
                            } else {
                                mSectionRecommendGift.setVisibility(View.VISIBLE);
                                // The response may hold more than five gifts, and only the first
                                // five are shown, e.g. 7 returned shows indices 0 to 4.
                                if (list.size() > 5) {// 最多5个
                                    recommendAdapter.setData(list.subList(0, 5));
                                } else {
                                    recommendAdapter.setData(list);
                                }
                            }
                            mSectionRecommendGift.hideBottomProgress();
                            if (offset == 0) {
                                recommendFirstPageLoaded = true;
                                updateViewState();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ProtoResult result) {
                        // Marks the list as answered even on failure, so updateViewState is not
                        // left waiting for it.
                        recommendResponded = true;
                        if (offset == 0) {
                            recommendFirstPageLoaded = false;
                            updateViewState();
                        }
                    }
                });
    }

    /**
     * Requests fifteen hot gifts starting at the given offset. Offset 0 replaces the list and
     * reports to updateViewState, and any other offset appends a load-more page. The boolean
     * result tells whether the request was issued.
     */
    private void loadHotGifts(final int offset) {
        boolean isRequest = GiftApi.requestGiftList(GiftMessages.GiftListType.XXGameGiftSoftDataListType_Hot, offset, 15, null, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                hotResponded = true;
                GiftMessages.GiftListResponse response = (GiftMessages.GiftListResponse) result.data;
                List<GiftMessages.GiftBundle> list = response.getGiftData().getListList();
                hotOffset = response.getGiftData().getOffset();
                if (mSectionHotGift != null) {
                    // A first page replaces everything, which is how the broadcast and the
                    // activity result rebuild the list from scratch.
                    if (offset == 0) {
                        hotAdapter.setData(list);
                    } else {
                        hotAdapter.appendData(list);
                    }
                    mSectionHotGift.hideBottomProgress();
                    // Ends the pull-up spinner for first pages and load-more pages alike.
                    mPullView.finishLoadMore();

                    if (offset == 0) {
                        hotFirstPageLoaded = true;
                        updateViewState();
                    }

                    // A page shorter than fifteen ends loading more, e.g. 9 items show no more. A
                    // full page of 15 lets the user pull again.
                    if (list.size() < 15) {
                        mPullView.showNoMore();
                    } else {
                        mPullView.resetLoadMoreState();
                    }
                }
            }

            @Override
            public void onFailure(ProtoResult result) {
                hotResponded = true;
                if (mPullView != null)
                    mPullView.finishLoadMore();

                // A first-page failure goes through updateViewState. A load-more failure keeps the
                // current list and only shows a toast.
                if (offset == 0) {
                    hotFirstPageLoaded = false;
                    updateViewState();
                } else {
                    ToastUtils.showMessage(R.string.net_error);
                }
            }

        });
        // When the request was not issued, no callback will run, so a load-more attempt is closed
        // here and further loading is stopped. A first-page attempt gets no handling here.
        if (!isRequest && offset != 0 && mPullView != null) {
            ToastUtils.showMessage(R.string.net_error);
            mPullView.finishLoadMore();
            mPullView.showNoMore();
        }
    }

    /**
     * A gift-change broadcast reloads the hot first page only, leaving the recommend and installed
     * sections as they are.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_GIFT_CHANGE)) {
                loadHotGifts(0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only this request code with RESULT_OK triggers the reload, and other results are
                // ignored.
                case 342: // 只重新加载热门第一页
                    loadHotGifts(0);
                    break;
            }
        }
    }
}

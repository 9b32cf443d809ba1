package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.adapter.FloatListAdapter;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.multiappevent.MultiAppEventInfo;
import com.alnoVo.floatlist.GameClickEvent;
import com.alnoVo.divider.DividerRule;
import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.dataevent.GameInstalledEvent;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.graphics.RoundDrawable;
import com.alnoVo.listitem.NoDataItem;
import com.alnoVo.listitem.SpaceItem;
import com.alnoVo.log.Logger;
import com.alnoVo.netinfo.ThreadPool;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.callback.DataLoadCallback;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.recycler.ListDivider;
import com.alnoVo.request2.SquareRequest;
import com.alnoVo.router.PageRouter;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.script3.ScriptInitializer;
import com.alnoVo.service.FloatViewService;
import com.alnoVo.titleitem.TitleItem;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating panel with two modes: type 1 lists scripts for the current game in pages of 15, type 2
 * shows a grid of game zones to pick from. The list is rebuilt in full by updateListItems on every
 * change.
 */
public class ScriptFloatRecommendFragment extends BaseFloatView implements PullCallback {

    @BindView(R.id.recycler_view)
    GameRecyclerView mRecyclerView;
    @BindView(R.id.pull_view)
    PullRefreshLayout mPullView;
    private List mFeaturedList;
    private List mScriptList;
    private FloatListAdapter mAdapter;
    private Handler mHandler;
    private RecyclerView.ItemDecoration itemDecoration;

    private String mGamePackage = "";
    private String mGameKey = "";
    private boolean mDecorationAdded = false;
    /**
     * Set while a script page request is pending. The current request's callback clears it. Load
     * more requests made meanwhile are dropped, while a refresh replaces the pending request.
     */
    protected boolean mLoading = false;
    // identifies the latest script request, so callbacks of replaced requests are ignored
    private int mRequestSeq = 0;
    // 1: scripts of the selected game, 2: game zone picker
    private int mViewType = 0;
    /**
     * Stays true until the first script result or a game tap. While it is true, an empty script
     * result switches to the picker instead of showing the empty state.
     */
    private boolean mIsFirstLoad = true;
    // entries of the loaded pages not kept in mScriptList, added to the paging offset
    private int mSkippedCount = 0;

    @Override
    public void registerEventBus() {
        // The check means repeated calls register only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public ScriptFloatRecommendFragment(Context context) {
        super(context);
        setContentView(R.layout.xx_layout_float_list);
        // Must run before initList, which uses mPullView and mRecyclerView right away.
        ButterKnife.bind(this, this);
        mHandler = new Handler(context.getMainLooper());
        initList();
    }

    private void initList() {
        // One decoration instance is added and removed by reference, so mDecorationAdded has to
        // track it to avoid adding it twice.
        itemDecoration = new ListDivider(getContext(), 1, 10, getResources().getColor(R.color.View_bg)).setRule(new DividerRule());

        // When the engine is ready, the game comes from its context. Otherwise it comes from the
        // float service's static fields, which may be empty.
        if (ScriptInitializer.isEngineReady()) {
            mGamePackage = ScriptInitializer.getContext().getPackageName();
            mGameKey = GameRepository.getInstance().findByPackage(ScriptInitializer.getContext().getPackageName()).appName;
        } else {
            mGamePackage = FloatViewService.gamePackageName;
            mGameKey = FloatViewService.gameAppName;
        }

        mScriptList = new ArrayList();
        mFeaturedList = new ArrayList();
        mAdapter = new FloatListAdapter(getContext());
        mPullView.setGPPullCallback(this);
        mRecyclerView.setAdapter(mAdapter);
        // Four spans per row, so the picker shows four games per row.
        final GridLayoutManager sglm = new GridLayoutManager(getContext(), 4);
        sglm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // game entries share a row, every other item takes the full width
                if (mAdapter.getItemCount() > position && mAdapter.getItem(position) instanceof GameInfo) {
                    return 1;
                }
                return 4;
            }
        });
        mRecyclerView.setLayoutManager(sglm);

        // With no known game package there is nothing to list scripts for, so start in the picker.
        if (TextUtils.isEmpty(mGamePackage)) {
            setViewType(2);
        } else {
            setViewType(1);
        }
    }

    private void setViewType(int viewType) {
        applyViewType(viewType, true);
    }

    /**
     * refreshList is false only for load more: current items stay on screen and the next page is
     * appended. Load more stays disabled until a response decides whether another page exists.
     */
    private void applyViewType(int viewType, boolean refreshList) {
        mViewType = viewType;
        Logger.debug("RecommandFragment", "setViewType " + mViewType);
        // The line decoration is only for script rows. The picker grid drops it.
        if (mViewType == 2) {
            if (mDecorationAdded) {
                mRecyclerView.removeItemDecoration(itemDecoration);
                mDecorationAdded = false;
            }
            mPullView.resetLoadMoreState();
            mPullView.disableLoadMore();
            updateListItems(1);
            loadFeaturedList();
        } else if (mViewType == 1) {
            if (!mDecorationAdded) {
                mRecyclerView.addItemDecoration(itemDecoration);
                mDecorationAdded = true;
            }
            mPullView.resetLoadMoreState();
            mPullView.disableLoadMore();
            if (refreshList) {
                updateListItems(1);
            }
            requestRecommendList(refreshList);
        }
    }

    private void loadFeaturedList() {
        // The game sync runs on a pool thread, so its callbacks may arrive off the main thread.
        // updateListItems posts to the handler itself, and view calls here are posted too.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GameRepository.getInstance().syncFromServer(new GameRepository.RepositoryCallback() {
                    @Override
                    public void onSuccess(List list) {
                        mFeaturedList = list;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPullView.finishRefresh();
                            }
                        });
                        if (mFeaturedList.size() != 0) {
                            updateListItems(3);
                        } else {
                            updateListItems(2);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed sync keeps a list that loaded earlier on screen. Only an empty
                        // list shows the failure state (4).
                        if (mFeaturedList.size() != 0) {
                            updateListItems(3);
                        } else {
                            updateListItems(4);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(R.string.xx_no_net);
                                mPullView.finishRefresh();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The Runnable is called directly with run(), so the request is made on the caller's thread.
     */
    private void requestRecommendList(final boolean refresh) {
        Logger.debug("RecommandFragment", "requestRecommendList");
        if (!mLoading || refresh) {
            mLoading = true;
            final int seq = ++mRequestSeq;
            new Runnable() {
                @Override
                public void run() {
                    int skip = 0;
                    // The offset counts every entry already received, not only the kept scripts.
                    // Example: a first page of 15 with 12 scripts and 3 other entries gives skip =
                    // 12 + 3 = 15.
                    if (!refresh) {
                        skip = mScriptList.size() + mSkippedCount;
                    }

                    SquareRequest.sendSquareRequestByTypeAndText(
                            skip,
                            15,
                            mGameKey,
                            mGamePackage,

                            new DataLoadCallback() {
                                @Override
                                public void onSuccess(int tag, Object data) {
                                    if (seq != mRequestSeq) {
                                        return;
                                    }
                                    mLoading = false;
                                    // A refresh drops the old entries only once new data has
                                    // arrived, so a failed refresh leaves the previous list
                                    // visible.
                                    if (refresh) {
                                        mSkippedCount = 0;
                                        mScriptList.clear();
                                    }
                                    Logger.debug("RecommandFragment", "requestRecommendSoftList getByApp succ");
                                    ProductProto.ProductList getByApp = (ProductProto.ProductList) data;
                                    for (AppProto.AppInfo rs : (List<AppProto.AppInfo>) getByApp.getItemsList()) {
                                        // Only type 1 entries become script rows. Others are
                                        // counted so that paging does not fetch them again.
                                        if (rs.getType() == 1) {
                                            // The name filter applies only when RED_PACKET_FILTER_CHANNEL_ID equals
                                            // CHANNEL_ID. Otherwise every script is kept.
                                            if (Params.RED_PACKET_FILTER_CHANNEL_ID != Params.CHANNEL_ID || !rs.getScriptInfo().getName().contains("红包")) {
                                                mScriptList.add(new ProcessInfo(rs.getScriptInfo()));
                                            } else {
                                                mSkippedCount++;
                                            }
                                        } else {
                                            mSkippedCount++;
                                        }
                                    }
                                    if (refresh) {
                                        mPullView.finishRefresh();
                                        mPullView.resetLoadMoreState();
                                        mPullView.enableLoadMore();
                                    } else {
                                        mPullView.finishLoadMore();
                                    }

                                    EventBus.getDefault().post(new MultiAppEventInfo().setType(1001));

                                    if (getByApp.getItemsList() != null) {
                                        // An empty result on the first load goes back to the game
                                        // picker. Later, it shows the empty state in script mode.
                                        if (mScriptList.size() == 0) {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mIsFirstLoad) {
                                                        setViewType(2);
                                                    } else {
                                                        updateListItems(2);
                                                    }
                                                    mIsFirstLoad = false;
                                                }
                                            });
                                        } else {
                                            mIsFirstLoad = false;
                                            updateListItems(3);
                                        }
                                        // A page shorter than the requested 15 is treated as the
                                        // last one.
                                        if (getByApp.getItemsList().size() < 15) {
                                            mPullView.disableLoadMore();
                                        } else {
                                            mPullView.enableLoadMore();
                                        }
                                    } else {
                                        updateListItems(4);
                                    }
                                }

                                @Override
                                public void onFailure(int tag, Object data) {
                                    if (seq != mRequestSeq) {
                                        return;
                                    }
                                    mLoading = false;
                                    updateListItems(4);
                                    // Tag 1002 shows a dialog instead of the network toast.
                                    if (tag == 1002) {
                                        DialogUtils.showReloginDialog();
                                    } else {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show(R.string.xx_no_net);
                                                if (refresh) {
                                                    mPullView.finishRefresh();
                                                } else {
                                                    mPullView.finishLoadMore();
                                                    mPullView.showLoadMoreFailed();
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onNetworkError() {
                                    if (seq != mRequestSeq) {
                                        return;
                                    }
                                    mLoading = false;
                                    updateListItems(4);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(R.string.xx_no_net);
                                            if (refresh) {
                                                mPullView.finishRefresh();
                                            } else {
                                                mPullView.finishLoadMore();
                                                mPullView.showLoadMoreFailed();
                                            }
                                        }
                                    });
                                }
                            });
                }
            }.run();
        }
    }

    /**
     * loadStatus is passed to NoDataItem: 1 is set before a load, 2 for an empty result, 3 when
     * there is data, 4 after a failure. Runs on the main thread through mHandler, reading the
     * lists at post time rather than call time.
     */
    private void updateListItems(final int loadStatus) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List items = new ArrayList();
                if (mViewType == 2) {
                    // The picker header is shown only when there are games and the load has not
                    // failed.
                    if (loadStatus != 4 && mFeaturedList.size() != 0) {
                        items.add(new SpaceItem().setColor(0).setHeight(10));
                        items.add(new TitleItem().setText("请选择游戏专区").setTextColor(Color.BLACK).setPadding(0).setTextSize(16));
                    }
                    if (mFeaturedList.size() != 0) {
                        items.addAll(mFeaturedList);
                    } else {
                        items.add(new NoDataItem().setTitle("暂无游戏专区").setShowButton(true).setButtonText("回到叉叉安装游戏 >").setLoadState(loadStatus)
                                .setButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActivityStack.getInstance().getCurrent().dispatchEvent(120001);
                                        PageRouter.build("main")
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                .putExtra("INTENT_KEY_TAB", 1)
                                                .navigate(AppContext.getAppContext());
                                    }
                                })
                                .setRetryClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        setViewType(2);
                                    }
                                }));
                    }
                } else if (mViewType == 1) {
                    StateListDrawable slDrawable = new StateListDrawable();
                    // Order matters: the first matching state wins, and the empty state set
                    // matches every state, so pressed must come first.
                    slDrawable.addState(new int[]{android.R.attr.state_pressed}, new RoundDrawable(getContext()).setColor(Color.parseColor("#a4a4a4")));
                    slDrawable.addState(new int[]{}, new RoundDrawable(getContext()).setColor(Color.parseColor("#d5dbe0")));
                    items.add(new TitleItem()
                            .setText("重新选择游戏专区 >>")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setViewType(2);
                                }
                            }).setTextColor(Color.parseColor("#00a8ff")).setBackground(slDrawable).setTextSize(14));
                    if (mScriptList.size() != 0) {
                        if (!mDecorationAdded) {
                            mRecyclerView.addItemDecoration(itemDecoration);
                            mDecorationAdded = true;
                        }
                        items.addAll(mScriptList);
                    } else {
                        if (mDecorationAdded) {
                            mRecyclerView.removeItemDecoration(itemDecoration);
                            mDecorationAdded = false;
                        }
                        // On failure, the reselect title just added is removed, leaving only the
                        // no-data item with its retry.
                        if (loadStatus == 4) {
                            items.remove(items.size() - 1);
                        }
                        items.add(new NoDataItem().setTitle("暂无脚本数据").setLoadState(loadStatus).setShowButton(true).setButtonText("")
                                .setButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityStack.getInstance().getCurrent().dispatchEvent(120001);
                                        PageRouter.build("main")
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                .putExtra("INTENT_KEY_TAB", 2)
                                                .navigate(AppContext.getAppContext());
                                    }
                                })
                                .setRetryClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setViewType(1);
                                    }
                                }));
                    }
                }
                mAdapter.setItems(items);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameClick(GameClickEvent event) {
        // Scripts are cleared only when switching from one known package to a different one.
        // Otherwise the refresh would briefly show the previous game's scripts.
        if (!TextUtils.isEmpty(mGamePackage) && !TextUtils.isEmpty(event.packageName) && !mGamePackage.equals(event.packageName)) {
            mScriptList.clear();
        }
        mGameKey = event.gameName;
        try {
            // An empty name from the event falls back to the repository. A failed lookup is caught
            // and leaves the name empty.
            if (TextUtils.isEmpty(mGameKey)) {
                mGameKey = GameRepository.getInstance().findByPackage(event.packageName).appName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGamePackage = event.packageName;
        // Cleared so that an empty result for a tapped game shows the empty state rather than
        // reopening the picker.
        mIsFirstLoad = false;
        setViewType(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(ScriptRepositoryEvent event) {
        // Script changes matter only while scripts are shown.
        if (mViewType == 1) {
            setViewType(1);
        }
    }

    @Override
    public void onPullIdle() {

    }

    @Override
    public void onRefresh(PullRefreshLayout pullView) {
        // Re-runs the current mode with a full reload from offset 0.
        setViewType(mViewType);
    }

    @Override
    public void onLoadMore(PullRefreshLayout pullView) {
        // The picker has no paging, so the pull is ended at once.
        if (mViewType == 2) {
            mPullView.finishLoadMore();
        } else if (mViewType == 1) {
            applyViewType(1, false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalGameEdited(GameInstalledEvent event) {
        // Installed games change only the picker, so script mode is left alone.
        if (mViewType == 2) {
            setViewType(2);
        }
    }
}

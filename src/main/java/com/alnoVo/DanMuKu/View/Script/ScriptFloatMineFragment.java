/*
 * Shows the signed-in user's purchased scripts in a floating pull-to-refresh grid, fetched in
 * pages of 15. onShow subscribes to EventBus and to DataChangeNotifier and then either loads the
 * first page or shows a login prompt. onHide undoes both subscriptions and drops pending
 * main-thread posts. Each request waits for ProcessInfoCache.loadInfo, filters the returned
 * scripts by product id and the current package, and appends them as ProcessInfo items on the main
 * handler. showListState then rebuilds the adapter data from scriptList, or from a single
 * NoDataItem tagged with a numeric state when the list is empty; the isRequesting flag stops
 * loadData from starting a second request while one is in flight.
 */
package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.adapter.FloatListAdapter;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.divider.DividerRule;
import com.alnoVo.listitem.NoDataItem;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.floatview.BaseFloatView;
import android.support.v7.widget.GridLayoutManager;
import com.alnoVo.log.Logger;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.game.GameInfo;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.multiappevent.MultiAppEventInfo;
import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.recycler.ListDivider;
import com.alnoVo.request2.ScriptRequest;
import com.alnoVo.router.PageRouter;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.script.ProcessInfoCache;
import com.alnoVo.script3.ScriptInitializer;
import com.alnoVo.service.FloatViewService;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.StringUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class ScriptFloatMineFragment extends BaseFloatView implements PullCallback {

    @BindView(R.id.recycler_view)
    GameRecyclerView mRecyclerView;

    @BindView(R.id.pull_view)
    PullRefreshLayout mPullView;

    //数据
    private FloatListAdapter listAdapter;
    /**
     * Accumulated ProcessInfo items across all pages loaded since the last refresh. It is cleared
     * when a refresh succeeds and when state 5 is shown.
     */
    private ArrayList scriptList = new ArrayList();
    /**
     * Set by loadData and cleared at the start of every request callback; while it is true,
     * refresh and load-more gestures are ignored.
     */
    public boolean isRequesting;
    /**
     * Bound to the main looper, because the request callbacks update views through posts to this
     * handler.
     */
    private Handler mainHandler;
    /**
     * Counts items as the server returned them, before package filtering, so filtering never
     * shifts the next page's offset.
     */
    private int serverCount;

    public ScriptFloatMineFragment(Context context) {
        super(context);
        setContentView(R.layout.xx_layout_float_list);
        // Fills the @BindView fields, with this view as both target and source; it must run before
        // initRecyclerView, which uses both views.
        ButterKnife.bind(this, this);
        this.mainHandler = new Handler(context.getMainLooper());
        initRecyclerView();
    }

    @Override
    public void initWindowParams() {

    }

    @Override
    public void onShow() {
        // Checked first because onShow can run again while the view is still registered, and
        // registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DataChangeNotifier.getInstance().addListener(scriptChangeListener);
        //展示UI之后再去加载数据
        if (!AccountManager.isLoggedIn()) {
            mPullView.disableRefresh();
            mPullView.disableLoadMore();
            showListState(5);
        } else {
            loadData(true);
        }
    }

    @Override
    public void onHide() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DataChangeNotifier.getInstance().removeListener(scriptChangeListener);
        // Removes queued runnables from showListState and the request callbacks, so they do not
        // run while the view is hidden.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void initRecyclerView() {
        listAdapter = new FloatListAdapter(getContext());
        mPullView.setGPPullCallback(this);
        mRecyclerView.setAdapter(listAdapter);
        mPullView.setGPPullCallback(this);
        mRecyclerView.setAdapter(listAdapter);
        mRecyclerView.addDivider(new ListDivider(getContext(), 1, 10, getResources().getColor(R.color.View_bg)).setRule(new DividerRule()));
        GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 4);
        // GameInfo items take 1 of the 4 columns, so four fit in a row. Any other item, and any
        // position at or beyond the data count, spans the full row; ProcessInfo entries and the
        // NoDataItem therefore take a whole row each.
        layoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (listAdapter.getDataCount() > position && listAdapter.getItemData(position) instanceof GameInfo) {
                    return 1;
                }
                return 4;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager1);

    }

    /**
     * Any data change reloads the first page through the same path as a ScriptRepositoryEvent.
     */
    private DataChangeListener scriptChangeListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int requestType) {
            refreshUI(null);
        }
    };

    /**
     * true reloads from offset 0; false asks for the next page after serverCount.
     */
    private void loadData(boolean canShowLoading) {
        if (!isRequesting) {
            isRequesting = true;
            if (canShowLoading) {
                requestScripts(true);
            } else {
                requestScripts(false);
            }
        }
    }

    private void requestScripts(final boolean refresh) {
        // Offset is 0 on refresh, otherwise the number of items the server returned so far; page size is 15.
        // Example: with 30 returned items, load-more asks from offset 30.
        ScriptRequest.requestScriptBuyRecord(refresh ? 0 : this.serverCount, 15, new DataLoadCallback() {
            @Override
            public void onSuccess(int reqId, final Object result) {
                isRequesting = false;
                if (refresh) {
                    // On refresh, the old items are dropped before the new page is appended on the
                    // main thread.
                    scriptList.clear();
                }
                Logger.debug("ScriptFloatMineFragment", "request my script successfully");
                final ProtoScript.ScriptListResponse response = (ProtoScript.ScriptListResponse) result;
                final int returned = response.getScriptList().getScriptList().size();
                // Example: after 30 items, a load-more that returns 15 sets 45, while a refresh
                // that returns 12 sets 12.
                serverCount = (refresh ? 0 : serverCount) + returned;
                final List<GameProto.ScriptInfo> scripts = new ArrayList();
                // Built here but run only once ProcessInfoCache.loadInfo reports back, because the
                // filter reads the cached product ids and package info.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String packageName;
                        // Matches against the host app's package when ScriptInitializer is
                        // attached, otherwise against the game package held by FloatViewService.
                        if (ScriptInitializer.isAttached()) {
                            packageName = ScriptInitializer.getHostContext().getPackageName();
                        } else {
                            packageName = FloatViewService.gamePackageName;
                        }

                        for (GameProto.ScriptInfo scriptInfo : (List<GameProto.ScriptInfo>) response.getScriptList().getScriptList()) {
                            // Scripts whose id equals the cached product id or common id are kept
                            // only if the matching info object exists and matches the package; a
                            // null info drops them. Scripts with any other id are always kept.
                            if (scriptInfo.getProductId() == ProcessInfoCache.getProductId()) {
                                if (ProcessInfoCache.productInfo != null && ProcessInfoCache.productInfo.matchesPackage(packageName)) {
                                    scripts.add(scriptInfo);
                                }
                            } else if (scriptInfo.getProductId() == ProcessInfoCache.getCommonId()) {
                                if (ProcessInfoCache.commonInfo != null && ProcessInfoCache.commonInfo.matchesPackage(packageName)) {
                                    scripts.add(scriptInfo);
                                }
                            } else {
                                scripts.add(scriptInfo);
                            }
                        }

                        if (scripts == null) {
                            showListState(4);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showResource((int) R.string.xx_no_net);
                                    mPullView.finishLoadMore();
                                    if (!refresh) {
                                        mPullView.showLoadMoreFailed();
                                    }
                                }
                            });
                            return;
                        } else if (scripts.size() == 0) {
                            showListState(2);
                            mPullView.enableRefresh();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (refresh) {
                                        mPullView.finishRefresh();
                                    } else {
                                        mPullView.finishLoadMore();
                                    }
                                    mPullView.showNoMore();
                                }
                            });
                            return;
                        } else {
                            Logger.debug("ScriptFloatMineFragment", "request my script count " + scripts.size());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.debug("ScriptFloatMineFragment", "in post");
                                    // Appends on the main thread, and the showListState post below
                                    // is queued after this runnable, so the rebuild sees the new
                                    // items.
                                    for (GameProto.ScriptInfo scriptInfo : scripts) {
                                        scriptList.add(new ProcessInfo(scriptInfo));
                                    }
                                    mPullView.enableRefresh();
                                    Logger.debug("ScriptFloatMineFragment", "before build data");
                                    showListState(3);
                                    Logger.debug("ScriptFloatMineFragment", "after build data");
                                    if (refresh) {
                                        mPullView.finishRefresh();
                                    } else {
                                        mPullView.finishLoadMore();
                                    }
                                    // Decided by the unfiltered page size. Example: 15 returned
                                    // but only 3 kept still enables load-more, while 14 returned
                                    // disables it.
                                    if (returned < 15) {
                                        mPullView.disableLoadMore();
                                    } else {
                                        mPullView.enableLoadMore();
                                    }
                                }
                            });
                            return;
                        }
                    }
                };
                // Both outcomes run the same filter, so a failed cache load still shows the
                // scripts that pass the null checks.
                ProcessInfoCache.loadInfo(new ProcessInfoCache.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        runnable.run();
                    }

                    @Override
                    public void onFailed() {
                        runnable.run();
                    }
                });
            }

            @Override
            public void onNetworkError() {
                // 没网
                isRequesting = false;
                // State 4 keeps any loaded items; load-more is disabled only when nothing has
                // loaded yet, and the toast and pull updates are posted to the main thread.
                showListState(4);
                if (scriptList.size() == 0) {
                    mPullView.disableLoadMore();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showResource((int) R.string.xx_no_net);
                        if (refresh) {
                            mPullView.finishRefresh();
                        } else {
                            mPullView.finishLoadMore();
                            mPullView.showLoadMoreFailed();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int reqId, Object obj) {
                isRequesting = false;
                if (refresh) {
                    mPullView.finishRefresh();
                } else {
                    mPullView.finishLoadMore();
                    mPullView.showLoadMoreFailed();
                }
                // Request id 1002 is the not-logged-in case: both pulls are disabled, and state 5
                // clears the list and shows the login prompt.
                if (1002 == reqId) {
                    // 未登录
                    mPullView.disableRefresh();
                    mPullView.disableLoadMore();
                    showListState(5);
                } else {
                    // Other failures keep what was already loaded and show state 4, disabling
                    // load-more only when the list is empty.
                    if (scriptList.size() == 0) {
                        mPullView.disableLoadMore();
                    }
                    showListState(4);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showResource((int) R.string.xx_no_net);
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(ScriptRepositoryEvent scriptRepositoryEvent) {
        if (!AccountManager.isLoggedIn()) {
            mPullView.disableRefresh();
            mPullView.disableLoadMore();
            showListState(5);
        } else {
            showListState(1);
            loadData(true);
        }
    }

    /**
     * Every rebuild is posted to the main handler, so it runs after anything already queued there.
     * State 5 empties the list first. A non-empty list is shown as is and the state is ignored;
     * otherwise a single NoDataItem carries the state.
     */
    private void showListState(final int state) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("ScriptFloatMineFragment", "post in build data");
                List dataEntryList = new ArrayList();
                if (state == 5) {
                    scriptList.clear();
                }
                if (scriptList.size() != 0) {
                    dataEntryList.addAll(scriptList);
                } else {
                    String message = "";
                    String button1Text = "";
                    // States 2 and 3 get the no-data text, and state 5 gets the login text,
                    // formatted with the stored preference value or its default, plus a button
                    // label; any other state has an empty message.
                    switch (state) {
                        case 3:
                        case 2:
                            message = getResources().getString(R.string.float_script_no_data_mine);
                            break;
                        case 5:
                            message = StringUtils.format(mContext.getString(R.string.need_login_my_script), PrefsUtil.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级"));
                            button1Text = "马上登录";
                            break;
                        default:
                            break;
                    }
                    // Both listeners are attached in every state. The button dispatches event
                    // 120001 to the current activity, opens the login page and reports a click
                    // event, while retry reloads from offset 0.
                    dataEntryList.add(new NoDataItem().setMessage(message).setState(state).setShowButton(true).setButtonText(button1Text).setButtonClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityStack.getInstance().getCurrent().dispatchEvent(120001);
                            PageRouter.build("login_single_instance").navigate(AppContext.getContext());
                            DataReporter.getInstance().reportEvent("XXDREID_FWindow_TE_Tab_Click_Login");
                        }
                    }).setRetryClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(true);
                        }
                    }));
                }
                listAdapter.setData(dataEntryList);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecommendPlugin(MultiAppEventInfo event) {
        // Type 1001 refreshes the adapter's existing data without a new request.
        if (event.getType() == 1001) {
            listAdapter.refreshData();
        }
    }

    @Override
    public void onRefresh(PullRefreshLayout rl) {
        // Pull-to-refresh restarts from offset 0, subject to the isRequesting guard.
        loadData(true);
    }

    @Override
    public void onLoadMore(PullRefreshLayout rl) {
        // Load-more continues from serverCount.
        loadData(false);
    }
}

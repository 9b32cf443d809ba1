/*
 * Shows launchable games in a two-column grid, with a script-mode item first and an add item last,
 * above a banner that describes the script runtime mode. onCreate registers with EventBus and
 * NorootActiveStateCenter, then builds the adapter. The adapter's first-page request syncs pending
 * games and fetches the game list on a worker thread. onCreate also builds a grid whose layout
 * pass shows guide overlays. Install, list-edit and script-mode events reload or refresh the
 * adapter, and state changes update the banner; onDestroy undoes both registrations.
 */
package com.alnoVo.module.game.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.ad.AdManager;
import com.alnoVo.dataevent.GameInstalledEvent;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.ui.ActionTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.model.AppStatusHelper;
import com.alnoVo.gameitem.GameItemMapper;
import com.alnoVo.event.RefreshEvent;
import com.alnoVo.guide.GuideView;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.adapter.ItemBinder;
import com.alnoVo.adapter.ItemClickCallback;
import com.alnoVo.listitem.ScriptModeItem;
import com.alnoVo.log.Logger;
import com.alnoVo.module.advert.framework.AdApi;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.view.adapter.QuickLaunchAdapter;
import com.alnoVo.module.game.view.widget.SpacingItemDecoration;
import com.alnoVo.noroot.NorootActiveStateCenter;
import com.alnoVo.placeholder.PlaceholderItem;
import com.alnoVo.prefs.PrefsUtil;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import com.alnoVo.root.RootManager;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.script.ScriptListHelper;
import com.alnoVo.stateview.StateView;
import com.alnoVo.netinfo.ThreadPool;
import com.alnoVo.virtual.VirtualAppManager;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuickLaunchActivity extends BaseActivity implements NorootActiveStateCenter.StateListener {
    private final String TAG = "QuickLaunchActivity";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.button_question)
    ImageView mButtonQuestion;

    @BindView(R.id.button_close)
    ImageView mButtonClose;

    @BindView(R.id.icon_close_tips)
    ImageView mScriptRuntimeStateDescriptionCloseButton;

    @BindView(R.id.text_state_description)
    TextView mScriptRuntimeStateDescriptionTextView;

    /**
     * Banner that updateRuntimeStateView shows or hides; it also sets the banner's text and click
     * action.
     */
    @BindView(R.id.layout_script_runtime_state)
    View mScriptRuntimeStateLayout;

    private Context context;
    private QuickLaunchAdapter adapter;
    GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations here are undone in onDestroy; the state center calls back into
        // onStateChanged.
        EventBus.getDefault().register(this);
        NorootActiveStateCenter.getInstance().addListener(this);

        context = this;
        setContentView(R.layout.xx_activity_quick_launch);

        ButterKnife.bind(this);
        // The adapter requests its pages through the ItemClickCallback set below, passing an
        // offset and an ItemBinder that receives the page.
        adapter = new QuickLaunchAdapter();
        adapter.setLoadMoreEnabled(true);
        adapter.setRefreshEnabled(true);

        StateView stateView = new StateView();
        stateView.init(this);

        adapter.setStateView(stateView);

        adapter.setItemClickCallback(new ItemClickCallback() {
            @Override
            public void onItemClick(int viewId, final int position, final ItemBinder itemBinder) {
                // The first argument is the offset: the whole list is the first page, so a later
                // page is empty and ends the load-more.
                if (viewId > 0) {
                    itemBinder.bindItems(new ArrayList());
                    return;
                }
                // The first page is built off the main thread. Pending games are saved to the
                // repository first, then the repository syncs with the server and its callbacks
                // hand the result to itemBinder.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        syncPendingGames();

                        GameRepository.getInstance().syncFromServer(new GameRepository.RepositoryCallback() {
                            @Override
                            public void onSuccess(List games) {
                                DataReporter.getInstance().newBuilder()
                                        .setEventName("XXDREID_TE_Launch_Match_Game_Numb")
                                        .addExtra("GameNumber", "" + games.size())
                                        .report();
                                // The page order is fixed: one ScriptModeItem, then one mapped
                                // item per game with its icon looked up by package name, then
                                // ADD_ITEM. For example, 3 games give a page of 5 items, and 0
                                // games still give 2.
                                List items = new ArrayList();
                                items.add(new ScriptModeItem());
                                for (int i = 0; i < games.size(); i++) {
                                    GameInfo gameInfo = (GameInfo) games.get(i);
                                    gameInfo.icon = AppStatusHelper.getAppIcon(gameInfo.packageName);
                                    items.add(new GameItemMapper().map(gameInfo));
                                }
                                items.add(GameItemMapper.ADD_ITEM);

                                // When the script count is 0, a script load runs before binding.
                                // The same items list is bound whether that load succeeds or
                                // fails, so the load only delays the page.
                                if (0 == ScriptListHelper.getScriptCount()) {
                                    ScriptListHelper.loadScripts(0, 15, new ScriptListHelper.ListCallback() {
                                        @Override
                                        public void onLoaded(List scripts) {
                                            itemBinder.bindItems(items);
                                        }

                                        @Override
                                        public void onFailed() {
                                            itemBinder.bindItems(items);
                                        }
                                    });
                                } else {
                                    itemBinder.bindItems(items);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed sync binds no items and reports the failure to the
                                // binder.
                                itemBinder.bindFailed();
                            }
                        });
                    }
                });
            }
        });

        mRecyclerView.addItemDecoration(new SpacingItemDecoration(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The grid has two spans per row. The overridden onLayoutChildren runs after every layout
        // pass and tries the guides each time.
        layoutManager = new GridLayoutManager(context, 2) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // The flag defaults to true, so on first use the game-icon guide is offered. The
                // value show() returns is written back, so it decides whether the guide is offered
                // on later layout passes.
                boolean tag = PrefsUtil.getBoolean("NEW_GUIDE_2_IN_QUICK_LAUNCH_ACTIVITY", true);
                Logger.debug(TAG, "isShowGameAreaGuide is " + tag);
                GuideView guideView = new GuideView(QuickLaunchActivity.this);
                final boolean gameGuideTag = guideView.show(R.id.image_game_icon,
                        QuickLaunchActivity.this, "点击图标即可启动游戏，前往悬浮窗运行脚本", tag);

                // The script-count guide is chained to the first: it is tried only when the first
                // guide is clicked, and it stores its own flag the same way.
                guideView.setGuideViewOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isShowGameAreaGuide = PrefsUtil.getBoolean("NEW_GUIDE_3_IN_QUICK_LAUNCH_ACTIVITY", true);
                        Logger.debug(TAG, "isShowGameAreaGuide is " + isShowGameAreaGuide);
                        GuideView gameGuideView = new GuideView(QuickLaunchActivity.this);
                        boolean scriptGuideTag = gameGuideView.show(R.id.text_script_count,
                                QuickLaunchActivity.this, "点击脚本数量，可快速查看该游戏的所有脚本", isShowGameAreaGuide);

                        PrefsUtil.putBoolean("NEW_GUIDE_3_IN_QUICK_LAUNCH_ACTIVITY", scriptGuideTag);
                    }
                });
                Logger.debug(TAG, "isShowGameGuide is " + gameGuideTag);
                PrefsUtil.putBoolean("NEW_GUIDE_2_IN_QUICK_LAUNCH_ACTIVITY", gameGuideTag);
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The default is the full row of 2 spans; only items of type 101 take 1 span. Two
                // consecutive type-101 items therefore share a row, while a null item or any other
                // type fills a row alone.
                int spanSize = 2;
                if (adapter.getItem(position) != null) {
                    switch (adapter.getItem(position).getItemType()) {
                        case 101:
                            spanSize = 1;
                            break;
                        default:
                            break;
                    }
                }
                return spanSize;
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);

        // A banner ad is requested once per creation. onResume, onPause and onDestroy pass the
        // lifecycle on to AdManager.
        AdManager.getInstance().showAd(this, AdApi.AdPlacement.BANNER);
    }

    /**
     * Runs on the worker thread before syncFromServer. For each package in
     * VirtualAppManager.systemPackages, the game is saved only if it is present in the
     * repository's game map and findByPackage does not yet return it. Packages absent from the
     * map, or already found, are skipped.
     */
    private void syncPendingGames() {
        Map unsyncGames = GameRepository.getInstance().getGameMap();
        for (String pkg : (Set<String>) VirtualAppManager.systemPackages) {
            if (unsyncGames.containsKey(pkg) && GameRepository.getInstance().findByPackage(pkg) == null) {
                GameRepository.getInstance().saveGame((GameInfo) unsyncGames.get(pkg));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActionTracker.getInstance().track(10005, true);
        AdManager.getInstance().onActivityResume(this);
        // Recomputed on every resume, because the runtime mode or the connection may have changed
        // while the activity was paused.
        updateRuntimeStateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionTracker.getInstance().track(10005, true);
        AdManager.getInstance().onActivityPause(this);
    }

    @Override
    public void onBackPressed() {
        // While an ad is ready, back shows it; the activity only finishes when none is ready.
        if (!AdManager.getInstance().isAdReady()) {
            finish();
        } else {
            AdManager.getInstance().showAd(this, AdApi.AdPlacement.INSERT_SCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        // After this, events and state changes no longer reach the destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AdManager.getInstance().onActivityDestroy(this);
        NorootActiveStateCenter.getInstance().removeListener(this);
    }

    @OnClick(R.id.button_close)
    public void onClose() {
        finish();
    }

    @OnClick(R.id.button_question)
    public void onClickQuestion() {
        DataReporter.getInstance().newBuilder()
                .setEventName("XXDREID_TE_Launch_FastLaunch_Click_Faq")
                .report();
        ClickReporter.openWebPage("常见问题", ApiUrls.cdnFaqUrl);
    }

    @Override
    public void finish() {
        // Every exit path goes through this override: the close button, and back when no ad is
        // ready. The 0 gives no enter animation to the activity beneath, while this one slides out
        // to the bottom.
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Both handlers are delivered on the main thread because they touch the adapter; installs and
     * list edits each reload its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppInstallEvent(GameInstalledEvent event) {
        adapter.reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameListEdit(RefreshEvent event) {
        adapter.reloadData();
    }

    /**
     * A PlaceholderItem on the bus signals a script mode change. The adapter is refreshed and the
     * banner recomputed, since the runtime mode decides whether the banner shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptModeChange(PlaceholderItem placeholderItem) {
        adapter.refresh();
        updateRuntimeStateView();
    }

    /**
     * isRoot selects "root" or "pc" as the reported value. The banner is refreshed whether or not
     * a report is sent.
     */
    @Override
    public void onStateChanged(boolean isReady, boolean isRoot) {

        // 脚本环境已连接时，上报运行模式
        if (RootManager.getInstance().isConnected()) {
            DataReporter.getInstance().newBuilder()
                    .setEventName("XXDREID_App_Script_Env_Has_Set_Up")
                    .addExtra("Statue", isRoot ? "root" : "pc")
                    .report();
        }

        updateRuntimeStateView();
    }

    /**
     * Hides the banner when the runtime mode is IN_GAME; otherwise it shows the banner with a
     * close icon. Its text depends on RootManager: the failure text when not connected, the
     * success text when connected. In both cases a tap reports a click event and opens settings.
     * Listeners are set again on each call from onResume, onScriptModeChange and onStateChanged.
     */
    private void updateRuntimeStateView() {
        boolean isRootMode = RootManager.getInstance().isConnected();
        if (ScriptRuntimeManager.getRuntimeMode() != ScriptRuntimeManager.RuntimeMode.IN_GAME) {
            mScriptRuntimeStateLayout.setVisibility(View.VISIBLE);
            mScriptRuntimeStateDescriptionCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only hides the banner until the next call to updateRuntimeStateView.
                    // That call shows it again while the mode is still not IN_GAME.
                    mScriptRuntimeStateLayout.setVisibility(View.GONE);
                }
            });
            if (!isRootMode) {
                mScriptRuntimeStateLayout.setVisibility(View.VISIBLE);
                String info = getString(R.string.connect_fail_guide_to_setting);
                mScriptRuntimeStateDescriptionTextView.setText(info);
                mScriptRuntimeStateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReporter.getInstance().newBuilder()
                                .setEventName("XXDREID_Mine_Detail_Click_Opera_Mode_Setting")
                                .addExtra("Index", "QuickLaunch")
                                .report();
                        ClickReporter.openSettings(QuickLaunchActivity.this);
                    }
                });
            } else {
                mScriptRuntimeStateLayout.setVisibility(View.VISIBLE);
                mScriptRuntimeStateDescriptionTextView.setText(getString(R.string.connect_success_guide_to_setting));
                mScriptRuntimeStateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReporter.getInstance().newBuilder()
                                .setEventName("XXDREID_Mine_Detail_Click_Opera_Mode_Setting")
                                .addExtra("Index", "QuickLaunch")
                                .report();
                        ClickReporter.openSettings(QuickLaunchActivity.this);
                    }
                });
            }
        } else {
            mScriptRuntimeStateLayout.setVisibility(View.GONE);
        }
    }
}

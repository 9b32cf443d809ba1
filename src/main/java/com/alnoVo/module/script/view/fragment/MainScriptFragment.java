/*
 * Hosts the main script list: a recycler view inside a pull-to-refresh layout, with a state layout
 * that replaces it while loading, empty, offline or failed. A ScriptListPresenter, created in
 * onCreateView, drives the screen by calling the public state, pull, update and append methods.
 * Pull gestures and state-layout taps go back to it as reload, loadMore and refresh. Repository
 * and data-change notifications, registered from onCreate to onDestroy, rebind the rows. When
 * scrolling stops or the fragment is shown, a guide image may be drawn next to the run button of a
 * script row until the user taps it.
 */
package com.alnoVo.module.script.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.View.MainActivity;
import com.alnoVo.gameadapter.GameListAdapter;
import com.alnoVo.common.widget.list.PullCallback;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.event.ScriptRepositoryEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.guide.GuideView;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.module.game.view.fragment.BaseGameFragment;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.script2.ScriptListPresenter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class MainScriptFragment extends BaseGameFragment implements PullCallback {

    @BindView(R.id.xx_main_script_recycler_view)
    GameRecyclerView mRecyclerView; //脚本列表

    @BindView(R.id.xx_main_script_pull_view)
    PullRefreshLayout mPullView;

    @BindView(R.id.xx_main_script_state_layout)
    StateLayout mStateLayout;

    /**
     * Created in initViews, so it stays null until the view exists. updateScriptList and
     * getScriptList check for that.
     */
    private GameListAdapter scriptAdapter; //脚本列表数据源

    private Context context;

    /**
     * A new presenter is made with each view and attached to this fragment. Every refresh, reload
     * and load-more goes through it.
     */
    private ScriptListPresenter dataLoader;

    private View rootView;

    private String tag = "MainScriptFragment";

    /**
     * Set by the scroll listener: true unless the list is idle.
     */
    private boolean isScrolled = false;


    /**
     * Reused buffer that getLocationOnScreen fills with the run button's screen x and y.
     */
    private int[] buttonLocation = new int[2];

    /**
     * 状态布局中部被点击之后执行的逻辑
     */
    private StateLayout.StateChangeListener stateListener = new StateLayout.StateChangeListener() {
        @Override
        public void onStateChanged(StateLayout.ClickState clickState) {
            // Only these three retry states reload data; taps on any other state do nothing.
            switch (clickState) {
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                case CLICK_NO_NET:
                    dataLoader.refresh();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.xx_fragment_main_script, null);
        context = rootView.getContext();
        dataLoader = new ScriptListPresenter(context);
        dataLoader.attachFragment(this);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before the first refresh. It creates the adapter, and
        // updateScriptList drops results while the adapter is null.
        initViews();
        dataLoader.refresh();
    }

    /**
     * Stops showNewHandGuide from adding a second guide. It is set once a guide is shown and
     * cleared when the fragment is hidden.
     */
    private boolean guideShown = false;


    private void initViews() {
        mPullView.setGPPullCallback(this);
        scriptAdapter = new GameListAdapter(context, mRecyclerView);

        // Adds only a log of the first visible position after each layout pass; the layout itself
        // is unchanged.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                Logger.debug(tag, "firstVisibleItemPosition is " + firstVisibleItemPosition);
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(scriptAdapter);

        // Each stop of scrolling tries the guide again, because the run button's position is
        // measured anew on every call.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0: 滚动停止
                if (newState == 0) {
                    isScrolled = false;
                    showNewHandGuide();
                } else {
                    isScrolled = true;
                }
            }
        });
        // Starts with the list hidden behind the loading state. The listener set last lets retry
        // taps reach the presenter.
        mStateLayout.setVisibility(View.GONE);
        mStateLayout.setNoDataWording(R.string.xx_main_game_fragment_no_data);
        showLoadingState();
        mStateLayout.setStateChangeListener(stateListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding dismisses any guide and clears guideShown, so the guide can be drawn again when
        // the fragment reappears, if the preference still allows it.
        if (hidden) {
            Logger.debug(tag, "FragmentHidden");
            //移除新手引导
            hideNewHandGuide();
            guideShown = false;
        } else {
            Logger.debug(tag, "FragmentShow");
            showNewHandGuide();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 显示Loading状态
     */
    public void showLoadingState() {
        // Each state method checks the bound view first, so presenter calls that come before
        // binding or after the fields are cleared do nothing.
        if (mStateLayout != null) {
            mStateLayout.showLoading();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示无网络状态
     */
    public void showNoDataState() {
        if (mStateLayout != null) {
            mStateLayout.showNoNetwork();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示没有数据的状态
     */
    public void showNoNetState() {
        if (mStateLayout != null) {
            mStateLayout.showNoData();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示错误的状态
     */
    public void showErrorState() {
        if (mStateLayout != null) {
            mStateLayout.showRequestFailed();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the pull layout itself rather than switching one of its states.
     */
    public void hidePullView() {
        if (mPullView != null) {
            mPullView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示内容的状态
     */
    public void showContentState() {
        // Hides the state layout and shows the list again, the reverse of the state methods above.
        if (mStateLayout != null) {
            mStateLayout.hideState();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void startPullRefresh() {
        if (mPullView != null) {
            mPullView.autoRefresh();
        }
    }

    public void stopPullRefresh() {
        if (mPullView != null) {
            mPullView.finishRefresh();
        }
    }

    public void stopLoadMore() {
        if (mPullView != null) {
            mPullView.finishLoadMore();
        }
    }

    public void startLoadMore() {
        if (mPullView != null) {
            mPullView.startLoadMore();
        }
    }

    /**
     * More pages may follow: pulling up loads the next one.
     */
    public void showLoadMore() {
        if (mPullView != null) {
            mPullView.resetLoadMoreState();
        }
    }

    public void showNoMore() {
        if (mPullView != null) {
            mPullView.showNoMore();
        }
    }

    public void showLoadMoreError() {
        if (mPullView != null) {
            mPullView.showLoadMoreFailed();
        }
    }

    public void showToast(String message) {
        ToastUtils.show(context, message);
    }

    /**
     * 刷新脚本列表
     *
     * @param scripts 脚本列表
     */
    public void updateScriptList(final ArrayList scripts) {
        // The replacement is posted to the recycler's queue, so it runs on the UI thread after
        // pending work. The adapter is then set again so the list lays out from the new items. If
        // the views or the adapter are not ready, the new list is dropped.
        if (mRecyclerView != null && scriptAdapter != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scriptAdapter.replaceItems(scripts);
                    mRecyclerView.setAdapter(scriptAdapter);
                }
            });
        }
    }

    /**
     * 将数据集追加到列表之后
     *
     * @param scripts 脚本列表
     */
    public void appendScriptList(ArrayList scripts) {
        // Runs at once on the calling thread, unlike updateScriptList, and needs the adapter that
        // initViews creates.
        scriptAdapter.addItems(scripts);
    }

    @Override
    public void onRefresh(PullRefreshLayout view) {
        if (dataLoader != null) {
            dataLoader.reload();
        }
    }

    @Override
    public void onLoadMore(PullRefreshLayout view) {
        if (dataLoader != null) {
            dataLoader.loadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the presenter is removed from the bus here. This fragment's own registration lasts
        // until onDestroy.
        EventBus.getDefault().unregister(dataLoader);
    }


    /**
     * Returns null before initViews has created the adapter.
     */
    public ArrayList getScriptList() {
        return scriptAdapter != null ? scriptAdapter.getItems() : null;
    }

    /**
     * Kept as fields so hideNewHandGuide and the tap listener reach the current guide instances.
     */
    GuideView guideView;
    private View runButton;
    private View buttonRoot;
    private ImageView guideImage;

    public void showNewHandGuide() {

        Logger.debug(tag, "showNewHandGuide()");
        // A guide is drawn only when none is shown and the stored flag is true. The flag defaults
        // to false, so with no stored value nothing is drawn.
        if (guideShown) {
            return;
        }

        // findViewById returns the first matching descendant, a view inside one of the rows now
        // laid out. It is null when no such row is attached.
        runButton = mRecyclerView.findViewById(R.id.xx_holder_script_vertical_btn_download);
        buttonRoot = mRecyclerView.findViewById(R.id.xx_holder_script_vertical_root);

        Logger.debug(tag, "mScriptRunBtn is " + runButton);
        Logger.debug(tag, "mScriptBtnRoot is " + buttonRoot);

        if (!PrefsUtil.getBoolean("IS_SHOW_STRONG_NEW_HAND_GUIDE", false)) {
            return;
        }

        if (runButton != null) {
            Logger.debug(tag, "mScriptRunBtn != null");
            guideImage = new ImageView(MainActivity.instance);
            guideImage.setImageResource(R.drawable.bg_new_hand_guide_shadow);
            guideImage.setBackgroundResource(R.color.xx_guide_bg_color);
            guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
            runButton.getLocationOnScreen(buttonLocation);
            guideView = new GuideView(MainActivity.instance);

            // Left is the button's right edge minus 294 dp, and top is its bottom edge minus 158
            // dp. At a density of 2, a 100 px wide button at x 700 gives 700 + 100 - 588 = 212.
            final int guideViewLeft = buttonLocation[0] + runButton.getWidth() - ScreenUtils.dp2px(getContext(), 294.0F);
            int guideViewTop = buttonLocation[1] + runButton.getHeight() - ScreenUtils.dp2px(getContext(), 158.0F);
            final int bottomPosition = buttonLocation[1] + runButton.getHeight();
            // Row height plus 10 px, the shift used when the top falls above the screen. With a
            // 240 px row and a computed top of -50, the top becomes -50 + 250 = 200.
            int rootHeight = buttonRoot.getHeight() + 10;
            Logger.debug(tag, "guideViewTop is " + guideViewTop);
            Logger.debug(tag, "rootHeight is " + rootHeight);
            // 引导图超出屏幕顶部时下移一个条目的高度
            if (guideViewTop < 0) {
                guideViewTop += rootHeight;
            }
            Logger.debug(tag, "Real guideVIewTop is " + guideViewTop);
            final int guideVIewTop = guideViewTop;

            // Drawn only when the button's bottom edge lies above 80% of the screen height; on a
            // 2000 px screen it must be under 1600. Otherwise a later scroll stop tries again.
            if (bottomPosition < ScreenUtils.getScreenHeight() * 0.8) {
                layoutGuideView(guideImage, guideViewLeft, guideVIewTop);
                guideView.addView(guideImage);
                guideView.setTargetView(guideImage);
                guideImage.setVisibility(View.VISIBLE);

                Logger.debug(tag, "guideVIewLeft is " + guideViewLeft);
                Logger.debug(tag, "guideViewTop is " + guideViewTop);

                guideView.show();
                guideShown = true;

                // A tap hides and dismisses the guide and stores false, so later calls return at
                // the flag check. guideShown stays true until the fragment is hidden.
                guideView.setOnGuideClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideImage.setVisibility(View.GONE);
                        guideView.dismiss();
                        PrefsUtil.putBoolean("IS_SHOW_STRONG_NEW_HAND_GUIDE", false);
                    }
                });
            }
        }
    }

    /**
     * Dismisses the current guide but leaves guideShown and the stored flag as they are.
     */
    public void hideNewHandGuide() {
        if (guideView != null) {
            guideView.dismiss();
        }
    }

    /**
     * Sizes the view to 300 by 166 dp and offsets it by the given pixel margins; at a density of 3
     * that is 900 by 498 px.
     */
    public void layoutGuideView(View imageView, final int left, final int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.dp2px(imageView.getContext(), 300.0F), ScreenUtils.dp2px(imageView.getContext(), 166.0F));

        params.leftMargin = left;
        params.topMargin = top;
        imageView.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations last from onCreate to onDestroy, across view recreation. The
        // listeners use scriptAdapter, which each new view's initViews replaces.
        EventBus.getDefault().register(this);
        DataChangeNotifier.getInstance().addListener(refreshListener);
    }

    /**
     * Rebinds the rows without reloading and ignores the tab index passed in.
     */
    private DataChangeListener refreshListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int jumpToTabIndex) {
            scriptAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DataChangeNotifier.getInstance().removeListener(refreshListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptRepositoryChange(ScriptRepositoryEvent event) {
        scriptAdapter.notifyDataSetChanged();
    }
}

/*
 * A screen with two tabs in a ViewPager: downloads at index 0 and updates at index 1. The
 * fragments report back through DownloadCallback. onProgress records whether updates exist,
 * notifyDownloadList refreshes the download list, and onFinish refreshes the update list. The top
 * bar's right action, which refreshes update tasks, is visible only while the update tab is
 * selected and at least one update exists. The initial tab comes from an intent extra. AdManager
 * receives the lifecycle events, a banner is loaded on create, and back press may show an
 * interstitial instead of closing. Two static flags expose lifecycle state to other code.
 */
package com.alnoVo.module.download.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.ad.AdManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.download.callback.DownloadCallback;
import com.alnoVo.log.Logger;
import com.alnoVo.module.advert.framework.AdApi;
import android.support.v4.view.ViewPager;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TabPagerAdapter;
import com.alnoVo.tab.TouchViewPager;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class DownloadAndDownloadAndUpdateActivity extends BaseActivity implements View.OnClickListener, DownloadCallback, ViewPager.OnPageChangeListener {

    /**
     * Static, so shared by all instances. True from onResume until onStop, so it stays true while
     * the screen is only partly covered.
     */
    public static boolean isForeground = false;
    /**
     * Set in onCreate; this class never sets it back to false.
     */
    public static boolean isCreated = false;
    @BindView(R.id.xx_download_and_update_top_bar)
    XxTopbar mTopBar;
    @BindView(R.id.xx_download_and_update_tab)
    TabBarView mTabIndicator;
    @BindView(R.id.xx_download_and_update_view_pager)
    TouchViewPager mViewPager;
    @BindView(R.id.xx_download_and_update_banner_id_container)
    FrameLayout mBannerADContainer;


    private DownloadFragment downloadFragment;
    private UpdateFragment updateFragment;
    /**
     * 0 is the download tab and 1 the update tab. Seeded from the intent, then updated by
     * onPageSelected.
     */
    private int currentTab = 0;
    private boolean hasUpdates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_download_and_update);
        ButterKnife.bind(this);
        // Must run before initViews, because setupViewPager selects the tab stored in currentTab.
        parseIntent();
        initViews();
        isCreated = true;

        AdManager.getInstance().showAd(this, AdApi.AdPlacement.BANNER);
        AdManager.getInstance().loadBanner(mBannerADContainer, AdApi.AdScene.DOWNLOAD_MANAGER);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra or a null intent leaves tab 0, the download list.
            currentTab = intent.getIntExtra("INTENT_KEY_DOWNLOAD_AND_UPDATE_TAB_POSITION", 0);
        }
    }

    private void initViews() {
        setupTopBar();
        setupViewPager();
    }

    private void setupTopBar() {
        if (mTopBar != null) {
            mTopBar.setTitle(R.string.xx_download_and_update_title);
            mTopBar.setLeftIcon(R.drawable.icon_back_selector, this);
            // The right action is registered with this activity as its listener but hidden at
            // once; refreshTopBar shows it later when it applies.
            mTopBar.setRightText(R.string.topbar_update_manager_all_manager,this);
            mTopBar.hideRight();
            mTopBar.hideDivider();
        }
    }

    private void setupViewPager() {
        downloadFragment = new DownloadFragment();
        downloadFragment.setCallback((DownloadCallback) this);
        updateFragment = new UpdateFragment();
        updateFragment.onUpdateChanged((DownloadCallback) this);
        ArrayList<TabBarView.TabItem> tabItems = new ArrayList<>();
        // The tab ids 0 and 1 match the pager positions that refreshTopBar compares currentTab
        // against. Reordering these entries would show the refresh action on the wrong tab.
        tabItems.add(new TabBarView.TabItem(0, getString(R.string.xx_download_tab_title), false, downloadFragment));
        tabItems.add(new TabBarView.TabItem(1, getString(R.string.xx_update_tab_title), false, updateFragment));
        if (mTabIndicator != null) {
            if (mViewPager != null) {
                mViewPager.addOnPageChangeListener(this);
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabItems);
                mViewPager.setAdapter(adapter);
                mViewPager.setViewTouchMode(false);
                // A limit equal to the tab count keeps both fragments alive, so callbacks can
                // refresh a fragment that is not on screen.
                mViewPager.setOffscreenPageLimit(tabItems.size());
            }
            mTabIndicator.setItems(0, tabItems, mViewPager, this);
            mTabIndicator.setCurrentTab(currentTab);
        }
    }

    private void refreshTopBar() {
        if (mTopBar != null) {
            // Example: on the update tab with updateCount 3, the action shows; switching to tab 0
            // hides it even though updates remain.
            if (hasUpdates && currentTab == 1) {
                mTopBar.showRight();
            } else {
                mTopBar.hideRight();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These are the top bar's own child ids, since setLeftIcon and setRightText were given
        // this activity as the listener.
        if (id == R.id.xx_widget_topbar_left) {
            finish();
        } else if (id == R.id.xx_widget_topbar_right) {
            if (updateFragment != null) {
                updateFragment.refreshTasks();
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        refreshTopBar();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onProgress(int updateCount) {
        Logger.log("DownloadAndUpdateActivity", "updateCount=" + updateCount);
        // A count of zero or below clears the flag and hides the refresh action.
        hasUpdates = updateCount > 0;
        refreshTopBar();
    }

    @Override
    public void notifyDownloadList() {
        Logger.log("DownloadAndUpdateActivity", "notifyDownloadList");
        if (downloadFragment != null) {
            downloadFragment.refresh();
        }
    }

    @Override
    public void onFinish() {
        Logger.log("DownloadAndUpdateActivity", "notifyUpdateList");
        if (updateFragment != null) {
            updateFragment.refreshList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        AdManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here rather than in onPause, matching the resume-to-stop window described on the
        // field.
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onActivityDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // While an ad is ready, back shows it and the activity stays open.
        if (!AdManager.getInstance().isAdReady()) {
            super.onBackPressed();
        } else {
            AdManager.getInstance().showAd(this, AdApi.AdPlacement.INSERT_SCREEN);
        }
    }
}

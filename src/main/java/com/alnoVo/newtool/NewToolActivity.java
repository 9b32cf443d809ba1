/*
 * Hosts three list tabs (featured, newest and category) in a ViewPager under a top bar. onCreate
 * wires the top bar buttons and builds the tab list with loadTabs. It then gives that same list to
 * the pager's adapter and to the tab indicator, so the order of the tabs fixes both page order and
 * labels. The page change callbacks do nothing.
 */
package com.alnoVo.newtool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.alnoVo.Widget.CustomViewPager;
import com.alnoVo.Widget.GameCenterTopBar;
import com.alnoVo.gamelist.AppCategoryFragment;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.qrcode.QRCodeScanActivity;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.applist.FeaturedListFragment;
import com.alnoVo.applist.NewAppListFragment;
import android.support.v4.view.ViewPager;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TabPagerAdapter;
import com.alnoVo.update.UpdateManager;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class NewToolActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public Context activityContext;
    private ArrayList tabs;
    private TabBarView pagerIndicator;
    private CustomViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_tool);

        activityContext = this;

        final GameCenterTopBar topBar = (GameCenterTopBar) findViewById(R.id.new_tool_top_bar);
        topBar.setLeftBackVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewToolActivity.this.finish();
            }
        });
        // The search hot key is set only when UpdateManager returns a non-empty package name.
        String nextPackageName = UpdateManager.getNextPackageName(false);
        if (!TextUtils.isEmpty(nextPackageName)) {
            topBar.setSearchHotKey(nextPackageName);
        }
        topBar.setOnClickSearchEntry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search entry only reports a click; nothing is opened here.
                ClickReporter.report(1105, 1000, "");
            }
        });
        topBar.setOnClickQRCodeEntry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR code scanner from this activity.
                Intent i = new Intent(activityContext, QRCodeScanActivity.class);
                activityContext.startActivity(i);
            }
        });

        // Must run before the adapter is built, since it creates the tabs list that the adapter
        // and the indicator share.
        loadTabs();

        TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager(), tabs);
        pager = (CustomViewPager) findViewById(R.id.new_tool_pager);
        pager.scrollable = false;
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        // With three pages, a limit of 2 on each side keeps all three fragments alive, so each
        // list keeps its loaded pages when the user switches tabs.
        pager.setOffscreenPageLimit(2);

        pagerIndicator = (TabBarView) findViewById(R.id.new_tool_pagerindicator);
        pagerIndicator.setItems(0, tabs, pager, this);

        topBar.hideBottomDivider();
    }

    protected int loadTabs() {
        int defaultTab;
        // Each TabItem pairs an index and a label with the fragment class the pager creates for
        // it; index 0 is returned as the default tab.
        tabs = new ArrayList();

        defaultTab = 0;
        tabs.add(new TabBarView.TabItem(0, getResources().getString(R.string.tool_featured), false, FeaturedListFragment.class));
        tabs.add(new TabBarView.TabItem(1, getResources().getString(R.string.uptodate), false, NewAppListFragment.class));
        tabs.add(new TabBarView.TabItem(2, getResources().getString(R.string.gameclassify), false, AppCategoryFragment.class));
        return defaultTab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // TCAgent.onResume here and TCAgent.onPause below are called in pairs, so the agent sees
        // each visible period of this screen.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

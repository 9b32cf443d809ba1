/*
 * Builds a three-tab screen for hack games. onCreate first wires the top bar: back closes the
 * activity, the search hint comes from UpdateManager, a search click is reported, and the QR entry
 * opens the scanner. It then fills the shared tab list in initTabs and hands that same list to
 * both the pager adapter and the tab bar. Each page selection reports an analytics event chosen by
 * tab index, and onResume and onPause forward to TCAgent.
 */
package com.alnoVo.crackgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.alnoVo.Widget.CustomViewPager;
import com.alnoVo.Widget.GameCenterTopBar;
import com.alnoVo.hackgame.HotHackGameFragment;
import com.alnoVo.hackgame.NewHackGameFragment;
import com.alnoVo.gamelist.RecommendGameClassifyFragment;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.update.UpdateManager;
import com.alnoVo.qrcode.QRCodeScanActivity;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import android.support.v4.view.ViewPager;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TabPagerAdapter;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class CrackGameActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Raw list of TabBarView.TabItem, null until initTabs runs. The adapter and the tab bar both
	 * read this one list, so their page order always matches.
	 */
	private ArrayList tabs;
	/**
	 * Holds the activity itself so the anonymous QR listener can start the scanner activity.
	 */
	public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.view_crackgame_all);
        context = this;
		GameCenterTopBar top_bar = (GameCenterTopBar) findViewById(R.id.top_bar);
			top_bar.setLeftBackVisible(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					finish();
			}
		});
		// When getNextPackageName(false) returns null or an empty string, setSearchHotKey is
		// skipped and the top bar keeps whatever hint it already shows.
		String keyword = UpdateManager.getNextPackageName(false);
		if (!TextUtils.isEmpty(keyword)) {
			top_bar.setSearchHotKey(keyword);
		}

		top_bar.setOnClickSearchEntry(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search click only sends a click report and starts no navigation here.
				ClickReporter.report(1103, 1000, "");
			}
		});

		top_bar.setOnClickQRCodeEntry(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent i = new Intent(context, QRCodeScanActivity.class);
                context.startActivity(i);

			}
		});
		top_bar.hideBottomDivider();

		// This must run before the adapter is built, because tabs is still null until initTabs
		// fills it.
		initTabs();
        TabPagerAdapter ad = new TabPagerAdapter(getSupportFragmentManager(),
                tabs);
        CustomViewPager pager = (CustomViewPager) findViewById(R.id.pager);
		pager.scrollable = false;
        pager.setAdapter(ad);
        pager.setOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps every page's fragment alive on both sides of the
        // current one, so switching tabs does not rebuild any of them.
        pager.setOffscreenPageLimit(2);
        TabBarView tabbar = (TabBarView) findViewById(R.id.pagerindicator);

		tabbar.setItems(0, tabs, pager, this);
    }

    /**
     * Adds hot, newest and category tabs at indexes 0, 1 and 2, and these indexes match the
     * branches in onPageSelected. The returned 0 is ignored by onCreate.
     */
    protected int initTabs() {
        tabs = new ArrayList();
		tabs.add(new TabBarView.TabItem(0, getResources().getString(R.string.hot),
				false, HotHackGameFragment.class));
		tabs.add(new TabBarView.TabItem(1, getResources().getString(R.string.uptodate), false, NewHackGameFragment.class));
		tabs.add(new TabBarView.TabItem(2, getResources().getString(R.string.gameclassify),false, RecommendGameClassifyFragment.class));
        return 0;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 fall through every branch and report nothing.
        if(position == 0)
        {
            DataReporter.getInstance().reportEvent("XXDREID_HackGame_Click_Hot");
        }else if(position == 1)
        {
            DataReporter.getInstance().reportEvent("XXDREID_HackGame_Click_New");
        }else if(position ==2)
        {
            DataReporter.getInstance().reportEvent("XXDREID_HackGame_Click_Category");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


	protected void onResume()
	{
		super.onResume();

		// Paired with TCAgent.onPause in onPause so the analytics session follows this activity's
		// visible time.
		TCAgent.onResume(this);

	}
	
	protected void onPause() 
	{
		super.onPause();
		TCAgent.onPause(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

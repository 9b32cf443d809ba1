/*
 * Loads game ranking categories through GameRankRequest and shows one RankFragment per category in
 * a tab bar over a view pager. loadRankData shows a loading state and sends the request. Its
 * callback then either shows an empty or failed state, or stores the categories and calls
 * showRankTabs to build the tabs. StateLayout reports taps on its retry states to onStateChanged,
 * which reloads. The volatile mLoading flag keeps those reloads from starting a second request
 * while one is pending.
 */
package com.alnoVo.module.game.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.proto.Protocol;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.module.game.view.fragment.RankFragment;
import com.alnoVo.request4.GameRankRequest;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TabPagerAdapter;
import com.alnoVo.tab.TouchViewPager;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class XXGameRankActivity extends BaseActivity implements
		StateLayout.StateChangeListener {
	@BindView(R.id.xx_activity_game_rank_top_bar)
	XxTopbar mGameRankTopBar;

	@BindView(R.id.xx_activity_game_rank_state)
	StateLayout mStateLayout;
	@BindView(R.id.xx_activity_game_rank_indicator)
	TabBarView mTabIndicator;
	@BindView(R.id.xx_activity_game_rank_viewpager_compat)
	TouchViewPager mViewPagerCompat;

	private List mTabItems; // 分类的集合

	private List mRankList;
	/**
	 * Parallel to mRankList and mTabItems: index i holds the fragment for category i.
	 */
	private RankFragment[] mFragments;
	private volatile boolean mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_activity_game_rank);
		ButterKnife.bind(this);
		initTopBar();
		mTabItems = new ArrayList<TabBarView.TabItem>();
		loadRankData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化顶部栏目的ui
	 */
	public void initTopBar() {

		mGameRankTopBar.setTitle(R.string.xx_game_rank_title);
		mGameRankTopBar.setLeftIcon(R.drawable.icon_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mStateLayout.setStateChangeListener(this);
		mGameRankTopBar.hideDivider();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 加载分类列表的数据
	 */
	public void loadRankData() {
		// While a request is pending, a repeated retry tap does nothing.
		if (mLoading) {
			return;
		}
		final StateLayout state = this.mStateLayout;

		state.setVisibility(View.VISIBLE);
		state.showLoading();
		this.mTabIndicator.setVisibility(View.GONE);
		boolean result = GameRankRequest.requestGameRank(new RequestCallback() {
			@Override
			public void onSuccess(ProtoResult result) {
				mLoading = false;
				if (mStateLayout != null) {
					mStateLayout.hideState();
				}

				// A null payload is handled as a failure and an empty rank list as a no-data
				// message; only a non-empty list builds tabs.
				Protocol.RankResponse response = (Protocol.RankResponse) result.data;
				if (response == null) {
					onFailure(null);
				} else if (response.getRankCount() == 0 && mStateLayout != null) {
					mStateLayout.showMessage(R.string.xx_game_rank_no_data_tips);
				} else {
					// Copies the response's categories into a list this activity owns before
					// building tabs from it.
					mRankList = new ArrayList<Protocol.CategoryItem>(
							response.getRankList());
					showRankTabs();
				}
			}

			@Override
			public void onFailure(ProtoResult result) {
				mLoading = false;
				if (mStateLayout != null) {
					mStateLayout.showRequestFailed();
				}
			}
		});
		mLoading = true;
		// A false return means the request was not sent, so the flag is cleared and a retry from
		// the no-network state can start again.
		if (!result) {
			mLoading = false;
			if (mStateLayout != null) {
				mStateLayout.showNoNetwork();
			}
		}
	}

	/**
	 * 请求到需要显示的榜单
	 */
	private void showRankTabs() {
		if (mViewPagerCompat != null) {

			// Tab titles, fragments and tab items share one index. For three categories, array,
			// mFragments and mTabItems each end up with entries at 0, 1 and 2.
			String[] array = new String[mRankList.size()];
			mFragments = new RankFragment[mRankList.size()];

			mTabItems.clear();

			for (int i = 0; i < mRankList.size(); i++) {

				Protocol.CategoryItem mCategoryItem = (Protocol.CategoryItem) mRankList.get(i);
				array[i] = mCategoryItem.getName();
				mFragments[i] = new RankFragment();

				Bundle mBundle = new Bundle();
				// Each fragment receives its category's id, name and layout type under these
				// argument keys.
				mBundle.putInt("RANK_ID", mCategoryItem.getId());
				mBundle.putString("RANK_NAME", mCategoryItem.getName());
				mBundle.putInt("RANK_LAYOUT_TYPE",
						mCategoryItem.getLayoutType());
				mFragments[i].setArguments(mBundle);

				mTabItems.add(new TabBarView.TabItem(i, mCategoryItem.getName(),
						false, mFragments[i]));
			}
			mTabIndicator.setTabs(mViewPagerCompat, array, this, mFragments);
			mViewPagerCompat.setAdapter(new TabPagerAdapter(
					getSupportFragmentManager(), mTabItems));
			// Keeps up to three pages on each side of the current one alive instead of recreating
			// them while swiping.
			mViewPagerCompat.setOffscreenPageLimit(3);
			mStateLayout.hideState();
			mStateLayout.setVisibility(View.GONE);
			mTabIndicator.setVisibility(View.VISIBLE);
			mViewPagerCompat.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStateChanged(StateLayout.ClickState state) {
		// All three retry states reload, and any other click state is ignored.
		switch (state) {
			case CLICK_NO_DATA:
			case CLICK_NO_NET:
			case CLICK_REQUEST_FAILED:
				loadRankData();
				break;
		}
	}
}

/*
 * Lists recommended gift bundles in a pull-to-refresh list that pages 15 at a time. loadMode is a
 * small state machine: 100 is idle, 103 an initial or retry load, 102 a pull refresh and 101 a
 * load-more. loadData sends the request, and its callback turns the outcome into a message code
 * for handler. handler updates the adapter and the state view, then returns loadMode to idle.
 * onRefresh, onLoadMore and onRetry start work only when idle, which keeps requests from
 * overlapping.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alnoVo.Widget.StateView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.listadapter.GiftCenterAdapter;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.listbase.PullListListener;
import com.alnoVo.callback.ViewClickListener;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.pulllist.PullRefreshListView;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.request2.GiftRequest;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐礼包
 * 
 */
public class GiftRecommendActivity extends BaseActivity implements
		PullListListener, ViewClickListener {
	private Context context;

	/** listview */
	private PullRefreshListView listView;

	/** 通用的空view */
	private StateView stateView;

	/** 适配器 */
	private GiftCenterAdapter adapter;
	/** 顶部条nav */
	private XxTopbar topBar;

	/** 0:初始化加载,100:表示处于空闲状态 **/
	private int loadMode = 0;

	/** 礼包集 */
	private ArrayList giftList;

	/**
	 * Advanced only when a response carries bundles, and reset to 0 by every full reload.
	 */
	private int nextPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.view_gamegift_recommend_list);
		
		context = this;

		loadMode = 100;
		
		// 初始化控件
		findViews();

		// 加载数据
		loadMode = 100 + 3;
		// The list is shared with the adapter, so the callback's clear and addAll calls, followed
		// by notifyDataSetChanged, are what update the rows.
		if (giftList == null || giftList.size() == 0) {
			giftList = new ArrayList();
			adapter = new GiftCenterAdapter(context,
					giftList);
			loadData();
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					adapter = new GiftCenterAdapter(context,
							giftList);
					handler.sendEmptyMessage(202);
				}
			}, 500);
		}
		// Runs after the adapter is created, because initViews attaches that adapter to the list
		// view.
		initViews();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 初始化数据加载和刷新
		if ((loadMode == 100 + 3) || (loadMode == 100 + 2)) {
			// Full reloads (modes 103 and 102) restart from page 0, while load-more keeps the last
			// nextPage.
			nextPage = 0;
		}

		// The page size of 15 matches the checks in handler that re-enable pull-to-load only when
		// the row count is a multiple of 15.
		GiftRequest.exchangeGift(
				GiftMessages.GiftListType.XXGameGiftSoftDataListType_Recommend, nextPage,
				15, "", new DataLoadCallback() {
					@Override
					public void onSuccess(int cmd, Object object) {

						GiftMessages.GiftListResponse response = (GiftMessages.GiftListResponse) object;

						List bundles = response.getBundleList();
						if (bundles != null && bundles.size() > 0) {
							nextPage = response.getNextPage();
						}

						// Mode 103 replaces the list and reports 203 (empty) or 202. Mode 102
						// replaces it and reports 203 or 201. Mode 101 appends and reports 204
						// when the page was empty, otherwise 200.
						if (loadMode == 100 + 3) { // 刷新, 不需要提示信息
							giftList.clear();
							giftList.addAll(bundles);
							if (giftList.size() == 0) {
								handler.sendEmptyMessage(203);
							} else {
								handler.sendEmptyMessage(202);
							}
						} else if (loadMode == 100 + 2) { // 下拉刷新需要给出相应提示
							giftList.clear();
							giftList.addAll(bundles);
							if (giftList == null || giftList.size() == 0) {
								handler.sendEmptyMessage(203);
							} else {
								handler.sendEmptyMessage(201);
							}

						} else if (loadMode == 100 + 1) { // 加载
							giftList.addAll(bundles);
							if (bundles == null || bundles.size() == 0) {
								handler.sendEmptyMessage(204);
							} else {
								handler.sendEmptyMessage(200);
							}
						}
					}

					@Override
					public void onFailure(int errorCode, Object object) {

						// The server error code becomes the message code directly. Any code other
						// than 200–204 or 408 reaches the default branch, which shows it in a
						// toast.
						handler.sendEmptyMessage(errorCode);
					}

					@Override
					public void onNetworkError() {
						// 网络错误
						handler.sendEmptyMessage(408);
					}
				});

	}

	/**
	 * 初始化控件内容
	 */
	private void initViews() {

		topBar = (XxTopbar) findViewById(R.id.actionbar);
		topBar.setTitle(R.string.view_gifcenter_recommend_title);
		topBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GiftRecommendActivity.this.finish();
			}
		});
		topBar.hideRight();

		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		stateView.setOnViewClickListener(this);
		stateView.showLoading();

		setItemClick();
		listView.setVisibility(View.GONE);
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		listView = (PullRefreshListView) findViewById(R.id.widget_listview);
		stateView = (StateView) findViewById(R.id.widget_universal_view_state);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every message first hides the spinner, shows the list and refreshes the adapter
			// before the case-specific handling below.
			stateView.hideLoading();
			listView.setVisibility(View.VISIBLE);
			// 通知Adapter更新ListView
			adapter.notifyDataSetChanged();
			switch (msg.what) {
			case 200: // 加载
				adapter.notifyDataSetChanged();
				resetLoading();
				// With 30 rows, 30 % 15 == 0 keeps load-more enabled. With 37 rows it is disabled,
				// because a short page means nothing is left.
				listView.setPullLoadEnable(adapter.getCount() % 15 == 0);
				break;
			case 201: // 刷新
				adapter.notifyDataSetChanged();
				stopRefreshAndLoad();
				listView.setPullLoadEnable(adapter.getCount() % 15 == 0);

				break;
			case 202: // 加载成功
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				stateView.showContent();

				// 状态在空闲状态
				loadMode = 100;
				// This case is the only one that returns to idle by setting loadMode directly
				// instead of through resetLoading or stopRefreshAndLoad.
				listView.setPullLoadEnable(adapter.getCount() % 15 == 0);
				break;
			case 203: // 数据为空

				stateView.showEmpty();
				listView.setVisibility(View.GONE); // 隐藏listview
				resetLoading();
				stopRefreshAndLoad();
				break;
			case 204:
				// 再也不能下拉啦
				listView.setPullLoadEnable(false);
				stateView.hideLoading();
				resetLoading();
				stopRefreshAndLoad();
				break;
			case 408:
				resetLoading();
				stopRefreshAndLoad();
				// The error page replaces the list only when nothing has loaded yet. Otherwise a
				// toast appears and the existing rows stay visible.
				if (giftList.size() == 0) {
					stateView.showError();
				} else {
					ToastUtils.show(context, R.string.net_error);
				}
				break;
			default:
				// 加载失败
				ToastUtils.show(
						context,
						context.getString(R.string.text_request_fail) + "("
								+ msg.what + ")");

				resetLoading();
				stopRefreshAndLoad();
				if (giftList.size() == 0) {
					stateView.showError();
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		// 刷新
		if (loadMode == 100) {
			// The mode is switched only when the delayed task runs, after 500 ms. It is ignored
			// unless the screen is idle.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 刷新
					loadMode = 100 + 2;
					loadData();
				}
			}, 500);
		}
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {

		// 如不是空闲状态则不发送加载请求
		if (loadMode == 100) {

			// The delay is 1000 ms, and the mode switches to 101 inside the task, so results are
			// appended rather than replacing the list.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 加载
					loadMode = 100 + 1;
					loadData();
				}
			}, 1000);
		}
	}

	/**
	 * 重置加载数据的标志
	 */
	private void resetLoading() {
		listView.stopLoadMore();
		loadMode = 100;
	}

	/**
	 * 停止刷新和加载，重置标识
	 */
	private void stopRefreshAndLoad() {
		listView.stopRefresh();
		listView.setRefreshTime();
		loadMode = 100;
	}

	private void setItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is skipped and the rest are shifted by one. Row n opens the first
				// gift of giftList[n-1], with "Gift_Center" as the source.
				if (position != 0) {
					ClickReporter.openGameGift(true, ((GiftMessages.GiftBundle) giftList
									.get(position - 1)).getGift(0).getGiftId(), "Gift_Center");
				}

			}
		});
	}

	@Override
	public void onRetry() {
		// 点击刷新
		if (loadMode == 100) {

			// 刷新
			loadMode = 100 + 3;
			stateView.showLoading();
			loadData();

		}
	}

	@Override
	public void onEmptyClick() {

	}
}

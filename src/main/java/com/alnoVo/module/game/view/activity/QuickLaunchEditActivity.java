/*
 * Shows a grid of games in which each item can be deleted or added through AddGamePresenter, with
 * this activity acting as the AddGameView. onCreate must build the handler, presenter and adapter
 * before the views, because the grid's span lookup and the recycler both read mAdapter. The
 * child-click listener is attached last. A click on an item records that item's ItemBinder and
 * passes the item type to the presenter, and the presenter's later onDataChanged list is posted to
 * the main thread and handed to the most recent binder. Leaving the screen drops pending posts and
 * asks the presenter to post a refresh event.
 */
package com.alnoVo.module.game.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alnoVo.Widget.XxTopbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.adapter.BaseItemAdapter;
import com.alnoVo.adapter.ItemBinder;
import com.alnoVo.adapter.ItemClickCallback;
import com.alnoVo.stateview.StateView;
import com.alnoVo.module.game.view.adapter.GameListAdapter;
import com.alnoVo.contract.AddGameContract.AddGameListener;
import com.alnoVo.contract.AddGameContract.AddGameView;
import com.alnoVo.model.GameItem;
import com.alnoVo.presenter.AddGamePresenter;
import com.yxxinglin.xzid499447.R;

import java.util.List;

public class QuickLaunchEditActivity extends BaseActivity implements AddGameView {

	XxTopbar mTopBar;
	RecyclerView mRecyclerView;
	GameListAdapter mAdapter;
	AddGameListener mPresenter;

	/**
	 * Binder of the last clicked item. It stays null until the first item click, and onDataChanged
	 * drops its list while it is null.
	 */
	ItemBinder mCallback;
	Handler mHandler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_activity_quick_launch_edit);
		initAdapter();
		initViews();
		setupItemClicks();

	}

	private void setupItemClicks() {
		mAdapter.setOnItemChildClickListener(new BaseItemAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseItemAdapter baseItemAdapter, View view, int position) {
				GameItem data = (GameItem) baseItemAdapter.getItem(position);
				// Only the delete icon and the add label are handled, so taps on any other child
				// view do nothing.
				switch (view.getId()) {
					case R.id.icon_delete:
						mPresenter.onDeleteItem(data);
						break;
					case R.id.text_add:
						mPresenter.onAddItem(data);
						break;
				}
			}
		});
	}

	private void initAdapter() {
		// Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
		mHandler = new Handler();
		mPresenter = new AddGamePresenter(this);

		mAdapter = new GameListAdapter();
		mAdapter.setEditable(false);
		mAdapter.setSelectable(false);

		StateView stateView = new StateView();
		stateView.init(this);

		mAdapter.setStateView(stateView);
		mAdapter.setItemClickCallback(new ItemClickCallback() {
			@Override
			public void onItemClick(int type, int position, ItemBinder binder) {
				mCallback = binder;
				mPresenter.onAppCountChanged(type);
			}
		});

	}

	private void initViews() {
		mTopBar = (XxTopbar) findViewById(R.id.xx_activity_quick_launch_edit_top_bar);
		mTopBar.setTitle(R.string.xx_quick_launch_edit_title);
		mTopBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mRecyclerView = (RecyclerView) findViewById(R.id.xx_activity_quick_launch_recycler_view);
		// Four spans, vertical orientation (1), not reversed.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 4, 1, false);
		// item type 1 takes one of the four columns, everything else a full row
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// A position for which the adapter returns no item takes all four spans.
				if (mAdapter.getItem(position) == null) {
					return 4;
				}
				int itemType = ((GameItem) mAdapter.getItem(position)).getItemType();
				switch (itemType) {
					case 1:
						return 1;
					case 2:
						return 4;
					case 3:
						return 4;
					default:
						return 4;
				}
			}
		});
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onDataChanged(final List gameItems) {
		// Posting moves bindItems onto the handler's main thread, whichever thread calls this.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.bindItems(gameItems);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any queued bindItems run so it cannot reach items after the activity is gone,
		// then lets the presenter post its refresh event.
		mHandler.removeCallbacksAndMessages(null);
		mPresenter.postRefreshEvent();
	}
}

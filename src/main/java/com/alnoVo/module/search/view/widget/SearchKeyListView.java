/*
 * A vertical list with dividers that shows fuzzy-search suggestions. requestFuzzySearch sends the
 * key with the configured hot-search key type. Its callback fills the adapter and shows the list,
 * or empties and hides it on failure or an empty result. Tapping a suggestion reports an event
 * chosen by fromWhere and forwards the word to the listener given through setOnSearchListener.
 * While setIsStopRequest(true) holds, every arriving result hides the list instead.
 */
package com.alnoVo.module.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.DividerItemDecoration;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.viewevent.OnViewClickListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.StatConstants;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.proto.Protocol;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.searchrequest.SearchRequests;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyListView extends GameRecyclerView
{

	private FuzzyKeyAdapter adapter;
	/**
	 * Sent with every fuzzy request; defaults to XXHotSearchKeyType_Game.
	 */
	private Protocol.XXHotSearchKeyType hotSearchKeyType = Protocol.XXHotSearchKeyType.XXHotSearchKeyType_Game;

	private int fromWhere;
	/**
	 * Checked only when a result arrives: requests still go out, but their results are hidden
	 * while this is true.
	 */
	private boolean stopRequest = false;

	public SearchKeyListView(Context context)
	{
		this(context, null);
	}

	public SearchKeyListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SearchKeyListView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}


	private void init(Context context)
	{
		setLayoutManager(new LinearLayoutManager(context));
		// 1 is DividerItemDecoration's vertical orientation, matching the LinearLayoutManager's
		// default.
		DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
		addItemDecoration(itemDecoration);

		adapter = new FuzzyKeyAdapter();
		setAdapter(adapter);
	}

	/**
	 * Null, empty or stopRequest all empty the adapter and hide the view. Otherwise the adapter's
	 * list is replaced and the view scrolls back to the first suggestion.
	 */
	private void showResults(List<String> datas)
	{
		if (adapter != null)
		{
			if (datas == null || datas.size() == 0 || stopRequest)
			{
				setVisibility(GONE);
				adapter.clearData();
				adapter.notifyDataSetChanged();
			}
			else
			{
				setVisibility(VISIBLE);
				adapter.setData(datas);
				adapter.notifyDataSetChanged();
				scrollToPosition(0);
			}
		}
	}

	public void hideResults()
	{
		showResults(null);
	}

	/**
	 * 为 true 时不显示模糊搜索结果
	 */
	public void setIsStopRequest(boolean stopRequest)
	{
		this.stopRequest = stopRequest;
	}

	public void setXXHotSearchKeyType(Protocol.XXHotSearchKeyType searchKeyType)
	{
		this.hotSearchKeyType = searchKeyType;
	}

	public void setFromWhere(int fromWhere)
	{
		this.fromWhere = fromWhere;
	}

	/**
	 * The listener is copied into each holder when it is created, so holders made before this call
	 * keep the previous listener.
	 */
	public void setOnSearchListener(OnViewClickListener listener)
	{
		if (adapter != null)
		{
			adapter.setItemListener(listener);
		}
	}

	/**
	 * Returns whatever SearchRequests.requestFuzzySearch returns. Each response replaces the shown
	 * list, so with overlapping requests the last callback to run wins.
	 */
	public boolean requestFuzzySearch(final String key)
	{
		return SearchRequests.requestFuzzySearch(hotSearchKeyType, key, new RequestCallback()
		{
			@Override
			public void onSuccess(ProtoResult protoResult)
			{
				// The cast assumes this request's result data is a FuzzySearchResponse.
				Protocol.FuzzySearchResponse response = (Protocol.FuzzySearchResponse) protoResult.data;
				List<String> xxSearchKeyList = response.getKeyList();
				showResults(xxSearchKeyList);
			}

			@Override
			public void onFailure(ProtoResult protoResult)
			{
				hideResults();
			}
		});
	}

	public class FuzzyKeyAdapter extends RecyclerView.Adapter
	{

		/**
		 * setData copies the caller's elements in rather than keeping the caller's list.
		 */
		private List<String> data = new ArrayList<>();
		private OnViewClickListener itemListener;

		@Override
		public int getItemCount()
		{
			return data.size();
		}

		/**
		 * datas must not be null; callers must notify the adapter afterwards, as showResults does.
		 */
		public void setData(List<String> datas)
		{
			data.clear();
			data.addAll(datas);
		}

		public void clearData()
		{
			data.clear();
		}

		public void setItemListener(OnViewClickListener itemListener)
		{
			this.itemListener = itemListener;
		}

		/**
		 * Copies the listener current at creation into the holder.
		 */
		public FuzzyKeyViewHolder createHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.xx_item_fuzzy_search, parent, false);
			FuzzyKeyViewHolder holder = new FuzzyKeyViewHolder(itemView).setItemListener(itemListener);
			return holder;
		}

		public void bindHolder(FuzzyKeyViewHolder holder, int position)
		{
			holder.bind(data.get(position));
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return createHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			bindHolder((FuzzyKeyViewHolder) holder, position);
		}
	}

	public class FuzzyKeyViewHolder extends RecyclerView.ViewHolder
	{

		private TextView keyText;
		private OnViewClickListener listener;

		public FuzzyKeyViewHolder(View itemView)
		{
			super(itemView);
			keyText = (TextView) itemView.findViewById(R.id.xx_item_fuzzy_search_key);
		}

		/**
		 * Each bind sets a fresh click listener that captures this row's word; with no listener, a
		 * tap neither reports nor dispatches.
		 */
		public void bind(final String keyName)
		{
			keyText.setText(keyName);
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
					{
						// Only fromWhere 1100 and 1101 report an event; the word is forwarded for
						// any value.
						if (fromWhere == 1100)
						{
							DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Fuzzy_Search", StatConstants.KEY_SEARCH_WORD, keyName);
						}
						else if (fromWhere == 1101)
						{
							DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Fuzzy_Search", StatConstants.KEY_SEARCH_WORD, keyName);
						}
						listener.onViewClick(v, keyName);
					}
				}
			});
		}

		public FuzzyKeyViewHolder setItemListener(OnViewClickListener itemListener)
		{
			listener = itemListener;
			return this;
		}
	}
}

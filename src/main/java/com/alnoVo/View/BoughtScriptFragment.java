/*
 * Lists the scripts bought by the logged-in account. BaseListFragment calls loadData and
 * onLoadMore, which fetch by the account's uin and keep boughtList as a local copy. After each
 * success, refreshBoughtList is posted to tell the tab host whether the list is empty.
 * handleMessage, together with disablePull and restorePull, lets an operation freeze the pull
 * gestures and restore them afterwards. Login changes either reload the list or show a login tip,
 * and EventBus repository events redraw the adapter.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.proto.ProtoScript;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.listadapter.BoughtScriptAdapter;
import com.alnoVo.login.LoginManager;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.listpage.ListPageConfig;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.pulllist.DataCallback;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.listbase.PullRefreshView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.request2.ScriptRequest;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class BoughtScriptFragment extends BaseListFragment implements BaseListFragment.ListListener {
	
	private View rootView;
	private Context context;
	private Handler handler = new Handler();
	private BoughtScriptAdapter adapter;
	private List boughtList;
	/**
	 * Load-more state saved by disablePull so that restorePull can put it back.
	 */
	private boolean pullLoadEnabled;
	private ScriptManagerActivity.ScriptTabListener pageListener;
	
	BoughtScriptAdapter.BoughtScriptListener adapterCallback = new BoughtScriptAdapter.BoughtScriptListener() {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.debug("BoughtScriptFragment", "Here is onCreate!!!");
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		context = getActivity();
		if (boughtList == null)
			boughtList = new ArrayList();
		if (getActivity() instanceof ScriptManagerActivity) {
			pageListener = ((ScriptManagerActivity) getActivity()).tabListener;
		}

		// The field initializer for loginListener has already run by this point, so a non-null
		// listener is registered.
		DataChangeNotifier.getInstance().addListener(loginListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bought_script, null);
		return rootView;
	}
	
	// Runs after each answer, so it tells the tab host and reloads nothing itself
	public void refreshBoughtList() {
		// The catch swallows everything, including the null pageListener when the host is not a
		// ScriptManagerActivity. A non-empty list also calls WebViewActivity.refresh.
		try {
			if (boughtList.isEmpty())
				pageListener.onEmptyChanged(true);
			else {
				pageListener.onEmptyChanged(false);
				WebViewActivity.refresh();
			}
		} catch (Exception e) {
			
		}
	}
	
	private void requestBoughtScripts(final int start, final int end, final DataCallback callback) {
		Logger.debug("BoughtScriptFragment", "BoughtScriptFragment requestBuyScript!!!");
		// Needs login data to be present, since the uin is read from it and passed as an int.
		ScriptRequest.requestScriptBuyList(AccountManager.getLoginData().getUin().intValue(), start, end, new DataLoadCallback() {

			@Override
			public void onSuccess(int tag, Object response) {
				ProtoScript.ScriptListResponse result = (ProtoScript.ScriptListResponse) response;
				List dataList = result.getBoughtScriptList().getItemsList();
				// A start of 0 marks a refresh, so earlier pages are dropped before the new one is
				// added.
				if(start == 0) {
					// Clear old buffered data
					boughtList.clear();
				}
				boughtList.addAll(dataList);
				// Queued on the handler so that it runs after callback.onSuccess below has taken
				// the page.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						refreshBoughtList();
					}
				});
				callback.onSuccess(0, dataList);
			}

			@Override
			public void onFailure(int errorCode, Object msg) {
				callback.onFailure(errorCode, msg);
			}

			@Override
			public void onFinish() {
				callback.onFinish();
			}
		});
	}
	
	public void disablePull() {
		// restorePull must follow this call; otherwise it restores the default false instead of
		// the saved state.
		pullLoadEnabled = pullView.getPullLoadMoreEnable();
		pullView.setPullLoadEnable(false);
		pullView.setPullRefreshEnable(false);
	}
	
	public void restorePull() {
		pullView.setPullLoadEnable(pullLoadEnabled);
		pullView.setPullRefreshEnable(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		DataChangeNotifier.getInstance().removeListener(loginListener);
	}
	
	@Override
	public void onSyncMessage(Message msg) {}
	
	@Override
	public void onAsyncMessage(Message msg) {}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 251:
			// refresh bought scripts
			List list = (List) msg.obj;
			// msg.obj must be a List; its size is reported to the tab host.
			adapter.refresh(list);
			pageListener.onItemUpdated(list.size());
			break;
		case 253:
			ToastUtils.show(context, context.getString(R.string.script_delete_error));
			// Both error messages show a toast, give back the pull gestures frozen by disablePull,
			// and ask the host to refresh.
			restorePull();
			pageListener.onRefresh();
			break;
		case 254:
			ToastUtils.show(context, context.getString(R.string.net_error));
			restorePull();
			pageListener.onRefresh();
			break;
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onScriptRepositoryChange(final ScriptRepositoryEvent event) {
		if (adapter != null) {
			adapter.notifyDataChanged();
		}
	}

	@Override
	protected void onAdapterReady(BaseListAdapter adapter) {
		adapter.notifyDataChanged();
	}

	@Override
	protected void initPageConfig(ListPageConfig pageConfig) {
		pageConfig.setLayoutRes(R.layout.widget_listview_base_fragment);
		pageConfig.setListViewId(R.id.widget_list_view);
		pageConfig.setStateViewId(R.id.widget_universal_view_state);
		pageConfig.setNoMoreTextRes(R.string.no_more);
		pageConfig.setErrorTextRes(R.string.net_error);
	}

	@Override
	protected void configureListView(PullRefreshView listView) {
		listView.setPullLoadEnable(AccountManager.isLoggedIn());
		listView.setPullRefreshEnable(true);

		if (!AccountManager.isLoggedIn()) {
			setLoading(false);
			showLoginTip(R.string.need_login_buy_record, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginManager.getInstance().startLogin(null);
				}
			});
		}
	}

	@Override
	protected ListListener getListListener() {
		return this;
	}

	public void refreshList() {
	}

	@Override
	protected List parseResult(Object o, boolean isRefresh, Object tag) {
		return (List) o;
	}

	@Override
	protected BaseListAdapter createAdapter() {
		if (adapter == null) {
			adapter = new BoughtScriptAdapter(context, adapterCallback);
		}
		return adapter;
	}

	@Override
	protected void loadData(int offset, DataCallback callback) {
		// A reload always starts at 0 and passes the offset as the second argument.
		requestBoughtScripts(0, offset, callback);
	}

	@Override
	protected void onLoadMore(BaseListAdapter adapter, int offset, DataCallback callback) {
		// Load-more starts at the number of rows already shown; for example, with 20 shown it asks
		// from 20.
		requestBoughtScripts(adapter.getCount(), offset, callback);
	}

	@Override
	protected int getEmptyTextResId() {
		return R.string.no_bought_script;
	}
	
	private DataChangeListener loginListener = new DataChangeListener() {
		@Override
		public void onDataChanged(int message) {
			// reload scripts on login/logout
			if (adapter != null)
				adapter.notifyDataChanged();
			// When logged out, the login tip replaces the list. When logged in, the old rows are
			// cleared and the first page is fetched again.
			if (!AccountManager.isLoggedIn()) {
				showLoginTip(R.string.need_login_buy_record, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginManager.getInstance().startLogin(null);
					}
				});
			} else {
				clearList();
				reloadData();
			}
		}
	};
}

/*
 * Shows the signed-in account's added scripts as a paged pull-to-refresh list, fetched 15 at a
 * time through ScriptRequest.requestScriptBuyRecord and wrapped as ProcessInfo rows for
 * AddedScriptAdapter. The base list fragment drives loading through loadData and onLoadMore, and
 * both lead into requestScripts, which keeps the running scriptList that offsets and paging are
 * computed from. Login changes arrive through a DataChangeNotifier listener added in onCreate and
 * removed in onDestroy, as is the EventBus registration. Row checkboxes fill selectedScripts,
 * whose count and bulk deletion are reported to the hosting ScriptManagerActivity through its tab
 * listener.
 */
package com.alnoVo.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.listadapter.AddedScriptAdapter;
import com.alnoVo.login.LoginCallback;
import com.alnoVo.login.LoginManager;
import com.alnoVo.script4.ScriptInstallCenter;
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
import com.alnoVo.script.ProcessInfo;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class AddedScriptFragment extends BaseListFragment implements BaseListFragment.ListListener {

	/**
	 * Accumulates every ProcessInfo fetched since the last refresh; requestScripts uses its size
	 * as the next start offset and isPagingEnabled uses it to decide whether another page may
	 * exist.
	 */
	private List scriptList = new ArrayList();
	private Context context;
	private View rootView;
	private AddedScriptAdapter adapter;
	/**
	 * Rows currently checked in select mode; exitSelectMode clears it and deleteSelectedScripts
	 * works on a copy of it.
	 */
	private List selectedScripts = new ArrayList();
	/**
	 * Stays null when the fragment is not hosted by ScriptManagerActivity, so every use is
	 * null-checked.
	 */
	private ScriptManagerActivity.ScriptTabListener tabListener;
	private AddedScriptAdapter.AddedScriptListener itemActionListener = new AddedScriptAdapter.AddedScriptListener() {
        @Override
        public void onDelete(final ProcessInfo scriptInfo) {
            // Only the uninstall-success callback does any work: it marks the script inactive on
            // the server and then reloads the list.
            ScriptInstallCenter.getInstance().confirmDeleteScript(context, scriptInfo, new ScriptInstallCenter.ScriptInstallListener() {

                @Override
                public void onInstallSuccess(ProcessInfo scriptInfo) {
                }

                @Override
                public void onInstallFailed(ProcessInfo scriptInfo) {
                }

                @Override
                public void onUninstallSuccess(ProcessInfo scriptInfo) {
                    // The loading dialog covers the server call and is dismissed on both success
                    // and failure, but only success reloads the list.
                    final Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity(), false, "卸载中……", null);
                    ScriptRequest.setScriptActive(scriptInfo.getId(), false, new DataLoadCallback(){
                        @Override
                        public void onSuccess(int i, Object data) {
                            loadingDialog.dismiss();
                            reloadData();
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int errorCode, Object errorMessage) {
                            loadingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onUninstallFailed(ProcessInfo scriptInfo) {
                }
            });

        }

        @Override
        public void onCheck(ProcessInfo scriptInfo, boolean checked) {
            // The tab listener receives the new selection size after every toggle, so its count
            // follows the checkboxes.
            if (checked) {
                selectedScripts.add(scriptInfo);
            } else {
                selectedScripts.remove(scriptInfo);
            }
            if (tabListener != null) {
                tabListener.onCheckedCountChanged(selectedScripts.size());
            }
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.debug("AddedScriptFragment", "onCreate executed!!!");
		super.onCreate(savedInstanceState);
		// Needed for onScriptRepositoryChange to receive events; paired with the unregister call
		// in onDestroy.
		EventBus.getDefault().register(this);
		context = getActivity();
		if (getActivity() instanceof ScriptManagerActivity) {
			tabListener = ((ScriptManagerActivity) getActivity()).tabListener;
		}

		// On logout the list area is replaced by a login prompt; on login the old rows are cleared
		// before reloading so entries from another account are not shown.
		loginListener = new DataChangeListener() {

			@Override
			public void onDataChanged(int message) {
				if (!AccountManager.isLoggedIn()) {
					showLoginTip(R.string.need_login_added_script, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LoginManager.getInstance().startLogin(null);
						}
					});
                    refreshIfLoggedIn();
				} else {
					clearList();
					reloadData();
				}
			}
		};
		DataChangeNotifier.getInstance().addListener(loginListener);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_added_script, null);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume for logged-in accounts, so scripts added or removed while the
		// fragment was hidden show up.
		if(AccountManager.isLoggedIn()){
			reloadData();
		}
	}

    public void refreshIfLoggedIn() {
        // Any exception from the login check or the reload is swallowed here.
        try {
            if (AccountManager.isLoggedIn()) {
                reloadData();
            }
        } catch (Exception e) {

        }
    }

    public void onRefreshStart() {

    }

    public void resetPullState() {

    }

    private DataChangeListener loginListener;

    @Override
    protected void configureListView(PullRefreshView listView) {
        // Load-more depends on the login state at configuration time, while pull-to-refresh is
        // always available.
        listView.setPullLoadEnable(AccountManager.isLoggedIn());
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (position < listView.getHeaderViewsCount()) {
                    return;
                }
            }
        });

        // For a logged-out account the loading indicator is stopped and the login prompt takes the
        // list's place.
        if (!AccountManager.isLoggedIn()) {
            setLoading(false);
            showLoginTip(R.string.need_login_added_script, new View.OnClickListener() {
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

    @Override
    protected List parseResult(Object o, boolean isRefresh, Object tag) {
        // requestScripts already hands the callback a List of ProcessInfo, so the result only
        // needs a cast.
        return (List) o;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Created once and reused, so enterSelectMode and exitSelectMode act on the same adapter
        // the list displays.
        if (adapter == null) {
            adapter = new AddedScriptAdapter(context, itemActionListener);
        }
        return adapter;
    }

    @Override
    protected void loadData(int offset, DataCallback callback) {
        prepareLoad();
        // The base class offset is not used: a load always runs as a refresh starting at 0.
        requestScripts(true, callback);
    }

    @Override
    protected void onLoadMore(BaseListAdapter adapter, int offset, DataCallback callback) {
        // The offset is not used here either; the next page starts at scriptList.size().
        requestScripts(false, callback);
    }

    private void prepareLoad() {
    }

    private void requestScripts(final boolean isRefresh, final DataCallback callback) {
        int start;
        // A refresh empties scriptList so the offset restarts at 0; a load-more continues from the
        // current size, e.g. start is 30 after two full pages.
        if (isRefresh) {
            start = 0;
            scriptList.clear();
        } else {
            start = scriptList.size();
        }
        // Page size 15, passed as the count argument; isPagingEnabled uses the same value.
        int end = 15;
        ScriptRequest.requestScriptBuyRecord(start, end, new DataLoadCallback() {
            @Override
            public void onSuccess(int tag, Object response) {
                Logger.debug("AddedScriptFragment", "requestData requestScriptBuyList succ");

                List<GameProto.ScriptInfo> dataList = ((ProtoScript.ScriptListResponse) response).getScriptList().getScriptList();
                if (dataList != null) {

                    List<ProcessInfo> list = new ArrayList<ProcessInfo>();
                    for (GameProto.ScriptInfo dataItem : dataList ){
                        list.add(new ProcessInfo(dataItem));
                    }
                    scriptList.addAll(list);
                    // On refresh the callback receives the whole accumulated list, which after the
                    // clear equals this page; on load-more it receives only this page's rows.
                    if (isRefresh) {
                        list.clear();
                        list.addAll(scriptList);
                        callback.onSuccess(0, list);
                    } else {
                        callback.onSuccess(0, list);
                    }

                }
                // The tab listener is told about every response, success or failure.
                if (tabListener != null) {
                    tabListener.onRefresh();
                }
            }

            @Override
            public void onFailure(int errorCode, Object tag) {
                callback.onFailure(errorCode, tag);
                if (tabListener != null) {
                    tabListener.onRefresh();
                }
                // 1002: login session expired
                if (1002 == errorCode) {
                    // Marks the login as invalid, offers a dialog to log in again, and posts the
                    // login prompt to rootView so it is shown on the UI thread after this callback
                    // returns.
                    AccountManager.setLoginInvalid(true);
                    DialogUtils.showTwoButtonDialog(getActivity(), "提示", "登录失效，请重新登录", "马上登录", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginManager.getInstance().startLogin(new LoginCallback() {
                                @Override
                                public void onResult(int i, int i1) {

                                }
                            });
                        }
                    }, null, false, false);
                    rootView.post(new Runnable() {
                        public void run() {
                            showLoginTip(R.string.need_login_added_script, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginManager.getInstance().startLogin(null);
                                }
                            });
                        }
                    });
                }
            }
            @Override
            public void onFinish() {
                // Passing onFinish on lets the base list end its loading or pull state.
                callback.onFinish();
            }
        });
    }

	@Override
	public void enterSelectMode() {
		// Select mode is entered only when the list has at least one row.
		if (adapter != null && adapter.getCount() > 0) {
			adapter.refresh(true);
		}
	}

	@Override
	public void exitSelectMode() {
		if (adapter != null) {
			adapter.refresh(false);
		}
		selectedScripts.clear();
	}

	/**
	 * Removes the checked scripts from the device and disables them for the account, as the
	 * single delete does; the list reloads once the server answered for each.
	 */
	@Override
	public void deleteSelectedScripts() {
		// A snapshot, so the loop and the final count stay fixed even if selectedScripts changes
		// while requests are in flight.
		final List scripts = new ArrayList(selectedScripts);
		// A one-element array serves as a counter the anonymous callbacks can change; each answer,
		// success or failure, decrements it once. With three scripts selected, the reload and
		// onScriptsDeleted(3) happen after the third answer. With none selected, no request is
		// sent and neither happens.
		final int[] left = {scripts.size()};
		for (Object o : scripts) {
			ProcessInfo scriptInfo = (ProcessInfo) o;
			// Local removal happens at once, before and regardless of the server's answer.
			ScriptInstallCenter.getInstance().removeScript(scriptInfo);
			ScriptRequest.setScriptActive(scriptInfo.getId(), false, new DataLoadCallback() {
				@Override
				public void onSuccess(int i, Object data) {
					answered();
				}

				@Override
				public void onFailure(int errorCode, Object errorMessage) {
					answered();
				}

				private void answered() {
					if (--left[0] == 0) {
						reloadData();
						if (tabListener != null) {
							tabListener.onScriptsDeleted(scripts.size());
						}
					}
				}
			});
		}
	}

	@Override
	protected int getEmptyTextResId() {
		return R.string.no_added_script_data;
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
	protected boolean isPagingEnabled() {
        int end = 15;
        // Paging stays on while the row count is a multiple of 15: 30 rows allows another page, 37
        // does not. An empty list gives 0, which also counts as a multiple.
        return scriptList.size() % end == 0;
	}
	
	public void refreshList() {
		// resetPullState has an empty body here, so this amounts to reloadData.
		resetPullState();
		reloadData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
        // Removing the listener stops the notifier from calling into this fragment once it is
        // destroyed.
        DataChangeNotifier.getInstance().removeListener(loginListener);
	}
	
	@Override
	public void onSyncMessage(Message msg) {}
	
	@Override
	public void onAsyncMessage(Message msg) {}
		
	@Override
	public void handleMessage(Message msg) {
		// Codes 252 to 255 each select a toast about checking for script updates; any other code
		// is ignored.
		switch (msg.what) {
		case 254:
			ToastUtils.showRes(context, R.string.script_auto_check_update_failed);
			break;
		case 255:
			ToastUtils.showRes(context, R.string.script_auto_check_update_no_net);
			break;
		case 252:
			ToastUtils.showRes(context, R.string.script_check_update_failed);
			break;
		case 253:
			ToastUtils.showRes(context, R.string.script_check_update_no_net);
			break;
		}
	}


	/**
	 * Runs on the main thread because it touches the adapter; it only redraws the current rows and
	 * does not fetch again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onScriptRepositoryChange(final ScriptRepositoryEvent event) {
		if (adapter != null) {
			adapter.notifyDataChanged();
		}
	}
}

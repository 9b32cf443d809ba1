package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.listpage.ListPageConfig;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.pulllist.DataCallback;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.script.ScriptListHelper;
import com.alnoVo.script3.ScriptInitializer;
import com.alnoVo.script4.ScriptInstallCenter;
import com.alnoVo.scriptadapter.SeniorScriptAdapter;
import com.alnoVo.service.FloatViewService;
import com.alnoVo.util.AppContext;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-page list of scripts for the current game: at most 15 are requested, from offset 0, with
 * no paging.
 */
public class ScriptSeniorListFragment extends BaseListFragment {

    private List mItems = new ArrayList();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoading = false;
    private SeniorScriptAdapter mNoDataAdapter;

    @Override
    public Context getContext() {
        // Uses the UI context from AppContext rather than one passed in.
        return AppContext.getUiContext();
    }

    @Override
    protected void initPageConfig(ListPageConfig config) {
        config.setLayoutRes(R.layout.widget_listview_base_fragment);
        config.setListViewId(R.id.widget_list_view);
        config.setStateViewId(R.id.widget_universal_view_state);
        config.setNoMoreTextRes(R.string.no_more);
        config.setErrorTextRes(R.string.net_error);
    }

    @Override
    protected void configureListView(final PullRefreshView listView) {
        // Only one page is ever requested, so load more stays off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < listView.getHeaderViewsCount()) {
                    return;
                }
                ScriptDetailView.open((ProcessInfo) parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.float_script_no_data_senior;
    }

    @Override
    protected List parseResult(Object object, boolean isRefresh, Object tag) {
        // Anything other than a List yields null.
        if (object instanceof List) {
            return (List) object;
        }
        return null;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Created once and reused for every call.
        if (mNoDataAdapter == null) {
            mNoDataAdapter = new SeniorScriptAdapter(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The run button's tag is its row's script.
                    ScriptInstallCenter.getInstance().installScriptForFloat((ProcessInfo) v.getTag());
                }
            });
        }
        return mNoDataAdapter;
    }

    @Override
    protected void onLoadMore(BaseListAdapter adapter, int requestId, final DataCallback callback) {
        // Hands back the items already held, without a new request.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, mItems);
            }
        });
    }

    @Override
    protected void loadData(int requestId, final DataCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestData(callback);
            }
        });
    }

    private void requestData(final DataCallback callback) {
        // Overlapping loads are dropped. Clearing mItems first makes each load replace the list,
        // and callbacks receive that same list instance.
        if (!mLoading) {
            mLoading = true;
            mItems.clear();
            int skip = 0;
            int limit = 15;
            ScriptListHelper.loadScripts(
                    ScriptInitializer.isEngineReady() ? ScriptInitializer.getContext().getPackageName() : FloatViewService.gamePackageName,
                    skip,
                    limit,
                    new ScriptListHelper.ListCallback() {
                        @Override
                        public void onLoaded(List list) {
                            mLoading = false;
                            mItems.addAll(list);
                            callback.onSuccess(0, mItems);
                        }

                        @Override
                        public void onFailed() {
                            mLoading = false;
                            callback.onNetworkError();
                        }
                    });
        }

    }
}

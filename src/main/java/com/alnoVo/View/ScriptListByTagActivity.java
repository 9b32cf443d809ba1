/*
 * Shows a paged list of scripts for the tag passed in the KEY_PLUGIN_SCRIPT_TAG extra. An
 * anonymous BaseListFragment supplies the page layout, adapter and loading hooks, and its view is
 * placed into layout_content. loadData and onLoadMore both call loadScripts, with offset 0 or the
 * adapter's current count. loadScripts sends a SquareRequest and hands the items to the list's
 * DataCallback. Clicking a type-1 item opens ScriptDetailActivity for that script.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.listadapter.SquareAdapter;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.listpage.ListPageConfig;
import com.alnoVo.proto.AppProto.AppInfo;
import com.alnoVo.proto.ProductProto.ProductList;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.pulllist.DataCallback;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.request2.SquareRequest;
import com.yxxinglin.xzid499447.R;

import java.util.List;

public class ScriptListByTagActivity extends BaseActivity{

    /**
     * Set in onCreate and cleared in onDestroy; the adapter and item clicks read it.
     */
    protected Context context;
    /**
     * Remains null if the extra is absent. The title and the request then receive null.
     */
    private  String scriptTag;
    private XxTopbar topbar;
    private ViewGroup contentLayout; //界面容器
    private SquareAdapter adapter;

    @SuppressLint("ValidFragment")
    private BaseListFragment listHelper = new BaseListFragment() {
        @Override
        protected void initPageConfig(ListPageConfig listPageConfig) {
            listPageConfig.setLayoutRes(R.layout.widget_listview_base_fragment);
            listPageConfig.setListViewId(R.id.widget_list_view);
            listPageConfig.setStateViewId(R.id.widget_universal_view_state);
            listPageConfig.setNoMoreTextRes(R.string.no_more);
            listPageConfig.setErrorTextRes(R.string.net_error);
        }

        @Override
        protected void configureListView(final PullRefreshView refreshView) {
            refreshView.setPullLoadEnable(true);
            refreshView.setPullRefreshEnable(true);
            refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Header rows come first in the positions: with one header, position 3 maps to
                    // adapter index 2. Clicks on headers are ignored.
                    if (i >= refreshView.getHeaderViewsCount()) {
                        AppInfo appInfo = adapter
                                .getScript(i - refreshView.getHeaderViewsCount());
                        // Only type 1 items open a detail page; clicks on other types do nothing.
                        if (appInfo.getType() == 1) {
                            Intent intent = new Intent(context, ScriptDetailActivity.class);
                            intent.putExtra("KEY_ID", appInfo.getScriptInfo().getScriptId());
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        protected List parseResult(Object o, boolean b, Object o2) {
            // A plain cast that relies on loadScripts passing a List to the callback.
            return  (List)(o);
        }

        @Override
        protected BaseListAdapter createAdapter() {
            // Returns the adapter that setup already assigned, since setup runs before createView;
            // only when none exists is a new one made.
            if (adapter == null) {
                adapter = new SquareAdapter(context);
            }
            return adapter;
        }

        @Override
        protected void loadData(int requestNum, DataCallback dataCallback) {
            // A first load or refresh always starts from offset 0.
            loadScripts(0, requestNum, dataCallback);
        }

        @Override
        protected void onLoadMore(BaseListAdapter baseListAdapter, int requestNum,
                                  DataCallback dataCallback) {
            // Uses the number of items already shown as the offset: with 20 items and requestNum
            // 20, the next request starts at 20.
            loadScripts(baseListAdapter.getCount(), requestNum, dataCallback);
        }

        @Override
        protected int getEmptyTextResId() {
            return R.string.no_plugin_script_data;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script_list_by_tag);
        context=this;
        findViews();
        setup();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(adapter != null){
            // Refreshes the visible rows when returning to this screen.
            adapter.notifyDataChanged();
        }
    }

    private void setup(){
        // 读取传入的脚本标签
        if(getIntent().hasExtra("KEY_PLUGIN_SCRIPT_TAG")){
            scriptTag=getIntent().getStringExtra("KEY_PLUGIN_SCRIPT_TAG");
        }
        // Assigned before createView, so the fragment's createAdapter reuses this instance.
        adapter=new SquareAdapter(context,false);

        topbar.setTitle(scriptTag);
        topbar.hideRight();
        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list page is built inside the container and added to it.
        contentLayout.addView(listHelper.createView(contentLayout));
    }

    private void loadScripts(int nextPosition, int requestNum, final DataCallback callback){
        SquareRequest.sendSquareRequestByType(nextPosition,requestNum,scriptTag, new DataLoadCallback() {
            @Override
            public void onSuccess(int resultCode, Object o) {
                // Assumes the success payload is always a ProductList.
                final ProductList response=(ProductList)(o);
                List list2;
                list2 = response.getItemsList();
                if(0==response.getStatus()){
                    list2 = response.getItemsList();

                }
                // The item list is forwarded whatever the response status is.
                callback.onSuccess(resultCode,list2);
            }

            @Override
            public void onNetworkError() {
                // Network errors and failures are passed through unchanged, so the list page shows
                // its own error state.
                callback.onNetworkError();
            }

            @Override
            public void onFailure(int errorCode, Object o) {
                callback.onFailure(errorCode, o);
            }
        });
    }

    private void findViews(){
        topbar = (XxTopbar) findViewById(R.id.widget_topbar);
        contentLayout = (ViewGroup)findViewById(R.id.layout_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped so the activity is no longer referenced through this field after destruction.
        context = null;
    }
}

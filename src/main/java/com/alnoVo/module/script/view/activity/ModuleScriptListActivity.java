/*
 * Shows the scripts of one module as a pull-to-refresh list inside the activity's container.
 * onCreate reads the module id and name from the launching intent, builds the layout and adds a
 * ScriptListView. That view's data source asks ModuleDataRequest for pages of app entries by
 * module id and position. Each page is converted to card or item models according to showIcon, and
 * the same flag picks the matching row holder. Repository and data-change notifications make the
 * list rebind its rows while the view is attached to a window.
 */
package com.alnoVo.module.script.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.common.widget.list.ListDataSource;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.common.widget.list.PullListView;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.event.ScriptRepositoryEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.log.Logger;
import com.alnoVo.listitem.GameCardInfo;
import com.alnoVo.listitem.GameItemInfo;
import com.alnoVo.module.script.view.holder.HolderScriptVertical;
import com.alnoVo.module.script.view.holder.HolderScriptVerticalWithIcon;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.Protocol;
import com.alnoVo.request4.ModuleDataRequest;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

/**
 * <p>[辅助-模块 游戏列表页]</p>
 */

public class ModuleScriptListActivity extends BaseActivity {
    @BindView(R.id.xx_activity_module_script_list_title_bar)
    XxTopbar mTitleBar;

    @BindView(R.id.xx_activity_module_script_list_container)
    FrameLayout mContainer;

    /**
     * Module whose scripts are listed. It stays 0 when the intent carries no id, and it is sent
     * with every page request.
     */
    private int moduleId = 0;

    /**
     * Title bar text. onCreate turns an empty extra into "", so the title is never set from an
     * empty value.
     */
    private String moduleName = "";


    /*
   是否以带图标的方式显示
    */
    private boolean showIcon = false;

    private int tabType;

    /*
    跳转来源
     */
    private int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleName = getIntent().getStringExtra("INTENT_KEY_MODULE_NAME");
        if (StringUtils.isEmpty(moduleName)) {
            moduleName = "";
        }
        moduleId = getIntent().getIntExtra("INTENT_KEY_MODULE_ID",
                0);


        // The layout must be set and bound before mContainer and mTitleBar are used below, because
        // the bound fields stay null until ButterKnife.bind runs.
        setContentView(R.layout.xx_activity_module_script_list);
        ButterKnife.bind(this);
        ScriptListView listView = new ScriptListView(this);
        mContainer.addView(listView);

        mTitleBar.setTitle(moduleName);
        // The left icon finishes the activity, and the right side of the bar is hidden.
        mTitleBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.hideRight();

        // showIcon is read only inside requestData and createViewHolder, so it must be set before the
        // first page loads.
        showIcon = getIntent().getBooleanExtra("INTENT_KEY_MODULE_SCRIPT_WITH_ICON", false);

        tabType = getIntent().getIntExtra("INTENT_KEY_TAB_TYPE",  0);
        fromWhere = getIntent().getIntExtra("INTENT_KEY_FROM_WHERE", 0);
        Logger.debug("ModuleScriptListActivity", "TYPE:" + "onCreate" + moduleId + ", " + moduleName);
    }

    /**
     * 模块下的脚本列表
     */
    public class ScriptListView extends PullListView {

        public ScriptListView(Context context) {
            super(context);
        }

        /**
         * Both registrations follow window attachment, so notifications reach the list only while
         * it is attached. onDetachedFromWindow undoes each one, which keeps every register and
         * addListener paired with a removal.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            EventBus.getDefault().register(this);
            DataChangeNotifier.getInstance().addListener(refreshListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            EventBus.getDefault().unregister(this);
            DataChangeNotifier.getInstance().removeListener(refreshListener);
        }

        /**
         * Any repository change rebinds the rows from the items already loaded, without a new
         * request. It is delivered on the main thread, where the adapter is touched.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onScriptRepositoryChange(ScriptRepositoryEvent event) {
            getListBaseAdapter().notifyDataSetChanged();
        }

        /**
         * Does the same rebind as the event handler and ignores the tab index it receives.
         */
        private DataChangeListener refreshListener = new DataChangeListener() {
            @Override
            public void onDataChanged(int jumpToTabIndex) {
                getListBaseAdapter().notifyDataSetChanged();
            }
        };

        @Override
        protected ListDataSource getGPListBaseInter() {
            ListDataSource listDataSource = new ListDataSource() {
                @Override
                public boolean requestData(int fromPosition, final RequestCallback callback) {
                    return ModuleDataRequest.requestScriptList(moduleId, fromPosition, new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult protoResult) {
                            try {
                                // Stores the offset that the response reports in pageOffset.
                                pageOffset = ((Protocol.AppListResponse) protoResult.data).getOffset();
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                            // Copies the app entries and converts each one into the model type for
                            // the current showIcon value. For three entries with showIcon false,
                            // gameItemInfos ends with three GameItemInfo and modelList stays
                            // empty.
                            ArrayList<AppProto.AppInfo> list = new ArrayList<>(((Protocol.AppListResponse) protoResult.data).getAppInfoList());
                            ArrayList<GameCardInfo> modelList = new ArrayList<>();

                            ArrayList<GameItemInfo> gameItemInfos = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                if (showIcon) {
                                    modelList.add(new GameCardInfo().setInfo(list.get(i)));
                                } else {
                                    gameItemInfos.add(new GameItemInfo().setInfo(list.get(i)));
                                }
                            }
                            // The protocol message in data is replaced by the converted list, so
                            // the outer callback receives models rather than the raw response.
                            if (showIcon) {
                                protoResult.data = modelList;
                            } else {
                                protoResult.data = gameItemInfos;
                            }
                            callback.onSuccess(protoResult);
                        }

                        @Override
                        public void onFailure(ProtoResult protoResult) {
                            callback.onFailure(protoResult);
                        }
                    });
                }

                @Override
                public ListItemHolder createViewHolder(ViewGroup parent, int viewType) {
                    // The holder type must match the model type chosen in requestData. Both depend on
                    // the same showIcon flag.
                    return showIcon ? new HolderScriptVerticalWithIcon(LayoutInflater.from(ModuleScriptListActivity.this).inflate(HolderScriptVerticalWithIcon.layoutRes, parent, false)) : new HolderScriptVertical(LayoutInflater.from(ModuleScriptListActivity.this).inflate(HolderScriptVertical.layoutRes, parent, false));
                }

                @Override
                public boolean isRefreshable() {
                    return true;
                }

                // Reports more data after every page, whatever the response held.
                @Override
                public boolean hasMore() {
                    return true;
                }

            };
            return listDataSource;
        }
    }

}

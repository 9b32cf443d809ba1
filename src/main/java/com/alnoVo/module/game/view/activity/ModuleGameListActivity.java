/*
 * Shows one module's games as a paged pull-to-refresh list under a title bar with a back button.
 * onCreate reads the module name and id from the intent, then adds a GameListAdapter view to the
 * container. That view's data source requests each page by module id and offset. It replaces the
 * response with a plain list of games and stores the response's offset before passing the result
 * to the list's callback.
 */
package com.alnoVo.module.game.view.activity;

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
import com.alnoVo.module.game.view.holder.VerticalGameHolder;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request4.ModuleDataRequest;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class ModuleGameListActivity extends BaseActivity {

    @BindView(R.id.xx_activity_module_list_title_bar)
    XxTopbar mTitleBar;

    @BindView(R.id.xx_activity_module_list_container)
    FrameLayout mContainer;

    /**
     * Module whose games are requested; it is 0 when the intent has no id, and is passed unchanged
     * to the request.
     */
    private int moduleId = 0;
    private String moduleName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or empty extra falls back to "", so setTitle always gets a non-null string.
        moduleName = getIntent().getStringExtra("INTENT_KEY_MODULE_NAME");
        if (StringUtils.isEmpty(moduleName)) {
            moduleName = "";
        }

        moduleId = getIntent().getIntExtra("INTENT_KEY_MODULE_ID", 0);

        setContentView(R.layout.xx_activity_module_list);
        ButterKnife.bind(this);

        // GameListAdapter is a PullListView, so it is added to the container as a child view. Its
        // data source reads moduleId from this activity, which is why the extras are read before
        // this line.
        mContainer.addView(new GameListAdapter(this));

        mTitleBar.setTitle(moduleName);
        mTitleBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.hideRight();
    }

    public class GameListAdapter extends PullListView {

        public GameListAdapter(Context context) {
            super(context);
        }

        @Override
        protected ListDataSource getGPListBaseInter() {
            return new ListDataSource() {

                @Override
                public boolean requestData(int offSet, final RequestCallback callback) {

                    // offSet comes from the list for the page being fetched. The boolean returned
                    // by requestModuleData goes straight back to the list.
                    return ModuleDataRequest.requestModuleData(moduleId, offSet, new RequestCallback() {

                        @Override
                        public void onSuccess(ProtoResult result) {
                            Protocol.ModuleGameList moduleGameList = (Protocol.ModuleGameList) result.data;
                            // result.data is swapped from the ModuleGameList message to an
                            // ArrayList of its games, so the outer callback receives a list, not
                            // the message.
                            result.data = new ArrayList<Object>(moduleGameList.getGameList());

                            try {
                                // pageOffset, inherited from PullListView, takes the response's
                                // offset before callback.onSuccess runs, so it is already set when
                                // the page is handled.
                                pageOffset = moduleGameList.getOffset();
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(ProtoResult result) {
                            callback.onFailure(result);
                        }
                    });

                }

                @Override
                public boolean hasMore() {
                    // Returns true unconditionally, so this data source never reports a last page.
                    return true;
                }

                @Override
                public ListItemHolder createViewHolder(ViewGroup viewGroup, int viewType) {
                    return new VerticalGameHolder(LayoutInflater.from(ModuleGameListActivity.this).inflate(VerticalGameHolder.layoutId, viewGroup, false));
                }

                @Override
                public boolean isRefreshable() {
                    return true;
                }

            };
        }
    }
}

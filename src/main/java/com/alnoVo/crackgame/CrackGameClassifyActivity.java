/*
 * Lists the games of one category. onCreate parses a CategoryInfo from the "Classify" byte-array
 * extra and reads an int data type from "CATEGORY_DATA_TYPE", storing the id, name and type in
 * fields. initViews then sets the title and adds a ClassifyListView. That view's data source reads
 * categoryId and dataType on every request to HackGameApi.requestHackGameListWithOffset, so those
 * fields have to be set before the list loads.
 */
package com.alnoVo.crackgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.common.widget.list.ListDataSource;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.common.widget.list.PullListView;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.CommonViewHolder;
import com.alnoVo.log.Logger;
import com.alnoVo.pluginwidget.DownloadButton;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request3.HackGameApi;
import com.yxxinglin.xzid499447.R;

public class CrackGameClassifyActivity extends BaseActivity {

    /**
     * Log tag passed to Logger.debug.
     */
    protected String TAG = "CrackGameClassifyItemActivity";
    private int categoryId;
    private String categoryName;
    /**
     * Result of CategorySubType.forNumber, which is null when the int matches no enum value.
     */
    private Protocol.CategorySubType dataType;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_recommand_classify_item);

        try {
            Intent i = getIntent();
            if (i == null) {
                finish();
                return;
            }
            // A parse error is caught below as InvalidProtocolBufferException and ends the activity.
            Protocol.CategoryInfo ci = Protocol.CategoryInfo.parseFrom(i.getByteArrayExtra("Classify"));
            if (ci == null) {
                finish();
                return;
            }
            categoryId = ci.getId();
            categoryName = ci.getName();
            // Falls back to 108 when the intent carries no "CATEGORY_DATA_TYPE" extra.
            int dataTypeInt = getIntent().getIntExtra("CATEGORY_DATA_TYPE", 108);
            Logger.debug(TAG, "dataTypeInt " + dataTypeInt);
            dataType = Protocol.CategorySubType.forNumber(dataTypeInt);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            finish();
        }

        // initViews reads categoryName for the title, so it has to run after parsing.
        initViews();
    }

    private void initViews() {
        XxTopbar mTopBar = (XxTopbar) findViewById(R.id.topbar);
        mTopBar.setTitle(categoryName);
        mTopBar.hideRight();

        mTopBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewGroup content_layout = (ViewGroup) findViewById(R.id.layout_content);
        // The list view created here starts issuing requests through the data source defined in
        // ClassifyListView.
        PullListView cgcatlist = new ClassifyListView(this);
        content_layout.addView(cgcatlist);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pull list whose data source pages this category's games, using the outer activity's
     * categoryId and dataType and the pageOffset field that PullListView provides.
     */
    class ClassifyListView extends PullListView {

        public ClassifyListView(Context context) {
            super(context);
        }

        @Override
        protected ListDataSource getGPListBaseInter() {
            return new ListDataSource() {

                @Override
                public boolean requestData(int page, final RequestCallback callback) {
                    return HackGameApi.requestHackGameListWithOffset(categoryId, pageOffset ,15,dataType,new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            if (result != null && result.data != null) {
                                Protocol.ListResponseMessage response = (Protocol.ListResponseMessage) result.data;
                                pageOffset = response.getOffset();
                                // Replaces the response wrapper with its game list, because the
                                // list callback receives result.data directly.
                                result.data = response.getGamesList();
                                callback.onSuccess(result);
                            } else {
                                // A null result or null data goes through onFailure, so the caller
                                // sees a single failure path for both cases.
                                onFailure(result);
                            }
                        }

                        @Override
                        public void onFailure(ProtoResult result) {
                            callback.onFailure(result);
                        }
                    });
                }

                @Override
                public ListItemHolder createViewHolder(ViewGroup parent, int viewType) {
                    // Inflating with attachToRoot false lets the list attach the row itself.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.xx_common_view_holder_vertical_game, parent, false);
                    CommonViewHolder holder = new CommonViewHolder(view);
                    holder.setGameDetailListener(new CommonViewHolder.GameDetailListener() {
                        @Override
                        public void onDetailClick(Protocol.GameInfo game) {
                            // Opening a game's details is reported with the source "Category_List"
                            // and also as a separate analytics event.
                            ClickReporter.openGameDetail(game, "Category_List");
                            DataReporter.getInstance().reportEvent("XXDREID_CategoryList_Click_Detail");
                        }
                    });
                    holder.setExClickListener(new DownloadButton.ExClickListener() {
                        @Override
                        public void onExAction(int action, Protocol.GameInfo game) {
                            // Only action codes 1007 and 1004 report a download event, and every
                            // other action is ignored here.
                            if (action == 1007 || action == 1004) {
                                DataReporter.getInstance().reportEvent("XXDREID_CategoryList_Click_Download");
                            }
                        }
                    });
                    return holder;
                }

                @Override
                public boolean hasMore() {
                    // Always true, so the list never ends on its own and keeps requesting more
                    // pages.
                    return true;
                }

                @Override
                public boolean isRefreshable() {
                    return true;
                }

            };
        }
    }
}

/*
 * Builds a category page as a pull-list whose body adapter sits beneath three header views: a
 * personal-category list, a two-column category grid and a four-column table of feature labels.
 * onViewCreated creates the empty lists, wires the views and adapters, then calls loadData, which
 * either requests categories from the server or posts a delayed success message. Network results
 * return through a Handler, which appends the three lists, gives them to the adapters, sizes the
 * headers and builds the feature table. The four protected type getters choose which category
 * types the request, adapters and feature clicks use.
 */
package com.alnoVo.gamelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.View.XxApplication;
import com.alnoVo.Widget.StateView;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.appmanager.ListRequestBuilder;
import com.alnoVo.appmanager.RequestBuilder;
import com.alnoVo.base.BaseFragment;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.crackgame.CrackGameClassifyActivity;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.listadapter.PersonalCategoryAdapter;
import com.alnoVo.listadapter.RecommendClassifyAdapter;
import com.alnoVo.callback.ViewClickListener;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.proto.Protocol;
import com.alnoVo.pulllist.PullRefreshListView;
import com.alnoVo.section.SectionAdapterView;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendGameClassifyFragment extends BaseFragment {
    private static final String TAG = "RecommandGameClassifyFragment";

    /**
     * Handler message codes. handleMessage has no case for HANDLE_REQUEST, so that message only
     * triggers the stateView.hide() every message performs.
     */
    private static final int HANDLE_REQUEST = 101;
    private static final int HANDLE_REQUEST_SUCCESS = 102;
    private static final int HANDLE_REQUEST_FAIL = 103;

    private GameClassifyAdapter listAdapter;

    private TableLayout featureTable;
    private PullRefreshListView listView;
    private SectionAdapterView hotHeader;
    private SectionAdapterView gridHeader;
    private View featureHeaderView;
    private FrameLayout sectionView;

    private RecommendClassifyAdapter featureAdapter;
    private PersonalCategoryAdapter categoryAdapter;

    private StateView stateView;

    /**
     * Raw lists are filled with addAll on each success message, so repeated successes append to
     * what is already there.
     */
    private List personalCategories;
    private List categories;
    private List gameFeatures;
    private Context context;

    /**
     * A zero-size UNSPECIFIED spec lets a list item measure to its natural height.
     * measureListItemHeight uses it for both width and height.
     */
    private static final int emptyMeasureSpec = View.MeasureSpec
    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // The context comes from the container, so this needs a non-null container. The same
        // context creates every view and starts the feature activity.
        context = container.getContext();

        Logger.debug(TAG, "onCreateView!!!");

        // Inflating with a null root means the layout's own root layout params are not applied,
        // which the InflateParams suppression covers.
        return inflater.inflate(R.layout.view_recommand_game_classify, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated!!!");
        super.onViewCreated(view, savedInstanceState);

        // The lists are recreated on every view creation, so the first loadData always finds them
        // empty and goes to the network.
        personalCategories = new ArrayList();
        categories = new ArrayList();
        gameFeatures = new ArrayList();

        initViews(view);

        loadData();
    }

    /**
     * After loading all data, filling it in adapters so those listviews can show data
     */
    private void fillHeaders() {
        //hotHeader
        hotHeader.getListView().setAdapter(categoryAdapter);
        // Total list height is one measured row times the item count. For example, a 60 px row
        // with 5 items gives 300 px. This relies on every row being as tall as item 0.
        int hotHeaderAllItemHeight = measureListItemHeight(hotHeader.getListView())
            * categoryAdapter.getCount();
        Logger.debug(TAG, "listview all height is : " + hotHeaderAllItemHeight);
        hotHeader.setListViewAdapterWithHeight(categoryAdapter,
            hotHeaderAllItemHeight);

        //gridHeader
        int oneItemHeight = featureAdapter.getItemHeight();
        int categoryCount = categories.size();
        int allHeight;
        // Two columns need ceil(count / 2) rows. For example, 5 categories give 5 / 2 + 1 = 3
        // rows, so the height is 3 × oneItemHeight.
        if (categoryCount % 2 == 0) {
            allHeight = oneItemHeight * (categoryCount / 2);
        } else {
            allHeight = oneItemHeight * (categoryCount / 2 + 1);
        }
        Logger.debug(TAG, "gridview allHeight is : " + allHeight);
        gridHeader.setGridViewAdapterWithHeight(featureAdapter, allHeight);

        //gameFeatureHeader
        TableRow tableRow;
        TableLayout.LayoutParams params;

        int rowNums = gameFeatures.size();
        // Four cells per row need ceil(size / 4) rows. For example, 9 features give 9 / 4 + 1 = 3
        // rows, and the last row has one feature.
        rowNums = rowNums % 4 == 0 ? rowNums / 4 : rowNums / 4 + 1;
        if (!gameFeatures.isEmpty()) {
            for (int row = 0; row < rowNums; row++) {
                tableRow = new TableRow(context);
                //创建LayoutParams对象
                params = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                //下面是设置Margin属性
                params.setMargins(0, 0, 0, 0);
                tableRow.setLayoutParams(params);

                for (int i = 0; i < 4; i++) {
                    //创建TextView对象
                    final TextView textView = new TextView(context);
                    // Each cell is 40 dp tall, converted to pixels with the display density.
                    int px = (int)
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            40, context.getResources().getDisplayMetrics());
                    Logger.debug(TAG, "the height is : " + px);

                    // Each cell's width is a quarter of the screen width held by XxApplication, so
                    // four cells span the row.
                    textView.setLayoutParams(new TableRow.LayoutParams(
                            XxApplication.screenWidth / 4, px));
                    textView.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.cell_shape));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    textView.setTextColor(context.getResources().getColor(
                            R.color.Black));
                    textView.setSingleLine();
                    textView.setPadding(ScreenUtils.dip2px(context, 5), 0,
                        ScreenUtils.dip2px(context, 5), 0);
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                    // The index row * 4 + i maps the cell to a feature. For example, row 2 and i =
                    // 1 gives feature 9. Only cells that have a feature reach addView, so a short
                    // last row holds fewer children.
                    if ((row * 4 + i) >= gameFeatures.size()) {
                        textView.setVisibility(View.INVISIBLE);
                    } else {
                        final Protocol.CategoryItem item =
                            (Protocol.CategoryItem) gameFeatures.get(row * 4 + i);
                        String name = item.getName();
                        textView.setText(name);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The click is reported with the cell's displayed name as the
                                // event value.
                                DataReporter.getInstance().reportEventWithValue("XXDREID_HackGame_Click_Feature",
                                    textView.getText().toString());

                                //jump to page that shows all games with the particular feature
                                Intent intent = new Intent(context,
                                    CrackGameClassifyActivity.class);
                                // The clicked item travels as protobuf bytes, and the feature
                                // subtype travels as its enum number.
                                intent.putExtra("Classify", item.toByteArray());
                                intent.putExtra("CATEGORY_DATA_TYPE",
                                    getFeatureDataType().getNumber());
                                context.startActivity(intent);
                            }
                        });
                        Logger.debug(TAG, "name is : " + name);
                        tableRow.addView(textView);
                    }
                }
                // Rows are appended without clearing the table first, so each fillHeaders call
                // adds its rows after any existing ones.
                featureTable.addView(tableRow);
            }
        }
    }

    private void initViews(View parent) {
        listView = (PullRefreshListView) parent
                .findViewById(R.id.lv_game_classify);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        stateView = (StateView) parent
            .findViewById(R.id.widget_universal_view_state);

        // The three adapters are created before the headers are attached. The header adapters get
        // their subtypes from the overridable getters.
        listAdapter = new GameClassifyAdapter(context);

        categoryAdapter = new PersonalCategoryAdapter(context,
            getPersonalCategoryDataType());
        featureAdapter =
            new RecommendClassifyAdapter(context, getCategoryDataType());

        // The headers must exist before addHeaderView. All three are added before setAdapter,
        // which older ListView versions require.
        initGameHeader();
        initGridHeader();
        initFeatureHeader();

        listView.addHeaderView(hotHeader);
        listView.addHeaderView(gridHeader);
        listView.addHeaderView(featureHeaderView);
        listView.setAdapter(listAdapter);

        // Retry shows the loading state and runs loadData again. The handler hides the state view
        // when any result message arrives.
        stateView.setOnViewClickListener(new ViewClickListener() {
            @Override
            public void onRetry() {
                stateView.showLoading();
                loadData();
            }

            @Override
            public void onEmptyClick() {
            }
        });
    }

    private void loadData() {
        // The server is asked again if any of the three lists is empty. Otherwise a success
        // message is posted after 500 ms.
        if (personalCategories == null || personalCategories.isEmpty()
            || categories == null || categories.isEmpty()
            || gameFeatures == null || gameFeatures.isEmpty()) {
            // request it from server
            Logger.debug(TAG, "initListViewData");
            requestCategories();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(HANDLE_REQUEST_SUCCESS);
                }
            }, 500);
        }
    }

    /**
     * These protected getters are the hooks a subclass overrides to show other category types.
     * Each one feeds a request, an adapter or the feature intent.
     */
    protected Protocol.CategoryType getCategoryType() {
        return Protocol.CategoryType.XXCategoryTypeHack;
    }

    protected Protocol.CategorySubType getCategoryDataType() {
        return Protocol.CategorySubType.XXDT_Hackgame_Category;
    }

    protected Protocol.CategorySubType getPersonalCategoryDataType() {
        return Protocol.CategorySubType.XXDT_HackGame_PersonalCategory;
    }

    protected Protocol.CategorySubType getFeatureDataType() {
        return Protocol.CategorySubType.XXDT_HackGame_Feature;
    }

    private void requestCategories() {
        // This message only hides the state view, because the handler hides it on every message
        // and has no case for this code.
        handler.sendEmptyMessage(HANDLE_REQUEST);

        // The request is built from the request name, the client info and getCategoryType(), then
        // serialized to protobuf bytes for the POST body.
        byte[] paramss = ListRequestBuilder
            .buildSyncRequest(RequestBuilder.createRequest("REQUEST_GAME_CATEGORY"),
                ClientInfoHelper.getClientInfo(context), getCategoryType()).toByteArray();
        HttpClient.post(ApiUrls.gameCategoryUrl, paramss, new DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                // A null response is treated as a failure.
                if (data == null) {
                    handler.sendEmptyMessage(HANDLE_REQUEST_FAIL);
                    return;
                }
                Protocol.RecommendCategoryResponse au;
                try {
                    au = Protocol.RecommendCategoryResponse.parseFrom(data);
                    Logger.debug(TAG, "sending message to message queue.....shhhhhhhhhh");
                    //使用向消息队列中发送消息的方法
                    handler.obtainMessage(HANDLE_REQUEST_SUCCESS, au).sendToTarget();
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    // A body that is not a valid RecommendCategoryResponse is handled the same way
                    // as a null response.
                    handler.sendEmptyMessage(HANDLE_REQUEST_FAIL);
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so the handler is bound to the thread that constructs the
     * fragment. Every message hides the state view before the switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stateView.hide();
            switch (msg.what) {
                case HANDLE_REQUEST_SUCCESS:
                    Logger.debug("RecommandGameClassifyFragment", "checking the message queue....please wait....");

                    Protocol.RecommendCategoryResponse recommendCategory
                        = (Protocol.RecommendCategoryResponse) msg.obj;

                    personalCategories.addAll(recommendCategory.getPersonalCategoryList());
                    categories.addAll(recommendCategory.getCategoryList());
                    gameFeatures.addAll(recommendCategory.getFeatureList());

                    Logger.debug(TAG, "size of mPersonalCategories is " + recommendCategory.getPersonalCategoryCount());
                    Logger.debug(TAG, "size of mCategories is " + recommendCategory.getCategoryCount());
                    Logger.debug(TAG, "size of mGameFeatures is " + recommendCategory.getFeatureCount());

                    categoryAdapter.setItems(personalCategories);
                    featureAdapter.setGames(categories);

                    // The feature header is hidden when there are no features, so an empty table
                    // takes no space.
                    if (gameFeatures != null && !gameFeatures.isEmpty()) {
                        featureHeaderView.setVisibility(View.VISIBLE);
                    } else {
                        featureHeaderView.setVisibility(View.GONE);
                    }

                    fillHeaders();

                    // The empty state appears only when all three lists are still empty after
                    // appending.
                    if (personalCategories.size() <= 0 && categories.size() <= 0 && gameFeatures.size() <= 0) {
                        stateView.showEmpty(R.string.tool_no_category);
                    }
                    break;
                case HANDLE_REQUEST_FAIL:
                    // The network error is shown only if nothing has been loaded before. The case
                    // then falls through into default, which just breaks.
                    if (personalCategories.size() <= 0 && categories.size() <= 0 && gameFeatures.size() <= 0) {
                        stateView.showNetError();
                    }
                default:
                    break;
            }
        }
    };

    private void initGameHeader() {
        // The null check means repeat calls keep the existing header. Removing the divider keeps
        // the row-height × count total from leaving out divider space.
        if (hotHeader == null) {
            hotHeader = new SectionAdapterView(context);
            hotHeader.setSectionTitleVisibility(View.GONE);
            hotHeader.getListView().setDivider(null);
        }
    }

    private void initGridHeader() {
        if (gridHeader == null) {
            gridHeader = new SectionAdapterView(context);
            gridHeader.setSectionTitleVisibility(View.GONE);
            // Two columns match the ceil(count / 2) row calculation in fillHeaders.
            gridHeader.setGridViewNumColumn(2);
            gridHeader.getGridView();
        }
    }

    private void initFeatureHeader() {
        // Unlike the other two headers, the feature header is inflated again on every call, with
        // no null check.
        featureHeaderView = View.inflate(context,
            R.layout.view_game_feature_listview_header, null);
        sectionView = (FrameLayout) featureHeaderView
            .findViewById(R.id.view_section);
        featureTable = (TableLayout) featureHeaderView
            .findViewById(R.id.view_game_feature);
    }

    /**
     * Measures adapter item 0 as a stand-alone view with unspecified specs and returns its height.
     * The list must already have an adapter with at least one item.
     */
    public int measureListItemHeight(AbsListView absListView) {
        ListAdapter listAdapter = absListView.getAdapter();
        View listItem = listAdapter.getView(0, null, absListView);
        listItem.measure(emptyMeasureSpec, emptyMeasureSpec);
        return listItem.getMeasuredHeight();
    }
}

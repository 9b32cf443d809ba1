/*
 * Shows the games of one module, chosen by intent extras, as a paged list with an optional banner
 * header. The constructor builds an anonymous BaseListFragment whose loadData and onLoadMore both
 * call requestModules, which fetches a Protocol.ModuleGameList and passes its games to the
 * fragment callback. The fragment returns the activity's ModuleListAdapter, so initArguments must
 * create that adapter before initViews asks the fragment for its view. The adapter is re-notified
 * on data-change notifications, script-repository events and every resume, so rows rebind. Row
 * taps and completed downloads are reported with the module and game names.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.Widget.CrackGameDownloadButton;
import com.alnoVo.Widget.DownloadCountView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.listpage.ListPageConfig;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.proto.Protocol;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.pulllist.DataCallback;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.request2.ModuleDataRequest;
import com.alnoVo.util.ImageLoader;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ModuleListActivity extends BaseActivity {
    private View headerView;

    private int moduleId = 0;
    private String moduleName = "";
    /**
     * Banner image URL; configureListView adds the header only when it is at least five characters
     * long.
     */
    private String modulePicUrl = "";
    private String moduleDesc = "";
    private XxTopbar topbar;

    DownloadTaskStore taskStore;
    private ImageView modulePicView;
    private TextView descriptionView;

    private Context context;
    private ViewGroup contentLayout;

    private ModuleListAdapter adapter;

    /**
     * Added to DataChangeNotifier in onCreate and removed in onDestroy; any notification makes the
     * adapter redraw.
     */
    private DataChangeListener refreshListener;

    /**
     * Built in the constructor as an anonymous subclass so it can reach this activity's fields;
     * initViews creates its view directly through createView and adds it to the layout.
     */
    @SuppressLint("ValidFragment")
    private BaseListFragment listFragment;

    public ModuleListActivity(){
        super();

        refreshListener = new DataChangeListener() {
            @Override
            public void onDataChanged(int type) {
                adapter.notifyDataChanged();
            }
        };

        listFragment = new BaseListFragment() {
            @Override
            protected void initPageConfig(ListPageConfig pageConfig) {
                pageConfig.setLayoutRes(R.layout.widget_listview_base_fragment);
                pageConfig.setListViewId(R.id.widget_list_view);
                pageConfig.setStateViewId(R.id.widget_universal_view_state);
                pageConfig.setNoMoreTextRes(R.string.no_more);
                pageConfig.setErrorTextRes(R.string.net_error);
            }

            @Override
            protected void configureListView(final PullRefreshView listView) {
                listView.setXListViewListener(this);
                listView.setPullLoadEnable(true);

                // Header, banner and description are added only for a URL of at least five
                // characters; the empty default URL therefore shows no header at all.
                if (modulePicUrl != null && modulePicUrl.length() >= 5) {
                    listView.addHeaderView(headerView);
                    ImageLoader.getInstance().loadImage(modulePicUrl, modulePicView, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(Drawable image, ImageView imageView, String imageUrl) {
                            imageView.setBackgroundDrawable(image);
                        }
                    });
                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps on the header are ignored; list positions include header rows, so
                        // with one header a tap at position 3 maps to adapter item 2.
                        if (position >= listView.getHeaderViewsCount()) {
                            LinkedHashMap stat = new LinkedHashMap();
                            stat.put("moduleName", moduleName);
                            stat.put("gameName", adapter.getItemAt(position - listView.getHeaderViewsCount()).getSoftData().getBaseInfo().getName());
                            DataReporter.getInstance().reportEventWithMap("XXDREID_ModuleList_Click_Detail", stat);
                            ClickReporter.reportClick(false, adapter.getItemAt(position - listView.getHeaderViewsCount()), "Game_Game_List");
                        }
                    }
                });
            }

            @Override
            protected List parseResult(Object data, boolean hasMore, Object loadParams) {
                // Receives the game list that requestModules passed to callback.onSuccess,
                // unchanged.
                return (List)data;
            }

            @Override
            protected BaseListAdapter createAdapter() {
                return adapter;
            }

            @Override
            protected void loadData(int resultFrom, DataCallback callback) {
                // The first page starts at offset 0; resultFrom is passed on as the request's size
                // argument.
                requestModules(0, resultFrom, callback);
            }

            @Override
            protected void onLoadMore(BaseListAdapter adapter, int nextPage, DataCallback callback) {
                // Continues from the number of games already loaded, so with 20 items the next
                // request starts at 20; nextPage is passed as the size argument.
                requestModules(adapter.getCount(), nextPage, callback);
            }

            @Override
            protected int getEmptyTextResId() {
                return R.string.nogame_text_for_game_market;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_module_list);
        // Registered here and unregistered in onDestroy, so onScriptRepositoryChange receives
        // events only while the activity is alive.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        DataChangeNotifier.getInstance().addListener(refreshListener);

        // initArguments must run before initViews: the header reads the module name and
        // description, and the fragment's createAdapter returns the adapter built there.
        initArguments();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        DataChangeNotifier.getInstance().removeListener(refreshListener);
    }

    private void initArguments(){
        // Receive the arguments of the module, including Module ID, Module Name from the intent.
        context = this;
        // Falls back to module 111 when the extra is missing; a missing name, description or
        // picture gets a default value too.
        moduleId = this.getIntent().getIntExtra("module_id", 111);
        if(this.getIntent().hasExtra("module_name")){
            moduleName = this.getIntent().getStringExtra("module_name");
        } else moduleName = "专题";

        if(this.getIntent().hasExtra("module_des")){
            moduleDesc = this.getIntent().getStringExtra("module_des");
        } else moduleDesc = "";

        if(this.getIntent().hasExtra("module_pic")){
            modulePicUrl = this.getIntent().getStringExtra("module_pic");
        } else modulePicUrl = "";

        taskStore = new DownloadTaskStore(this);
        adapter = new ModuleListAdapter(context);
    }

    /**
     * Fetches games for moduleId from offset start and adapts the DataLoadCallback to the
     * fragment's DataCallback; a null payload becomes failure code -1. After a successful
     * delivery, download counts are refreshed for whatever items the adapter holds at that point.
     */
    private void requestModules(int start, int size, final DataCallback callback){
        ModuleDataRequest.requestModuleDataList(this, moduleId, start, size, new DataLoadCallback() {
            @Override
            public void onSuccess(int resultFrom, Object data) {
                if (data == null) {
                    callback.onFailure(-1, null);
                    return;
                }

                List games = ((Protocol.ModuleGameList)data).getGameList();

                callback.onSuccess(0, games);
                DownloadCountCenter.getInstance(context).updateCounts(adapter.getItems());
            }

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFailure(int i, Object data) {
                callback.onFailure(i, data);
            }
        });
    }

    private void initViews() {
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        topbar = (XxTopbar) findViewById(R.id.topbar);
        topbar.hideRight();
        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbar.setTitle(moduleName);

        headerView = View.inflate(context, R.layout.item_module_list_tophead, null);
        modulePicView = (ImageView) headerView.findViewById(R.id.module_pic);
        // Sets the banner's height once from its laid-out width at a 3:8 ratio, so a 720-pixel
        // width gives 270; the listener removes itself first so the requestLayout below does not
        // start another pass.
        modulePicView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                modulePicView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = modulePicView.getLayoutParams();
                params.width = modulePicView.getWidth();
                params.height = modulePicView.getWidth() * 3 / 8;
                modulePicView.requestLayout();
            }
        });

        descriptionView = (TextView) headerView.findViewById(R.id.module_des);
        descriptionView.setText(moduleDesc);

        // The fragment view is created against contentLayout and added to it here; headerView and
        // modulePicView must already exist for configureListView to attach the banner.
        View listFragmentView = listFragment.createView(contentLayout);
        contentLayout.addView(listFragmentView);
    }

    @Override
    protected void onPostResume() {
        // Re-notifies the adapter each time the activity returns to the foreground, so rows rebind
        // with current state.
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
        super.onPostResume();
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onScriptRepositoryChange(ScriptRepositoryEvent event) {
        adapter.notifyDataChanged();
    }

    /**
     * 游戏列表适配器
     *
     */
    public class ModuleListAdapter extends BaseListAdapter {
        /**
         * Backing list of Protocol.GameInfo entries; setData replaces its contents and appendData
         * extends it for later pages.
         */
        private ArrayList items;
        private Context context;
        private ImageLoader imageLoader;

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        /**
         * Returns the live list, not a copy; requestModules passes it to DownloadCountCenter.
         */
        public List getItems(){
            return items;
        }

        public ModuleListAdapter(Context context){
            super();
            items = new ArrayList();
            this.context = context;
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public void setData(List newItems, Object... objs) {
            items.clear();
            items.addAll(newItems);
        }

        @Override
        public void appendData(List newItems, Object... objs) {
            items.addAll(newItems);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public Protocol.GameInfo getItemAt(int position){
            return (Protocol.GameInfo)items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are plain positions, so an item's id changes when items shift.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Counts the badges shown beside the name: starts at 1, drops to 0 when there is no
            // gift, then rises by one for the script icon, so a game with gifts and scripts gives
            // 2.
            int visible = 1;
            // Inflates and caches child views only for a new row; recycled rows reuse the
            // ViewHolder stored in the tag, and the entry animation is attached only when a row is
            // first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_module_list, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.iv_crackgame_hot_icon);
                holder.nameView = (TextView) view.findViewById(R.id.tv_crackgame_hot_name);
                holder.versionView = (TextView) view.findViewById(R.id.tv_version);
                holder.sizeView = (TextView) view.findViewById(R.id.tv_crackgame_hot_size);
                holder.downloadCountView = (DownloadCountView) view.findViewById(R.id.tv_crackgame_hot_downloadcount);
                holder.giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
                holder.clickLayout = (LinearLayout) view.findViewById(R.id.fl_click);
                holder.contentView = (TextView) view.findViewById(R.id.tv_content);
                holder.downloadButton = (CrackGameDownloadButton) view.findViewById(R.id.btn_download);
                holder.dividerView = view.findViewById(R.id.divider);
                holder.scriptIcon = (ImageView) view.findViewById(R.id.iv_script);
                Animation itemAnim = AnimationUtils.loadAnimation(context, R.anim.list_anim);
                view.setAnimation(itemAnim);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Protocol.GameInfo gameData = (Protocol.GameInfo) items.get(position);
            // The tag built from the game's soft data goes to the download button along with the
            // bound game and position, before the click response is attached.
            final String downloadTag = DownloadTask.fetchUrlContent(gameData.getSoftData());

            holder.downloadButton.bind(gameData, position);
            holder.downloadButton.setDownloadTag(downloadTag);
            Logger.debug("ModuleListActivity", "invol getview: " + position);
            // Only completion is reported, with the module and game names; onStart does nothing.
            holder.downloadButton.setOnClickResponse(new CrackGameDownloadButton.ResponseListener() {
                @Override
                public void onStart(Protocol.GameInfo gameData, int type) {

                }

                @Override
                public void onComplete(Protocol.GameInfo gameData, int type) {
                    LinkedHashMap stat = new LinkedHashMap();
                    stat.put("moduleName", moduleName);
                    stat.put("gameName", gameData.getSoftData().getBaseInfo().getName());
                    DataReporter.getInstance().reportEventWithMap("XXDREID_ModuleList_Click_Download", stat);
                }
            });

            imageLoader.displayImage(gameData.getSoftData().getIcon().getUrl(), holder.icon, R.drawable.icon_logo_white);
            holder.nameView.setText(gameData.getSoftData().getBaseInfo().getName());
            // The score is stored in tenths, so 85 becomes 8.5 before the point suffix is
            // appended.
            double score = gameData.getSoftData().getScore() / 10.0;
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMaximumFractionDigits(1);

            holder.versionView.setText(score + "分");

            // A file size of zero shows a placeholder text instead of a formatted size.
            if(gameData.getSoftData().getBaseInfo().getDownloadInfo().getFileSize()==0){
                holder.sizeView.setText("暂无");
            }else{
                holder.sizeView.setText(SizeFormatter.formatSize(gameData.getSoftData().getBaseInfo().getDownloadInfo().getFileSize()));
            }
            holder.downloadCountView.setData(gameData);
            holder.downloadCountView.setText(StringUtils.formatCount(gameData.getSoftData().getDownloadCount()));
            holder.contentView.setText(gameData.getSoftData().getIntro());

            // An empty intro hides the content line and shows the divider; otherwise the reverse.
            // Both branches set both views, so a recycled row never keeps the previous row's
            // state.
            if (gameData.getSoftData().getIntro().length() == 0) {
                holder.contentView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
            }

            //设置礼包icon
            if (gameData.getGiftCount() > 0) {
                holder.giftIcon.setVisibility(View.VISIBLE);
            } else {
                holder.giftIcon.setVisibility(View.GONE);
                visible = 0;
            }

            if (gameData.getScriptCount() > 0 || gameData.getPluginCount() > 0) {
                holder.scriptIcon.setVisibility(View.VISIBLE);
                visible++;
            } else {
                holder.scriptIcon.setVisibility(View.GONE);
            }

            // Narrows the name as more badges appear: 0 or 1 badge allows 12 ems, and 2 badges
            // allow 10.
            switch (visible) {
                case 0:
                    holder.nameView.setMaxEms(12);
                    break;
                case 1:
                    holder.nameView.setMaxEms(12);
                    break;
                case 2:
                    holder.nameView.setMaxEms(10);
                    break;
                case 3:
                    holder.nameView.setMaxEms(8);
                    break;
                default:
                    break;
            }

            return view;
        }
    }

    /**
     * Holds a row's child views so getView can skip findViewById lookups on recycled rows.
     */
    static class ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public ImageView giftIcon;
        public ImageView scriptIcon;

        public TextView versionView;

        //文件大小
        public TextView sizeView;
        public DownloadCountView downloadCountView;
        public LinearLayout clickLayout;

        public TextView contentView;

        public CrackGameDownloadButton downloadButton;

        public View dividerView;
    }
}

/*
 * Screen listing ways to obtain root, with a close button that finishes the activity. A
 * RecyclerView uses RootMethodAdapter with header and footer turned off. Rows reach the adapter
 * only through the item-click callback, which builds a fresh two-item list and hands it to
 * binder.bindItems. Both rows are CommonSettingItem objects (type 4), which RootMethodAdapter
 * draws with SettingHolder.
 */
package com.alnoVo.rootactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.adapter.ItemBinder;
import com.alnoVo.adapter.ItemClickCallback;
import com.alnoVo.config.AppUrls;
import com.alnoVo.router.PageRouter;
import com.yxxinglin.xzid499447.R;
import com.alnoVo.rootmethod.RootMethodAdapter;
import com.alnoVo.settingitem.CommonSettingItem;
import com.alnoVo.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class RootMethodListActivity extends Activity {
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private RootMethodAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.script_root_device_method_list_activity);

        closeButton = (ImageView) findViewById(R.id.button_close);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RootMethodAdapter();
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);

        adapter.setItemClickCallback(new ItemClickCallback() {
            @Override
            public void onItemClick(int totalCount, int position, ItemBinder binder) {
                // A new list is built on every callback, so the click listeners are never shared
                // between bindings.
                List items = buildItems();

                binder.bindItems(items);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * The first item opens the web route with the root guide title and AppUrls.rootGuideUrl. The
     * second opens the "root_tool_list" route.
     */
    private List buildItems() {
        List items = new ArrayList();

        items.add(
                new CommonSettingItem()
                .setTitle("root授权教程")
                .setButtonText("查看教程")
                .setShowArrow(true)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This route starts from the AppContext context, while the second item
                        // starts from this activity.
                        PageRouter.to("web")
                                .withParam("webview_title", getString(R.string.setting_root_guide))
                                .withParam("webview_url", AppUrls.rootGuideUrl)
                                .start(AppContext.getContext());

                    }
                })
        );

        items.add(
                new CommonSettingItem()
                .setTitle("下载Root工具")
                .setButtonText("马上下载")
                .setShowArrow(true)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageRouter.to("root_tool_list")
                                .start(RootMethodListActivity.this);

                    }
                })
        );
        return items;
    }

}

/*
 * Demo screen that wires a PullRefreshLayout to a plain recycler of numbered strings and waits 1.5
 * seconds on a handler before each update. Refresh rebuilds the first 20 rows and re-arms
 * load-more, and each load-more appends 20 rows until the list reaches 100, after which the footer
 * shows no more. It also registers with the default EventBus and posts a string to itself, which
 * onEventOn logs on the main thread. The top bar's left button closes the activity and the right
 * one shows a toast.
 */
package com.alnoVo.common.widget.list;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Widget.XxTopbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.log.Logger;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class XXPullViewDemoActivity extends BaseActivity {

    private ArrayList dataList;
    private DemoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_pull_view_demo_activity);
        // Must run after setContentView so the bound fields can be found in the inflated layout;
        // the fields are package-private so the generated binding class can assign them.
        ButterKnife.bind(this);
        mTopbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XXPullViewDemoActivity.this.finish();
            }
        });
        mTopbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(XXPullViewDemoActivity.this, "搜索", Toast.LENGTH_LONG).show();
            }
        });

        // Paired with the unregister(this) call in onDestroy, so both must stay.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Posted after registering, so this activity's String subscriber receives it.
        org.greenrobot.eventbus.EventBus.getDefault().post("哈哈哈哈哈哈哈哈哈啊， 我是XXXXXXXXXX");
        dataList = new ArrayList();
        for (int i = 0; i < 20; ++i) {
            dataList.add("I am Test Data:" + i);
        }
        adapter = new DemoAdapter();
        mGPRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGPRecyclerView.setAdapter(adapter);

        mGPPullView.setGPPullCallback(new PullCallback() {

            @Override
            public void onRefresh(PullRefreshLayout view) {
                Logger.debug("XXMainActivity", "onRefreshBegin");
                // new Handler() binds to the calling thread's looper, so the delayed block runs on
                // that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dataList.clear();
                        for (int i = 0; i < 20; ++i) {
                            dataList.add("I am Test Data:" + i);
                        }
                        // Setting the adapter again makes the recycler redraw every row of the
                        // rebuilt list.
                        mGPRecyclerView.setAdapter(adapter);

                        // Re-arms load-more after an earlier showNoMore, then ends the refresh
                        // animation.
                        mGPPullView.resetLoadMoreState();
                        mGPPullView.refreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore(PullRefreshLayout view) {
                Logger.debug("XXMainActivity", "onLoadMoreBegin");
                // Four loads take the list from 20 to 100 rows, and the next pull finds 100 and
                // shows no more.
                if (dataList.size() < 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // New rows are numbered from the current size so the labels continue,
                            // e.g. 40 to 59 after 40 rows.
                            int currentLength = dataList.size();
                            for (int i = 0; i < 20; ++i) {
                                dataList.add("I am Test Data:" + (currentLength + i));
                            }
                            // Notifies only the appended range so the existing rows stay bound,
                            // and finishLoadMore then releases the footer.
                            adapter.notifyItemRangeInserted(currentLength, 20);
                            mGPPullView.finishLoadMore();
                        }
                    }, 1500);
                } else {
                    mGPPullView.showNoMore();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each String posted to the default bus while registered; with
     * sticky false, no earlier sticky String is delivered at registration.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventOn(String event) {
        Logger.debug("XXMainActivity", "event:" + event);
    }

    class DemoViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public DemoViewHolder(View itemView) {
            super(itemView);
            // The cast holds because createHolder always builds a TextView as the item view.
            this.textView = (TextView) itemView;
        }

        public void bindText(String text) {
            this.textView.setText(text);
        }
    }

    class DemoAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DemoViewHolder) holder, position);
        }

        public DemoViewHolder createHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // setTextSize with a plain float value uses sp units.
            view.setTextSize(38);
            return new DemoViewHolder(view);
        }

        public void bindHolder(DemoViewHolder holder, int position) {
            // The list holds only strings, so this cast holds for every row.
            holder.bindText((String) dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }


    @BindView(R.id.xx_main_test_topbar)
    XxTopbar mTopbar;
    @BindView(R.id.xx_main_test_recycler_view)
    GameRecyclerView mGPRecyclerView;
    @BindView(R.id.xx_main_test_pull_view)
    PullRefreshLayout mGPPullView;
}

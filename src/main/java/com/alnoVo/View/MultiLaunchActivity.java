/*
 * Shows the list of apps from the LaunchManager singleton and switches between loading, list,
 * empty-list, no-network, request-failed and tool-download-failed displays. onCreate binds views,
 * registers for install broadcasts and the EventBus, then calls refreshList, which either shows
 * the loaded list or asks LaunchManager to fetch it. Results arrive as MultiAppEventInfo events on
 * the main thread: some event types refresh the list, some run a delayed check that picks an error
 * display, and task events update or remove single rows. Install and uninstall broadcasts restart
 * the fetch, and onDestroy undoes the registrations and calls release on LaunchManager.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alnoVo.download.AppInstallListener;
import com.alnoVo.multiappevent.MultiAppEventInfo;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.module.game.view.adapter.MultiAppAdapter;
import com.alnoVo.multiapp.LaunchManager;
import com.alnoVo.util.NetworkUtils;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class MultiLaunchActivity extends BaseActivity implements AppInstallListener {

    @BindView(R.id.multi_launch_actionbar)
    XxTopbar mMultiLaunchActionbar;

    @BindView(R.id.xx_activity_multi_app_recycler_view)
    RecyclerView mXxActivityMultiAppRecyclerView;

    @BindView(R.id.xx_activity_multi_app_state_layout)
    StateLayout mXXStateLayout;

    @BindView(R.id.xx_multi_app_no_data)
    View mNoDataView;

    @BindView(R.id.xx_state_layout_text_1)
    TextView mTvNoData1;

    @BindView(R.id.xx_state_layout_text_2)
    TextView mTvNoData2;

    @BindView(R.id.xx_multi_app_apk_tool_download_failed_text)
    TextView mTvDownloadFailed;

    @BindView(R.id.xx_multi_app_apk_tool_download_failed)
    View mApkToolDownloadFailed;

    /**
     * Created in onCreate and filled by refreshList; task events update or remove rows in it
     * directly.
     */
    private MultiAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_app);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy. Install and uninstall broadcasts reach
        // onAppEvent.
        InstallReceiver.register(this);

        // The left icon closes the screen; the right side of the bar is hidden.
        mMultiLaunchActionbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMultiLaunchActionbar.setTitle(getResources().getString(R.string.find_multiapk));
        mMultiLaunchActionbar.hideRight();
        adapter = new MultiAppAdapter();
        mXxActivityMultiAppRecyclerView.setLayoutManager(new LinearLayoutManager(MultiLaunchActivity.this));
        mXxActivityMultiAppRecyclerView.setAdapter(adapter);

        // startIndex and endIndex bound the marker phrase found in the no-data resource text, and
        // the span colours only that range.
        String noDataString = getResources().getString(R.string.xx_multi_app_no_data);
        int startIndex = noDataString.indexOf("下载最新最热游戏>>");
        int endIndex = startIndex + "下载最新最热游戏>>".length();
        SpannableString spannableString = new SpannableString(noDataString);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Blue2)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The tool-download-failed panel starts hidden; only checkLoadStateDelayed makes it
        // visible.
        mApkToolDownloadFailed.setVisibility(View.GONE);

        // Tapping retry in the no-network or request-failed state restarts the fetch and returns
        // to the loading display; other click states fall through the switch and do nothing.
        mXXStateLayout.setStateChangeListener(new StateLayout.StateChangeListener() {
            @Override
            public void onStateChanged(StateLayout.ClickState clickState) {
                switch (clickState) {
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        LaunchManager.getInstance().requestAppList();
                        mXXStateLayout.showLoading();
                        mNoDataView.setVisibility(View.GONE);
                        mApkToolDownloadFailed.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // The download-failed panel acts as its own retry button and runs the same steps as the
        // state-layout retry.
        mApkToolDownloadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.getInstance().requestAppList();
                mXXStateLayout.showLoading();
                mNoDataView.setVisibility(View.GONE);
                mApkToolDownloadFailed.setVisibility(View.GONE);
            }
        });
        // Registering before refreshList means a result event from a fetch that refreshList starts
        // is delivered to onMultiAppEvent.
        EventBus.getDefault().register(this);
        Logger.debug("MultiLaunchDebug", "Refresh List in onCreate");
        refreshList();
    }

    /**
     * Three outcomes. A loaded, non-empty list is handed to the adapter. A loaded but empty list
     * shows the no-data view. A list not yet loaded starts a fetch and shows loading, and a later
     * event of type 1002 calls this method again.
     */
    private void refreshList() {
        if (LaunchManager.getInstance().isAppListLoaded()) {
            if (LaunchManager.getInstance().getAppList().size() != 0) {
                mXXStateLayout.hideState();
                mNoDataView.setVisibility(View.GONE);
                mApkToolDownloadFailed.setVisibility(View.GONE);
                adapter.setItems(LaunchManager.getInstance().getAppList());
            } else {
                mXXStateLayout.hideState();
                mApkToolDownloadFailed.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
            }
        } else {
            LaunchManager.getInstance().requestAppList();
            mXXStateLayout.showLoading();
            mApkToolDownloadFailed.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Waits 500 ms on the state layout's handler, then decides from network availability and the
     * adapter's current size. An adapter with one item or none counts as empty. With a network, it
     * shows the request-failed state when the tool is ready and the download-failed panel
     * otherwise; without a network, it shows the no-network state. With two or more items, the
     * list stays and only a no-network toast appears in both branches.
     */
    private void checkLoadStateDelayed() {
        mXXStateLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable()) {
                    if (adapter.getItemCount() <= 1) {
                        mNoDataView.setVisibility(View.GONE);
                        if (LaunchManager.getInstance().isApkToolReady()) {
                            mXXStateLayout.showRequestFailed();
                        } else {
                            mApkToolDownloadFailed.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.show(R.string.xx_no_net);
                    }
                } else {
                    if (adapter.getItemCount() <= 1) {
                        mNoDataView.setVisibility(View.GONE);
                        mApkToolDownloadFailed.setVisibility(View.GONE);
                        mXXStateLayout.showNoNetwork();
                    } else {
                        ToastUtils.show(R.string.xx_no_net);
                    }
                }
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and receiver registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        LaunchManager.getInstance().release();
        InstallReceiver.unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. For non-task events, type 1002 refreshes
     * the list, types 1001 and 1003 run the delayed state check, and other types are dropped. Task
     * events are logged first. Type 2012 then removes the event's package row, and every other
     * type is passed to the adapter to update its row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiAppEvent(MultiAppEventInfo eventMultiAppInfo) {
        if (!eventMultiAppInfo.isTaskEvent()) {
            if (eventMultiAppInfo.getType() == 1002) {
                Logger.debug("MultiLaunchDebug", "Refresh List in OnEvent");
                refreshList();
            } else if (eventMultiAppInfo.getType() == 1001) {
                Logger.debug("MultiLaunchDebug", "eventMultiAppInfo.getType() == EventMultiAppInfo.EVENT_REQUEST_FAILED");
                checkLoadStateDelayed();
            } else if (eventMultiAppInfo.getType() == 1003) {
                Logger.debug("MultiLaunchDebug", "eventMultiAppInfo.getType() == EventMultiAppInfo.EVENT_DOWNLOAD_APK_TOOL_FAILED");
                checkLoadStateDelayed();
            }
        } else {
            Logger.debug("MultiLaunchDebug", "EventType:" + eventMultiAppInfo.getType() + ", Percent:" + eventMultiAppInfo.getProgress()
                    + ", PkgName:" + eventMultiAppInfo.getPkgName() + ", ApkPath:" + eventMultiAppInfo.getApkPath() + ", ErrorMessage:" + eventMultiAppInfo.getErrorMessage());
            if (eventMultiAppInfo.getType() == 2012) {
                adapter.removePackage(eventMultiAppInfo.getPkgName());
            } else {
                adapter.updateTaskState(eventMultiAppInfo);
            }
        }
    }

    /**
     * Both no-data text views close the screen and then report the click.
     */
    @OnClick({R.id.xx_state_layout_text_1, R.id.xx_state_layout_text_2})
    public void onClickText() {
        finish();
        ClickReporter.report(1);
    }

    /**
     * Only install and uninstall start a fetch, and any other event is ignored. packageName is not
     * used because the whole list is reloaded.
     */
    @Override
    public void onAppEvent(DownloadEvent event, String packageName) {
        switch (event) {
            case install:
            case uninstall:
                LaunchManager.getInstance().requestAppList();
                mXXStateLayout.showLoading();
                mApkToolDownloadFailed.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}

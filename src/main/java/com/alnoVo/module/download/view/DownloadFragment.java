/*
 * Shows the download tasks saved in DownloadTaskStore as a vertical list, plus a bar of at most
 * four recommended games that is shown only while that list is empty. onViewCreated must run its
 * setup in order: find the views, load the tasks into mData, build the adapter on that list, then
 * request recommendations. Row buttons and delete taps come back through the two inner listeners,
 * which drive DownloadController by file name. Each path that changes tasks reloads mData from the
 * store and calls refreshState to switch between the list and the empty state. Install events
 * arrive through an InstallReceiver registration held from onViewCreated until onDestroyView.
 */
package com.alnoVo.module.download.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.View.RecommendGameView;
import com.alnoVo.Widget.DownloadButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.game.GameRepository;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.download.AppInstallListener;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.adapter.DownloadManagerAdapter;
import com.alnoVo.download.callback.DownloadCallback;
import com.alnoVo.download.tag.ClickTag;
import com.alnoVo.game.request.DownloadListRequest;
import com.alnoVo.base.BaseFragment;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.xpk.XpkHelper;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DownloadFragment extends BaseFragment implements AppInstallListener {

    /**
     * Root view kept from onViewCreated; every findViewById lookup in this class goes through it.
     */
    private View mAddressFragmentRootView;

    private StateLayout mStateLayout;

    private RecommendGameView mRecommendGameView;

    private RecyclerView mDownloadListView;
    private DownloadManagerAdapter mAdapter;

    /**
     * Replaced, never edited in place: each reload assigns a fresh list from the store, and the
     * adapter only sees it after updateData.
     */
    private ArrayList<DownloadTask> mData;
    /**
     * Stays null until the recommendation request succeeds; showEmpty checks it before revealing
     * the recommendation bar.
     */
    private ArrayList<Protocol.GameInfo> mRecommendGameList;

    private Context mContext;

    private DownloadTaskStore mTaskProvider;

    /**
     * Set by the host through setCallback and may be null, so deleteTask checks it before calling
     * onFinish.
     */
    private DownloadCallback mDownloadCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.xx_fragment_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration lets onAppEvent receive install events; onDestroyView undoes it.
        InstallReceiver.register(this);
        mAddressFragmentRootView = view;
        mContext = this.getContext();
        // Order matters: initData uses mRecommendGameView found here, and initAdapter needs both
        // mData from initData and the list view from initLayoutManager.
        initViews();
        initData();
        initAdapter();
        loadRecommend();
    }

    private void initLayoutManager() {
        mDownloadListView = (RecyclerView) mAddressFragmentRootView.findViewById(R.id.xx_download_list);
        if (mDownloadListView != null) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
            LinearLayoutManager lm = new LinearLayoutManager(mContext, 1, false);
            mDownloadListView.setLayoutManager(lm);
        }
    }

    private void initAdapter() {
        // The adapter is built on the list loaded by initData.
        mAdapter = new DownloadManagerAdapter(mContext, mData);
        mDownloadListView.setAdapter(mAdapter);
        mAdapter.setDownloadListener(new TaskActionListener());
        mAdapter.setDeleteListener(new DeleteClickListener());
    }

    private void initViews() {
        if (mAddressFragmentRootView != null) {
            mStateLayout = (StateLayout) mAddressFragmentRootView.findViewById(R.id.xx_download_state_layout);
            if (mStateLayout != null) {
                mStateLayout.setNoDataWording(R.string.xx_download_no_data_tips);
            }
            mRecommendGameView = (RecommendGameView) mAddressFragmentRootView.findViewById(R.id.xx_download_bottom_recommend);
            // The list view is looked up only when the root view is present.
            initLayoutManager();
        }
    }

    private void initData() {
        mTaskProvider = new DownloadTaskStore(mContext);
        mData = (ArrayList) mTaskProvider.loadAllTasks();
        // The recommendation bar starts hidden; showRecommend or showEmpty decides later whether
        // it appears.
        mRecommendGameView.setVisibility(View.GONE);
    }

    private void pauseTask(DownloadTask task) {
        if (task != null) {
            // DownloadController keys tasks by file name, so the task object is only used to get
            // that key.
            DownloadController.stopDownload(task.getFileName());
        }
    }

    private void retryTask(DownloadTask task) {
        if (task != null) {
            // If the downloaded file is still on disk, the task's own startDownload handles it;
            // otherwise the task is reset and downloaded again.
            if (task.targetFile.exists()) {
                task.startDownload();
            } else {
				/*
				 * 处理特殊情况，目标文件不存在了，比如被删除等，直接将任务状态改为开始，并重新下载.
				 */
                task.state = 103;
                // State is set to 103 and the file recreated first; dispatchProgress then lets
                // listening rows redraw before the restart, which still passes the network checks.
                task.prepareFile();
                DownloadCenter.getInstance().dispatchProgress(task);
                startDownload(task);
            }
        }
    }

    private void startDownload(final DownloadTask task) {
        // Three cases: no network shows a toast and starts nothing; a non-Wi-Fi connection asks
        // first unless the user already confirmed once; Wi-Fi starts at once.
        if (!NetworkUtils.isNetworkConnected(this.mContext)) {
            ToastUtils.showToast(this.mContext,
                    this.getResources().getString(R.string.net_error));
        } else if (!NetworkUtils.isWifi(this.mContext)
                && PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
            // Confirming starts the download and stores false under SHOW_NET_CHANGE_DIALOG, so
            // later starts on a non-Wi-Fi connection skip the dialog. The cancel listener is null,
            // so cancelling just closes the dialog.
            DialogUtils.showTwoButtonDialog(
                    this.mContext,
                    this.getResources().getString(R.string.tips),
                    this.getResources()
                            .getString(
                                    R.string.dialog_wifitogprs_content),
                    this.getResources().getString(
                            R.string.dialog_wifitogprs_continue),
                    this.getResources().getString(R.string.cancel),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DownloadController.startDownload(task.getFileName());
                            PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
                        }
                    }, null, false, true);
        } else {
            DownloadController.startDownload(task.getFileName());
        }
    }

    private void showList() {
        mStateLayout.hideState();
        mDownloadListView.setVisibility(View.VISIBLE);
        mRecommendGameView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mStateLayout.showNoData();
        mDownloadListView.setVisibility(View.GONE);
        // The recommendation bar appears only when recommendations are loaded and non-empty;
        // otherwise the empty state shows alone.
        if (mRecommendGameList != null && mRecommendGameList.size() > 0) {
            mRecommendGameView.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(DownloadCallback callback) {
        mDownloadCallback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InstallReceiver.unregister(this);
    }

    private void refreshState() {
        // Example: with 0 tasks the no-data state shows; with 3 tasks the list shows and the
        // recommendation bar is hidden.
        if (mData.size() <= 0) {
            showEmpty();
        } else {
            showList();
        }
        if (mAdapter != null) {
            mAdapter.refreshTop();
        }
    }

    @Override
    public void onAppEvent(DownloadEvent event, String softName) {
        // Any install event triggers a full reload, whatever the event type or softName.
        mData = (ArrayList) this.mTaskProvider.loadAllTasks();
        refreshState();
        if (mAdapter != null) {
            mAdapter.updateData(mData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The old count is taken before reloading, so the adapter gets the new list only when the
        // number of tasks changed. A reload with the same count but different tasks is not passed
        // to the adapter, although refreshState still runs.
        int count = mData.size();
        mData = (ArrayList) this.mTaskProvider.loadAllTasks();
        refreshState();
        if (count != mData.size()) {
            if (mAdapter != null) {
                mAdapter.updateData(mData);
            }
        }
    }

    /**
     * 加载推荐内容
     */
    private void loadRecommend() {
        // queryDownloadList returning false means no callback will come, so the bar is hidden here
        // the same way onFailure hides it.
        if (!DownloadListRequest
                .queryDownloadList(new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        if (result != null && result.data != null) {
                            Protocol.ListResponseMessage res = (Protocol.ListResponseMessage) result.data;
                            showRecommend(res.getGamesList());
                        } else {
                            // A result with no data is handled exactly like a failed request.
                            onFailure(result);
                        }
                    }

                    @Override
                    public void onFailure(ProtoResult result) {
                        if (mRecommendGameView != null) {
                            mRecommendGameView.setVisibility(View.GONE);
                        }
                    }
                })) {
            if (mRecommendGameView != null) {
                mRecommendGameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示推荐游戏
     */
    private void showRecommend(
            List<Protocol.GameInfo> protoList) {
        if (protoList != null && protoList.size() > 0) {
            // Copied into a new list because removeInstalled and randomPick both remove entries
            // from the list they are given.
            ArrayList<Protocol.GameInfo> recommendGameList = new ArrayList(
                    protoList);
            for (Protocol.GameInfo gameInfo : recommendGameList) {
                Logger.debug("DownloadFragment",
                        "recommend:" + gameInfo.getSoftData()
                                .getBaseInfo().getName());
            }
            // Installed games are filtered out before trimming, so the cap of four applies only to
            // games not yet installed.
            this.mRecommendGameList = removeInstalled(recommendGameList);
            this.mRecommendGameList = randomPick(mRecommendGameList);
            if (mRecommendGameList != null
                    && mRecommendGameList.size() > 0) {
                mRecommendGameView.setRecommandGame(mRecommendGameList);
                // The recommendation bar shows only while there are no download tasks; the adapter
                // still receives the games either way.
                if (mData.size() > 0) {
                    mRecommendGameView.setVisibility(View.GONE);
                } else {
                    mRecommendGameView.setVisibility(View.VISIBLE);
                }
                if (mAdapter != null) {
                    mAdapter.setRecommendGames(mRecommendGameList);
                }
            } else {
                mRecommendGameView.setVisibility(View.GONE);
            }
        } else {
            if (mRecommendGameView != null) {
                mRecommendGameView.setVisibility(View.GONE);
            }
        }
    }

    private ArrayList<Protocol.GameInfo> randomPick(
            ArrayList<Protocol.GameInfo> recommendGameList) {
        // Seeded with the current time, so each load can keep a different subset.
        Random rand = new Random(System.currentTimeMillis());
        while (recommendGameList.size() > 4) { // 最多保留4个
            // Example: 7 games lead to 3 removals at random indices, leaving 4; a list of 4 or
            // fewer is returned unchanged.
            recommendGameList.remove(rand.nextInt(recommendGameList.size()));
        }
        return recommendGameList;
    }

    /**
     * 移除游戏库里已经安装过的游戏
     */
    private ArrayList<Protocol.GameInfo> removeInstalled(
            ArrayList<Protocol.GameInfo> recommendGameList) {
        // Matches installed games to recommendations by package name.
        List<com.alnoVo.game.GameInfo> mInstalledList = GameRepository
                .getInstance().getSortedGames();
        ArrayList<Protocol.GameInfo> removeItems = new ArrayList<Protocol.GameInfo>();
        for (com.alnoVo.game.GameInfo info : mInstalledList) {
            for (Protocol.GameInfo gameInfo : recommendGameList) {
                Logger.debug("DownloadFragment",
                        "compare:" + info.packageName + ", "
                                + gameInfo.getSoftData().getBaseInfo().getPackageName());
                if (info.packageName.equals(
                        gameInfo.getSoftData().getBaseInfo().getPackageName())) {
                    removeItems.add(gameInfo);
                    // For each installed game, only the first recommendation with the same package
                    // name is collected. Example: installed [a, b] and recommended [a, c, b] leave
                    // [c].
                    break;
                }
            }
        }
        recommendGameList.removeAll(removeItems);
        return recommendGameList;
    }

    private void deleteTask(String fileName) {
        // The download is stopped before its files are deleted.
        DownloadController.stopDownload(fileName);
        if (!DownloadController.getTasks().isEmpty()) {
            if (DownloadController.getTasks().get(fileName) != null) {
                // The task is taken out of the controller before removeDownload runs below, so the
                // background thread still holds it after the controller entry is gone.
                final DownloadTask task = (DownloadTask) DownloadController.getTasks().get(
                        fileName);
                // Files are deleted on a separate thread. This work runs alongside the rest of
                // this method, so the list can update before deletion finishes.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        DownloadTask.deleteDownloadFiles(task.getFileName());
                        if (task.task != null && task.task.getBaseInfo()
                                .getDownloadInfo().getFileType() == AppProtocol.FileType.FT_XPK) {
                            // XPK downloads also have their saved XPK config cleared, by passing
                            // null for this file name.
                            XpkHelper.saveXpkConfig(task.getFileName(), null);
                        }
                    }
                }).start();
            }
        }
        // These removals from the controller and the store run whether or not the controller held
        // a task.
        DownloadController.removeDownload(fileName);
        this.mTaskProvider.deleteTask(fileName);
        mData = (ArrayList) this.mTaskProvider.loadAllTasks();
        if (mAdapter != null) {
            // The row is removed by name instead of calling updateData, and refreshState then
            // handles the case where the list is now empty.
            mAdapter.removeBySoftName(fileName);
        }
        refreshState();
        if (mDownloadCallback != null) {
            // The host is told after each delete, for example so it can update its own counts.
            mDownloadCallback.onFinish();
        }
    }

    /**
     * Row button callbacks, as DownloadButton fires them: onPause (state 102, finished) goes to
     * retryTask, which installs, and reports the Install event; onCancel (state 100, running)
     * pauses. onResume restarts through the network checks. The GameInfo callbacks do nothing here.
     */
    class TaskActionListener implements DownloadButton.ButtonListener {

        @Override
        public void onPause(DownloadTask task) {
            DownloadFragment.this.retryTask(task);
            DataReporter.getInstance().reportEvent("XXDREID_DownloadManager_Click_Install");
        }

        @Override
        public void onCancel(DownloadTask task) {
            DownloadFragment.this.pauseTask(task);
            DataReporter.getInstance().reportEvent("XXDREID_DownloadManager_Click_Pause");
        }

        @Override
        public void onDownload(Protocol.GameInfo task) {
        }

        @Override
        public void onDetail() {
        }

        @Override
        public void onUpdate(Protocol.GameInfo task) {
        }

        @Override
        public void onLaunch(Protocol.GameInfo task) {
        }

        @Override
        public void onResume(DownloadTask task) {
            DownloadFragment.this.startDownload(task);
            DataReporter.getInstance().reportEvent("XXDREID_DownloadManager_Click_Continue");
        }

        @Override
        public void onClicked() {
        }
    }

    /**
     * Expects the clicked view's tag to be a ClickTag whose name is the task's file name.
     */
    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ClickTag info = (ClickTag) v.getTag();
            final String fileName = info.getName();

            DataReporter.getInstance().reportEvent("XXDREID_DownloadManager_Click_Delete");

            // If the controller has no task under this name, no dialog appears and nothing is
            // deleted, but the click is still reported.
            DownloadTask task = (DownloadTask) DownloadController.getTasks().get(fileName);
            if (task != null) {
                String dialogHint = null;
                String dialogPositive = null;
                // A task in state 102 gets the "not installed, clearing prevents quick install"
                // warning; any other state gets the "local file will also be deleted" warning.
                if (task.state == 102) {
                    dialogHint = "\"" + task.task.getBaseInfo().getName() + "\"" + "未安装，如果清除，将无法进行快速安装";
                    dialogPositive = "清除";
                } else {
                    dialogHint = "删除任务将同时删除已下载的本地文件，确定删除？";
                    dialogPositive = "删除";
                }
                DialogUtils.showTwoButtonDialog(mContext, "提示", dialogHint,
                        dialogPositive,
                        "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion happens only on the positive button; cancel has no
                                // listener.
                                deleteTask(fileName);
                            }
                        }, null, false, true);
            }
        }
    }

    /**
     * Does nothing until onViewCreated has created the task store.
     */
    public void refresh() {
        if (mTaskProvider != null) {
            mData = (ArrayList<DownloadTask>) mTaskProvider.loadAllTasks();
            refreshState();
            if (mAdapter != null) {
                mAdapter.updateData(mData);
            }
        }
    }
}

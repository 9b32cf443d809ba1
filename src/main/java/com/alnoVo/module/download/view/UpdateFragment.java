/*
 * Lists pending app updates taken from the static UpdateManager.updateMap and starts their
 * downloads through DownloadController. dataList holds a copy of the map's values and is the same
 * list given to UpdateListAdapter; it is cleared and refilled in place on install events and game
 * update-type changes. The fragment registers with InstallReceiver and UpdateManager in
 * onViewCreated and unregisters in onDestroyView. After each action it reports a badge count, the
 * number of updates with no controller task, through the DownloadCallback set by onUpdateChanged,
 * and asks the host to refresh its download list.
 */
package com.alnoVo.module.download.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alnoVo.Model.PayloadEntry;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.Widget.DownloadButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.proto.Protocol;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.download.AppInstallListener;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.download.UpdateListener;
import com.alnoVo.download.adapter.UpdateListAdapter;
import com.alnoVo.download.callback.DownloadCallback;
import com.alnoVo.base.BaseFragment;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.update.UpdateManager;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class UpdateFragment extends BaseFragment implements AppInstallListener, UpdateListener {

    private View mAddressFragmentRootView;
    private StateLayout mStateLayout;

    // 更新列表
    private RecyclerView mUpdateListView;
    private UpdateListAdapter mAdapter;

    private Context mContext;
    private DownloadTaskStore mTaskProvider;
    /**
     * This same list instance is handed to the adapter, which is why reloads clear and refill it
     * instead of replacing it.
     */
    private ArrayList<PayloadEntry> dataList;
    /**
     * Null until onUpdateChanged runs; every use checks it first.
     */
    private DownloadCallback mCallback;

    public UpdateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.xx_fragment_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddressFragmentRootView = view;
        mContext = this.getContext();
        // Both registrations are undone in onDestroyView.
        InstallReceiver.register(this);
        UpdateManager.addListener(this);
        // initViews must come first because initData sets the adapter on the list view found
        // there.
        initViews();
        initData();
    }

    private void initViews() {
        mStateLayout = (StateLayout) mAddressFragmentRootView.findViewById(R.id.xx_update_state_layout);
        if (mStateLayout != null) {
            mStateLayout.setNoDataWording(R.string.xx_update_no_data_tips);
        }
        mUpdateListView = (RecyclerView) mAddressFragmentRootView.findViewById(R.id.xx_update_list);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        LinearLayoutManager lm = new LinearLayoutManager(mContext, 1, false);
        mUpdateListView.setLayoutManager(lm);
    }

    private void initData() {
        mTaskProvider = new DownloadTaskStore(mContext);
        dataList = new ArrayList<>();
        // With no update map, dataList stays empty and the no-data state is shown.
        if (UpdateManager.updateMap != null) {

            Collection<PayloadEntry> collection = UpdateManager.updateMap.values();
            dataList.addAll(collection);
        }
        mAdapter = new UpdateListAdapter(mContext, dataList);
        mAdapter.setUpdateListener(new UpdateActionListener());
        mUpdateListView.setAdapter(mAdapter);
        // If onUpdateChanged has not run yet, the count computed here reaches nobody; the badge is
        // only sent on the next updateBadge.
        updateBadge();
        updateEmptyState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InstallReceiver.unregister(this);
        UpdateManager.removeListener(this);
    }

    public void refreshTasks() {
        for (Map.Entry<String, PayloadEntry> entry : (Set<Map.Entry<String, PayloadEntry>>) UpdateManager.updateMap.entrySet()) {
            String fileName = DownloadTask.fetchUrlContent(entry.getValue().payload.getSoftData());
            // An existing task is restarted only when its state is 103; tasks in any other state
            // are left alone.
            if (DownloadController.getTasks().containsKey(fileName)) {
                DownloadTask task = (DownloadTask) DownloadController.getTasks().get(fileName);
                if (task.state == 103) {
                    DownloadController.startDownload(fileName);
                }
            } else {
                // The download count is recorded as the payload's count plus one, for example 41
                // becomes 42.
                DownloadCountCenter.getInstance(mContext).updateCount(entry.getValue().payload
                                .getSoftData().getBaseInfo().getPackageName(),
                        entry.getValue().payload.getSoftData().getDownloadCount() + 1);
                // The task is saved, then registered with the controller, and only then started,
                // because startDownload looks the task up by file name.
                mTaskProvider.add(fileName, entry.getValue().payload);
                DownloadTask task = new DownloadTask(mContext, entry.getValue().payload.getSoftData());
                DownloadController.addDownload(fileName, task);
                DownloadController.startDownload(fileName);
            }
        }

        // The rows are rebound and the host reloads its download list, so the new tasks show in
        // both places.
        refreshList();
        if (mCallback != null) {
            mCallback.notifyDownloadList();
        }
    }

    private void updateBadge() {
        // Example: 5 pending updates, 2 of which already have controller tasks, give a badge count
        // of 3.
        int count = 0;
        if (UpdateManager.updateMap != null) {
            for (Map.Entry<String, PayloadEntry> entry : (Set<Map.Entry<String, PayloadEntry>>) UpdateManager.updateMap.entrySet()) {
                String fileName = DownloadTask.fetchUrlContent(entry.getValue().payload.getSoftData());
                if (DownloadController.getTask(fileName) == null) {
                    count++;
                }
            }
        }
        if (mCallback != null) {
            mCallback.onProgress(count);
        }
    }

    private void updateEmptyState() {
        // The preference records whether any update is still pending: false when the list is
        // empty, true otherwise.
        if (dataList != null && dataList.size() <= 0) {
            if (mStateLayout != null) {
                mStateLayout.showNoData();
            }

            PrefsUtil.putBoolean("update_manager_need_update", false);
        } else {
            if (mStateLayout != null) {
                mStateLayout.hideState();
            }

            PrefsUtil.putBoolean("update_manager_need_update", true);
        }
    }

    public void onUpdateChanged(DownloadCallback callback) {
        // Only stores the callback; the current count is not sent until the next updateBadge.
        this.mCallback = callback;
    }

    private void pauseTask(DownloadTask task) {
        if (task != null) {
            DownloadController.stopDownload(task.getFileName());
        }
        // The badge is recomputed even when task is null.
        updateBadge();
    }

    private void installTask(DownloadTask task) {
        if (task != null) {
            // Same reinstall rule as in the download list: use the file if it is still there,
            // otherwise set state 103, recreate the file and restart through the network checks.
            if (task.targetFile.exists()) {
                task.startDownload();
            } else {
                task.state = 103;
                task.prepareFile();
                DownloadCenter.getInstance().dispatchProgress(task);
                startDownload(task);
            }
        }
        // Runs right after startDownload returns, even while the mobile-data dialog is still open;
        // the badge is computed again if the user confirms.
        updateBadge();
        if (mCallback != null) {
            mCallback.notifyDownloadList();
        }
    }

    private void startDownload(final DownloadTask task) {
        if (!NetworkUtils.isNetworkConnected(this.mContext)) {
            ToastUtils.showToast(this.mContext,
                    this.getResources().getString(R.string.net_error));
        } else if (!NetworkUtils.isWifi(this.mContext)
                && PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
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
                            // The badge is refreshed only after the confirmed start.
                            updateBadge();
                            PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
                        }
                    }, null, false, true);
        } else {
            DownloadController.startDownload(task.getFileName());
            updateBadge();
        }
    }

    /**
     * Uses the same network gate as startDownload, but the action it guards creates a new task.
     */
    private void startRecommendDownload(final Protocol.GameInfo game) {
        if (!NetworkUtils.isNetworkConnected(this.mContext)) {
            ToastUtils.showToast(this.mContext,
                    this.getResources().getString(R.string.net_error));
        } else if (!NetworkUtils.isWifi(this.mContext)
                && PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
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
                            addRecommendTask(game);
                            PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
                        }
                    }, null, false, true);
        } else {
            addRecommendTask(game);
        }
    }

    private void addRecommendTask(Protocol.GameInfo gameInfo) {
        // Rejects games with no download info or an empty URL, each with a toast.
        if (gameInfo.getSoftData().getBaseInfo().getDownloadInfo() == null) {
            Toast.makeText(mContext, R.string.address_erroe, Toast.LENGTH_SHORT).show();
        } else {
            // The file name is the key for the store and the controller.
            String fileName = DownloadTask.fetchUrlContent(gameInfo.getSoftData());
            if (TextUtils.isEmpty(gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getUrl())) {
                Toast.makeText(mContext, getResources().getString(R.string.address_erroe),
                        Toast.LENGTH_LONG).show();
            } else {
                // Duplicates are detected through the store, so a game with any saved task is
                // refused with a task_exist toast.
                if (mTaskProvider.findTask(fileName) != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.task_exist),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Same order as in refreshTasks: bump the count, save, register, then start by
                    // file name.
                    DownloadCountCenter.getInstance(mContext).updateCount(gameInfo
                                    .getSoftData().getBaseInfo().getPackageName(),
                            gameInfo.getSoftData().getDownloadCount() + 1);
                    mTaskProvider.add(fileName, gameInfo);
                    DownloadTask taskNew = new DownloadTask(mContext, gameInfo.getSoftData());
                    DownloadController.addDownload(fileName, taskNew);
                    DownloadController.startDownload(fileName);
                    updateBadge();

                    if (mCallback != null) {
                        mCallback.notifyDownloadList();
                    }
                }
            }
        }
    }

    public void refreshList() {
        updateBadge();
        if (mAdapter != null) {
            // Rebinds existing rows without changing their number; updates that were added or
            // removed need updateData instead.
            mAdapter.notifyItemRangeChanged(0, dataList.size());
        }
        updateEmptyState();
    }

    @Override
    public void onAppEvent(DownloadEvent event, String softName) {
        // Reloads from the update map for any install event, ignoring event and softName.
        if (UpdateManager.updateMap != null) {
            Collection<PayloadEntry> collection = UpdateManager.updateMap.values();
            dataList.clear();
            dataList.addAll(collection);
        }
        if (mAdapter != null) {
            mAdapter.updateData(dataList);
        }
        updateEmptyState();
    }

    @Override
    public void onUpdateTypeChanged(UpdateListener.UpdateType type) {
        // Only game-type changes reload the list; other types still refresh the badge and pass the
        // existing list to the adapter.
        if (type == UpdateType.UT_GAME) {
            if (UpdateManager.updateMap != null) {
                Collection<PayloadEntry> collection = UpdateManager.updateMap.values();
                dataList.clear();
                dataList.addAll(collection);
            }
        }
        updateBadge();
        if (mAdapter != null) {
            mAdapter.updateData(dataList);
        }
        updateEmptyState();
    }

    /**
     * onDownload creates a new task through startRecommendDownload, and onResume goes through the
     * network checks in startDownload; the remaining callbacks do nothing.
     */
    class UpdateActionListener implements DownloadButton.ButtonListener {

        // DownloadButton fires onPause for a finished task (102) and onCancel for a running one (100)
        @Override
        public void onPause(DownloadTask task) {
            UpdateFragment.this.installTask(task);
        }

        @Override
        public void onCancel(DownloadTask task) {
            UpdateFragment.this.pauseTask(task);
        }

        @Override
        public void onDownload(Protocol.GameInfo task) {
            UpdateFragment.this.startRecommendDownload(task);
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
            UpdateFragment.this.startDownload(task);
        }

        @Override
        public void onClicked() {
        }
    }
}

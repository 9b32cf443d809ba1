/*
 * Feeds a RecyclerView list of available updates, one row per PayloadEntry, with no header or
 * footer. Each row's button, progress bar and status texts are bound to a download tag derived
 * from the entry's soft data. If DownloadController holds a task for that tag, the widgets show
 * the task's state. Otherwise the row resets to an update button with version and size text.
 * updateListener is applied on every bind, so a change takes effect on rows bound after it.
 */
package com.alnoVo.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Model.PayloadEntry;
import com.alnoVo.Widget.DownloadProgressBar;
import com.alnoVo.Widget.DownloadStatusText;
import com.alnoVo.Widget.DownloadStatusTextView;
import com.alnoVo.download.DownloadController;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.Widget.DownloadButton;
import com.alnoVo.pluginwidget.UrlImageView;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.game.GameRepository;
import com.alnoVo.util.SizeFormatter;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class UpdateListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList dataList;
    private DownloadButton.ButtonListener updateListener;

    public UpdateListAdapter(Context context, ArrayList data) {
        this.context = context;
        // The initial list is copied, so later changes to the caller's list do not affect this
        // adapter. A null argument makes the ArrayList constructor throw NullPointerException.
        this.dataList = new ArrayList(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes every holder came from createHolder; any other holder type throws
        // ClassCastException.
        bindViewHolder((UpdateViewHolder) holder, position);
    }

    /**
     * Returns null when inflation yields no view.
     */
    public UpdateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_manager_update_listitem, parent, false);
        if (view != null) {
            return new UpdateViewHolder(view);
        }
        return null;
    }

    /**
     * Does nothing when the list is empty. Otherwise position indexes dataList directly, since
     * there is no header offset.
     */
    public void bindViewHolder(UpdateViewHolder holder, int position) {
        if (holder != null && dataList != null && dataList.size() > 0) {
            PayloadEntry entry = (PayloadEntry) dataList.get(position);
            if (entry != null) {
                String downloadTag = DownloadTask.fetchUrlContent(entry.payload.getSoftData());
                holder.downloadButton.setSoftData(entry.payload);
                holder.downloadButton.setDownloadTag(downloadTag);
                // Reapplied on each bind, so a listener set after rows exist reaches them as they
                // are rebound.
                holder.downloadButton.setOnClickButton(updateListener);
                holder.icon.setImage(entry.payload.getSoftData().getIcon().getUrl());
                holder.nameView.setText(entry.payload.getSoftData().getBaseInfo().getName());
                holder.progressBar.setDownloadTag(downloadTag);
                holder.stateView.setDownloadTag(downloadTag);
                holder.percentView.setDownloadTag(downloadTag);
                holder.percentView.setVersionText(holder.versionView);
                holder.percentView.setNewVersionSize(holder.sizeView);
                // The version text is written only when an installed package is found. Its
                // arguments are the installed versionName followed by the version from the entry's
                // soft data.
                if (GameRepository.getInstance().findByPackage(entry.payload.getPackageName()) != null) {
                    holder.versionView.setText(context.getString(R.string.xx_update_version, GameRepository.getInstance().findByPackage(entry.payload.getPackageName()).versionName, entry.payload.getSoftData().getBaseInfo().getVersionName()));
                }
                // The byte count from the download info is formatted for display by SizeFormatter.
                holder.sizeView.setText(SizeFormatter.formatSize(entry.payload.getSoftData().getBaseInfo().getDownloadInfo().getFileSize()));
                // With a task, the four widgets take its current state. Without one, the row is
                // reset: update button shown, progress and status texts hidden, version and size
                // visible.
                DownloadTask installTask = DownloadController.getTask(downloadTag);
                if (installTask != null) {
                    holder.downloadButton.onDownloadStateChanged(installTask);
                    holder.progressBar.onDownloadStateChanged(installTask);
                    holder.percentView.onDownloadStateChanged(installTask);
                    holder.stateView.onDownloadStateChanged(installTask);
                } else {
                    holder.downloadButton.showUpdateButton();
                    holder.progressBar.setVisibility(View.GONE);
                    holder.percentView.setVisibility(View.GONE);
                    holder.stateView.setVisibility(View.GONE);
                    holder.versionView.setVisibility(View.VISIBLE);
                    holder.sizeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * The old size is read before clearing so the removal notice covers every old row. A null list
     * is ignored. addAll copies the elements, so the caller's list is not retained.
     */
    public void updateData(ArrayList list) {
        if (list != null) {
            int count = dataList.size();
            dataList.clear();
            notifyItemRangeRemoved(0, count);
            dataList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    public void setUpdateListener(DownloadButton.ButtonListener updateListener) {
        this.updateListener = updateListener;
    }

    class UpdateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        UrlImageView icon;
        DownloadButton downloadButton;
        TextView nameView;
        DownloadProgressBar progressBar;
        DownloadStatusTextView stateView;
        DownloadStatusText percentView;
        TextView versionView;
        TextView sizeView;

        UpdateViewHolder(View itemView) {
            super(itemView);
            icon = (UrlImageView) itemView.findViewById(R.id.xx_update_manage_item_icon);
            downloadButton = (DownloadButton) itemView.findViewById(R.id.xx_update_manage_item_download_btn);
            nameView = (TextView) itemView.findViewById(R.id.xx_update_manage_item_name);
            progressBar = (DownloadProgressBar) itemView.findViewById(R.id.xx_update_manage_item_progressbar);
            stateView = (DownloadStatusTextView) itemView.findViewById(R.id.xx_update_manage_item_state);
            percentView = (DownloadStatusText) itemView.findViewById(R.id.xx_update_manage_item_download_percent);
            versionView = (TextView) itemView.findViewById(R.id.xx_update_manage_item_version);
            sizeView = (TextView) itemView.findViewById(R.id.xx_update_manage_item_size);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position maps straight to dataList because this list has no header.
            if (v == this.itemView) {
                ClickReporter.onItemClick(((PayloadEntry) dataList.get(getAdapterPosition())).payload, "Update_List");
            }
        }
    }
}

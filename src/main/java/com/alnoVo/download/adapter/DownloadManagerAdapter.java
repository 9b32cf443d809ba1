/*
 * Feeds a RecyclerView list of downloads. Position 0 is a header showing the download count, and
 * positions 1 to n map to dataList[position - 1]. Once recommendations have been set, position n +
 * 1 holds a RecommendGameView footer. Each download row binds its button, progress bar and status
 * texts to a download tag derived from the game's soft data. It then seeds them from
 * DownloadController's current task for that tag. Delete clicks attach a ClickTag to the clicked
 * view and forward it to deleteListener. The download listener must be set before rows are
 * created, because each ItemViewHolder copies it once at construction.
 */
package com.alnoVo.download.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.Model.PayloadHolder;
import com.alnoVo.View.RecommendGameView;
import com.alnoVo.Widget.DownloadProgressBar;
import com.alnoVo.Widget.DownloadStatusText;
import com.alnoVo.Widget.DownloadStatusTextView;
import com.alnoVo.download.DownloadController;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.Widget.DownloadButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.proto.Protocol;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.download.tag.ClickTag;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerAdapter extends RecyclerView.Adapter {

    /**
     * Read at click time, so setting it later still affects existing rows.
     */
    private View.OnClickListener deleteListener;
    /**
     * Copied into each row's DownloadButton when its holder is constructed. Holders created before
     * setDownloadListener keep the old value.
     */
    private DownloadButton.ButtonListener downloadListener;
    /**
     * Stays null until the first non-empty setRecommendGames call. After that, the same list
     * instance is cleared and refilled.
     */
    private ArrayList recommendGames;
    /**
     * Held by reference from the constructor, so updateData and removeBySoftName change the
     * caller's list. Its elements are cast to PayloadHolder.
     */
    private ArrayList dataList;
    private Context context;
    /**
     * Only ever set to true in this class. Once set, the footer row stays in the count for as long
     * as dataList is non-empty.
     */
    private boolean hasRecommend = false;

    /**
     * A null list makes getItemCount return 0, so nothing is shown.
     */
    public DownloadManagerAdapter(Context context, ArrayList dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    // View types: 0 = download item, 1 = top count header, 2 = recommended games footer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_manager_download_listitem, parent, false);
            if (view != null) {
                return new ItemViewHolder(view);
            }
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_download_manage_top, parent, false);
            if (view != null) {
                return new TopViewHolder(view);
            }
        } else if (viewType == 2) {
            // The footer view is created in code rather than inflated from a layout.
            return new RecommendViewHolder(new RecommendGameView(context));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (getItemViewType(position) == 0 && holder instanceof ItemViewHolder) {
                // Subtracting 1 skips the header, so position 1 binds dataList[0] and position 3
                // binds dataList[2].
                Protocol.GameInfo gameInfo = ((PayloadHolder) dataList.get(position - 1)).getPayload();
                if (gameInfo != null) {
                    // This tag is the key for DownloadController.getTask below. It is also the
                    // value that removeBySoftName and the delete ClickTag match on.
                    String downloadTag = DownloadTask.fetchUrlContent(gameInfo.getSoftData());
                    ((ItemViewHolder) holder).downloadButton.setSoftData(gameInfo);
                    ((ItemViewHolder) holder).downloadButton.setDownloadTag(downloadTag);
                    ((ItemViewHolder) holder).icon.loadImage(gameInfo.getSoftData().getIcon().getUrl(), R.drawable.icon_logo_default);
                    ((ItemViewHolder) holder).nameView.setText(gameInfo.getSoftData().getBaseInfo().getName());
                    ((ItemViewHolder) holder).percentView.setDownloadTag(downloadTag);
                    ((ItemViewHolder) holder).percentView.setDeleteButton(((ItemViewHolder) holder).deleteButton);
                    ((ItemViewHolder) holder).progressBar.setDownloadTag(downloadTag);
                    ((ItemViewHolder) holder).stateView.setDownloadTag(downloadTag);
                    // Only when a task exists for this tag are the four widgets given its current
                    // state. Otherwise they are only told the tag.
                    DownloadTask installTask = DownloadController.getTask(downloadTag);
                    if (installTask != null) {
                        ((ItemViewHolder) holder).downloadButton.onDownloadStateChanged(installTask);
                        ((ItemViewHolder) holder).percentView.onDownloadStateChanged(installTask);
                        ((ItemViewHolder) holder).progressBar.onDownloadStateChanged(installTask);
                        ((ItemViewHolder) holder).stateView.onDownloadStateChanged(installTask);
                    }
                }
            } else if (getItemViewType(position) == 1 && holder instanceof TopViewHolder) {
                ((TopViewHolder) holder).countView.setText(context.getString(R.string.xx_download_count, dataList.size()));
            } else if (getItemViewType(position) == 2) {
                ((RecommendGameView) ((RecommendViewHolder) holder).itemView).setRecommandGame(recommendGames);
            }
        }
    }

    /**
     * Adds one row for the header and one more for the footer once recommendations exist. For
     * example, 3 downloads give 4 rows, or 5 with recommendations. An empty or null list gives 0,
     * hiding the header and footer as well.
     */
    @Override
    public int getItemCount() {
        if (dataList != null && dataList.size() > 0) {
            return hasRecommend ? dataList.size() + 2 : dataList.size() + 1;
        }
        return 0;
    }

    /**
     * Position n + 1 reports the footer type whether or not hasRecommend is set. It only becomes a
     * visible position when getItemCount includes the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList != null && dataList.size() > 0) {
            if (position == 0) {
                return 1;
            } else if (position == dataList.size() + 1) {
                return 2;
            }
            return 0;
        }
        return super.getItemViewType(position);
    }

    /**
     * Replaces all rows; the header and footer are shown whenever the new list is non-empty. A null
     * list is ignored; an empty list clears every row. The header is rebound with the new count.
     */
    public void updateData(ArrayList list) {
        if (list != null) {
            // Read before clear so the removal notice covers the old rows, header and footer
            // included; the new rows are then inserted with them.
            int count = getItemCount();
            dataList.clear();
            notifyItemRangeRemoved(0, count);
            dataList.addAll(list);
            notifyItemRangeInserted(0, getItemCount());
        }
    }

    /**
     * Compares name with each entry's download tag and removes only the first match. The break is
     * also required because continuing the for-each after remove would throw
     * ConcurrentModificationException.
     */
    public void removeBySoftName(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (Object aDataList : dataList) {
                PayloadHolder holder = (PayloadHolder) aDataList;
                if (name.equals(DownloadTask.fetchUrlContent(holder.getPayload().getSoftData()))) {
                    int position = dataList.indexOf(holder);
                    // The count is read before removal so the full range, header and footer
                    // included, can be cleared when the last download goes.
                    int count = getItemCount();
                    dataList.remove(holder);
                    if (dataList.isEmpty()) {
                        notifyItemRangeRemoved(0, count);
                    } else {
                        // Adding 1 skips the header. For example, a match at list index 1 removes
                        // adapter position 2. The header's count text is not rebound here;
                        // refreshTop does that.
                        notifyItemRemoved(position + 1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Rebinds the header so its count text matches the current dataList size.
     */
    public void refreshTop() {
        notifyItemChanged(0);
    }

    /**
     * A null or empty argument is ignored, so this method can add or refresh the footer but never
     * remove it. The games are copied into recommendGames.
     */
    public void setRecommendGames(List data) {
        if (data != null && data.size() != 0) {
            // The old flag is captured before it is set, to choose between inserting and
            // refreshing the footer.
            boolean hadRecommend = hasRecommend;
            hasRecommend = true;
            if (recommendGames == null) {
                recommendGames = new ArrayList(data);
            } else {
                recommendGames.clear();
                recommendGames.addAll(data);
            }
            // getItemCount now includes the footer as the last position. For example, with 3
            // downloads the count is 5 and the footer is position 4. It is inserted on the first
            // call and changed on later calls. With no downloads there is no row to notify.
            if (getItemCount() > 0) {
                if (hadRecommend) {
                    notifyItemChanged(getItemCount() - 1);
                } else {
                    notifyItemInserted(getItemCount() - 1);
                }
            }
        }
    }

    public void setDownloadListener(DownloadButton.ButtonListener listener) {
        this.downloadListener = listener;
    }

    public void setDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Holds one download row. It handles clicks on the whole row and on its delete button.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        UrlImageView icon;
        DownloadButton downloadButton;
        ImageView deleteButton;
        TextView nameView;
        DownloadProgressBar progressBar;
        DownloadStatusText percentView;
        DownloadStatusTextView stateView;

        ItemViewHolder(View itemView) {
            super(itemView);
            icon = (UrlImageView) itemView.findViewById(R.id.xx_download_manage_item_icon);
            downloadButton = (DownloadButton) itemView.findViewById(R.id.xx_download_manage_item_download_btn);
            deleteButton = (ImageView) itemView.findViewById(R.id.xx_download_manage_item_delete_btn);
            nameView = (TextView) itemView.findViewById(R.id.xx_download_manage_item_name);
            progressBar = (DownloadProgressBar) itemView.findViewById(R.id.xx_download_manage_item_progressbar);
            percentView = (DownloadStatusText) itemView.findViewById(R.id.xx_download_manage_item_percent);
            stateView = (DownloadStatusTextView) itemView.findViewById(R.id.xx_download_manage_item_state);
            // Clicks on the whole row are only reported. The delete button is handled separately
            // in onClick.
            itemView.setOnClickListener(this);
            if (downloadButton != null) {
                downloadButton.setOnClickButton(downloadListener);
            }
            if (deleteButton != null) {
                deleteButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            if (view == this.itemView) {
                // Subtracting 1 from the adapter position skips the header to reach the clicked
                // entry.
                ClickReporter.onItemClick(((PayloadHolder) dataList.get(getAdapterPosition() - 1)).getPayload(), "Download_List");
            } else if (view == deleteButton) {
                // The tag carries the entry's download tag and its row view, and is stored on the
                // clicked delete button so deleteListener can read it through getTag.
                ClickTag tag = new ClickTag();
                tag.setName(DownloadTask.fetchUrlContent(((PayloadHolder) dataList.get(getAdapterPosition() - 1)).getPayload().getSoftData()));
                tag.setView(this.itemView);
                view.setTag(tag);
                if (deleteListener != null) {
                    deleteListener.onClick(view);
                }
                // The delete event is reported even when no deleteListener is set.
                DataReporter.getInstance().reportEvent("XXDREID_DownloadManager_Click_Delete");
            }
        }
    }

    private class TopViewHolder extends RecyclerView.ViewHolder {
        TextView countView;

        TopViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.tv_download_count);
        }
    }

    /**
     * Looks up no child views. Binding casts its itemView to RecommendGameView directly.
     */
    private class RecommendViewHolder extends RecyclerView.ViewHolder {

        RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }
}

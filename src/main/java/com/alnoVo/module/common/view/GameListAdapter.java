package com.alnoVo.module.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alnoVo.pluginwidget.DownloadButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of Protocol.GameInfo, one CommonViewHolder row each. The adapter keeps its own
 * copy of the items, so the caller's list may change afterwards.
 */
public class GameListAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private Context mContext;
    private List mItems = new ArrayList();
    private DownloadButton.ExClickListener mExClickListener;
    private CommonViewHolder.GameDetailListener mGameDetailListener;

    public GameListAdapter(Context context, List items) {
        mContext = context;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(mContext).inflate(CommonViewHolder.layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Listeners are set on every bind, so recycled rows report to the current ones.
        holder.setExClickListener(mExClickListener);
        holder.setGameDetailListener(mGameDetailListener);
        holder.bindData(mItems.get(position), position < mItems.size() - 1, position, 0);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setExClickListener(DownloadButton.ExClickListener listener) {
        mExClickListener = listener;
        notifyDataSetChanged();
    }

    public void setGameDetailListener(CommonViewHolder.GameDetailListener listener) {
        mGameDetailListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows.
     */
    public void setData(List items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the current ones.
     */
    public void addData(List items) {
        if (items == null || items.size() == 0) {
            return;
        }
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }
}

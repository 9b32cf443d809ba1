package com.alnoVo.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.stateview.StateView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over SelectableItems that asks its ItemClickCallback for them: the first
 * page when it is attached or reloaded, the next one when the load-more footer comes into view.
 * While the list is empty a header row shows the state view (loading, empty, failed).
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<BaseCardHolder> {

    private static final int TYPE_STATE = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int PAGE_SIZE = 15;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private List mItems = new ArrayList();
    private ItemClickCallback mCallback;
    private OnItemChildClickListener mChildClickListener;
    private StateView mStateView;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshEnabled = true;
    private boolean mEditable;
    private boolean mSelectable;
    private boolean mShowHeader = true;
    private boolean mShowFooter = true;
    private boolean mLoading;
    private boolean mNoMore;
    private boolean mLoaded;
    private int mRequestSerial;

    /**
     * The row holder for an item's view type.
     */
    protected abstract BaseCardHolder createHolder(ViewGroup parent, int viewType);

    public View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        mCallback = callback;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mChildClickListener = listener;
    }

    public void setStateView(StateView stateView) {
        mStateView = stateView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * false: the first page is asked for once and never again.
     */
    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    /**
     * Whether the state row shows while the list is empty.
     */
    public void setShowHeader(boolean show) {
        mShowHeader = show;
        notifyDataSetChanged();
    }

    /**
     * Whether the load-more footer shows.
     */
    public void setShowFooter(boolean show) {
        mShowFooter = show;
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        mItems = new ArrayList(items);
        mLoaded = true;
        notifyDataSetChanged();
    }

    /**
     * The item at an adapter position; null for the state row and the footer.
     */
    public SelectableItem getItem(int position) {
        int index = position - (hasStateRow() ? 1 : 0);
        if (index < 0 || index >= mItems.size()) {
            return null;
        }
        return (SelectableItem) mItems.get(index);
    }

    /**
     * Shows the held items again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Asks for the first page again.
     */
    public void reloadData() {
        if (!mRefreshEnabled && mLoaded) {
            return;
        }
        request(0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!mLoaded && !mLoading) {
            request(0);
        }
    }

    private void request(int offset) {
        if (mCallback == null) {
            return;
        }
        mLoading = true;
        if (offset == 0) {
            showState(1);
        }
        mCallback.onItemClick(offset, PAGE_SIZE, new Binder(offset, ++mRequestSerial));
    }

    private void showState(int page) {
        if (mStateView != null && mStateView.getRootView() != null) {
            mStateView.showPage(page);
        }
    }

    private boolean hasStateRow() {
        return mShowHeader && mStateView != null && mItems.isEmpty();
    }

    private boolean hasFooter() {
        return mShowFooter && mLoadMoreEnabled && !mNoMore && !mItems.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (hasStateRow() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasStateRow() && position == 0) {
            return TYPE_STATE;
        }
        SelectableItem item = getItem(position);
        return item == null ? TYPE_FOOTER : item.getItemType();
    }

    @Override
    public BaseCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATE) {
            if (mStateView.getRootView() == null) {
                mStateView.init(parent.getContext());
                mStateView.showPage(mLoading ? 1 : 2);
            }
            View root = mStateView.getRootView();
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            return new BaseCardHolder(root);
        }
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.addView(new ProgressBar(parent.getContext()));
            return new BaseCardHolder(footer);
        }
        BaseCardHolder holder = createHolder(parent, viewType);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseCardHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            // The footer coming into view asks for the next page.
            if (!mLoading) {
                request(mItems.size());
            }
        } else if (type != TYPE_STATE) {
            holder.bind(getItem(position));
        }
    }

    /**
     * Called by a row holder when one of its child views is clicked.
     */
    public void onItemChildClick(View view, int position) {
        if (mChildClickListener != null) {
            mChildClickListener.onItemChildClick(this, view, position);
        }
    }

    public interface OnItemChildClickListener {

        void onItemChildClick(BaseItemAdapter adapter, View view, int position);
    }

    /**
     * Delivers one requested page on the main thread, unless a later request replaced it.
     */
    private class Binder implements ItemBinder {
        private final int mOffset;
        private final int mSerial;

        Binder(int offset, int serial) {
            mOffset = offset;
            mSerial = serial;
        }

        @Override
        public void bindItems(final List items) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSerial != mRequestSerial) {
                        return;
                    }
                    mLoading = false;
                    mLoaded = true;
                    List page = items == null ? new ArrayList() : items;
                    if (mOffset == 0) {
                        mItems = new ArrayList(page);
                        mNoMore = false;
                    } else {
                        mItems.addAll(page);
                    }
                    if (page.isEmpty()) {
                        mNoMore = true;
                    }
                    showState(2);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void bindFailed() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSerial != mRequestSerial) {
                        return;
                    }
                    mLoading = false;
                    if (mOffset == 0) {
                        showState(4);
                    } else {
                        // The footer gives way; scrolling back to it does not retry.
                        mNoMore = true;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}

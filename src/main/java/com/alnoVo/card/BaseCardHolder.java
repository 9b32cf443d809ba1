package com.alnoVo.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.adapter.BaseItemAdapter;
import com.alnoVo.selection.SelectableItem;

/**
 * A row of a BaseItemAdapter list. bind shows an item; the helpers reach the row's child views.
 */
public class BaseCardHolder<T extends SelectableItem> extends RecyclerView.ViewHolder {

    protected Context context;
    private BaseItemAdapter adapter;
    // the item last shown by bind
    protected T boundItem;

    public BaseCardHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void setAdapter(BaseItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows the item; subclasses fill their views after calling this.
     */
    public void bind(T item) {
        boundItem = item;
    }

    public void hideView(int id) {
        itemView.findViewById(id).setVisibility(View.GONE);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    /**
     * Clicks on the child view reach the adapter's OnItemChildClickListener with this row's
     * position.
     */
    public void addChildClickListener(int id) {
        itemView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    adapter.onItemChildClick(v, getAdapterPosition());
                }
            }
        });
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}

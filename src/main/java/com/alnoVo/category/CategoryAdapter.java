/*
 * Shows category groups, one row per element of categories. Each row has an icon, a name and a
 * nested three-column grid of the group's items, driven by SmallCategoryAdapter. There is a single
 * row type, so onCreateViewHolder and onBindViewHolder just delegate to createBigHolder and
 * bindBigItem.
 */
package com.alnoVo.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.proto.Protocol;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list whose elements must be Protocol.CategoryGroup. bindBigItem casts each one and
     * throws ClassCastException on anything else.
     */
    private ArrayList categories;

    public CategoryAdapter(Context context, ArrayList categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBigHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBigItem((BigItemHolder) holder, position);
    }

    public BigItemHolder createBigHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xx_category_big_item, parent, false);
        return view != null ? new BigItemHolder(view) : null;
    }

    public void bindBigItem(BigItemHolder itemHolder, int position) {
        // A null list, a null holder or an out-of-range position binds nothing and leaves the row
        // unchanged.
        if (categories == null || itemHolder == null || position < 0 || position >= categories.size()) {
            return;
        }
        Protocol.CategoryGroup category = (Protocol.CategoryGroup) categories.get(position);
        if (category != null) {
            // The image URL comes from the group's icon, with a randomly picked icon passed
            // alongside it.
            itemHolder.icon.loadImage(category.getIcon().getUrl(), RandomIconPicker.randomIcon());
            itemHolder.title.setText(category.getName());
            // A new vertical three-column grid manager and child adapter are built on every bind.
            // A recycled row therefore shows the current group's items.
            itemHolder.smallList.setLayoutManager(new GridLayoutManager(context, 3, LinearLayout.VERTICAL, false));
            itemHolder.smallList.setAdapter(new SmallCategoryAdapter(context, (Protocol.CategoryGroup) categories.get(position)));
        }

        // the last group has no divider below it
        if (position == categories.size() - 1) {
            itemHolder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's icon, title, nested list and divider once, so binding needs no repeated
     * findViewById calls.
     */
    class BigItemHolder extends RecyclerView.ViewHolder {

        public UrlImageView icon;
        public TextView title;
        public RecyclerView smallList;
        public View divider;

        public BigItemHolder(View itemView) {
            super(itemView);
            this.icon = (UrlImageView) itemView.findViewById(R.id.xx_category_icon);
            this.title = (TextView) itemView.findViewById(R.id.xx_category_big_type);
            this.smallList = (RecyclerView) itemView.findViewById(R.id.xx_category_small_type_view);
            this.divider = itemView.findViewById(R.id.xx_category_big_item_horizontal_divider);
        }
    }
}

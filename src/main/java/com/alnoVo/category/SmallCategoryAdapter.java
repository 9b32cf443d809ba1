/*
 * Lists the items of one category group as text labels and reports each label click through two
 * channels. The constructor copies the group's items into its own list. Binding reads names from
 * that copy, and the click handler in SmallItemHolder reads ids from it, so both use the same
 * positions.
 */
package com.alnoVo.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import android.support.v7.widget.RecyclerView;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SmallCategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private Protocol.CategoryGroup category;
    private ArrayList items;

    public SmallCategoryAdapter(Context context, Protocol.CategoryGroup category) {
        this.context = context;
        this.category = category;
        // The group must be non-null here, or getItemsList throws NullPointerException. Later
        // changes to the group's list do not reach this copy.
        items = new ArrayList(this.category.getItemsList());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSmallHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSmallItem((SmallItemHolder)holder, position);
    }

    public SmallItemHolder createSmallHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xx_category_small_item, parent, false);
        return view != null ? new SmallItemHolder(view) : null;
    }

    public void bindSmallItem(SmallItemHolder itemHolder, int position) {
        if (itemHolder != null) {
            itemHolder.label.setText(((Protocol.CategoryItem)items.get(position)).getName());
        }
    }

    class SmallItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView label;

        public SmallItemHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.xx_category_small_text);
            if (this.label != null) {
                // Only the label reacts to clicks, not the rest of the item view. If the layout
                // has no label, there is no click handling at all.
                this.label.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The holder's current position picks which copied item is reported.
            Protocol.CategoryItem item = (Protocol.CategoryItem)items.get(getPosition());

            if (item != null) {
                // ClickReporter receives the item id, the group name and the whole item list. The
                // analytics event then carries the same id under the key label.
                ClickReporter.report(item.getId(), category.getName(), items);
                Map<String, String> eventMaps = new LinkedHashMap<>();
                eventMaps.put("label",String.valueOf(item.getId()));
                DataReporter.getInstance().reportEventWithMap("XXDREID_App_Click_Category",eventMaps);
            }
        }
    }
}

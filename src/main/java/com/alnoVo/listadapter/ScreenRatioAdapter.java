/*
 * Lists screen ratios from AppProtocol.ScreenRatio items, one text row each, shown as
 * width*height.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoVo.proto.AppProtocol;
import com.yxxinglin.xzid499447.R;

import java.util.List;

public class ScreenRatioAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as passed in, so later changes to the caller's list show on the next redraw; it must
     * not be null.
     */
    private List items;

    @Override
    public Object getItem(int position) {
        return getRatio(position);
    }

    public ScreenRatioAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public AppProtocol.ScreenRatio getRatio(int position) {
        return (AppProtocol.ScreenRatio) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and any view offered for reuse is ignored.
        convertView = View.inflate(context, R.layout.item_screen_ratio, null);
        ViewHolder holder = new ViewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.tv_content);
        convertView.setTag(holder);
        // For example a ratio with width 1080 and height 1920 shows as 1080*1920.
        holder.textView.setText(getRatio(position).getWidth() + "*" + getRatio(position).getHeight());
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;

    }
}

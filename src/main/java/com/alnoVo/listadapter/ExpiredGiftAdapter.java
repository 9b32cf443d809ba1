/*
 * Shows expired gift bundles as rows, each filled from the first gift in its
 * GiftMessages.GiftBundle. getView inflates a row with an entry animation or reuses one. It then
 * sets the gift's name, date range through ObtainedGiftAdapter.formatDateRange, game icon and gift
 * button data. setData replaces the held bundles and appendData adds to them.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.Widget.GameGiftButton;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class ExpiredGiftAdapter extends BaseListAdapter {

    private Context context;
    private ImageLoader imageLoader;
    /**
     * Bundles in display order; getGift and getView index straight into it, so positions must be
     * within its size.
     */
    private List<GiftMessages.GiftBundle> items = new ArrayList<GiftMessages.GiftBundle>();



    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    public ExpiredGiftAdapter(Context context) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void setData(List list, Object... params) {
        // Clears and refills the held list in place; the list passed in must not be null.
        items.clear();
        items.addAll(list);

    }
    @Override
    public void appendData(List list, Object... params) {
        // Adds after the existing bundles; a null list would throw from addAll.
        items.addAll(list);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    public GiftMessages.GiftBundle getGift(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mygame_gift_overdue, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.giftButton = (GameGiftButton) convertView.findViewById(R.id.widgit_gift_btn);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.deleteView = convertView.findViewById(R.id.iv_del);

            // The entry animation is attached only when a row is inflated, not when it is reused.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_anim);
            convertView.setAnimation(anim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GiftMessages.GiftBundle gift = items.get(position);
        // Only a bundle holding at least one gift fills the text, icon and button; an empty bundle
        // skips these setters.
        if (gift.getGiftCount() > 0) {
            holder.nameView.setText(gift.getGift(0).getName());
            holder.timeView.setText(ObtainedGiftAdapter.formatDateRange(gift.getGift(0).getStartTime(), gift.getGift(0).getEndTime()));
            imageLoader.displayImage(gift.getGift(0).getGame().getIconUrl(), holder.logoView);
            // The gift button gets the first gift together with the bundle's soft data.
            holder.giftButton.setGiftData(gift.getGift(0), gift.getSoftData());
        }
        // Expired rows always show the gift button and hide the delete view.
        holder.giftButton.setVisibility(View.VISIBLE);
        holder.deleteView.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public ImageView logoView;
        public View deleteView;
        public GameGiftButton giftButton;

    }
}

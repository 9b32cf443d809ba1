/*
 * Shows expired gift bundles as rows with a delete button, each filled from the first gift in its
 * bundle and using the same row layout as ExpiredGiftAdapter. getView sets the name, the date
 * range from ObtainedGiftAdapter.formatDateRange and the game icon. It then tags the delete button
 * with that gift and forwards its clicks to the listener given to the constructor, which can read
 * the gift back from the clicked view's tag.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class ExpiredGiftClickAdapter extends BaseListAdapter {

    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<GiftMessages.GiftBundle> items = new ArrayList<GiftMessages.GiftBundle>();
    /**
     * Receives delete clicks; it may be null, in which case clicks do nothing.
     */
    private View.OnClickListener clickListener;



    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    public ExpiredGiftClickAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.clickListener = clickListener;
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
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.deleteButton = (Button) convertView.findViewById(R.id.iv_del);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.itemView = convertView.findViewById(R.id.item_gift);

            // The entry animation is attached only to newly inflated rows.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_anim);
            convertView.setAnimation(anim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first gift is read directly, so each bundle must hold at least one gift.
        GiftMessages.GiftBundle gift = items.get(position);
        holder.nameView.setText(gift.getGift(0).getName());
        holder.timeView.setText(ObtainedGiftAdapter.formatDateRange(gift.getGift(0).getStartTime(), gift.getGift(0).getEndTime()));
        imageLoader.displayImage(gift.getGift(0).getGame().getIconUrl(), holder.logoView);
        // The tag is reset on every bind, so a reused row's button always carries the gift it now
        // shows.
        holder.deleteButton.setTag(gift.getGift(0));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at click time, and the listener receives the clicked button
                // itself, which carries the gift as its tag.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public ImageView logoView;
        public Button deleteButton;
        public View itemView;

    }
}

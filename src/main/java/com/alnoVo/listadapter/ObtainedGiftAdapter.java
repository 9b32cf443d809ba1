/*
 * Shows gifts the user has obtained, one row per bundle, filled from the bundle's first gift:
 * name, validity dates, code and game icon. Each row has a button that copies the code to the
 * clipboard. formatDateRange turns a pair of second-based timestamps into a date range, and the
 * expired-gift adapters use it as well.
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
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.util.ClipboardUtils;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObtainedGiftAdapter extends BaseListAdapter {

    /**
     * Bundles in display order, replaced by setData and extended by appendData; neither accepts a
     * null list.
     */
    private ArrayList<GiftMessages.GiftBundle> items = new ArrayList<GiftMessages.GiftBundle>();

    private ImageLoader imageLoader;

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public void setData(List list, Object... params) {
        items.clear();
        items.addAll(list);

    }

    @Override
    public void appendData(List list, Object... params) {
        items.addAll(list);

    }

    public ObtainedGiftAdapter(Context context) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
    }

    private Context context;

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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mygame_gift_got, null);
            holder = new ViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.copyButton = (Button) convertView.findViewById(R.id.iv_copy);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
            holder.itemView = convertView.findViewById(R.id.item_gift);

            // The entry animation is set only when the row is first inflated.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_anim);
            convertView.setAnimation(anim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first gift of each bundle is shown, so every bundle must hold at least one.
        final GiftInfo.GameGiftInfo gift = this.items.get(position).getGift(0);
        holder.nameView.setText(gift.getName());
        holder.timeView.setText(formatDateRange(gift.getStartTime(), gift.getEndTime()));
        holder.codeView.setText(gift.getCode());
        imageLoader.displayImage(gift.getGame().getIconUrl(), holder.logoView);
        // The listener captures the gift bound now and is replaced on each bind, so a reused row
        // copies the code it displays.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copy(context, gift.getCode());
            }
        });
        return convertView;
    }

    /**
     * Timestamps are in seconds and are multiplied by 1000 for Date, then formatted as
     * year-month-day in the default time zone and joined with the 至 separator; for example 0 and
     * 86400 in UTC give 1970-01-01 至 1970-01-02.
     */
    public static String formatDateRange(long startTime, long endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String timeRange = dateFormat.format(new Date(startTime * 1000)) + " " +
                "至"
                + " " + dateFormat.format(new Date(endTime * 1000));
        return timeRange;
    }

    static class ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView codeView;
        public ImageView logoView;
        public Button copyButton;
        public View itemView;

    }
}

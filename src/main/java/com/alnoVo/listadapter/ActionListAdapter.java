/*
 * Feeds a list with ActionMessages.ActionItem rows, each showing a banner image, a type label, a
 * short description and a "today" marker. setItems swaps in a new non-empty list and triggers a
 * redraw. getView then reuses row views through an ActionViewHolder kept as the view tag and fills
 * them from the item's banner data. Images arrive asynchronously through the shared ImageLoader
 * and are set as the icon background in a callback. Dates are compared as yyyy-MM-dd strings from
 * formatDate and getCurrentDate, so "today" means the same calendar day in the device's default
 * time zone.
 */
package com.alnoVo.listadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.protocol.ActionMessages;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ActionListAdapter extends BaseAdapter {

    /**
     * Raw list of ActionMessages.ActionItem. It stays null until setItems receives data or
     * getCount replaces it with an empty list.
     */
    private List items;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public ActionListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // One shared loader instance, obtained once and used for every row's image request.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 设置新数据并刷新，空列表会被忽略
     *
     * @param list 新的数据
     */
    public void setItems(List list) {
        // An empty list is ignored, so the rows already on screen stay. The list itself must not
        // be null, because isEmpty is called on it.
        if (!list.isEmpty()) {
            this.items = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // Replacing a null list here gives a count of 0 before setItems has supplied data, and
        // leaves items non-null from then on.
        if (items == null) {
            items = new ArrayList<ActionMessages.ActionItem>();
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActionViewHolder holder;
        // A new row is inflated only when the list has no recycled view to offer. The holder is
        // stored as the tag so later reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_action_list,
                    parent, false);
            holder = new ActionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActionViewHolder) convertView.getTag();
        }

        ActionMessages.ActionItem item = (ActionMessages.ActionItem) items.get(position);
        // room_layout is hidden on the last row only; e.g. with 5 items, only position 4 hides it.
        if (position == items.size() - 1) {
            holder.roomLayout.setVisibility(View.GONE);
        } else {
            holder.roomLayout.setVisibility(View.VISIBLE);
        }
        // Every field below is filled only when the item carries banner data.
        if (item.hasBanner()) {
            Protocol.BannerData banner = item.getBanner();

            // Both sides are formatted as yyyy-MM-dd strings, so any createTime within the current
            // local day matches.
            if (item.hasCreateTime()) {
                //创建日期为今天时显示“今日要闻”图标
                if (getCurrentDate().equals(formatDate(item.getCreateTime()))) {
                    holder.todayHeadline.setVisibility(View.VISIBLE);
                } else {
                    holder.todayHeadline.setVisibility(View.GONE);
                }
                Log.d("ActionListAdapter", " now time:" + getCurrentDate() + " create time:" + item.getCreateTime());
                Log.d("ActionListAdapter", " now time:" + getCurrentDate() + " create time:" + formatDate(item.getCreateTime()));
            }

            // Tag numbers 101 to 104 each pick a label string and a coloured background, and 0
            // clears the text. Any other number leaves the label as it was.
            if (banner.hasTagType()) {
                Log.d("ActionListAdapter", "tag：" + banner.getTagType().getNumber());
                switch (banner.getTagType().getNumber()) {
                    case 101:
                        holder.typeLabel.setText(R.string.action_type_fuli);
                        holder.typeLabel.setBackgroundResource(R.drawable.bg_action_info_red_retangle);
                        break;
                    case 102:
                        holder.typeLabel.setText(R.string.action_type_new_game);
                        holder.typeLabel.setBackgroundResource(R.drawable.bg_action_info_yellow_retangle);
                        break;
                    case 103:
                        holder.typeLabel.setText(R.string.action_type_subject);
                        holder.typeLabel.setBackgroundResource(R.drawable.bg_action_info_red_retangle);
                        break;
                    case 104:
                        holder.typeLabel.setText(R.string.action_type_advise);
                        holder.typeLabel.setBackgroundResource(R.drawable.bg_action_info_green_retangle);

                        break;
                    case 0:
                        holder.typeLabel.setText("");
                    default:
                        break;
                }
            }
            String shortDescription = null;
            // The description is cleared when absent, so a reused row does not keep the previous
            // item's text.
            if (banner.hasShortDesc()) {
                Log.d("ActionListAdapter", "has short description");
                shortDescription = banner.getShortDesc();
                holder.infoText.setText(shortDescription);  //设置消息简介
            } else {
                holder.infoText.setText("");
            }
            // The image request completes later. The callback works on the holder captured below,
            // and a null drawable from a failed load gives a plain grey background.
            if (banner.hasImageUrl()) {
                //有背景图片
                Log.d("ActionListAdapter", "has picture");
                // Copied into a final local so the anonymous callback can reach the holder.
                final ActionViewHolder pictureHolder = holder;
                imageLoader.loadImage(banner.getImageUrl(), holder.icon, new
                        ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl) {
                                if (drawable == null) {
                                    pictureHolder.icon.setBackgroundColor(Color.GRAY);
                                } else {
                                    pictureHolder.icon.setBackgroundDrawable(drawable);
                                }
                            }
                        });
            } else {
                Log.d("ActionListAdapter", "no picture");
                // Clears any background picture left on a reused row.
                holder.icon.setBackgroundDrawable(null);
            }
        }


        return convertView;
    }

    /**
     * 内部类，用来容纳单独的子布局视图
     */
    static class ActionViewHolder {

        /**
         * Views of one row, looked up once when the row is inflated.
         */
        ImageView icon;
        ImageView todayHeadline; //今日要闻
        TextView typeLabel;     //消息类型标签
        TextView infoText;      //消息内容简介
        View roomLayout;

        public ActionViewHolder(View view) {
            icon = ((ImageView) view.findViewById(R.id.action_icon));
            // Waits for the first layout pass, when the icon's real width is known, then sets the
            // height to 3/8 of that width; e.g. a 720 px wide icon becomes 270 px tall.
            icon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the layout pass caused by
                    // requestLayout below does not run it again.
                    icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup.LayoutParams param = icon.getLayoutParams();
                    param.width = icon.getWidth();
                    param.height = icon.getWidth() * 3 / 8;
                    icon.requestLayout();
                    Log.d("ActionListAdapter", "width:" + icon.getWidth() + "  height:" + icon.getHeight());
                }
            });
            todayHeadline = ((ImageView) view.findViewById(R.id.action_today_headline));
            typeLabel = (TextView) view.findViewById(R.id.action_type);
            infoText = (TextView) view.findViewById(R.id.action_info);
            roomLayout = (View) view.findViewById(R.id.room_layout);
        }
    }

    /*
        时间转换
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long time) {
        String result = null;
        long recordTime = time * 1000; //time是以秒为单位的时间戳，需要转换成毫秒来进行展示
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers. It uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        result = format.format(recordTime);
        return result;
    }

    /*
        获取指定格式的当前时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Same pattern as formatDate, so the two strings can be compared with equals.
        return format.format(System.currentTimeMillis());
    }
}

/*
 * Lays out Protocol.CategoryInfo entries two per row, left and right, and opens
 * CrackGameClassifyActivity for the tapped category. The row count is half the item count rounded
 * up, and row n shows items 2n and 2n+1; with an odd count, the last row hides its right cell.
 * Each image view keeps its item index as a tag. The two click listeners read that tag to find the
 * category, report the click for one category type, and pass the serialized category and the type
 * to the activity. Top and bottom spacer views appear only on the first and last rows.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.crackgame.CrackGameClassifyActivity;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化分类适配器，每行显示两个分类
 */
public class PersonalCategoryAdapter extends BaseAdapter {

    /**
     * Flat list of CategoryInfo rather than of rows: indices 2n and 2n+1 belong to row n.
     */
    private List items;
    private Context context;
    private ImageLoader imageLoader;
    private Protocol.CategorySubType categoryType;

    public PersonalCategoryAdapter(Context context, Protocol.CategorySubType categoryType) {
        this.context = context;
        this.categoryType = categoryType;
        // Starts empty, so getCount returns 0 before setItems is called.
        items = new ArrayList();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 设置适配器数据，并通知视图刷新数据
     *
     * @param list 新的分类列表
     */
    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up: 5 items give 3 rows and 4 items give 2.
        if (items.size() % 2 == 0) {
            return items.size() / 2;
        } else {
            return items.size() / 2 + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalCategoryViewHolder holder = null;

        if (convertView == null) {
            holder = new PersonalCategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_category_game_classify, null);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.iv_banner_image);
            holder.leftName = (TextView) convertView.findViewById(R.id.tv_banner_name);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.iv_banner_image1);
            holder.rightName = (TextView) convertView.findViewById(R.id.tv_banner_name1);

            holder.topEmpty = convertView.findViewById(R.id.top_empty);
            holder.bottomEmpty = convertView.findViewById(R.id.bottom_empty);
            convertView.setTag(holder);
        } else
            holder = (PersonalCategoryViewHolder) convertView.getTag();

        Logger.debug("CrackGameClassifyPersonalCategoryAdapter", "position is : " + position);

        // Both spacers are reset first, because a reused row may still carry the previous row's
        // visibility.
        holder.topEmpty.setVisibility(View.GONE);
        holder.bottomEmpty.setVisibility(View.GONE);
        // A single row is both first and last, so it shows both spacers.
        if (getCount() == 1) {
            holder.topEmpty.setVisibility(View.VISIBLE);
            holder.bottomEmpty.setVisibility(View.VISIBLE);
        } else {
            if (position == 0) {
                Logger.debug("CrackGameClassifyPersonalCategoryAdapter", "position is 0!!!");
                holder.topEmpty.setVisibility(View.VISIBLE);
                holder.bottomEmpty.setVisibility(View.GONE);
            }

            // Checked after the position-0 case, so with two or more rows the last row ends with
            // only the bottom spacer.
            if (position == getCount() - 1) {
                Logger.debug("CrackGameClassifyPersonalCategoryAdapter", "position is: " + (getCount() - 1));
                holder.topEmpty.setVisibility(View.GONE);
                holder.bottomEmpty.setVisibility(View.VISIBLE);
            }
        }


        if (items != null && !items.isEmpty()) {
            String leftImgUrl;                  //左边个性化分类图片的请求地址
            String leftTitle;                   //左边个性化分类的标题
            // Row n's left cell is item 2n; e.g. row 2 shows item 4 on the left.
            leftImgUrl = ((Protocol.CategoryInfo) items.get(position * 2)).getIconUrl();
            leftTitle = ((Protocol.CategoryInfo) items.get(position * 2)).getName();
            holder.leftName.setText(leftTitle);
            loadImage(holder.leftImage, leftImgUrl);
            // The item index, not the row number, is stored as the tag, so the click listener can
            // fetch the matching CategoryInfo.
            holder.leftImage.setTag(position * 2);
            holder.leftImage.setOnClickListener(leftClickListener);

            // The right cell is filled on every row except the last row of an odd-sized list. E.g.
            // with 5 items, rows 0 and 1 show items 1 and 3 on the right, and row 2 hides its
            // right cell.
            if (position + 1 != getCount() || (position + 1 == getCount() && items.size() % 2 == 0)) {
                String rightImgUrl;             //右边个性化分类图片的请求地址
                String rightTitle;              //右边个性化分类的标题
                rightImgUrl = ((Protocol.CategoryInfo) items.get(position * 2 + 1)).getIconUrl();
                rightTitle = ((Protocol.CategoryInfo) items.get(position * 2 + 1)).getName();
                // Made visible again in case this view was reused from a last row that hid the
                // right cell.
                holder.rightName.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.rightName.setText(rightTitle);
                loadImage(holder.rightImage, rightImgUrl);
                holder.rightImage.setTag(position * 2 + 1);
                holder.rightImage.setOnClickListener(rightClickListener);
            } else if (items.size() % 2 != 0) {
                holder.rightName.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the item index set in getView. rightClickListener below does the same, so both
            // cells behave alike.
            int position = (Integer) v.getTag();
            // Only the HackGame personal category type reports the click, using the category name
            // as the value.
            if (categoryType == Protocol.CategorySubType.XXDT_HackGame_PersonalCategory) {
                DataReporter.getInstance().reportEventWithValue("XXDREID_HackGame_Click_PersonalCategory", ((Protocol.CategoryInfo) items.get(position)).getName());
            }
            Intent intent = new Intent(context, CrackGameClassifyActivity.class);
            // The category is passed as its protobuf byte array, together with the numeric
            // category type.
            intent.putExtra("Classify", ((Protocol.CategoryInfo) items.get(position)).toByteArray());
            intent.putExtra("CATEGORY_DATA_TYPE", categoryType.getNumber());
            context.startActivity(intent);
        }
    };

    View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (categoryType == Protocol.CategorySubType.XXDT_HackGame_PersonalCategory) {
                DataReporter.getInstance().reportEventWithValue("XXDREID_HackGame_Click_PersonalCategory", ((Protocol.CategoryInfo) items.get(position)).getName());
            }
            Intent intent = new Intent(context, CrackGameClassifyActivity.class);
            intent.putExtra("Classify", ((Protocol.CategoryInfo) items.get(position)).toByteArray());
            intent.putExtra("CATEGORY_DATA_TYPE", categoryType.getNumber());
            context.startActivity(intent);
        }
    };

    /**
     * 加载图片
     */
    private synchronized void loadImage(final ImageView imageView, String url) {
        // A null drawable means the load failed, and banner_shape is shown instead. On success the
        // background is cleared so only the loaded image shows.
        imageLoader.loadImage(url, imageView, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl) {
                if (drawable == null) {
                    imageView.setImageResource(R.drawable.banner_shape);
                } else {
                    imageView.setImageDrawable(drawable);
                    imageView.setBackgroundDrawable(null);
                }
            }
        });
    }


    /**
     * Caches the six views of a two-cell row, so reuse skips findViewById.
     */
    private static class PersonalCategoryViewHolder {
        ImageView leftImage;
        ImageView rightImage;
        TextView leftName;
        TextView rightName;

        View topEmpty;
        View bottomEmpty;
    }

}

/*
 * Displays Protocol.CategoryInfo entries as grid cells with a name, an item count, an icon and a
 * unit label, and opens CrackGameClassifyActivity when a cell is tapped. Divider visibility is
 * worked out from the position as if the cells form two columns, so the outer edges get no lines.
 * Each cell's layout keeps its position as a tag. The single click listener reads it to report the
 * category id and to forward the serialized category and the category type. setGames only swaps
 * the list; it does not call notifyDataSetChanged.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.crackgame.CrackGameClassifyActivity;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.util.List;

/**
 * 游戏分类适配器
 */
public class RecommendClassifyAdapter extends BaseAdapter {

    private Context context;
    private List games;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Protocol.CategorySubType categoryType;

    public RecommendClassifyAdapter(Context context, Protocol.CategorySubType categoryType) {
        this.context = context;
        this.categoryType = categoryType;
    }

    public void setGames(List games) {
        this.games = games;
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClassifyViewHolder holder;

        if (convertView != null) {
            holder = (ClassifyViewHolder) convertView.getTag();
        } else {
            holder = new ClassifyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommand_game_classify, null);
            holder.classifyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_classify1);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_crack_game_classify_img1);
            holder.name = (TextView) convertView.findViewById(R.id.tv_crack_game_classify_name1);
            holder.numbers = (TextView) convertView.findViewById(R.id.tv_crack_game_classify_numbers1);
            holder.label = (TextView) convertView.findViewById(R.id.tv_label_type);
            holder.dividerHorizontal = (View) convertView.findViewById(R.id.divider_h);
            holder.dividerVertical = (View) convertView.findViewById(R.id.divider_v);
            convertView.setTag(holder);
        }
        // The label defaults to games and switches to apps for the app-store category type.
        // Setting it on every bind resets reused cells.
        holder.label.setText("款游戏");
        if (categoryType == Protocol.CategorySubType.XXDT_Appstore_App_Category)
            holder.label.setText("款应用");
        holder.name.setText(((Protocol.CategoryInfo) games.get(position)).getName());
        holder.numbers.setText(((Protocol.CategoryInfo) games.get(position)).getItemCount() + "");

        // Both dividers are turned on first and then removed case by case. Odd positions are
        // right-hand cells, which drop the vertical divider.
        holder.dividerHorizontal.setVisibility(View.VISIBLE);
        holder.dividerVertical.setVisibility(View.VISIBLE);
        if (position % 2 == 1) {
            holder.dividerVertical.setVisibility(View.GONE);
        }
        // In an even-sized list the second-to-last cell is the left cell of the final row, so it
        // loses the bottom divider; e.g. with 6 cells, position 4.
        if (position == getCount() - 2 && position % 2 == 0) {
            holder.dividerHorizontal.setVisibility(View.GONE);
        }
        // The last cell never has a bottom divider. If it sits alone in the left column, e.g.
        // position 4 of 5, it also loses the vertical one.
        if (position == getCount() - 1) {
            holder.dividerHorizontal.setVisibility(View.GONE);
            if (position % 2 == 0)
                holder.dividerVertical.setVisibility(View.GONE);
        }
        loadImage(holder.image, ((Protocol.CategoryInfo) games.get(position)).getIconUrl());
        // Read back by categoryClickListener to find the tapped category.
        holder.classifyLayout.setTag(position);
        holder.classifyLayout.setOnClickListener(categoryClickListener);
        return convertView;
    }

    private View.OnClickListener categoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int position = (Integer) v.getTag();
            // The reported value is the category id as text, not its name.
            DataReporter.getInstance().reportEventWithValue("XXDREID_App_Click_Category", String.valueOf((((Protocol.CategoryInfo) games.get(position)).getId())));
            Intent intent = new Intent(context, CrackGameClassifyActivity.class);
            intent.putExtra("Classify", ((Protocol.CategoryInfo) games.get(position)).toByteArray());
            intent.putExtra("CATEGORY_DATA_TYPE", categoryType.getNumber());
            context.startActivity(intent);
        }
    };

    private synchronized void loadImage(final ImageView imageView, String url) {
        imageLoader.loadImage(url, imageView, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl) {
                // A failed load shows the default logo.
                if (drawable == null) {
                    imageView.setImageResource(R.drawable.icon_logo_default);
                } else {
                    imageView.setImageDrawable(drawable);
                }
            }
        });
    }

    public int getItemHeight() {
        // A fixed 76 dp row height converted to pixels; at density 2.0 this is 152 px.
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, context.getResources().getDisplayMetrics());
        return itemHeight;
    }

    @Override
    public int getCount() {
        // A null list, before setGames is called, counts as empty.
        return this.games == null ? 0 : this.games.size();
    }

    static class ClassifyViewHolder {

        public RelativeLayout classifyLayout;
        public ImageView image;
        public TextView name;
        public TextView numbers;
        public TextView label;
        public View dividerVertical;
        public View dividerHorizontal;
    }
}

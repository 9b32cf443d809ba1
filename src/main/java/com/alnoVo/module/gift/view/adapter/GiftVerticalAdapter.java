/*
 * Feeds a RecyclerView with gift rows, each inflated into a HolderGiftVertical. setData replaces
 * the whole list and appendData adds a page to its end. The click listener and source tag kept
 * here are copied into each holder only when createHolder builds it, so set them before the list
 * first lays out rows.
 */
package com.alnoVo.module.gift.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.RecyclerView.Adapter;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class GiftVerticalAdapter extends Adapter {


  private Context context;

  /**
   * Raw items, each expected to be a gift bundle or a single gift record. The holder ignores any
   * other type when filling its views.
   */
  private List<Object> items;
  private HolderGiftVertical.OnGiftClickListener clickListener;
  private String fromWhere;

  @Override
  public HolderGiftVertical onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    bindHolder((HolderGiftVertical) holder, position);
  }

  public GiftVerticalAdapter(Context context) {
    this.context = context;
    items = new ArrayList<>();
  }

  /**
   * 填充 list
   *
   * @param data 数据链表
   */
  public void setData(List data) {
    // Clearing and refilling the same list keeps one list instance for the adapter's whole life;
    // the full notify redraws every row.
    items.clear();
    items.addAll(data);
    notifyDataSetChanged();
  }

  //加载更多

  public void appendData(List data) {
    // The old size is read before adding, so the insert range starts at the first new index; e.g.
    // 10 rows plus a page of 5 notifies 5 items starting at index 10.
    int oldSize = items.size();
    items.addAll(data);
    notifyItemRangeInserted(oldSize, data.size());
  }

  /**
   * 设置好点击回调函数
   *
   * @param clickListener 回调函数
   */
  public void setOnGiftClickListener(HolderGiftVertical.OnGiftClickListener clickListener) {
    this.clickListener = clickListener;
  }


  public void setFromWhere(String from) {
    fromWhere = from;
  }


  /**
   * Chained setters hand the current listener and source to the new holder; a later change to
   * either field reaches only holders created after it.
   */
  public HolderGiftVertical createHolder(ViewGroup parent, int viewType) {
    return new HolderGiftVertical(
        LayoutInflater.from(context).inflate(R.layout.xx_holder_gift_vertical, parent,
            false))
        .setParams(clickListener)
        .setFromWhere(fromWhere);
  }


  public void bindHolder(HolderGiftVertical holder, int position) {
    // Argument order is item, last-row flag, position, then 0; the holder reads the position from
    // index 2. The flag is true only when position equals size minus one.
    holder.bindData(items.get(position), items.size() - 1 == position, position, 0);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }


}

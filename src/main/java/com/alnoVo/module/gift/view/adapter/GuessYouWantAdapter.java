/*
 * Shows a list of game records in a RecyclerView, each bound by a HolderGuessYouWant. setData
 * swaps in the whole list and redraws it. The label mode from setType is passed to a holder only
 * when createHolder inflates it, so setType must run before rows are created.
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

public class GuessYouWantAdapter extends Adapter {


  private Context context;
  /**
   * Items are cast to Protocol.GameInfo by the holder, so anything else added here fails at bind
   * time.
   */
  private List<Object> items;
  private int type;

  @Override
  public HolderGuessYouWant onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    bindHolder((HolderGuessYouWant) holder, position);
  }

  public GuessYouWantAdapter(Context context) {
    this.context = context;
    items = new ArrayList<>();
  }


  /**
   * 填充 list
   *
   * @param data 数据链表 Protocol.GameInfo 对象
   */
  public void setData(List data) {
    items.clear();
    items.addAll(data);
    notifyDataSetChanged();
  }


  /**
   * 设置 holder 的类型
   *
   * @param type 类型 礼包页面 脚本页面
   */
  public void setType(int type) {
    // The holder shows gift counts for 0 and script counts for 1; any other value leaves its count
    // label empty.
    this.type = type;
  }

  public HolderGuessYouWant createHolder(ViewGroup parent, int viewType) {
    return new HolderGuessYouWant(
        LayoutInflater.from(context).inflate(R.layout.xx_holder_guess_you_want, parent, false))
        .setType(type);
  }


  public void bindHolder(HolderGuessYouWant holder, int position) {
    // Argument order differs from GiftVerticalAdapter: here the position comes second and the
    // last-row flag third, and the holder reads only the item.
    holder.bindData(items.get(position), position, items.size() - 1 == position, 0);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

}

/*
 * Base RecyclerView adapter that keeps its rows in a CopyOnWriteArrayList and leaves holder
 * creation to subclasses through newHolder. Binding hands each raw item to
 * BaseViewHolder.bindData, so the subclass's holders decide how to cast and show it.
 */
package com.alnoVo.listadapter2;

import android.content.Context;
import android.view.ViewGroup;

import com.alnoVo.viewholder.BaseViewHolder;
import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseListAdapter extends RecyclerView.Adapter {

	protected CopyOnWriteArrayList items;
	protected Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
		items = new CopyOnWriteArrayList();
	}

	/**
	 * 设置所有数据
	 */
	public <T> void setData(List<T> data) {
		// Replacing a non-empty list notifies twice, once from clear and once after the add. A
		// null data list makes addAll throw NullPointerException.
		clear();
		items.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 清除所有数据
	 */
	public void clear() {
		int sizeBeforeClear = items.size();
		items.clear();
		if (sizeBeforeClear != 0) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 新建ViewHolder
	 */
	protected abstract BaseViewHolder newHolder(final ViewGroup parent, int viewType);

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * onCreateViewHolder
	 */
	public BaseViewHolder createHolder(final ViewGroup parent, int viewType) {
		return newHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((BaseViewHolder)holder, position);
	}

	/**
	 * onBindViewHolder
	 */
	public void bindItem(BaseViewHolder holder, int position) {
		holder.bindData(items.get(position));
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Ids come from each item's hashCode, so equal items share an id. A position past the end
		// falls back to the RecyclerView default.
		if (null != items && items.size() > position) {
			return items.get(position).hashCode();
		}
		return super.getItemId(position);
	}

	/**
	 * @param position 列表中的位置
	 */
	public Object getItem(int position) {
		return items.get(position);
	}
}

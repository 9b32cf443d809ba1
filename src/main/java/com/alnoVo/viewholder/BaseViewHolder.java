/*
 * Base holder for BaseListAdapter rows. It stores the item view's context and resources when
 * constructed, and subclasses fill in bindData, which the adapter calls with the raw item.
 * getString and getColorStateList read from those stored resources.
 */
package com.alnoVo.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;

import android.support.v7.widget.RecyclerView;

public  abstract class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
		resources = itemView.getResources();
	}

	/**
	 * 绑定数据
	 */
	public abstract void bindData(Object data);

	protected Context context;
	protected Resources resources;

	/**
	 * 获取字符串资源
	 */
	public String getString(int id){
		return this.resources.getString(id);
	}

	/**
	 * 获取颜色
	 */
	public ColorStateList getColorStateList(int id){
		return this.resources.getColorStateList(id);
	}
}

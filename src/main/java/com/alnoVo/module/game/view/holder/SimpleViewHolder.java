/*
 * Plain RecyclerView holder that only wraps its item view, adding no binding.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;

import android.support.v7.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
	public SimpleViewHolder(View itemView) {
		super(itemView);
	}
}

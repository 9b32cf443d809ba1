package com.alnoVo.module.game.view.holder;

import android.view.View;

import com.alnoVo.recycler.AppRecyclerView;

/**
 * Holder that only wraps an item view and adds no binding.
 */
public class SimpleViewHolder extends AppRecyclerView.BaseViewHolder {
	public SimpleViewHolder(View itemView) {
		super(itemView);
	}
}

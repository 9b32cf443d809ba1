/*
 * Shows a list divider: the constructor adds a plain child view to the item view, and each bind
 * sets its colour and turns the item's dp height into pixels.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.viewholder.BaseViewHolder;
import com.alnoVo.listitem.DividerItem;
import com.alnoVo.util.ScreenUtils;

public class DividerViewHolder extends BaseViewHolder {
    private View divider;

    public DividerViewHolder(View itemView) {
        super(itemView);
        // The cast requires itemView to be a ViewGroup; the divider starts 10 px tall until
        // bindDivider sets the item's height.
        divider = new View(context);
        ((ViewGroup) itemView).addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
    }

    @Override
    public void bindData(Object data) {
        bindDivider((DividerItem) data);
    }

    public void bindDivider(DividerItem item) {
        divider.setBackgroundColor(item.color);
        // Changing the height in place does not re-measure the view, so requestLayout must follow.
        divider.getLayoutParams().height = ScreenUtils.dpToPxInt(context, item.height);
        divider.requestLayout();
    }
}

/*
 * A card holder with no views or binding of its own beyond BaseCardHolder.
 */
package com.alnoVo.holder;

import android.view.View;

import com.alnoVo.card.BaseCardHolder;

public class PlainHolder extends BaseCardHolder {
    public PlainHolder(View itemView) {
        super(itemView);
    }
}

/*
 * A card holder that adds nothing to BaseCardHolder, so binding is inherited unchanged.
 */
package com.alnoVo.holder;

import android.view.View;

import com.alnoVo.card.BaseCardHolder;

public class EmptyHolder extends BaseCardHolder {
    public EmptyHolder(View itemView) {
        super(itemView);
    }
}

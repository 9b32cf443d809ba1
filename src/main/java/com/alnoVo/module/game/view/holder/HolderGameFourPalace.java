/*
 * Shows up to four grid cells in one row: the constructor creates four XXPalaceItemView cells once
 * and adds them with equal weight, and updatePalace binds the first cells to the item's list and
 * hides the rest.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.model.GameGridItem;
import com.alnoVo.module.game.view.widget.XXPalaceItemView;
import android.support.v7.widget.RecyclerView;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class HolderGameFourPalace extends RecyclerView.ViewHolder {

    @BindView(R.id.xx_holder_game_four_palace_root)
    LinearLayout mXxHolderGameFourPalaceRoot;

    private Context context;
    private GameGridItem data;
    private ArrayList palaceItems;

    public HolderGameFourPalace(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        palaceItems = new ArrayList();
        // Cells are created once per holder and reused on every update, never added again.
        for (int i = 0; i < 4; i++) {
            palaceItems.add(new XXPalaceItemView(context));
        }
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One params object serves all four cells; equal weight gives each a quarter of the row.
        lparams.weight = 1;
        for (int i = 0; i < 4; i++) {
            mXxHolderGameFourPalaceRoot.addView((View) palaceItems.get(i), lparams);
        }
    }

    public void updatePalace(GameGridItem item) {
        this.data = item;
        ArrayList list = this.data.getItems();
        for (int i = 0; i < 4; i++) {
            // Unused cells are INVISIBLE, not GONE, so they keep their quarter of the width; with
            // three items, cells 0 to 2 are bound and cell 3 stays empty. Items past the fourth
            // are not shown.
            if (i < list.size()) {
                ((XXPalaceItemView) palaceItems.get(i)).setVisibility(View.VISIBLE);
                ((XXPalaceItemView) palaceItems.get(i)).bindData(item, i);
            } else {
                ((XXPalaceItemView) palaceItems.get(i)).setVisibility(View.INVISIBLE);
            }
        }
        mXxHolderGameFourPalaceRoot.requestLayout();
    }
}

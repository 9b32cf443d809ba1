/*
 * Shows one row of up to four script entries side by side in a RecyclerView list. The constructor
 * builds four XXGameScriptHorizonItem children once and keeps them in itemViews. bindData then
 * reuses those children for each ListPage: child i is bound to position i, and children past the
 * page's item count are hidden. The last page also gets extra space below the row.
 */
package com.alnoVo.module.script.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import com.alnoVo.listitem.ListPage;
import com.alnoVo.module.script.view.widget.XXGameScriptHorizonItem;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class HolderGameScriptHorizon extends RecyclerView.ViewHolder {

    public static int layoutRes = R.layout.xx_holder_game_script_horizon;
    /**
     * Holds the four children in the order they were added to mHorizonRoot, so index i here
     * matches item i of the bound page.
     */
    private ArrayList itemViews;
    private ListPage scriptGroup;
    @BindView(R.id.xx_holder_game_script_horizon_outer)
    FrameLayout mRootOuter;
    @BindView(R.id.xx_holder_game_script_horizon_root)
    LinearLayout mHorizonRoot;

    private Context context;

    public HolderGameScriptHorizon(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemViews = new ArrayList<>();
        context = itemView.getContext();
        // One params object is shared by all four children, giving each the same weight of 1
        // within mHorizonRoot.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        weight.weight = 1.0f;
        for (int i = 0; i < 4; i++) {
            XXGameScriptHorizonItem horizonItem = new XXGameScriptHorizonItem(context);
            itemViews.add(horizonItem);
            this.mHorizonRoot.addView(horizonItem, weight);
        }
    }

    public void bindData(ListPage game_scriptGroup) {
        this.scriptGroup = game_scriptGroup;

        // Only the last page gets 10 dp of bottom padding. Other pages reset it to zero, because a
        // recycled holder may still carry the padding of its previous page.
        if (scriptGroup.isLast())
            mRootOuter.setPadding(0, 0, 0, (int) (10 * ScreenUtils.getDensity()));
        else
            mRootOuter.setPadding(0, 0, 0, 0);


        ArrayList items = scriptGroup.getItems();
        // Example: a page with 2 items binds children 0 and 1 and makes 2 and 3 INVISIBLE.
        // INVISIBLE keeps their space, so the shown items keep the width they have in a full row.
        // Items past the fourth are never shown.
        for (int i = 0; i < 4; i++) {
            if (i < items.size()) {
                ((XXGameScriptHorizonItem) itemViews.get(i)).setVisibility(View.VISIBLE);
                ((XXGameScriptHorizonItem) itemViews.get(i)).bind(scriptGroup, i);
            } else {
                ((XXGameScriptHorizonItem) itemViews.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }
}

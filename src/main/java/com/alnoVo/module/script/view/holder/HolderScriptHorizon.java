/*
 * Shows a row of up to four XXScriptHorizonItem views for a ScriptListItem in a RecyclerView. The
 * constructor adds the four children once, each with weight 1, and keeps them in itemViews in
 * layout order. bindData binds child i to item i with the whole group. Children past the item
 * count are set INVISIBLE, so the row keeps its spacing.
 */
package com.alnoVo.module.script.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import com.alnoVo.listitem.ScriptListItem;
import com.alnoVo.module.game.view.widget.XXScriptHorizonItem;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class HolderScriptHorizon extends RecyclerView.ViewHolder {

    public static int layoutRes = R.layout.xx_holder_script_horizon;
    private ArrayList itemViews;
    private ScriptListItem scriptGroup;
    @BindView(R.id.xx_holder_script_horizon_root)
    LinearLayout mRoot;

    private Context context;

    public HolderScriptHorizon(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // itemViews is filled here before any bindData call, which reads indices 0 to 3.
        itemViews = new ArrayList<>();
        context = itemView.getContext();
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        weight.weight = 1.0f;
        for (int i = 0; i < 4; i++) {
            XXScriptHorizonItem horizonItem = new XXScriptHorizonItem(context);
            itemViews.add(horizonItem);
            this.mRoot.addView(horizonItem, weight);
        }

    }

    public void bindData(ScriptListItem game_scriptGroup) {
        this.scriptGroup = game_scriptGroup;


        ArrayList items = scriptGroup.getItems();
        // Example: with 3 items, children 0 to 2 each get the group and their own index, and child
        // 3 is made INVISIBLE. Items past the fourth are not shown.
        for (int i = 0; i < 4; i++) {
            if (i < items.size()) {
                ((XXScriptHorizonItem) itemViews.get(i)).bind(scriptGroup, i);
            } else {
                ((XXScriptHorizonItem) itemViews.get(i)).setVisibility(View.INVISIBLE);
            }
        }


    }


}

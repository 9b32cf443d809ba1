/*
 * Lays out a row of entry views for one BannerGroupItem: bindEntries clears the root layout and
 * adds one XXEntryView per entry with equal weight, each bound to the group and its index. A
 * rebuild happens only when a different group object is passed.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.model.BannerGroupItem;
import com.alnoVo.module.game.view.widget.XXEntryView;
import android.support.v7.widget.RecyclerView;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class HolderEntry extends RecyclerView.ViewHolder {

    public static int layoutRes = R.layout.xx_holder_entry;

    @BindView(R.id.gp_game_holder_entry_banner_root)
    LinearLayout mRootLinearLayout;

    private Context context;
    /**
     * Holds the created entry views in the order they were added to the root layout.
     */
    private ArrayList entryViews;

    private BannerGroupItem entry;

    public HolderEntry(View itemView) {
        super(itemView);

        entryViews = new ArrayList();
        ButterKnife.bind(this, itemView);
        context = mRootLinearLayout.getContext();
    }

    public void bindEntries(BannerGroupItem entry) {
        // Compares by reference, so passing the same instance again keeps the current views even
        // if its entries have changed.
        if (this.entry == null || this.entry != entry) {

            this.entry = entry;

            mRootLinearLayout.removeAllViews();
            entryViews.clear();

            for (int i = 0; i < this.entry.getEntries().size(); i++) {

                XXEntryView v = new XXEntryView(context);
                LinearLayout.LayoutParams lparams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Equal weights split the layout's space evenly; three entries get a third each.
                lparams.weight = 1f;

                v.bind(entry, i);
                mRootLinearLayout.addView(v, lparams);
                entryViews.add(v);
            }
        }
    }
}

/*
 * Shows a section title and, when the item has more content, a "more" button wired to the item's
 * own click listener.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.model.MessageItem;
import android.support.v7.widget.RecyclerView;
import com.yxxinglin.xzid499447.R;

public class HolderTitle extends RecyclerView.ViewHolder {

    @BindView(R.id.gp_game_module_title_root_normal)
    LinearLayout mGpGameModuleTitleRootNormal;
    @BindView(R.id.xx_holder_title_name)
    TextView mXxHolderTitleName;
    @BindView(R.id.xx_holder_title_btn_more_normal)
    LinearLayout mXxHolderTitleBtnMoreNormal;

    public HolderTitle(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(MessageItem title) {

        // Without more content the button is removed from layout with GONE; a reused holder shows
        // it again when the next item has more.
        if (title.hasMore()) {
            mXxHolderTitleBtnMoreNormal.setVisibility(View.VISIBLE);
            mXxHolderTitleBtnMoreNormal.setOnClickListener(title.getMoreClickListener());
        } else {
            mXxHolderTitleBtnMoreNormal.setVisibility(View.GONE);
        }

        mXxHolderTitleName.setText(title.getTitle());
    }
}

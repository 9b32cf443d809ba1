/*
 * Shows a row-wide list state, either a loading spinner or a two-line message, chosen by a
 * StateItem. bindState first sets the row height, then chooses whether the progress bar or the
 * message block is visible and what a tap on the second line does. The views are filled through
 * ButterKnife by StateViewHolder_ViewBinding.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.viewholder.BaseViewHolder;
import com.alnoVo.listitem.StateItem;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class StateViewHolder extends BaseViewHolder {
    @BindView(R.id.progress_bar_loading)
    ProgressBar mProgressBarLoading;

    @BindView(R.id.text_first_line)
    TextView mTextFirstLine;

    @BindView(R.id.text_second_line)
    TextView mTextSecondLine;

    @BindView(R.id.root_no_data)
    LinearLayout mRootNoData;

    public StateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object data) {
        bindState((StateItem) data);
    }

    public void bindState(final StateItem item) {
        // The height is MATCH_PARENT when fillParent is set, and a fixed 290 dp otherwise.
        if (item.fillParent) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            itemView.getLayoutParams().height = ScreenUtils.dpToPxInt(context, 290);
        }
        // States 2 and 5 both show the item's own two lines; 2 attaches getListener to the second
        // line and 5 attaches getActionListener. State 1 shows only the spinner. Any other state
        // value leaves visibility and texts as the previous bind set them.
        if (item.getState() == 2) {
            mProgressBarLoading.setVisibility(View.GONE);
            mRootNoData.setVisibility(View.VISIBLE);

            mTextFirstLine.setText(item.firstLine);
            mTextSecondLine.setText(item.secondLine);
            mTextSecondLine.setOnClickListener(item.getListener());
        } else if (item.getState() == 1) {
            mProgressBarLoading.setVisibility(View.VISIBLE);
            mRootNoData.setVisibility(View.GONE);
        } else if (item.getState() == 4) {
            mProgressBarLoading.setVisibility(View.GONE);
            mRootNoData.setVisibility(View.VISIBLE);

            mTextFirstLine.setText(R.string.xx_no_net_tip);
            mTextSecondLine.setText(R.string.xx_click_to_retry);
            // The tap switches to the spinner before calling the item's retry listener, so loading
            // shows at once; a new listener on each bind captures the current item.
            mTextSecondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgressBarLoading.setVisibility(View.VISIBLE);
                    mRootNoData.setVisibility(View.GONE);
                    item.getRetryListener().onClick(v);
                }
            });
        } else if (item.getState() == 5) {
            mProgressBarLoading.setVisibility(View.GONE);
            mRootNoData.setVisibility(View.VISIBLE);

            mTextFirstLine.setText(item.firstLine);
            mTextSecondLine.setText(item.secondLine);
            mTextSecondLine.setOnClickListener(item.getActionListener());
        }
    }
}

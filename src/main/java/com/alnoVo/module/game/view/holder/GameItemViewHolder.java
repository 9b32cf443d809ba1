/*
 * Card holder for one game in a game list. The constructor looks up the icon, name and delete
 * views once, adjusts their layout on older Android versions and routes delete-icon clicks through
 * the base class. bindGame lets the base class bind the item first, then fills the icon and name
 * from the item's GameInfo.
 */
package com.alnoVo.module.game.view.holder;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.game.GameInfo;
import com.alnoVo.model.GameItem;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class GameItemViewHolder extends BaseCardHolder {

    UrlImageView gameIcon;
    TextView gameName;
    UrlImageView deleteIcon;

    @Override
    public void bind(SelectableItem card) {
        bindGame((GameItem) card);
    }

    public GameItemViewHolder(View itemView) {
        super(itemView);
        gameIcon = (UrlImageView) itemView.findViewById(R.id.icon_game);
        gameName = (TextView) itemView.findViewById(R.id.text_game_name);
        deleteIcon = (UrlImageView) itemView.findViewById(R.id.icon_delete);
        // layout offsets for the delete icon and name before Android 5.1
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Below SDK 22 (LOLLIPOP_MR1), the delete icon gets a padding of -10 dp on its left
            // and top, and the name gets a 10 dp top margin; newer versions keep the declared
            // layout.
            int pxOffset = ScreenUtils.dpToPxInt(AppContext.getContext(), -10);
            int pxY = ScreenUtils.dpToPxInt(AppContext.getContext(), 10);
            deleteIcon.setPadding(pxOffset, pxOffset, 0, 0);
            // The cast assumes the name view sits in a RelativeLayout; setting the params back
            // applies the new margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameName.getLayoutParams();
            params.topMargin = pxY;
            gameName.setLayoutParams(params);
        }
        addChildClickListener(R.id.icon_delete);
    }


    public void bindGame(GameItem item) {
        // super.bind is used rather than bind, because bind(item) would dispatch to the override
        // above, which casts and calls bindGame again, looping forever.
        super.bind(item);
        GameInfo gameInfo = item.getGameInfo();
        gameIcon.setBackground(gameInfo.getIcon());
        gameName.setText(gameInfo.appName);
    }
}

package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import com.alnoVo.game.GameInfo;
import com.alnoVo.model.GameItem;
import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

/**
 * Card holder for a local game not yet in the list; its add label adds it.
 */
public class AddGameHolder extends BaseCardHolder {

	private UrlImageView icon;
	private TextView addText;

	@Override
	public void bind(SelectableItem selectableItem) {
		// Every item bound here must be a GameItem, or the cast throws.
		bindGame((GameItem) selectableItem);
	}

	public AddGameHolder(View itemView) {
		super(itemView);
		icon = (UrlImageView) itemView.findViewById(R.id.icon_game);
		addText = (TextView) itemView.findViewById(R.id.text_add);
		// Add-label clicks are routed through the base class's child click handling.
		addChildClickListener(R.id.text_add);
	}

	public void bindGame(GameItem data) {
		// Calls the parent's bind directly, because calling the overridden one would loop back
		// into bindGame.
		super.bind(data);
		GameInfo gameInfo = data.getGameInfo();
		icon.setImageDrawable(gameInfo.getIcon());
		setText(R.id.text_game_name, gameInfo.appName);
	}
}

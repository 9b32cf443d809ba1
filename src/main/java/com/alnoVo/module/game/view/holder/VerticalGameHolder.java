/*
 * Binds one game of a module list into the shared vertical game card and reports detail and
 * download clicks. bindModule stores the item in a field, sets the title and game data, then
 * installs a detail listener and, when the card has a download button, a click hook. Both read the
 * stored field when they fire, so they report the item most recently bound.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;

import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.model.ModuleGameItem;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.CommonViewHolder;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.pluginwidget.DownloadButton;
import com.yxxinglin.xzid499447.R;

public class VerticalGameHolder extends CommonViewHolder {

	public static int layoutId = R.layout.xx_common_view_holder_vertical_game;

	public VerticalGameHolder(View itemView) {
		super(itemView);
	}

	private ModuleGameItem moduleData;
	public void bindModule(final ModuleGameItem data) {
		// Kept in a field rather than captured, so the listeners, set again on each bind, see the
		// current item.
		moduleData = data;
		setTitle(data.getTitle());
		// The base class takes its bind arguments as an array; here the single argument is the
		// game info.
		bindArgs(new Object[] { data.getGameInfo() });

		setGameDetailListener(new GameDetailListener() {

			@Override
			public void onDetailClick(final Protocol.GameInfo game) {
				// Sections 0 and 1 choose the Mine or GameCenter event names and the click source
				// tag; any other section reports nothing.
				if (moduleData.getSection() == 0) {
					DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Detail",
							"ModuleIndex", moduleData.getModuleIndex(),
							"ModuleId", moduleData.getModuleId(),
							"ModuleName", moduleData.getModuleName(),
							"Index", moduleData.getRank(),
							"GameName", GameInfoHelper.getGameSubtitle(moduleData.getGameInfo()),
							"PackageID", GameInfoHelper.getGameName(moduleData.getGameInfo()));
					ClickReporter.reportClick(game.getPackageName(), GameInfoHelper.getGameSubtitle(game), "Index_Game_List");
				} else if (moduleData.getSection() == 1) {
					DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Click_Module_Detail",
							"ModuleIndex", moduleData.getModuleIndex(),
							"ModuleId", moduleData.getModuleId(),
							"ModuleName", moduleData.getModuleName(),
							"Index", moduleData.getRank(),
							"GameName", GameInfoHelper.getGameSubtitle(moduleData.getGameInfo()),
							"PackageID", GameInfoHelper.getGameName(moduleData.getGameInfo()));
					ClickReporter.reportClick(game.getPackageName(), GameInfoHelper.getGameSubtitle(game), "Game_Game_List");
				}
			}
		});

		// Cards without a download button get no download hook, so only detail clicks are reported
		// for them.
		if (getDownloadButton() != null) {
			getDownloadButton().setOnClickHook(new DownloadButton.OnClickHook() {
				@Override
				public void onHook() {
					// Same section split and fields as the detail report, with the download event
					// names.
					if (moduleData.getSection() == 0) {
						DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Download",
								"ModuleIndex", moduleData.getModuleIndex(),
								"ModuleId", moduleData.getModuleId(),
								"ModuleName", moduleData.getModuleName(),
								"Index", moduleData.getRank(),
								"GameName", GameInfoHelper.getGameSubtitle(moduleData.getGameInfo()),
								"PackageID", GameInfoHelper.getGameName(moduleData.getGameInfo()));
					} else if (moduleData.getSection() == 1) {
						DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Click_Module_Download",
								"ModuleIndex", moduleData.getModuleIndex(),
								"ModuleId", moduleData.getModuleId(),
								"ModuleName", moduleData.getModuleName(),
								"Index", moduleData.getRank(),
								"GameName", GameInfoHelper.getGameSubtitle(moduleData.getGameInfo()),
								"PackageID", GameInfoHelper.getGameName(moduleData.getGameInfo()));
					}

				}
			});
		}

	}
}

/*
 * Turns protocol module data into list-row models for a game feed: game rows, grid rows, script
 * cards and "more" header items. Most builders copy the module's identity (id, name, index,
 * section or view type) onto each row, so click reporting knows where a row came from. Several row
 * builders cap how many entries they emit. The more-button builders attach listeners that capture
 * the module and report through ClickReporter and, for some sections, through DataReporter events.
 * The class has no fields, so the builders can be called in any order.
 */
package com.alnoVo.mv;

import android.view.View;

import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.model.GameGridItem;
import com.alnoVo.model.ModuleGameItem;
import com.alnoVo.model.MessageItem;
import com.alnoVo.listitem.GameCardInfo;
import com.alnoVo.listitem.GameItemInfo;
import com.alnoVo.listitem.ScriptListItem;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.Collection;

public class ModuleCardBuilder {

    /**
     * Emits one row per game with no cap. An empty module title falls back to the default
     * hot-recommend string resource. Ranks continue from itemOffset, so with offset 10 the third
     * game gets rank 12.
     */
    public static ArrayList buildGameItems(Protocol.ListResponseMessage responseMessage, int itemOffset, int moduleIndex, int viewStyle){
        ArrayList results = new ArrayList<>();
        String moduleTitle = responseMessage.getTitle();
        if (StringUtils.isEmpty(moduleTitle))
            moduleTitle = AppContext.getInstance().getResources().getString(R.string.xx_game_recommend_hot_default_title);
        for (int i = 0 ; i < responseMessage.getGamesList().size() ; i++){
            ModuleGameItem item = new ModuleGameItem().setGame(responseMessage.getGames(i)).setRankVisible(false).setModuleName(moduleTitle).setRank(i + itemOffset).setModuleIndex(moduleIndex).setSection(viewStyle).setHighlight(true);
            results.add(item);
        }
        return results;
    }

    public static ArrayList buildModuleItems(final Protocol.GridModuleData module, final int count, int position) {
        ArrayList items = new ArrayList();
        // The break after index 5 limits output to six rows (indices 0 to 5). Rank is the position
        // inside the module, while count and position become the module index and section.
        for (int i = 0; i < module.getGameCount() ; i++){
            ModuleGameItem gameItem = new ModuleGameItem()
                    .setGame(module.getGame(i))
                    .setRankVisible(false)
                    .setRank(i).setModuleIndex(count).setSection(position).setModuleId(module.getModuleId()).setModuleName(module.getModuleName());
            items.add(gameItem);
            if (i == 5)
                break;
        }
        return items;
    }

    /**
     * The button shows only when the module has more games than it carries, e.g. total 20 with 6
     * loaded. The listener repeats that check, then reports through ClickReporter. It adds a Mine
     * event for section 0 or a GameCenter event for section 1; other sections get only the
     * ClickReporter call.
     */
    public static Object buildModuleMoreButton(Protocol.GridModuleData module, int count, int section) {
        Object moreButton = new MessageItem().setOnMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (module.getTotalCount() > module.getGameCount()) {
                    ClickReporter.reportModuleMoreClick(module.getModuleId(), module.getModuleName(), 0, section);
                    if (section == 0) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_More",
                                "ModuleIndex", count,
                                "ModuleId", module.getModuleId(),
                                "ModuleName", module.getModuleName());
                    } else if (section == 1) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Click_Module_More",
                                "ModuleIndex", count,
                                "ModuleId", module.getModuleId(),
                                "ModuleName", module.getModuleName());
                    }
                }
            }
        }).setTitle(module.getModuleName()).setVisible(module.getTotalCount() > module.getGameCount());
        return moreButton;
    }

    /**
     * Like buildModuleItems, this stops after six rows, but it shows ranks and takes the module id
     * from the subject info.
     */
    public static Collection buildSubjectItems(final Protocol.ModuleData module, int count, int position, boolean interestCategory) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < module.getListData().getGameCount(); i++) {
            ModuleGameItem item = new ModuleGameItem().setGame(module.getListData().getGame(i)).setRankVisible(true)
                    .setRank(i).setModuleIndex(count).setSection(position)
                    .setModuleId(module.getSubjectInfo().getModuleId()).setModuleName(module.getSubjectInfo().getModuleName())
                    .setModuleName(module.getListData().getModuleName());
            list.add(item);
            if (i == 5)
                break;
        }
        return list;
    }

    /**
     * Unlike the grid buttons, this one is always visible and its click always reports, using the
     * list data's id and name. The DataReporter event is the GameCenter one for every value of
     * interestCategory, which only goes to ClickReporter.
     */
    public static MessageItem buildSubjectMoreButton(final Protocol.ModuleData module, final int count, final int position, final boolean interestCategory) {
        MessageItem moreButton = new MessageItem().setOnMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickReporter.reportModuleMoreClick(interestCategory);
                DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Click_Module_More",
                        "ModuleIndex", count,
                        "ModuleId", module.getListData().getModuleId(),
                        "ModuleName", module.getListData().getModuleName());
            }
        }).setTitle(module.getListData().getModuleName()).setVisible(true);
        return moreButton;
    }

    /**
     * Same visibility rule and click check as buildModuleMoreButton, but with Grid_More event
     * names. The parameter order here is (section, count), the reverse of buildModuleMoreButton's
     * (count, section).
     */
    public static MessageItem buildGridMoreButton(final Protocol.GridModuleData module, final int section, final int count) {
        MessageItem moreButton = new MessageItem().setOnMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (module.getTotalCount() > module.getGameCount()) {
                    ClickReporter.reportModuleMoreClick(module.getModuleId(), module.getModuleName(), 0, section);
                    if (section == 0) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Grid_More",
                                "ModuleIndex", count,
                                "ModuleId", module.getModuleId(),
                                "ModuleName", module.getModuleName());
                    } else if (section == 1) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Click_Module_Grid_More",
                                "ModuleIndex", count,
                                "ModuleId", module.getModuleId(),
                                "ModuleName", module.getModuleName());
                    }

                }
            }
        }).setTitle(module.getModuleName()).setVisible(module.getTotalCount() > module.getGameCount());
        return moreButton;
    }

    /**
     * Splits the games into grid rows of four. More than four games gives row 0 with games 0 to 3
     * and row 1 with games from 4 up to, but not including, 8. So 10 games fill row 1 with games 4
     * to 7 and drop games 8 and 9, while 6 games give a second row of two.
     */
    public static ArrayList buildGridGroups(Protocol.GridModuleData module, int position, int count) {
        ArrayList list = new ArrayList();
        if (module.getGameList().size() > 4) {
            // Each row holds a new ArrayList copied from the sublist rather than a view of the
            // module's list.
            GameGridItem gridItem = new GameGridItem().setGames(new ArrayList(module.getGameList().subList(0, 4)))
                    .setSourceType(position).setModuleIndex(count)
                    .setRowIndex(0).setModuleId(module.getModuleId()).setModuleName(module.getModuleName());
            list.add(gridItem);
            GameGridItem lastRow = new GameGridItem().setGames(new ArrayList(module.getGameList().subList(4, module.getGameList().size() < 8?  module.getGameList().size(): 8)))
                    .setSourceType(position).setModuleIndex(count)
                    .setRowIndex(1).setModuleId(module.getModuleId()).setModuleName(module.getModuleName());
            list.add(lastRow);
        } else {
            // Four or fewer games give a single row. An empty game list still yields one row with
            // no games.
            GameGridItem gridItem = new GameGridItem().setGames(new ArrayList(module.getGameList().subList(0, module.getGameList().size())))
                    .setSourceType(position).setModuleIndex(count)
                    .setRowIndex(0).setModuleId(module.getModuleId()).setModuleName(module.getModuleName());
            list.add(gridItem);
        }
        return list;
    }

    /**
     * The button is visible when the total exceeds the loaded script count. Its click reports
     * unconditionally with true as the first argument, and adds the Mine script event only for
     * view type 0.
     */
    public static MessageItem buildScriptMoreButton(final Protocol.ScriptModuleData script, final int viewType, final int count) {
        MessageItem moreButton = new MessageItem().setOnMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickReporter.reportScriptMoreClick(true, script.getModuleId(), script.getSubtitle(), viewType, 0);
                if (viewType == 0) {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Script_More",
                            "ModuleIndex", count,
                            "ModuleId", script.getModuleId(),
                            "ModuleName", script.getTitle());
                }
            }
        }).setTitle(script.getSubtitle()).setVisible(script.getTotalCount() > script.getScriptList().size());
        return moreButton;
    }

    /**
     * Each element must be an AppProto.AppInfo or the cast fails. Scores continue from
     * newScriptCount, so with 3 the rows score 3, 4, 5. The first row gets the new tag only when
     * newScriptCount is 0.
     */
    public static ArrayList buildScriptItems(ArrayList gameList, final int newScriptCount, int count) {
        ArrayList list = new ArrayList();
        for (int i = 0 ; i < gameList.size() ; i++) {
            GameItemInfo item = new GameItemInfo();
            if (i == 0 && newScriptCount == 0)
                item.setNewTag(true);
            item.setInfo((AppProto.AppInfo) gameList.get(i)).setHot(true).setLevel(count).setDesc("最新脚本").setScore(newScriptCount + i).setStatus(0);
            list.add(item);
        }
        return list;
    }

    /**
     * Stops once five cards are built. Each card carries rank as its index, its own list position,
     * the module id as level and the subtitle as name.
     */
    public static ArrayList buildScriptList(final Protocol.ScriptModuleData script, int rank, int count) {
        ArrayList gameList = new ArrayList();
        for (int i = 0 ; i < script.getScriptList().size() ; i++) {
            GameCardInfo cardInfo = new GameCardInfo();
            cardInfo.setInfo(script.getScript(i)).setIndex(rank).setCount(count).setPosition(i).setLevel(script.getModuleId()).setName(script.getSubtitle()).setChecked(true);
            gameList.add(cardInfo);
            if (gameList.size() == 5)
                break;
        }
        return gameList;
    }

    /**
     * Shares the visibility rule of buildScriptMoreButton, but the click reports only when the
     * total exceeds script.getLimit() rather than the list size, and passes false as the first
     * argument.
     */
    public static MessageItem buildScriptOverflowButton(final Protocol.ScriptModuleData script, final int viewType, final int count) {
        MessageItem moreButton = new MessageItem().setOnMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (script.getTotalCount() > script.getLimit()) {
                    ClickReporter.reportScriptMoreClick(false, script.getModuleId(), script.getSubtitle(), viewType, 0);
                    if (viewType == 0) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_Module_Script_More",
                                "ModuleIndex", count,
                                "ModuleId", script.getModuleId(),
                                "ModuleName", script.getTitle());
                    }
                }
            }
        }).setTitle(script.getSubtitle()).setVisible(script.getTotalCount() > script.getScriptList().size());
        return moreButton;
    }

    /**
     * Produces a single item holding a copy of the module's whole group list, with no cap.
     */
    public static ScriptListItem buildScriptGroup(final Protocol.ScriptModuleData script, int viewType, int count) {
        ScriptListItem data = new ScriptListItem();
        data.setItems(new ArrayList(script.getGroupList())).setType(viewType).setCount(count).setTitle(script.getTitle()).setId(script.getModuleId());
        return data;
    }

    /**
     * Emits at most three cards and marks the first one new and hot when interestCategory is set.
     */
    public static ArrayList buildScriptCards(final Protocol.ScriptModuleData script, int viewType, int count, boolean interestCategory) {
        ArrayList gameList = new ArrayList();
        for (int i = 0 ; i < script.getScriptList().size() ; i++) {
            GameItemInfo item = new GameItemInfo();
            item.setInfo(script.getScript(i)).setLevel(viewType).setRank(count).setScore(i).setDesc(script.getTitle()).setStatus(script.getModuleId());
            if (interestCategory && i == 0)
                item.setNewTag(true).setHot(true);
            gameList.add(item);
            if (gameList.size() == 3)
                break;
        }
        // The size check keeps an empty list from indexing -1. With 5 scripts the third card is
        // pinned; with one script, that single card is.
        if (gameList.size() > 0) {
            ((GameItemInfo)gameList.get(gameList.size() - 1)).setPinned(true);
        }
        return gameList;
    }
}

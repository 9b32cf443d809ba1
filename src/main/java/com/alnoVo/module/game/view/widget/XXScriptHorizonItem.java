package com.alnoVo.module.game.view.widget;

import android.content.Context;

import com.alnoVo.listitem.ListPage;
import com.alnoVo.listitem.ScriptListItem;
import com.alnoVo.module.script.view.widget.XXGameScriptHorizonItem;

/**
 * One cell of a script group row: the same game-and-script-count card as XXGameScriptHorizonItem,
 * bound from the group's item (a Protocol.GameScriptInfo) at index.
 */
public class XXScriptHorizonItem extends XXGameScriptHorizonItem {

    public XXScriptHorizonItem(Context context) {
        super(context);
    }

    public void bind(ScriptListItem group, int index) {
        setVisibility(VISIBLE);
        bind(new ListPage().setItems(group.getItems()), index);
    }
}

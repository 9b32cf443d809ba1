/*
 * Chainable holder for a titled script list: an id, title, count, type and a raw item list. Each
 * setter returns this.
 */
package com.alnoVo.listitem;

import java.util.ArrayList;

public class ScriptListItem
{
    /**
     * id, count and type start at -1 and title starts as an empty string, so unset values stand
     * apart from real ones; items stays null until setItems.
     */
    private int id = -1;
    private String title = "";
    private int count = -1;
    private int type = -1;
    private ArrayList items;

    public int getId()
    {
        return id;
    }

    public ScriptListItem setId(int id)
    {
        this.id = id;
        return this;
    }

    public String getTitle()
    {
        return title;
    }

    public ScriptListItem setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public int getCount()
    {
        return count;
    }

    public ScriptListItem setCount(int count)
    {
        this.count = count;
        return this;
    }

    public int getType()
    {
        return type;
    }

    public ScriptListItem setType(int type)
    {
        this.type = type;
        return this;
    }

    public ArrayList getItems()
    {
        return items;
    }

    public ScriptListItem setItems(ArrayList items)
    {
        this.items = items;
        return this;
    }
}

/*
 * One page of items plus a flag that marks the final page; the script presenter fills each page
 * with up to four installed scripts.
 */
package com.alnoVo.listitem;

import java.util.ArrayList;

public class ListPage
{
    private ArrayList items;
    private boolean last;

    public boolean isLast()
    {
        return last;
    }

    public ListPage setLast(boolean last)
    {
        this.last = last;
        return this;
    }

    public ArrayList getItems()
    {
        return items;
    }

    public ListPage setItems(ArrayList items)
    {
        this.items = items;
        return this;
    }
}

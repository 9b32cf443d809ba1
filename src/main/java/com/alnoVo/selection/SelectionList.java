/*
 * Holds SelectableItems and recomputes counts and positions through layoutItems after every
 * change. Items that are both enabled and visible get consecutive positions from 0, while getItem
 * still indexes the full list, hidden and disabled items included.
 */
package com.alnoVo.selection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectionList {
    /**
     * These counters start at 0 and keep that value until the first change runs layoutItems.
     */
    private int visibleCount = 0;
    private int firstVisibleIndex = 0;
    private int lastVisibleEnd = 0;
    private List items = new ArrayList();

    /**
     * visibleCount counts enabled items, visible or not; lastVisibleEnd is one past the last
     * position given, or -1 when none was given. Example: enabled-visible, disabled,
     * enabled-hidden, enabled-visible gives visibleCount 3, positions 0 and 1, and lastVisibleEnd
     * 2.
     */
    protected void layoutItems() {
        this.visibleCount = 0;
        this.firstVisibleIndex = -1;
        this.lastVisibleEnd = -1;
        int itemPosition = 0;
        for (int i = 0; i < this.items.size(); i++) {
            SelectableItem item = (SelectableItem) this.items.get(i);
            if (item.isEnabled()) {
                this.visibleCount++;
                if (item.isVisible()) {
                    item.setPosition(itemPosition);
                    if (this.firstVisibleIndex == -1) {
                        this.firstVisibleIndex = itemPosition;
                    }
                    itemPosition++;
                    this.lastVisibleEnd = itemPosition;
                }
            }
        }
    }

    public boolean isEmpty() {
        return this.items.size() == 0;
    }

    public int getSize() {
        return this.items.size();
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        layoutItems();
    }

    public void add(SelectableItem item) {
        this.items.add(item);
        layoutItems();
    }

    public void add(int index, SelectableItem item) {
        this.items.add(index, item);
        layoutItems();
    }

    public SelectableItem getItem(int position) {
        return (SelectableItem) this.items.get(position);
    }

    public boolean addAllItems(Collection items) {
        boolean r = this.items.addAll(items);
        layoutItems();
        return r;
    }

    public int getLastVisibleEnd() {
        return this.lastVisibleEnd;
    }

    public int getVisibleCount() {
        return this.visibleCount;
    }
}

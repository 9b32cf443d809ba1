/*
 * Base for entries in a SelectionList: subclasses supply an item type, and the list assigns
 * positions to items that are both enabled and visible. Each item starts visible, enabled and
 * unselected.
 */
package com.alnoVo.selection;

public abstract class SelectableItem {
    private int position;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean selected = false;

    public abstract int getItemType();

    public SelectableItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }
}

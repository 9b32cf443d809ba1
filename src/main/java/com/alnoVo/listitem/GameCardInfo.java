/*
 * Mutable holder for one game card: the AppInfo, a display name, index, level, count and position
 * numbers, and a checked flag. Each setter returns this, so several values can be set in one
 * chained expression.
 */
package com.alnoVo.listitem;

import com.alnoVo.proto.AppProto;

public class GameCardInfo
{

    /**
     * Starts at -1 until setIndex is called, while the other int fields start at 0 and checked
     * starts at false.
     */
    private int index = -1;
    private int level;
    private int count;
    private int position;
    private AppProto.AppInfo info;
    private String name;
    private boolean checked;

    public boolean isChecked()
    {
        return checked;
    }

    /**
     * Returns the same object, so calls like setChecked(true).setPosition(2) can be chained.
     */
    public GameCardInfo setChecked(boolean checked)
    {
        this.checked = checked;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public GameCardInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getCount() {
        return count;
    }

    public GameCardInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public GameCardInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public GameCardInfo setLevel(int level) {
        this.level = level;
        return this;
    }

    public String getName() {
        return name;
    }

    public GameCardInfo setName(String name) {
        this.name = name;
        return this;
    }

    public AppProto.AppInfo getInfo() {
        return info;
    }

    public GameCardInfo setInfo(AppProto.AppInfo info) {
        this.info = info;
        return this;
    }
}

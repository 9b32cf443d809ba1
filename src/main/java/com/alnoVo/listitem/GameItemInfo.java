/*
 * Mutable, chainable holder for one game row: status, description, rank, score and level, the
 * AppInfo, three boolean flags and a tag string. Each setter returns this, so a caller can fill
 * the object in one expression.
 */
package com.alnoVo.listitem;

import com.alnoVo.proto.AppProto;

public class GameItemInfo
{
    /**
     * The int fields status, rank, score and level all start at -1, so -1 means their setter was
     * never called; desc starts as an empty string rather than null.
     */
    private int status = -1;
    private String desc = "";
    private int rank = -1;
    private int score = -1;
    private int level = -1;
    /**
     * Stays null until setInfo is called; getInfo returns the same reference that was set.
     */
    private AppProto.AppInfo info;
    private boolean hot = false;
    private boolean newTag = false;
    private boolean pinned = false;
    /**
     * Unlike desc, tag has no default and stays null until setTag is called.
     */
    private String tag;

    public int getStatus()
    {
        return status;
    }

    public GameItemInfo setStatus(int status)
    {
        this.status = status;
        return this;
    }

    public String getDesc()
    {
        return desc;
    }

    public GameItemInfo setDesc(String desc)
    {
        this.desc = desc;
        return this;
    }

    public int getRank()
    {
        return rank;
    }

    public GameItemInfo setRank(int rank)
    {
        this.rank = rank;
        return this;
    }

    public int getScore()
    {
        return score;
    }

    public GameItemInfo setScore(int score)
    {
        this.score = score;
        return this;
    }

    public AppProto.AppInfo getInfo()
    {
        return info;
    }

    public GameItemInfo setInfo(AppProto.AppInfo info)
    {
        this.info = info;
        return this;
    }

    public int getLevel()
    {
        return level;
    }

    public GameItemInfo setLevel(int level)
    {
        this.level = level;
        return this;
    }

    public boolean isHot()
    {
        return hot;
    }

    public GameItemInfo setHot(boolean hot)
    {
        this.hot = hot;
        return this;
    }

    public boolean isNewTag()
    {
        return newTag;
    }

    public GameItemInfo setNewTag(boolean newTag)
    {
        this.newTag = newTag;
        return this;
    }

    public boolean isPinned()
    {
        return pinned;
    }

    public GameItemInfo setPinned(boolean pinned)
    {
        this.pinned = pinned;
        return this;
    }

    public String getTag()
    {
        return tag;
    }

    public GameItemInfo setTag(String tag)
    {
        this.tag = tag;
        return this;
    }
}

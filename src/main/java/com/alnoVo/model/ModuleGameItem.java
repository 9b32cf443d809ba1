package com.alnoVo.model;

import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.proto.Protocol;

/**
 * One game row of a feed module. The section is the page it sits on (0 the home tab, 1 the game
 * tab); the rank is the game's place in the module.
 */
public class ModuleGameItem {

    private Protocol.GameInfo mGame;
    private boolean mRankVisible;
    private String mModuleName;
    private int mRank;
    private int mModuleIndex;
    private int mSection;
    private int mModuleId;
    private boolean mHighlight;

    public ModuleGameItem setGame(Protocol.GameInfo game) {
        mGame = game;
        return this;
    }

    public Protocol.GameInfo getGameInfo() {
        return mGame;
    }

    /** The row's title: the game's subtitle, which the feed shows and reports as its name. */
    public String getTitle() {
        return GameInfoHelper.getGameSubtitle(mGame);
    }

    public ModuleGameItem setRankVisible(boolean rankVisible) {
        mRankVisible = rankVisible;
        return this;
    }

    public ModuleGameItem setModuleName(String moduleName) {
        mModuleName = moduleName;
        return this;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public ModuleGameItem setRank(int rank) {
        mRank = rank;
        return this;
    }

    public int getRank() {
        return mRank;
    }

    public ModuleGameItem setModuleIndex(int moduleIndex) {
        mModuleIndex = moduleIndex;
        return this;
    }

    public int getModuleIndex() {
        return mModuleIndex;
    }

    public ModuleGameItem setSection(int section) {
        mSection = section;
        return this;
    }

    public int getSection() {
        return mSection;
    }

    public ModuleGameItem setModuleId(int moduleId) {
        mModuleId = moduleId;
        return this;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public ModuleGameItem setHighlight(boolean highlight) {
        mHighlight = highlight;
        return this;
    }
}

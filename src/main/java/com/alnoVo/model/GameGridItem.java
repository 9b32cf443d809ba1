package com.alnoVo.model;

import java.util.ArrayList;

/**
 * Home-feed row of up to four games of a grid module. The row index is the row within the module
 * (rows of four); the source type is the page the module sits on (0 the home tab, 1 the game tab).
 */
public class GameGridItem {

    private ArrayList mGames = new ArrayList();
    private int mSourceType;
    private int mModuleIndex;
    private int mRowIndex;
    private int mModuleId;
    private String mModuleName;

    public GameGridItem setGames(ArrayList games) {
        mGames = games;
        return this;
    }

    public ArrayList getGames() {
        return mGames;
    }

    public ArrayList getItems() {
        return mGames;
    }

    public GameGridItem setSourceType(int sourceType) {
        mSourceType = sourceType;
        return this;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public GameGridItem setModuleIndex(int moduleIndex) {
        mModuleIndex = moduleIndex;
        return this;
    }

    public int getModuleIndex() {
        return mModuleIndex;
    }

    public GameGridItem setRowIndex(int rowIndex) {
        mRowIndex = rowIndex;
        return this;
    }

    public int getRowIndex() {
        return mRowIndex;
    }

    public GameGridItem setModuleId(int moduleId) {
        mModuleId = moduleId;
        return this;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public GameGridItem setModuleName(String moduleName) {
        mModuleName = moduleName;
        return this;
    }

    public String getModuleName() {
        return mModuleName;
    }
}

/*
 * Game search results: fixes the category to XXDT_Game_Search, which routes requests to the
 * data-list service.
 */
package com.alnoVo.searchresult;

import com.alnoVo.proto.Protocol;

/**
 * 游戏搜索结果Fragment
 */
public class GameSearchResultFragment extends BaseSearchResultFragment {

    @Override
    public Protocol.CategorySubType getSearchType() {
        return Protocol.CategorySubType.XXDT_Game_Search;
    }
}

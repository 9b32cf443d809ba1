/*
 * Gift search results: fixes the category to XXDT_Game_Search_Gift, so replies are read as gift
 * lists.
 */
package com.alnoVo.searchresult;

import com.alnoVo.proto.Protocol;

/**
 * 礼包搜索结果Fragment
 */
public class GiftSearchResultFragment extends BaseSearchResultFragment {

    @Override
    public Protocol.CategorySubType getSearchType() {
        return Protocol.CategorySubType.XXDT_Game_Search_Gift;
    }
}

/*
 * Fixes the category to XXDT_None, so requests use the product-list search and its recommendation
 * fallback.
 */
package com.alnoVo.searchresult;

import com.alnoVo.proto.Protocol;

/**
 * 普通搜索结果Fragment
 */
public class NoneSearchResultFragment extends BaseSearchResultFragment {

    @Override
    public Protocol.CategorySubType getSearchType() {
        return Protocol.CategorySubType.XXDT_None;
    }
}

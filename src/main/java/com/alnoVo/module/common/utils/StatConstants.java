package com.alnoVo.module.common.utils;

/**
 * Parameter names of the analytics events (DataReporter.reportEventWithPairs).
 */
public class StatConstants {
    /** The list or tab an item was picked from, e.g. a rank name. */
    public static final String CATEGORY = "Category";
    /** The package of an item of the recommended list. */
    public static final String CATEGORY_RECOMMEND = "Recommend";
    /** The id of an item of the hot list. */
    public static final String CATEGORY_HOT = "Hot";
    public static final String KEY_SEARCH_WORD = "SearchWord";
    public static final String KEY_HOT_WORD = "HotWord";
    public static final String Param_ItemName = "ItemName";
}

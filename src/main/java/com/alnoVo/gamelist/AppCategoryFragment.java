/*
 * Overrides the four category hooks of RecommendGameClassifyFragment to return the app category
 * type and the app-store sub-types for category, personal category and feature data, and adds no
 * other behavior.
 */
package com.alnoVo.gamelist;

import com.alnoVo.proto.Protocol;

public class AppCategoryFragment extends RecommendGameClassifyFragment {

    @Override
    protected Protocol.CategoryType getCategoryType() {
        return Protocol.CategoryType.XXCategoryTypeApp;
    }

    @Override
    protected Protocol.CategorySubType getCategoryDataType() {
        return Protocol.CategorySubType.XXDT_Appstore_App_Category;
    }

    @Override
    protected Protocol.CategorySubType getPersonalCategoryDataType() {
        return Protocol.CategorySubType.XXDT_Appstore_PersonalCategory;
    }

    @Override
    protected Protocol.CategorySubType getFeatureDataType() {
        return Protocol.CategorySubType.XXDT_Appstore_Feature;
    }
}

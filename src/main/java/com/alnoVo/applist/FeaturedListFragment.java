/*
 * Lists the featured app category through AppListFragment.
 */
package com.alnoVo.applist;

import com.alnoVo.proto.Protocol;

public class FeaturedListFragment extends AppListFragment {

    @Override
    protected Protocol.CategorySubType getChannelType() {
        return Protocol.CategorySubType.XXDT_Appstore_App_JingXuan;
    }

}

/*
 * Lists the newest app category through AppListFragment.
 */
package com.alnoVo.applist;

import com.alnoVo.proto.Protocol;

public class NewAppListFragment extends AppListFragment {

    @Override
    protected Protocol.CategorySubType getChannelType() {
        return Protocol.CategorySubType.XXDT_Appstore_App_New;
    }

}

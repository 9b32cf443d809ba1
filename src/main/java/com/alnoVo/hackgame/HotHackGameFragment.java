/*
 * Sets the shared hack-game list to request the Hot category sub-type.
 */
package com.alnoVo.hackgame;

import com.alnoVo.proto.Protocol;

public class HotHackGameFragment extends BaseHackGameFragment {
    @Override
    protected Protocol.CategorySubType getDataType() {
        return Protocol.CategorySubType.XXDT_HackGame_Hot;
    }
}

/*
 * Null-safe readers that pull single fields out of a game record's nested soft data. They return 0
 * or an empty string when a link in the chain is null, except hasFeatureFlag, which reads without
 * checks.
 */
package com.alnoVo.mv;

import com.alnoVo.proto.Protocol;

public class GameInfoHelper {

    /**
     * Returns the game's id from its detail. It is 0 if any link up to the detail is null.
     */
    public static long getGameId(Protocol.GameInfo gameInfo) {
        return ((gameInfo != null && gameInfo.getSoftData() != null)
                ? gameInfo.getSoftData().getGameId()
                : 0);
    }

    public static String getGameName(Protocol.GameInfo gameInfo) {
        return ((gameInfo != null && gameInfo.getSoftData() != null
                && gameInfo.getSoftData().getBaseInfo() != null)
                ? gameInfo.getSoftData().getBaseInfo().getName()
                : "");
    }

    public static String getGameSubtitle(Protocol.GameInfo gameInfo) {
        return ((gameInfo != null && gameInfo.getSoftData() != null
                && gameInfo.getSoftData().getBaseInfo() != null)
                ? gameInfo.getSoftData().getBaseInfo().getSubtitle()
                : "");
    }

    /**
     * Reads the title from the subject block, not from the base info used by the name and subtitle
     * readers.
     */
    public static String getSubjectTitle(Protocol.GameInfo info) {
        return ((info != null && info.getSoftData() != null
                && info.getSoftData().getSubjectInfo() != null)
                ? info.getSoftData().getSubjectInfo().getTitle()
                : "");
    }

    /**
     * Also checks the author link, so a game with base info but no author yields an empty string.
     */
    public static String getGameAuthor(Protocol.GameInfo gameInfo) {
        return ((gameInfo != null && gameInfo.getSoftData() != null
                && gameInfo.getSoftData().getBaseInfo() != null
                && gameInfo.getSoftData().getBaseInfo().getAuthor() != null)
                ? gameInfo.getSoftData().getBaseInfo().getAuthor().getName()
                : "");
    }

    /**
     * Tests only the lowest bit of the flags: flags 5 (binary 101) give true, flags 4 (binary 100)
     * give false.
     */
    public static boolean hasFeatureFlag(Protocol.GameInfo gameInfo) {
        return ((gameInfo.getSoftData().getFeatureFlags() & 1) == 1);
    }
}

// Stand-in for the launch result of the partner game-centre app's launch SDK, which no registry
// serves.
package com.alnoVo.launcher;

public class LaunchResult {

    public static final int CODE_SUCCESS = 0;
    /** The partner app could not be reached. */
    static final int CODE_UNAVAILABLE = 1;

    private final int mCode;

    LaunchResult(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}

// Stand-in for the launch request of the partner game-centre app's launch SDK, which no registry
// serves. It only holds what the caller sets.
package com.alnoVo.launcher;

public class GameLaunchRequest {

    private int mLaunchType;
    private int mPlatform;
    private String mGameId;
    private String mLoginKey;
    private String mDeviceId;
    private String mDeviceToken;
    private long mUin;
    private String mUsername;

    public GameLaunchRequest setLaunchType(int launchType) {
        mLaunchType = launchType;
        return this;
    }

    public GameLaunchRequest setPlatform(int platform) {
        mPlatform = platform;
        return this;
    }

    public GameLaunchRequest setGameId(int gameId) {
        return setGameId(String.valueOf(gameId));
    }

    public GameLaunchRequest setGameId(String gameId) {
        mGameId = gameId;
        return this;
    }

    public GameLaunchRequest setLoginKey(String loginKey) {
        mLoginKey = loginKey;
        return this;
    }

    public GameLaunchRequest setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        return this;
    }

    public GameLaunchRequest setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
        return this;
    }

    public GameLaunchRequest setUin(long uin) {
        mUin = uin;
        return this;
    }

    public GameLaunchRequest setUsername(String username) {
        mUsername = username;
        return this;
    }
}

// Stand-in for the launcher of the partner game-centre app's launch SDK, which no registry serves.
// The stand-in cannot hand a request to that app, so every launch reports it unavailable.
package com.alnoVo.launcher;

public class GameLauncher {

    public void launch(GameLaunchRequest request, LaunchCallback callback) {
        if (callback != null) {
            callback.onResult(new LaunchResult(LaunchResult.CODE_UNAVAILABLE));
        }
    }
}

// Stand-in for the result callback of the partner game-centre app's launch SDK, which no registry
// serves.
package com.alnoVo.launcher;

public interface LaunchCallback {

    void onResult(LaunchResult result);
}

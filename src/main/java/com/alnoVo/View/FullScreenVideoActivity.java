/*
 * Plays one video full screen from the path and name passed in the intent, and finishes at once
 * when the path is empty. The playback position is saved in onPause and restored in onResume. When
 * IS_NEED_NET is true, a network listener is registered. Moving from wifi to mobile pauses the
 * video and asks whether to continue. Losing the connection pauses it and, if the connection is
 * still down five seconds later, shows an error toast. onDestroy removes the listener.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Receiver.NetworkBroadcast;
import com.alnoVo.Widget.VideoPlayerView;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.log.Logger;
import com.alnoVo.util.NetworkUtils;
import com.yxxinglin.xzid499447.R;

public class FullScreenVideoActivity extends BaseActivity {

    private String videoPath;
    private String videoName;

    private VideoPlayerView videoView;
    private Context context;


    private boolean needNet = false;
    private NetworkBroadcast networkReceiver;
    /**
     * Last connection type this screen acted on. Seeded in addNetworkListener and updated by the
     * listener; it stays null if neither wifi nor another connection was up at registration.
     */
    private NetworkBroadcast.NET_TYPE currentNetType;

    /**
     * In milliseconds. It starts at 0, so the first resume starts from the beginning, and each
     * later resume returns to where the last pause left off.
     */
    private int savedPosition = 0;
    /**
     * Remains -1 unless the intent carries POST_ID.
     */
    private int postId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        context = this;
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        videoName = getIntent().getStringExtra("VIDEO_NAME");
        needNet = getIntent().getBooleanExtra("IS_NEED_NET", false);
        //getPostId
        if (getIntent().hasExtra("POST_ID")) {
            postId = getIntent().getIntExtra("POST_ID", 0);
        }
        initVideoView();
        if (TextUtils.isEmpty(videoPath)) {
            Logger.log("FullScreentVideoActivity", "videopath is null");
            finish();
        } else {
            if (needNet) {
                // networkReceiver exists only when needNet is true, which is why
                // removeNetworkListener checks it for null.
                networkReceiver = new NetworkBroadcast(context);
                addNetworkListener(networkListener);
            }
        }
    }

    private void initVideoView() {
        videoView = (VideoPlayerView) findViewById(R.id.video_view);

        videoView.setVideoData(videoPath, videoName);

        videoView.setOnClickBackCallBack(new VideoPlayerView.VideoBackListener() {
            @Override
            public void back() {
                finish();
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.toggleControls();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        videoView.setVideoPosition(savedPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is read before pausing. When the video was not playing,
            // setIsNeedPlay(false) is called on the player instead of pause.
            savedPosition = videoView.getVideoView().getCurrentPosition();
            if (videoView.getVideoView().isPlaying()) {
                videoView.getVideoView().pause();
            } else {
                videoView.setIsNeedPlay(false);
            }
        }
    }


    /**
     * Expects networkReceiver to exist already. Wifi is tested before general availability, so on
     * wifi the starting type is wifi, not mobile.
     */
    public void addNetworkListener(NetworkBroadcast.NetWorkChangeHandlerListener netListener) {
        networkReceiver.addNetworkChangeListener(netListener);
        if (NetworkUtils.isWifi(context)) {
            //wifi
            currentNetType = NetworkBroadcast.NET_TYPE.wifiState;
        } else if (NetworkUtils.isNetworkAvailable(context)) {
            //mobile
            currentNetType = NetworkBroadcast.NET_TYPE.mobileState;
        }
    }

    public void removeNetworkListener(NetworkBroadcast.NetWorkChangeHandlerListener netListener) {
        if (networkReceiver != null) {
            networkReceiver.removeNetworkChangeListener(netListener);
        }
    }

    private NetworkBroadcast.NetWorkChangeHandlerListener networkListener = new NetworkBroadcast.NetWorkChangeHandlerListener() {
        // Starts at otherState, so the first callback of any other type is handled. A callback
        // repeating the previous type is ignored.
        NetworkBroadcast.NET_TYPE lastType = NetworkBroadcast.NET_TYPE.otherState;

        @Override
        public void callbackNetworkChange(NetworkBroadcast.NET_TYPE type) {
            Logger.log("FullScreentVideoActivity", "type: " + type);
            if (type != lastType) {
                lastType = type;
                if (type == NetworkBroadcast.NET_TYPE.mobileState) {
                    // The prompt appears only when the recorded type was wifi. Example: start on
                    // wifi, switch to mobile: the video pauses, the dialog opens and
                    // currentNetType becomes mobile. A later mobile report changes nothing.
                    if (currentNetType == NetworkBroadcast.NET_TYPE.wifiState) {
                        //wifi changed mobile ,will prompt whether continue
                        videoView.getVideoView().pause();
                        showWifiDialog();
                    }
                    currentNetType = NetworkBroadcast.NET_TYPE.mobileState;
                } else if (type == NetworkBroadcast.NET_TYPE.noNetState) {
                    //pause
                    videoView.getVideoView().pause();
                    // Waits 5000 ms before rechecking. If the network comes back in that time,
                    // there is no toast and currentNetType keeps its old value.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                //close network, will prompt network is down
                                currentNetType = NetworkBroadcast.NET_TYPE.noNetState;
                                Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 5000);

                } else if (type == NetworkBroadcast.NET_TYPE.wifiState) {
                    currentNetType = NetworkBroadcast.NET_TYPE.wifiState;
                }
            }
        }
    };

    private void showWifiDialog() {
        String title = context.getString(R.string.tips);
        String msg = context.getString(R.string.play_video_not_wifi);
        String textOk = context.getString(R.string.ok);
        // Only OK resumes playback; no cancel action is passed, so dismissing the dialog leaves
        // the video paused.
        DialogUtils.showCancelableDialog(context, title, msg, textOk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.getVideoView().start();
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same listener instance that onCreate registered.
        removeNetworkListener(networkListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }
}

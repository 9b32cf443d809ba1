/*
 * A video player with a title bar, play/pause button, seek bar and time label laid over a
 * VideoView. setVideoData sets the title and source, then onPrepared hides the loading view and
 * starts playback at startPosition unless setIsNeedPlay(false) was called. Two Timers tick once a
 * second on their own threads and only post messages to the handler, which does the view work.
 * Message 2 moves the seek bar and time, 1 sets the time text, and 3 hides the controls.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alnoVo.log.Logger;
import com.alnoVo.util.DateFormatter;
import com.yxxinglin.xzid499447.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class VideoPlayerView extends FrameLayout implements MediaPlayer.OnPreparedListener, View.OnClickListener {

	private Context context;
	private VideoView videoView;
	private View topView, bottomView;
	private TextView titleView;//视频名称
	private TextView timeView;//播放进度，当前时间/总时长
	private ImageView backButton, startButton, zoomButton;//返回、播放/暂停、全屏/退出全屏
	private SeekBar seekBar;//播放进度条
	private VideoBackListener backListener;
	private View loadingView;
	private Timer controlsTimer;//播放控制的周期更新定时
	private Timer progressTimer;//进度条的周期更新定时
	private int currentPosition;
	private int startPosition = 0;
	/**
	 * When false, the next onPrepared skips playback and resets this to true, so only one prepare
	 * is skipped.
	 */
	private boolean needPlay = true;
	private String videoPath;

	public VideoPlayerView(Context context) {
		super(context);
		init(context);
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setOnClickBackCallBack(VideoBackListener vbl) {
		backListener = vbl;
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_video_player, this);
		this.context = context;

		bindViews(view);
	}

	public void setVideoData(String videoPath, String titleString) {
		this.videoPath = videoPath;
		// An empty path is only logged: the title is left unchanged and no source is set.
		if (TextUtils.isEmpty(this.videoPath)) {
			Logger.log("LocalVideoView", "videopath is null");
		} else {
			if (TextUtils.isEmpty(titleString)) {
				titleView.setText("视频播放");
			} else {
				titleView.setText(titleString);
			}
			prepareVideo();
		}
	}

	private void bindViews(View view) {
		videoView = (VideoView) view.findViewById(R.id.video_player);
		backButton = (ImageView) view.findViewById(R.id.video_back);
		titleView = (TextView) view.findViewById(R.id.video_title);
		startButton = (ImageView) view.findViewById(R.id.video_start);
		seekBar = (SeekBar) view.findViewById(R.id.video_seekBar);
		zoomButton = (ImageView) view.findViewById(R.id.switch_zoom);
		timeView = (TextView) view.findViewById(R.id.video_time);
		loadingView = view.findViewById(R.id.video_loading);
		loadingView.setVisibility(View.VISIBLE);
		topView = view.findViewById(R.id.video_top_view);
		bottomView = view.findViewById(R.id.video_bottom_view);

		videoView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		zoomButton.setOnClickListener(this);
		bottomView.setOnClickListener(this);

		// The seek bar runs from 0 to 1000 as thousandths of the duration, not as milliseconds.
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(seekListener);
	}

	private void prepareVideo() {
		videoView.setVideoURI(Uri.parse(videoPath));
		MediaController mediaController = new MediaController(context);
		mediaController.setVisibility(GONE);
		videoView.setOnPreparedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.video_back:
				notifyBack();
				break;
			case R.id.video_bottom_view:
				showControls();
				break;
			case R.id.video_player:
				toggleControls();
				break;
			case R.id.video_start:
				togglePlayPause();
				break;
			case R.id.switch_zoom:
				toggleZoom();
				break;
			default:
				break;
		}
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		int seekPosition = 0;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens only when the finger lifts. If the thumb was never dragged, the
			// position from the last drag is used, which starts at 0.
			videoView.seekTo(seekPosition);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				int total = videoView.getDuration();

				// Example: a 120000 ms video at progress 250 gives 120000 * 250 / 1000 = 30000 ms.
				// The long cast keeps the product from overflowing an int on long videos.
				seekPosition = (int) ((long) total * progress / seekBar.getMax());
				//更新时间
				updateTimeDisplay(seekPosition, total);
			}
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view. The timer
	 * threads reach the views only through these messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					Bundle bundle = msg.getData();
					// These keys must match the ones written in updateTimeDisplay.
					String videoTime = bundle.getString("VIDOE_TIME");//获取时长
					String currentTime = bundle.getString("CURRENT_TIME");//获取当前时长
					timeView.setText(currentTime + "/" + videoTime);
					break;
				}
				case 2: {
					int total = videoView.getDuration();
					currentPosition = videoView.getCurrentPosition();
					// Before the duration is known, total is 0 or less and the tick is skipped,
					// which also avoids dividing by zero. Example: 45000 ms into a 180000 ms video
					// gives 1000 * 45000 / 180000 = 250.
					if (total > 0) {
						long progress = ((long) seekBar.getMax() * currentPosition / total);
						seekBar.setProgress((int) progress);
						updateTimeDisplay(currentPosition, total);
					}
					break;
				}
				case 3:
					hideControls();
					break;
			}
		}
	};

	private void updateTimeDisplay(int position, int total) {
		// Integer division drops the milliseconds, so 125900 ms shows as 125 seconds.
		String videoTime = DateFormatter.formatSeconds(total / 1000); //将秒数格式化为时间字符串
		String currentTime = DateFormatter.formatSeconds(position / 1000); //将秒数格式化为时间字符串
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("VIDOE_TIME", videoTime);
		bundle.putString("CURRENT_TIME", currentTime);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private void notifyBack() {
		if (backListener != null) {
			backListener.back();
		}
	}

	public void togglePlayPause() {
		if (videoView.isPlaying()) {
			videoView.pause();
			startButton.setImageResource(R.drawable.icon_video_play);
		} else {
			videoView.start();
			startButton.setImageResource(R.drawable.icon_video_pause);
		}
	}

	public VideoView getVideoView() {
		return videoView != null ? videoView : null;
	}

	public void toggleControls() {
		if (topView.getVisibility() == VISIBLE) {
			hideControls();
		} else {
			showControls();
			// The timer is created only once, because a TimerTask can be scheduled just one time;
			// hideTask stays on this first timer.
			if (controlsTimer == null) {
				controlsTimer = new Timer();
				controlsTimer.schedule(hideTask, 0, 1000);
			}
		}
	}

	int hideCounter = 0;

	private void showControls() {
		hideCounter = 0;
		topView.setVisibility(VISIBLE);
		bottomView.setVisibility(VISIBLE);;
	}

	private void hideControls() {
		topView.setVisibility(GONE);
		bottomView.setVisibility(GONE);
	}

	private TimerTask hideTask = new TimerTask() {
		@Override
		public void run() {
			hideCounter++;
			// Counts one-second ticks since the controls were last shown and sends the hide
			// message on the sixth. The counter keeps rising after that, so the controls hide
			// again only after showControls resets it to 0.
			if (hideCounter == 6) {
				handler.sendEmptyMessage(3);
			}
		}
	};

	public void setVideoPosition(int videoPosition) {
		startPosition = videoPosition;
		// The position is kept because onPrepared starts playback from startPosition.
		videoView.seekTo(videoPosition);
	}

	public void setIsNeedPlay(boolean isNeedPlay) {
		needPlay = isNeedPlay;
	}

	public void toggleZoom() {
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		Logger.log("LocalVideoView", "装载完成");
		loadingView.setVisibility(View.GONE);

		if (needPlay) {
			startPlayback(startPosition);
		} else {
			needPlay = true;
		}
	}

	private void startPlayback(int videoPosition) {
		Logger.log("LocalVideoView", "从该点播放：" + videoPosition);
		videoView.start();
		videoView.seekTo(videoPosition);
		// toggleControls shows the controls and starts the hide timer when the top bar is hidden,
		// but hides them if it is already visible.
		toggleControls();
		if (progressTimer == null) {
			progressTimer = new Timer();
			progressTimer.schedule(progressTask, 0, 1000);
		}
	}

	private TimerTask progressTask = new TimerTask() {
		@Override
		public void run() {
			if (videoView != null) {
				// Ticks are skipped while paused or while the seek bar is pressed, so the thumb is
				// not pulled from under the finger.
				if (videoView.isPlaying() && !seekBar.isPressed()) {
					handler.sendEmptyMessage(2);
				}
			}
		}
	};

	/**
	 * The view leaves the screen with its player: both timers' threads end here, so they no longer
	 * post to the handler and hold the view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (controlsTimer != null) {
			controlsTimer.cancel();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
	}

	public int getCurPlayPosition() {
		// Whole seconds of the position saved by the last progress tick. It lags by up to a second
		// and is 0 before the first tick.
		return currentPosition / 1000;
	}

	public interface VideoBackListener {
		public void back();
	}
}

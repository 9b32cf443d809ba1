/*
 * Drives a mandatory in-app update. The launching intent supplies a serialized GamePicInfo message
 * holding the download URL and file size, plus version and description strings. Tapping update
 * starts a background thread that streams the APK over HTTP into external storage. That thread
 * shares byte counters with a main-thread Handler, which redraws progress from them. Once the file
 * is written, the channel id is stamped into the APK, the installer is launched and the screen
 * closes; failures show a toast and close.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Configs.Params;
import com.alnoVo.appmanager.AppUtil;
import com.alnoVo.base.BaseActivity;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.util.ApkInstaller;
import com.alnoVo.util.AppContext;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateEnforceActivity extends BaseActivity {

	long totalBytes = 0;
	long downloadedBytes = 0;

	String version = null;
	String downloadUrl = null;

	AppProtocol.GamePicInfo updateInfo = null;

	RelativeLayout layout;
	ProgressBar progressBar;
	TextView progressText;
	TextView stateText;
	View buttonLayout;

	private boolean downloading = false;

	/**
	 * Message codes: 0 fixes the bar's maximum at 100, 1 redraws the bar and percent text from the
	 * shared counters, and 2 reports failure and closes the activity.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				progressBar.setMax(100);
				break;
			case 1:
				// Percent is downloaded over total times 100; for example, 250 of 1000 bytes gives
				// 25.
				progressBar.setProgress((int) (downloadedBytes * 1.0f / totalBytes * 100));
				// The text is only refreshed while the received bytes stay within the expected
				// size, so it never reads above 100%.
				if (totalBytes >= downloadedBytes) {
					progressText.setText(getResources().getString(R.string.update_downloading) + (int) (downloadedBytes * 100.0f / totalBytes) + "%");
				}
				break;
			case 2:
				showLongToast(getResources().getString(R.string.update_fail));
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clientupdate_enforce);

		layout = (RelativeLayout) findViewById(R.id.update_enforce_pg_layout);
		progressBar = (ProgressBar) findViewById(R.id.update_enforce_progressbar);
		progressText = (TextView) findViewById(R.id.update_enforce_pg_text);
		stateText = (TextView) findViewById(R.id.update_state);
		buttonLayout = findViewById(R.id.layout_button);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				// The file size from this message becomes the denominator for all progress math.
				updateInfo = AppProtocol.GamePicInfo.parseFrom(extras.getByteArray("object"));
				downloadUrl = updateInfo.getUrl();
				version = extras.getString("version");
				stateText.setText(extras.getString("description"));
				totalBytes = updateInfo.getFileSize();
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		// Result code 2 is set before anything else, so every way this screen closes reports 2 to
		// its caller.
		setResult(2);
	}

	/**
	 * Takes a View so it can serve as a click handler. The downloading flag stops repeated taps
	 * from starting a second thread. Without a URL, only the progress area is shown.
	 */
	public void update(View view) {
		layout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.GONE);
		if (downloadUrl != null) {
			if (!downloading) {
				startDownload(downloadUrl);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave without updating.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void startDownload(String url) {
		new DownloadThread(url).start();
	}

	class DownloadThread extends Thread {

		String url;

		public DownloadThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				downloading = true;
				URL url1 = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5 * 1000);
				int code = conn.getResponseCode();
				// Only status 200 proceeds; any other status is reported with code 2.
				if (code == 200) {
					progressHandler.sendEmptyMessage(0);
					InputStream is = conn.getInputStream();
					// The APK is named by version under the app's root folder. An earlier file
					// with that name is deleted, so the download starts fresh.
					File apkFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppContext.getRootDirName() + "/alnoVo" + version + ".apk");
					if (apkFile.exists()) {
						apkFile.delete();
					}
					// the app's folder may not exist yet on a fresh install
					apkFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buffer = new byte[1024];
					int n = -1;
					while ((n = is.read(buffer)) != -1) {
						fos.write(buffer, 0, n);
						downloadedBytes += n;
						// One progress message is sent per chunk of up to 1024 bytes.
						progressHandler.sendEmptyMessage(1);
					}
					downloading = false;
					fos.flush();
					fos.close();

                    // The channel id is written into the APK before the installer receives it.
                    ApkInstaller.setChannel(apkFile.getAbsolutePath(),Params.CHANNEL_ID);
					AppUtil.installApk(UpdateEnforceActivity.this,apkFile);

					UpdateEnforceActivity.this.finish();
				}else{
					progressHandler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				// Bad URLs, timeouts and I/O errors all end in the same failure message.
				progressHandler.sendEmptyMessage(2);
			}
		}
	}
}

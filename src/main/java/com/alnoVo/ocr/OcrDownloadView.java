package com.alnoVo.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.download.DownloadListeners;
import com.alnoVo.download.FileDownloader;
import com.alnoVo.ocrlib.OcrLibEntry;
import com.alnoVo.ocrlib.ScriptOcrEvent;
import com.alnoVo.proto.GameProto;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads one OCR language library once shown, with its progress. A finished download is
 * posted as a ScriptOcrEvent; closing asks the host to dismiss through the DismissHandler.
 */
public class OcrDownloadView extends FrameLayout {

    public interface DismissHandler {
        void onDismissRequest();
    }

    private final GameProto.OcrInfo mOcrInfo;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextView mStateText;
    private final ProgressBar mProgressBar;
    private DismissHandler mDismissHandler;
    private boolean mStarted;

    public OcrDownloadView(Context context, GameProto.OcrInfo ocrInfo) {
        super(context);
        mOcrInfo = ocrInfo;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mStateText = new TextView(context);
        mStateText.setText("正在下载字体识别插件 " + ocrInfo.getName());
        content.addView(mStateText);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                requestDismiss();
            }
        });
        content.addView(closeButton);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDismissHandler(DismissHandler handler) {
        mDismissHandler = handler;
    }

    protected void requestDismiss() {
        if (mDismissHandler != null) {
            mDismissHandler.onDismissRequest();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mStarted) {
            mStarted = true;
            startDownload();
        }
    }

    private void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = FileDownloader.download(mOcrInfo.getUrl(), OcrLibEntry.getFilePath(mOcrInfo.getName()),
                        new DownloadListeners.ProgressListener() {
                            @Override
                            public void onProgress(final int totalSize, final int downSize, Object... params) {
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (totalSize > 0) {
                                            mProgressBar.setProgress((int) (100L * downSize / totalSize));
                                        }
                                    }
                                });
                            }
                        });
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            EventBus.getDefault().post(new ScriptOcrEvent(mOcrInfo));
                            requestDismiss();
                        } else {
                            mStateText.setText("下载失败，请稍后重试");
                        }
                    }
                });
            }
        }).start();
    }
}

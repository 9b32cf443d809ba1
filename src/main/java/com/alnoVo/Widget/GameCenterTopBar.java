/*
 * A top toolbar with a back or download button, a search entry, a QR-code entry and a bottom
 * divider, built by inflating one layout in either constructor. bindListeners routes the download,
 * search and QR clicks to onClick, and the public setters can replace those listeners.
 * animationHandler drives the download-icon animation as a chain of messages: what 0 starts the
 * sequence, 20 and 21 move the arrow down and back in, 3 loops the underline sweep, and 1 cancels
 * everything pending. The three Animation fields are created on first use and reused after that.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.qrcode.QRCodeScanActivity;
import com.yxxinglin.xzid499447.R;

/**
 * 游戏中心顶部工具条.
 */
public class GameCenterTopBar extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private View backView;

    private View searchView;
    private TextView searchHintText;
    private View qrcodeView;

    private View downloadView;
    private View downloadTipsView;
    private View downloadArrowView;
    private View downloadUnderlineCursor;

    private View bottomDivider;

    /**
     * Message codes: 0 starts, 1 stops, 3 sweeps the underline, 20 moves the arrow out, 21 moves
     * the arrow in. Message 0 schedules two arrow cycles, at 0 ms and 800 ms, then starts the
     * underline loop at 900 ms.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    animationHandler.sendEmptyMessageDelayed(20, 0);
                    animationHandler.sendEmptyMessageDelayed(20, 800);
                    animationHandler.sendEmptyMessageDelayed(3, 900);
                    break;
                }

                case 1: {
                    // Removes every pending step, including the self-rescheduling 3, so no message
                    // can restart the loop after the stop.
                    animationHandler.removeMessages(20);
                    animationHandler.removeMessages(21);
                    animationHandler.removeMessages(3);
                    downloadArrowView.clearAnimation();
                    downloadUnderlineCursor.clearAnimation();

                    downloadUnderlineCursor.setVisibility(View.GONE);
                    break;
                }

                case 3: {
                    if (underlineAnimation == null) {
                        // The sweep runs from half a parent-width left of its position to 1.5
                        // widths right of it, over 1000 ms.
                        underlineAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 1.5f,
                                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
                        underlineAnimation.setDuration(1000);
                        underlineAnimation.setFillEnabled(true);
                        underlineAnimation.setFillAfter(true);
                    }
                    downloadUnderlineCursor.setVisibility(View.VISIBLE);
                    downloadUnderlineCursor.startAnimation(underlineAnimation);
                    // Re-arms every 1250 ms, so the 1000 ms sweep is followed by a 250 ms pause
                    // before the next one.
                    animationHandler.sendEmptyMessageDelayed(3, 1250);
                    break;
                }

                case 20: {
                    if (arrowInAnimation == null) {
                        // Slides the arrow down by one parent height over 300 ms; fillAfter keeps
                        // it there until message 21 runs.
                        arrowInAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
                        arrowInAnimation.setDuration(300);
                        arrowInAnimation.setFillEnabled(true);
                        arrowInAnimation.setFillAfter(true);
                    }
                    downloadArrowView.startAnimation(arrowInAnimation);
                    // Sends message 21 after 300 ms, the same length as this animation, so the
                    // return starts as soon as the arrow has moved out.
                    animationHandler.sendEmptyMessageDelayed(21, 300);
                    break;
                }

                case 21: {
                    if (arrowOutAnimation == null) {
                        // Brings the arrow back from one parent height above into its normal
                        // place. With fillAfter off, the view returns to its layout state when the
                        // animation ends.
                        arrowOutAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f);
                        arrowOutAnimation.setDuration(300);
                        arrowOutAnimation.setFillEnabled(true);
                        arrowOutAnimation.setFillAfter(false); // 不保持结束状态
                    }
                    downloadArrowView.startAnimation(arrowOutAnimation);
                    break;
                }
            }
        }
    };
    private Animation arrowInAnimation;
    private Animation arrowOutAnimation;
    private Animation underlineAnimation;

    public GameCenterTopBar(Context context) {
        super(context);
        // The context is kept so onClick can start the scan activity and setSearchHotKey can read
        // string resources.
        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.bar_gamecenter_top_bar, this);

        this.bindViews();
        this.bindListeners();
    }

    public GameCenterTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.bar_gamecenter_top_bar, this);

        this.bindViews();
        this.bindListeners();
    }


    private void bindViews() {
        this.backView = this.findViewById(R.id.view_back);
        this.searchView = this.findViewById(R.id.view_search);
        this.searchHintText = (TextView) this.findViewById(R.id.tv_search_hint);
        this.qrcodeView = this.findViewById(R.id.view_qrcode);
        this.downloadView = this.findViewById(R.id.view_download);
        this.downloadTipsView = this.findViewById(R.id.view_download_tips);
        this.downloadArrowView = this.findViewById(R.id.iv_download_arrow);
        this.downloadUnderlineCursor = this.findViewById(R.id.iv_download_underline_cursor);
        // The cursor is hidden until message 3 first shows it.
        this.downloadUnderlineCursor.setVisibility(View.GONE);

        this.bottomDivider = this.findViewById(R.id.bottom_divider);
    }


    private void bindListeners() {
        this.downloadView.setOnClickListener(this);

        // The search view is sent to onClick, but onClick has no case for it, so taps do nothing
        // until setOnClickSearchEntry installs a listener.
        this.searchView.setOnClickListener(this);

        this.qrcodeView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_download: {
                // Tapping the download button clears the red dot.
                this.downloadTipsView.setVisibility(View.GONE);
                break;
            }

            case R.id.view_qrcode: {
                Intent scanintent = new Intent(this.context, QRCodeScanActivity.class);
                // There is no break after this case, so control falls into default, which only
                // breaks.
                this.context.startActivity(scanintent);
            }

            default: {
                break;
            }
        }
    }

    /**
     * 设置搜索热词.
     */
    public void setSearchHotKey(String hotKey) {
        // A null or empty hot key leaves the current hint as it is; otherwise the key is inserted
        // into the hot-word string resource.
        if (!TextUtils.isEmpty(hotKey)) {
            this.searchHintText.setText(String.format(this.context.getString(R.string.gamecenter_top_bar_search_hot), hotKey));
        }
    }

    /**
     * 展示返回按钮, 隐藏下载按钮.
     */
    public void setLeftBackVisible(View.OnClickListener listener) {
        // Shows back in place of download; only one of the two left buttons is shown at a time.
        this.backView.setOnClickListener(listener);
        this.backView.setVisibility(View.VISIBLE);
        this.downloadView.setVisibility(View.GONE);
    }

    /**
     * 展示下载按钮, 点击时隐藏红点.
     */
    public void setLeftDownloadVisible(final View.OnClickListener listener) {
        this.downloadView.setVisibility(View.VISIBLE);
        // Replaces the onClick routing from bindListeners. The wrapper hides the red dot first and
        // then calls the caller's listener, which may be null.
        this.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadTipsView.setVisibility(View.GONE);
                if (listener != null)
                    listener.onClick(v);
            }
        });
        this.backView.setVisibility(View.GONE);
    }

    /**
     * 设置下载按钮左上角红点可见性.
     */
    public void setLeftDownloadRedDotVisibility(int visibility) {
        this.downloadTipsView.setVisibility(visibility);
    }

    /**
     * 设置搜索框点击事件.
     */
    public void setOnClickSearchEntry(View.OnClickListener listener) {
        // Replaces the default routing to onClick.
        this.searchView.setOnClickListener(listener);
    }

    /**
     * 设置二维码扫描点击事件.
     */
    public void setOnClickQRCodeEntry(View.OnClickListener listener) {
        // Replaces the default scanner launch in onClick.
        this.qrcodeView.setOnClickListener(listener);
    }

    /**
     * 隐藏底部横线.
     */
    public void hideBottomDivider() {
        this.bottomDivider.setVisibility(View.GONE);
    }
}

/*
 * Shows a game's rating summary and lets the user submit a star rating. The constructor inflates
 * the layout, binds the child views, then calls refreshView, which draws appraiseData into the
 * score text, count text, stars and per-star bars. A button tap checks that the game is installed
 * and the user is logged in, then opens an AppraiseDialog. Submitting the dialog sends a
 * CommentRequest whose callback posts a result code to messageHandler. The handler updates
 * appraiseData, redraws, closes the dialog and notifies the OnDataChangeListener. appraiseData and
 * appraiseDialog are shared between the click path and the handler.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.PackageVersionChecker;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.proto.CommentProtocol.CommentSummary;
import com.alnoVo.proto.Protocol.GameInfo;
import com.alnoVo.request2.CommentRequest;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

/**
 * 应用评分控件
 */

public class AppraiseScoreView extends LinearLayout {
    private Context context;

    /**
     * Holds the dialog from showAppraiseDialog until a success or duplicate result sets it back to
     * null; while it is null, messageHandler drops every message.
     */
    private AppraiseDialog appraiseDialog;

    /**
     * Immutable protobuf summary that refreshView draws from; the handler swaps it for a rebuilt
     * copy rather than changing it in place. When it is null, refreshView draws nothing.
     */
    private CommentSummary appraiseData;

    private GameInfo gameInfo;
    /**
     * Passed to sendCommand as its own argument, next to the id and package name taken from
     * gameInfo.
     */
    private String gameId;

    private OnDataChangeListener dataChangeListener;

    private TextView scoreText;             // 评分文字, 比如: 2.1
    private TextView peopleNumText;         // 评分人数文字, 比如: 123人点评
    private TextView appraiseButton;        // 评分按钮
    private View scoreView;
    private View noScoreView;
    private View loadingView;

    private ImageView[] starViews;          // 五颗星
    private TextView[] countTexts;          // 星级数字进度
    private ProgressBar[] progressBars;     // 星级进度条

    /**
     * Created on the constructing thread's looper, and request callbacks post here, so toasts and
     * view updates run on that thread. Messages that arrive after appraiseDialog was cleared are
     * ignored, because hideLoading is called before the switch.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (appraiseDialog == null)
                return;
            appraiseDialog.hideLoading();

            switch (msg.what) {
                // 请求成功
                case 0: {
                    int star = msg.obj instanceof Integer ? (Integer) msg.obj : msg.what;
                    ToastUtils.showToast(context, R.string.appraise_success);
                    // Adds one rater and records the user's score, so refreshView sees
                    // getMyScore() > 0 and greys out the button. For example, a total of 12 with
                    // star 4 becomes 13. The per-star counts are left as they were, so each bar's
                    // max grows while its progress stays the same.
                    appraiseData = appraiseData.toBuilder()
                            .setTotalCount(appraiseData.getTotalCount() + 1)
                            .setMyScore(star)
                            .build();
                    refreshView();
                    appraiseDialog.dismiss();
                    appraiseDialog = null;

                    if (dataChangeListener != null)
                        dataChangeListener.onDataChanged(appraiseData);

                    break;
                }
                // 重复评论
                case 1: {
                    ToastUtils.showToast(context, R.string.appraise_duplicate);

                    // A duplicate is handled like a success: myScore is set to 1, which is above
                    // 0, so the button also switches to its already-rated state.
                    appraiseData = appraiseData.toBuilder()
                            .setTotalCount(appraiseData.getTotalCount() + 1)
                            .setMyScore(1)
                            .build();
                    refreshView();
                    appraiseDialog.dismiss();
                    appraiseDialog = null;
                    if (dataChangeListener != null)
                        dataChangeListener.onDataChanged(appraiseData);
                    break;
                }
                // Sent by onNetworkError; the dialog stays open, so the user can submit again.
                case 408: {// 网络连接错误
                    ToastUtils.showToast(context, R.string.net_error);
                    break;
                }
                // Only hides the loading indicator: no toast is shown and the dialog stays open.
                case 1002: {
                    break;
                }
                default: {
                    // Any other failure code is appended to the message, so code 500 reads as the
                    // fail text followed by "(500)".
                    ToastUtils.showToast(
                            context,
                            getResources().getString(R.string.text_request_fail) + "(" + msg.what
                                    + ")");
                    break;
                }
            }

        }
    };

    public AppraiseScoreView(Context context, GameInfo gameInfo, CommentSummary summary, String gameId) {
        super(context);
        this.context = context;

        // The layout must be inflated before bindViews, because findViewById only finds children
        // that already exist; refreshView runs last, once the fields are bound.
        inflate(this.context, R.layout.widget_game_appraise_score, this);

        this.appraiseData = summary;
        this.gameInfo = gameInfo;
        this.gameId = gameId;


        this.bindViews();
        this.refreshView();
    }

    /**
     * 绑定View对象.
     */
    private void bindViews() {
        this.scoreText = (TextView) this.findViewById(R.id.tv_score);
        this.peopleNumText = (TextView) this.findViewById(R.id.tv_people_num);
        this.appraiseButton = (TextView) this.findViewById(R.id.btn_appraise);
        this.loadingView = this.findViewById(R.id.view_loading);
        this.scoreView = this.findViewById(R.id.view_score);
        this.noScoreView = this.findViewById(R.id.tv_no_score);
        // The button stays disabled if refreshView never runs with non-null data, because only
        // refreshView enables it.
        this.appraiseButton.setEnabled(false);    // 默认设置评分按钮不可点击, 等到刷新View时才可
        this.appraiseButton.setTextColor(this.getResources().getColor(R.color.light_gray));

        // 五颗星图片绑定
        this.starViews = new ImageView[5];
        this.starViews[0] = (ImageView) this.findViewById(R.id.iv_star1);
        this.starViews[1] = (ImageView) this.findViewById(R.id.iv_star2);
        this.starViews[2] = (ImageView) this.findViewById(R.id.iv_star3);
        this.starViews[3] = (ImageView) this.findViewById(R.id.iv_star4);
        this.starViews[4] = (ImageView) this.findViewById(R.id.iv_star5);

        // 星级评分数字(1-5星)
        this.countTexts = new TextView[5];
        this.countTexts[0] = (TextView) this.findViewById(R.id.tv_count1);
        this.countTexts[1] = (TextView) this.findViewById(R.id.tv_count2);
        this.countTexts[2] = (TextView) this.findViewById(R.id.tv_count3);
        this.countTexts[3] = (TextView) this.findViewById(R.id.tv_count4);
        this.countTexts[4] = (TextView) this.findViewById(R.id.tv_count5);

        // 星级进度条(1-5星)
        this.progressBars = new ProgressBar[5];
        this.progressBars[0] = (ProgressBar) this.findViewById(R.id.pb_star1);
        this.progressBars[1] = (ProgressBar) this.findViewById(R.id.pb_star2);
        this.progressBars[2] = (ProgressBar) this.findViewById(R.id.pb_star3);
        this.progressBars[3] = (ProgressBar) this.findViewById(R.id.pb_star4);
        this.progressBars[4] = (ProgressBar) this.findViewById(R.id.pb_star5);

        // The checks run in order: install first, then login. Only when both pass does the rating
        // dialog open.
        this.appraiseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!PackageVersionChecker.isPackageInstalled(context, gameInfo.getPackageName())) {
                    DialogUtils.showDownloadConfirmDialog(context, "需要安装游戏后才能评分", gameInfo, null);
                    return;
                }
                if (!AccountManager.isLoggedIn()) {
                    DialogUtils.showLoginPrompt(context, "需要登录后才能评分");
                } else {
                    showAppraiseDialog(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The login is checked again at submit time, because the session may
                            // have ended while the dialog was open.
                            if (!AccountManager.isLoggedIn()) {
                                DialogUtils.showLoginPrompt(context, "需要登录后才能评分");
                                return;
                            }
                            final int score;
                            try {
                                // The score is read from the tag of the tapped star view. A
                                // missing or non-Integer tag throws, and the tap is then silently
                                // ignored.
                                score = (Integer) v.getTag();
                            } catch (Exception e) {
                                return;
                            }
                            final String GID = gameInfo.getGameId();
                            final String PID = gameInfo.getPackageName();
                            // Integer.parseInt requires gameInfo's game id to be a decimal integer
                            // string; any other string throws NumberFormatException here.
                            CommentRequest.getInstance().sendCommand(Integer.parseInt(GID), PID, gameId, score, new DataLoadCallback() {
                                @Override
                                public void onNetworkError() {
                                    messageHandler.sendEmptyMessage(408);
                                }

                                @Override
                                public void onFailure(int code, Object message) {
                                    messageHandler.sendEmptyMessage(code);
                                }

                                @Override
                                public void onSuccess(int code, Object result) {
                                    // Boxes the score into obj so the handler can record it as the
                                    // user's rating.
                                    messageHandler.obtainMessage(0, score).sendToTarget();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据数据刷新页面控件.
     */
    private void refreshView() {
        if (this.appraiseData != null) {
            // An empty score string swaps the score block for the no-score view; the button and
            // counts are still updated below.
            if (TextUtils.isEmpty(appraiseData.getScore())) {
                scoreView.setVisibility(GONE);
                noScoreView.setVisibility(VISIBLE);
            } else {
                scoreView.setVisibility(VISIBLE);
                noScoreView.setVisibility(GONE);
                scoreText.setText(appraiseData.getScore());
            }
            // The count is concatenated into a String because setText(int) would treat a bare int
            // as a string resource id.
            peopleNumText.setText("" + appraiseData.getTotalCount());

            if (appraiseData.getMyScore() > 0) {
                this.appraiseButton.setText(R.string.already_appraise);
                this.appraiseButton.setEnabled(false);
                this.appraiseButton.setTextColor(getResources().getColor(R.color.light_gray));
            } else {
                this.appraiseButton.setText(R.string.appraise);
                this.appraiseButton.setEnabled(true);
                this.appraiseButton.setTextColor(getResources().getColor(R.color.light_blue));
            }
            // If the score fails to parse, including when it is empty, it stays at 0, so all five
            // stars are drawn empty.
            Float score = 0.0f;
            try {
                score = Float.parseFloat(this.appraiseData.getScore());
            } catch (Exception e) {
            }
            this.setStarImage(score);

            // Entry i of the star-count list fills row i. The list must have at most five entries,
            // matching the five-slot arrays. Each bar's max is the total count, so a star with 3
            // of 12 ratings fills a quarter of its bar.
            for (int i = 0; i < this.appraiseData.getStarCountCount(); i++) {
                this.countTexts[i].setText("" + this.appraiseData.getStarCount(i));
                this.progressBars[i].setMax(this.appraiseData.getTotalCount());
                this.progressBars[i].setProgress(this.appraiseData.getStarCount(i));
            }

            // Loading stays visible until the first call with non-null data.
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Draws the whole stars, then one half star if the first decimal digit is non-zero, then empty
     * stars. For 3.5: fullNum 3 and nulNum 5, so stars 0–2 are full, star 3 is half and star 4 is
     * empty. For 4.0, star 4 is empty. Valid for scores from 0 up to 5.0.
     */
    private void setStarImage(float score) {
        int fullNum = (int) score;      // 饱和星星的个数
        int nulNum = (int) (score * 10) % 10;     // 小数位, 非0时显示半颗星星

        float minNum = (float) Math.min(5, fullNum);
        float maxNum = (float) Math.max(0, fullNum);

        for (int i = 0; i < fullNum; i++) {
            this.starViews[i].setImageResource(R.drawable.icon_start_full);
        }
        int i = fullNum;
        if (nulNum != 0) {
            this.starViews[i].setImageResource(R.drawable.icon_start_half);
            i += 1;
        }
        for (; i < this.starViews.length; i++) {
            this.starViews[i].setImageResource(R.drawable.icon_start_null);
        }
    }

    /**
     * Replaces the summary and redraws it; the change listener is not called.
     */
    public void setData(CommentSummary summary) {
        this.appraiseData = summary;
        refreshView();
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    /**
     * 显示评分对话框.
     */
    private void showAppraiseDialog(OnClickListener listener) {
        // Any earlier dialog is dismissed first, so only one dialog is open and tracked in
        // appraiseDialog.
        if (this.appraiseDialog != null) {
            this.appraiseDialog.dismiss();
        }
        this.appraiseDialog = new AppraiseDialog(context);
        this.appraiseDialog.setSubmitListener(listener);
        this.appraiseDialog.show();
    }

    public interface OnDataChangeListener {

        void onDataChanged(CommentSummary data);

    }
}

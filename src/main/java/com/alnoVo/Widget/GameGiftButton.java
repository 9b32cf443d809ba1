/*
 * Shows one action button for a game gift, picked from the gift's server state, and sends a claim
 * request when it is pressed. setGiftData stores the gift and game, then maps the state to a
 * display code that setButtonType turns into one visible child view. A press on get, taohao or
 * book must pass install, login and network checks before requestGiftCode asks the server. The
 * reply replaces giftInfo, redraws the button, shows a dialog or toast, broadcasts the changed
 * gift and calls GameGiftButtonListener. The requesting flag blocks a second request while one is
 * pending.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.View.UserModule.MyGameGiftActivity;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.PackageVersionChecker;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.StatConstants;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.Protocol;
import com.alnoVo.request2.GiftRequest;
import com.alnoVo.util.ClipboardUtils;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

/**
 * 游戏礼包的操作按钮。按礼包状态显示对应的按钮样式，点击后请求领取礼包
 */
public class GameGiftButton extends LinearLayout {

	private Context context;
	private GiftInfo.GameGiftInfo giftInfo;
	private Protocol.GameInfo gameInfo;
	private GameGiftButtonListener listener;

	/**
	 * Display code read by setButtonType: 2 get, 3 book, 4 taohao, 5 overdue, 6 booked, 8 copy,
	 * and any other value shows the out-of-count view. It stays 1 until setGiftData runs.
	 */
	private int giftState = 1;
	private String fromWhere;
	private int position;//在列表中的位置
	private boolean requesting;//请求中，防止快速双击时连续弹出两个礼包Dialog

	private TextView overdueView;//已过期
	private TextView bookButton;//预定
	private TextView bookedButton;//已预定
	private TextView taohaoButton;//淘号
	private TextView getButton;//领取
	private TextView copyButton;//复制
	private TextView outOfCountView;//领完了
	/**
	 * Shared by the get, taohao and book buttons, and every path reads giftInfo, so setGiftData
	 * must have run first. Checks run in order and the first one that fails ends the click: game
	 * installed, then logged in (taohao is exempt), then network up.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// If the game is missing and gameInfo exists but its download URL is empty, neither
			// dialog shows and the click goes on to the login check.
			if (!PackageVersionChecker.isPackageInstalled(context, giftInfo.getPackageName())) {
				if (gameInfo == null) {
					DialogUtils.showTwoButtonDialog(context, "提示", "需要安装游戏才能" + getButtonText(giftState), context.getString(R.string.ok), "", null, null, true, true);
					return;
				} else if (!gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getUrl().isEmpty()) {
					DialogUtils.showDownloadConfirmDialog(context, "需要安装游戏才能" + getButtonText(giftState), gameInfo, null);
					return;
				}
			}
			if (v != taohaoButton && !AccountManager.isLoggedIn()) {
				DialogUtils.showLoginPrompt(context, "需要登录后才能" + getButtonText(giftState));
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showRes(R.string.net_error);
				return;
			}

			if (TextUtils.equals(fromWhere, "Gift_Center")) {
				DataReporter.getInstance().reportEventWithPairs("XXDREID_GiftCenter_Click_Hot_Get", "Index", position, StatConstants.Param_ItemName, giftInfo.getName());
			}
			// The listener hears the click before the request goes out, so it fires even when
			// requestGiftCode drops the press because a request is still pending.
			if (listener != null) {
				listener.onGetGiftClick(giftInfo);
			}
			requestGiftCode(giftInfo);
		}
	};

	public GameGiftButton(Context context) {
		super(context);
		this.context = context;
		inflate(this.context, R.layout.widget_gamegift_operation_button, this);
		initViews();
		bindClickListeners();
	}

	public GameGiftButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(this.context, R.layout.widget_gamegift_operation_button, this);
		initViews();
		bindClickListeners();
	}

	@SuppressLint("NewApi")
	public GameGiftButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflate(this.context, R.layout.widget_gamegift_operation_button, this);
		initViews();
		bindClickListeners();
	}

	private void initViews() {
		overdueView = (TextView) findViewById(R.id.tv_overdue);
		bookButton = (TextView) findViewById(R.id.tv_book);
		bookedButton = (TextView) findViewById(R.id.tv_booked);
		taohaoButton = (TextView) findViewById(R.id.tv_taohao);
		getButton = (TextView) findViewById(R.id.tv_get);
		outOfCountView = (TextView) findViewById(R.id.tv_outof_count);
		copyButton = (TextView) findViewById(R.id.tv_copy);
	}

	/**
	 * Server state maps to display code: 0 to 3 (book), 1 to 6 (booked), 2 to 2 (get) or 8 (copy)
	 * when a code is already held, 3 to 7 (out-of-count view), 4 to 4 (taohao), anything else to 5
	 * (overdue). Example: state 2 with a non-empty code ends at 8, so only the copy button shows.
	 */
	private void refreshButtonType() {
		if (!TextUtils.isEmpty(giftInfo.getCode()) && giftInfo.getState() != 4) {
			giftState = 8;
		}
		switch (giftInfo.getState()) {
			case 0:
				giftState = 3;
				break;
			case 1:
				giftState = 6;
				break;
			case 2:
				giftState = 2;
				if (!TextUtils.isEmpty(giftInfo.getCode())) {
					giftState = 8;
				}
				break;
			case 3:
				giftState = 7;
				break;
			case 4:
				giftState = 4;
				break;
			default:
				giftState = 5;
				break;
		}
		setButtonType(giftState);
	}

	private void bindClickListeners() {
		getButton.setOnClickListener(clickListener);
		taohaoButton.setOnClickListener(clickListener);
		bookButton.setOnClickListener(clickListener);
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.equals(fromWhere, "Gift_Center")) {
					DataReporter.getInstance().reportEventWithPairs("XXDREID_GiftCenter_Click_Hot_Copy", "Index", position, StatConstants.Param_ItemName, giftInfo.getName());
				}

				ClipboardUtils.copyText(context, giftInfo.getCode());
			}
		});
	}

	/**
	 * Picks the verb used in prompts: book for 3, taohao for 4, get otherwise. For 3 and 4 it also
	 * makes the matching button visible, so calling it changes the view as well as returning text.
	 */
	private String getButtonText(int gift_type) {
		String buttonText = context.getString(R.string.get);
		switch (gift_type) {
			case 3:
				buttonText = context.getString(R.string.book);
				bookButton.setVisibility(View.VISIBLE);
				break;
			case 4:
				buttonText = context.getString(R.string.taohao);
				taohaoButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		return buttonText;
	}

	/**
	 * All seven views are hidden first, so exactly one is visible afterwards. State 7 and the
	 * initial 1 both fall to the default out-of-count view.
	 */
	private void setButtonType(int buttonType) {
		giftState = buttonType;
		overdueView.setVisibility(View.GONE);
		bookButton.setVisibility(View.GONE);
		bookedButton.setVisibility(View.GONE);
		taohaoButton.setVisibility(View.GONE);
		getButton.setVisibility(View.GONE);
		outOfCountView.setVisibility(View.GONE);
		copyButton.setVisibility(View.GONE);

		switch (buttonType) {
			case 3://预定
				bookButton.setVisibility(View.VISIBLE);
				break;
			case 6://已预定
				bookedButton.setVisibility(View.VISIBLE);
				break;
			case 2://领取
				getButton.setVisibility(View.VISIBLE);
				break;
			case 8://复制
				copyButton.setVisibility(View.VISIBLE);
				break;
			case 4://淘号
				taohaoButton.setVisibility(View.VISIBLE);
				break;
			case 5://已过期
				overdueView.setVisibility(View.VISIBLE);
				break;
			default://领完了
				outOfCountView.setVisibility(View.VISIBLE);
				break;

		}
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setGiftData(GiftInfo.GameGiftInfo giftInfo, Protocol.GameInfo gameInfo) {
		this.giftInfo = giftInfo;
		this.gameInfo = gameInfo;
		refreshButtonType();
	}

	public void setGameGiftButtonListener(GameGiftButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * Replies arrive on this no-argument Handler, which binds to the looper of the thread that
	 * creates it. msg.what 0 carries a GiftCodeResponse in msg.obj, and any other value counts as
	 * a failed request.
	 */
	private void requestGiftCode(GiftInfo.GameGiftInfo gift) {
		if (requesting) {
			return;
		}
		requesting = true;

		GiftRequest.requestGiftInfo(context, gift.getGiftId(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				boolean success = true;
				super.handleMessage(msg);
				String err_prefix = (context.getString(R.string.game_gif_get_fail)) + "(" + msg.what + ")";
				Logger.log("GameGiftButtonView", "requestGiftCode " + msg.what);
				switch (msg.what) {
					case 0:
						GiftMessages.GiftCodeResponse giftCodeResponse = (GiftMessages.GiftCodeResponse) msg.obj;
						// The reply's gift replaces the stored one before any branch runs, so
						// refreshButtonType and the broadcast below see the server's new state and
						// code.
						giftInfo = giftCodeResponse.getGiftInfo();
						Logger.log("GameGiftButtonView", "requestGiftCode result " + giftCodeResponse.getResult());
						switch (giftCodeResponse.getResult()) {
							case XXGetGameGiftResult_Got://领取成功
								success = true;
								// Taohao is recognised from either the old display code or the new
								// server state. That path only shows the code in a dialog and
								// reports success as false.
								if (giftState == 4 || giftInfo.getState() == 4) {
									DialogUtils.showGiftCodeDialog(context, giftInfo);
									success = false;
								} else {
									refreshButtonType();
									DialogBuilder.GiftDialogParams giftDialogInfo = new DialogBuilder.GiftDialogParams();
									if (gameInfo == null || gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getUrl().isEmpty()) {//没有下载信息或者下载信息里无下载地址
										giftDialogInfo.hideDownload = true;
									}
									giftDialogInfo.giftInfo = giftInfo;
									ActionTracker.getInstance().doAction(1024002, giftDialogInfo);
								}
								postDelayed(new Runnable() {//延迟解除请求状态
									@Override
									public void run() {
										requesting = false;
									}
								}, 500L);
								break;
							case XXGetGameGiftResult_OutOfCount:
								ToastUtils.showText(context.getString(R.string.game_gif_get_fail_outof_count));
								refreshButtonType();
								requesting = false;
								break;
							case XXGetGameGiftResult_OutOfDate:
								ToastUtils.showText(context.getString(R.string.game_gif_get_fail_outof_date));
								refreshButtonType();
								requesting = false;
								break;
							case XXGetGameGiftResult_HadBook:
								DialogUtils.createTwoButtonDialog(context, "提示", context.getString(R.string.dialog_gift_book_succ), "立即查看", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, MyGameGiftActivity.class);
										intent.putExtra("KEY_TAB_INDEX", 1);
										context.startActivity(intent);
									}
								}, "关闭", null);
								refreshButtonType();
								requesting = false;
								break;
							case XXGetGameGiftResult_CanGet://刷新界面状态
								refreshButtonType();
								requesting = false;
								break;
							// Unknown results only clear the flag; the broadcast and the listener
							// still run, and success stays true.
							default:
								requesting = false;
								break;
						}

						// Sent for every parsed reply whatever its result, carrying the gift
						// serialized with toByteArray.
						Intent intent = new Intent(BroadcastActions.ACTION_GIFT_CHANGE);
						intent.putExtra("giftInfoExtraKey", giftInfo.toByteArray());
						context.sendBroadcast(intent);
						break;
					default:
						// The same verb fills both halves of the message, and getButtonText may
						// also show the book or taohao button here.
						ToastUtils.showInContext(context, getButtonText(giftState) + "失败，请重新" + getButtonText(giftState));
						requesting = false;
						success = false;
						break;
				}
				// Runs for both parsed and failed replies. success is false only on the taohao
				// dialog path and for failed requests.
				if (listener != null) {
					listener.onGetGiftResult(giftInfo, success);
				}
			}
		});
	}

	public int getGiftState() {
		return giftState;
	}

	public static interface GameGiftButtonListener {
		public void onGetGiftResult(GiftInfo.GameGiftInfo giftInfo, boolean result);

		public void onGetGiftClick(GiftInfo.GameGiftInfo giftInfo);
	}
}

/*
 * Shows the detail screen for one gift bundle and its game. onCreate binds the widgets and
 * registers the gift-change receiver, then loadIntentData parses the gift protobuf from the
 * launching intent and calls requestSoftData to fetch the game record by package name. On success,
 * refreshViews fills the text fields, hands the gift and game to the gift button, derives the code
 * label from the button's state, picks the top bar action and calls updateDownload to bind the
 * download button. A matching gift-change broadcast or a gift-button result replaces giftInfo and
 * runs refreshViews again.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Widget.CrackGameDownloadButton;
import com.alnoVo.Widget.GameGiftButton;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.api.GiftApi;
import com.alnoVo.base.BaseActivity;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.request2.GiftRequest;
import com.alnoVo.util.DateFormatter;
import com.alnoVo.util.ImageLoader;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.TextFormatter;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class GiftDetailActivity extends BaseActivity {
	private Context context;
	/**
	 * Set first from the optional "GameSoftObject" extra, then replaced by the server response in
	 * requestSoftData. refreshViews passes it to the gift button, and updateDownload binds it to
	 * the download controller.
	 */
	private Protocol.GameInfo softObject = null; // 礼包对应的app详情
	/**
	 * Starts as the "GameReceiverMarkName" extra. updateDownload replaces it with the
	 * DownloadTask.fetchUrlContent result when that call succeeds, then uses it as the download
	 * tag.
	 */
	String markName = "";
	/**
	 * One-shot flag: updateDownload starts the download once and then clears it, so later
	 * refreshes from broadcasts or gift results do not restart it.
	 */
	private boolean downloadNow;
	private boolean fromMyGift;
	/**
	 * outOfDate takes precedence over fromMyGift when refreshViews chooses the top bar's
	 * right-hand action.
	 */
	private boolean outOfDate;

	/**
	 * True while a GiftApi.requestSoft call is outstanding, so retry clicks do not send
	 * duplicates. It is cleared on success, on failure and when the request was never sent.
	 */
	boolean requesting;

	private GiftInfo.GameGiftInfo giftInfo; // 礼包信息

	private CrackGameDownloadButton downloadController;

	private ImageView logoImage;
	private TextView nameText, countText, codeText, getTimeText, descText,
			useTimeText, useMethodText;
	private TextView remainLabel;
	private TextView bookCountText;

	private ScrollView scrollView;
	private View bookLayout;
	private GameGiftButton giftButton;
	private StateLayout stateLayout;
	private View bottomView;

	private XxTopbar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_game_gift_detail);
		context = this;

		initViews();

		loadIntentData();
	}

	private void initViews() {
		topBar = (XxTopbar) findViewById(R.id.top_bar);
		topBar.setTitle("礼包详情");
		topBar.setLeftIcon(R.drawable.icon_back_selector,
				new View.OnClickListener() {
					public void onClick(View view) {
						GiftDetailActivity.this.finish();
					}
				});

		scrollView = (ScrollView) findViewById(R.id.view_game_gift_detail_scroll_view);

		giftButton = (GameGiftButton) findViewById(R.id.view_gift_btn);

		stateLayout = (StateLayout) findViewById(R.id.view_game_gift_detail_state_layout);
		nameText = (TextView) findViewById(R.id.tv_name);
		countText = (TextView) findViewById(R.id.tv_count);
		codeText = (TextView) findViewById(R.id.tv_code);
		getTimeText = (TextView) findViewById(R.id.tv_get_time);
		descText = (TextView) findViewById(R.id.tv_desc);
		useTimeText = (TextView) findViewById(R.id.tv_use_time);
		useMethodText = (TextView) findViewById(R.id.tv_use_method);
		remainLabel = (TextView) findViewById(R.id.tv_remain_label);
		bookLayout = findViewById(R.id.layout_book);
		bookCountText = (TextView) findViewById(R.id.tv_book_count);

		logoImage = (ImageView) findViewById(R.id.iv_logo);

		bottomView = findViewById(R.id.view_bottom);
		downloadController = (CrackGameDownloadButton) findViewById(R.id.download_game_controller);
		downloadController.setSimpleMode(false);

		IntentFilter filter = new IntentFilter(
				BroadcastActions.ACTION_GIFT_CHANGE);
		// The receiver is registered once per activity instance, before the intent is parsed. It
		// therefore stays registered even when loadIntentData finishes early, and onDestroy
		// unregisters it.
		this.registerReceiver(giftReceiver, filter);

		giftButton
				.setGameGiftButtonListener(new GameGiftButton.GameGiftButtonListener() {
					public void onGetGiftResult(GiftInfo.GameGiftInfo giftInfo,
							boolean everUnreceivedGift) {
						// The returned gift is adopted only when it is non-null and
						// everUnreceivedGift is true. The loading overlay started in
						// onGetGiftClick is hidden in every case.
						if ((giftInfo != null) && (everUnreceivedGift)) {
							GiftDetailActivity.this.giftInfo = giftInfo;
							GiftDetailActivity.this.refreshViews();
						}
						stateLayout.hideState();
					}

					public void onGetGiftClick(GiftInfo.GameGiftInfo gameGiftInfo) {
						stateLayout.showLoading();
					}
				});

		stateLayout
				.setStateChangeListener(new StateLayout.StateChangeListener() {
					public void onStateChanged(
							StateLayout.ClickState aClickState) {
						// Only the no-network and request-failed states trigger a retry. Content
						// and the bottom bar are hidden again until requestSoftData succeeds.
						if ((aClickState == StateLayout.ClickState.CLICK_NO_NET)
								|| (aClickState == StateLayout.ClickState.CLICK_REQUEST_FAILED)) {
							stateLayout.showLoading();
							scrollView.setVisibility(View.GONE);
							bottomView.setVisibility(View.GONE);
							GiftDetailActivity.this.requestSoftData();
						}
					}
				});
	}

	private void loadIntentData() {
		this.scrollView.setVisibility(View.GONE);
		this.bottomView.setVisibility(View.GONE);

		this.stateLayout.showLoading();

		// The gift extra is mandatory: without it, or when it fails to parse, the activity
		// finishes and no request is made.
		if (!this.getIntent().hasExtra("GameGifInfo")) {
			this.finish();
		} else {
			try {
				giftInfo = GiftInfo.GameGiftInfo.parseFrom(this.getIntent()
						.getByteArrayExtra("GameGifInfo"));
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				this.finish();
				return;
			}

			// The game extra is optional. Any exception is ignored and softObject keeps its
			// previous value until the server response replaces it.
			try {
				softObject = Protocol.GameInfo.parseFrom(this.getIntent()
						.getByteArrayExtra("GameSoftObject"));
			} catch (Exception e) {
			}

			if (this.getIntent().hasExtra("GameReceiverMarkName")) {
				markName = this.getIntent().getStringExtra(
						"GameReceiverMarkName");
			}

			if (this.getIntent().hasExtra("isOutOfDate")) {
				outOfDate = this.getIntent().getBooleanExtra("isOutOfDate",
						false);
			}

			if (this.getIntent().hasExtra("isFromMyGift")) {
				fromMyGift = this.getIntent().getBooleanExtra("isFromMyGift",
						false);
			}

			if (this.getIntent().hasExtra("isDownloadNow")) {
				downloadNow = this.getIntent().getBooleanExtra("isDownloadNow",
						false);
			}

			requestSoftData();
		}
	}

	private void requestSoftData() {
		if (!requesting) {
			requesting = true;

			// requestSoft returns false when the request could not be sent. That case is handled
			// below with the no-network state instead of through the callback.
			boolean alreadySend = GiftApi.requestSoft(this.giftInfo.getPackageName(),
					new RequestCallback() {
						public void onSuccess(ProtoResult success) {
							Protocol.GiftSoftResponse response = (Protocol.GiftSoftResponse) success.data;
							GiftDetailActivity.this.softObject = response
									.getSoft();

							// A response without a game is routed to onFailure, so the user sees
							// the request-failed state and can retry.
							if (GiftDetailActivity.this.softObject != null) {
								GiftDetailActivity.this.refreshViews();
								scrollView.setVisibility(View.VISIBLE);
								// The download bar stays hidden when MetaConfig.closeDownload is
								// set, even though the game data loaded.
								if (!MetaConfig.closeDownload) {
									bottomView.setVisibility(View.VISIBLE);
								}
								stateLayout.hideState();
							} else {
								onFailure(null);
							}
							requesting = false;
						}

						public void onFailure(ProtoResult failure) {
							stateLayout.showRequestFailed();
							requesting = false;
						}
					});

			if (!alreadySend) {
				stateLayout.showNoNetwork();
				requesting = false;
			}

		}
	}

	private void refreshViews() {
		this.nameText.setText(this.giftInfo.getName());
		this.countText.setText(TextFormatter.formatCount(this.giftInfo.getRemainCount(),
				this.giftInfo.getTotalCount()));
		this.codeText.setText(this.giftInfo.getCode());
		// An end time of -1 skips this line, so the receive-period field keeps whatever text the
		// layout or an earlier refresh gave it.
		if (this.giftInfo.getReceiveEndTime() != -1) {
			this.getTimeText.setText(DateFormatter
					.format(this.giftInfo.getReceiveStartTime())
					+ " 至 "
					+ DateFormatter
							.format(this.giftInfo.getReceiveEndTime()));
		}

		this.descText.setText(this.giftInfo.getDesc());
		this.useTimeText.setText(DateFormatter
				.format(this.giftInfo.getUseStartTime())
				+ " 至 "
				+ DateFormatter
						.format(this.giftInfo.getUseEndTime()));
		this.useMethodText.setText(this.giftInfo.getUseMethod());

		// The icon is requested only for a non-empty URL. The callback keeps the current image
		// when no drawable arrives.
		if (this.giftInfo.getGame().getIconUrl().length() > 0) {
			ImageLoader.getInstance().loadImage(
					this.giftInfo.getGame().getIconUrl(),
					this.logoImage,
					new ImageLoader.ImageLoadCallback() {
						public void onImageLoaded(Drawable drawable,
								ImageView imageView,
								String url) {
							if (drawable != null) {
								imageView
										.setImageDrawable(drawable);
							}
						}
					});
		}

		// setGiftData must run before getGiftState, which the switch below reads.
		this.giftButton.setGiftData(this.giftInfo, this.softObject);

		// This placeholder applies to an empty code, and the switch below may override it.
		if (TextUtils.isEmpty(this.codeText.getText())) {
			this.codeText.setText("未领取");
		}
		this.bookLayout.setVisibility(View.GONE);
		// Each state code maps to a fixed label. States 3 and 6 also show the book layout with the
		// count formatted as SizeFormatter.format(count, 1). State 8 leaves the code text
		// unchanged, and any unlisted state shows "已领完".
		switch (this.giftButton.getGiftState()) {
		case 4:
			this.codeText.setText("未领取");
			break;
		case 6:
			this.bookLayout.setVisibility(View.VISIBLE);
			this.bookCountText.setText(SizeFormatter.format(
					this.giftInfo.getBookCount(), 1));
			this.codeText.setText("待领取");
			break;
		case 8:
			break;
		case 2:
			this.codeText.setText("请领取");
			break;
		case 3:
			this.bookLayout.setVisibility(View.VISIBLE);
			this.bookCountText.setText(SizeFormatter.format(
					this.giftInfo.getBookCount(), 1));
			this.codeText.setText("未领取");
			break;
		case 5: // 过期
			this.codeText.setText("已过期");
			break;
		default:
			this.codeText.setText("已领完");
		}

		// The top bar action: a delete button for outdated gifts, nothing when the screen was
		// opened from the user's own gifts, and otherwise a link to the gift center.
		if (this.outOfDate) {
			this.topBar.setRightText(R.string.delete, new DeleteClickListener());
		} else if (this.fromMyGift) {
			this.topBar.hideRight();
		} else {
			this.topBar.setRightText(R.string.view_my_gamegif, new GiftCenterClickListener());
		}

		// A real code overrides the switch's label in every state except 4. For example, state 5
		// with code "ABC" shows "ABC" rather than "已过期", while state 4 with "ABC" keeps "未领取".
		if (!(TextUtils.isEmpty(this.giftInfo.getCode()))
				&& this.giftButton.getGiftState() != 4) {
			this.codeText.setText(this.giftInfo.getCode());
		}

		updateDownload();
	}

	private void updateDownload() {
		try {
			// Failures are only logged, so markName then keeps its earlier value.
			this.markName = DownloadTask.fetchUrlContent(this.softObject.getSoftData());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.downloadController.bind(this.softObject, 0);
		this.downloadController.setDownloadTag(this.markName);

		if (this.downloadNow) {
			downloadController.onDownloadRequest(softObject);
			this.downloadNow = false;
		}
	}

	/**
	 * Only a change whose gift id equals the displayed gift's id is applied. A payload that cannot
	 * be parsed is logged and ignored.
	 */
	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if ((intent.getAction().equals(BroadcastActions.ACTION_GIFT_CHANGE))
					&& (intent.hasExtra("giftInfoExtraKey"))) {
				try {
					GiftInfo.GameGiftInfo change = GiftInfo.GameGiftInfo
							.parseFrom(intent.getByteArrayExtra("giftInfoExtraKey"));
					if (change.getGiftId() == GiftDetailActivity.this.giftInfo.getGiftId()) {
						GiftDetailActivity.this.giftInfo = change;
						GiftDetailActivity.this.refreshViews();
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void deleteGift() {
		// Ignores taps while a loading state is showing, so only one delete request runs at a
		// time.
		if (stateLayout.getState() != StateLayout.ClickState.CLICK_LOADING) {
			stateLayout.showLoading();
			GiftRequest.setGiftActive(this, false, giftInfo.getGiftId(),
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							String toastText;
							switch (msg.what) {
							// A what value of 0 means success. The result code -1 is
							// Activity.RESULT_OK, returned with the deleted id so the caller can
							// drop that gift. Every other value shows the failure toast.
							case 0:
								toastText = getString(R.string.delete_success);
								setResult(-1, new Intent().putExtra("deleteId",
										giftInfo.getGiftId()));
								finish();
								break;
							default:
								toastText = getString(R.string.delete_fail);
							}
							ToastUtils.show(context, toastText);
							stateLayout.hideState();
						}
					});
		}
	}

	protected void onDestroy() {
		try {
			// Unregistering is wrapped so that an exception from the framework cannot stop
			// super.onDestroy from running.
			this.unregisterReceiver(this.giftReceiver);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Used as the top bar action only for outdated gifts.
	 */
	private class DeleteClickListener implements View.OnClickListener {

		public void onClick(View view) {
			GiftDetailActivity.this.deleteGift();
		}
	}

	/**
	 * Used as the top bar action when the gift is neither outdated nor opened from the user's own
	 * gifts.
	 */
	private class GiftCenterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ClickReporter.openMyGift();
		}
	}


}

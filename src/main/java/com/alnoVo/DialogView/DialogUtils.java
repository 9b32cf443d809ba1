/*
 * Builds and shows the app's dialogs. These are generic one- and two-button prompts on a shared
 * two-button layout, plus dialogs for download confirmation, image source choice, gift code
 * refresh, the volume guide, the install guide, a loading spinner, saving an account picture and
 * logging in again. The simple prompts all funnel into showTwoButtonDialog, which posts its work
 * to the main looper so callers on any thread can use it; the create methods and the other show
 * methods build their dialog on the calling thread. Each button handler dismisses its dialog
 * before running the caller's listener. The download confirmation path feeds
 * addGameToDownloadQueue. The static loginExpiredShowing flag is shared across re-login calls so
 * that only one such dialog is up at a time.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.View.RegisterModule.BaseActivity;
import com.alnoVo.View.XxApplication;
import com.alnoVo.bitmap.BitmapSaver;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.download.GuideGPManager;
import com.alnoVo.volume.VolumeSettingGuideBView;
import com.alnoVo.login.LoginManager;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.photo.ImagePickerActivity;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.Protocol;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.request2.GiftRequest;
import com.alnoVo.router.PageRouter;
import com.alnoVo.storage.StoragePaths;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ClipboardUtils;
import com.alnoVo.util.DateFormatter;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;

/**
 * Every member is static, and the relogin flag is the only state the class holds.
 */
public class DialogUtils {
	// Keeps more than one login-expired dialog from being shown at a time
	public static boolean loginExpiredShowing = false;

	/**
	 * Listeners may be null, in which case the button only dismisses. Null or empty button texts
	 * keep the layout's default labels. onlyOneBtn hides the left button and its divider, and
	 * cancelable controls both back-key and outside-touch cancelling. A null context or content
	 * returns without showing anything.
	 */
	public static void showTwoButtonDialog(final Context context, final String title, final CharSequence content, final String rightBtnText, final String leftBtnText, final View.OnClickListener rightBtnLis,
			final View.OnClickListener leftBtnLis, final boolean onlyOneBtn, final boolean cancelable) {
		if ((context == null) || (content == null)) {
			return;
		}

		// The handler is bound to the context's main looper, and sendEmptyMessage below runs
		// handleMessage there. The dialog is therefore built on the UI thread even when this
		// method is called from a worker thread.
		Handler mHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				final Dialog dialog = new AlertDialog.Builder(context).create();
				// If show() throws, for example because the context's window is gone, the message
				// is dropped and no dialog appears; the caller is not told.
				try {
					dialog.show();
				} catch (Exception e) {
					return;
				}
				dialog.setCancelable(cancelable);
				dialog.setCanceledOnTouchOutside(cancelable);
				// The custom layout is set after show() so that it replaces the default content
				// the AlertDialog installs when it is first shown.
				dialog.setContentView(R.layout.dialog_base_twobutton);
				TextView titleTV = (TextView) dialog.findViewById(R.id.title);
				TextView contentTV = (TextView) dialog.findViewById(R.id.content);
				TextView rightBtn = (TextView) dialog.findViewById(R.id.button_right);
				TextView leftBtn = (TextView) dialog.findViewById(R.id.button_left);

				titleTV.setText(title);
				contentTV.setText(content);

				if (!TextUtils.isEmpty(rightBtnText)) {
					rightBtn.setText(rightBtnText);
				}
				if (!TextUtils.isEmpty(leftBtnText)) {
					leftBtn.setText(leftBtnText);
				}

				if (onlyOneBtn) {
					leftBtn.setVisibility(View.GONE);
					dialog.findViewById(R.id.dialog_divider_two).setVisibility(View.GONE);
					// With only the right button left, it gets a background shaped for a
					// full-width bottom button.
					rightBtn.setBackgroundResource(R.drawable.bg_dialog_bottom_whole_btn);
				}

				rightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing before calling the listener lets the listener open another
						// dialog, as showDownloadConfirmDialog does, without the two overlapping.
						dialog.dismiss();
						if (rightBtnLis != null) {
							rightBtnLis.onClick(v);
						}
					}
				});

				leftBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (leftBtnLis != null) {
							leftBtnLis.onClick(v);
						}
					}
				});
			}
		};
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Both texts are null, so the buttons keep the layout's default labels; the dialog cannot be
	 * cancelled by back or outside touch.
	 */
	public static void showTwoButtonDialogNoCancel(final Context context, final String title, final String content, final View.OnClickListener rightBtnLis, final View.OnClickListener leftBtnLis) {
		DialogUtils.showTwoButtonDialog(context, title, content, null, null, rightBtnLis, leftBtnLis, false, false);
	}

	/**
	 * onlyOneBtn is true, so only the right button shows; the left listener is null because that
	 * button is hidden.
	 */
	public static void showSingleButtonDialog(final Context context, final String title, final String content, final View.OnClickListener rightBtnLis) {
		DialogUtils.showTwoButtonDialog(context, title, content, null, null, rightBtnLis, null, true, false);
	}

	/**
	 * The right button starts the login flow, and the left button keeps its layout label and only
	 * dismisses. Back key and outside touch do not close the dialog.
	 */
	public static void showLoginPrompt(final Context context, final String content) {
		DialogUtils.showTwoButtonDialog(context, "提示", content, "马上登录", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginManager.getInstance().startLogin(null);
			}
		}, null, false, false);
	}

	/**
	 * This prompt is cancelable, so a back press or outside touch closes it without calling either
	 * listener.
	 */
	public static void showVerifyCodeRetryDialog(final Context context, final View.OnClickListener retryLis, final View.OnClickListener cancelLis) {
		DialogUtils.showTwoButtonDialog(context, "提示", "验证码信息可能略有延迟，确定返回并重新开始？", null, null, retryLis, cancelLis, false, true);
	}

	/**
	 * Offers a download of gameInfo, or only an acknowledgement when there is nothing to download.
	 * gameInfo must not be null because its URL is read first. A non-null rightBtnLis replaces the
	 * built-in download logic.
	 */
	public static void showDownloadConfirmDialog(final Context context, final String content, final Protocol.GameInfo gameInfo, View.OnClickListener rightBtnLis) {

		// A game with an empty download URL gets a single acknowledge button, and
		// MetaConfig.closeDownload forces the same for every game.
		boolean isGone = TextUtils.isEmpty(gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getUrl());

		if (MetaConfig.closeDownload) {
			isGone = true;
		}

		String btnTxt = isGone ? "我知道了" : context.getString(R.string.dialog_button_download_now);

		View.OnClickListener tRightBtnLis;
		if (rightBtnLis == null) {
			tRightBtnLis = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!NetworkUtils.isNetworkAvailable(context)) {
						ToastUtils.show(context, context.getResources().getString(R.string.net_error));
					} else {
						boolean wifi = NetworkUtils.isWifi(context);
						// On a non-Wi-Fi network the user is asked before downloading. Confirming
						// stores false under SHOW_NET_CHANGE_DIALOG, so later downloads go
						// straight to the queue; cancelling keeps the prompt for next time.
						if (!wifi && PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
							DialogUtils.showTwoButtonDialog(context, context.getResources().getString(R.string.tips), context.getResources().getString(R.string.dialog_wifitogprs_content),
									context.getResources().getString(R.string.dialog_wifitogprs_continue), context.getResources().getString(R.string.cancel), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											DialogUtils.addGameToDownloadQueue(context, gameInfo);
											PrefsUtil.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
										}
									}, null, false, true);
						} else {
							DialogUtils.addGameToDownloadQueue(context, gameInfo);
						}
					}
				}
			};
		} else {
			tRightBtnLis = rightBtnLis;
		}

		// In acknowledge mode the right button gets no listener, so pressing it only dismisses;
		// isGone also sets onlyOneBtn, which hides the cancel button.
		View.OnClickListener resultRightBtnLis = !isGone ? tRightBtnLis : null;

		DialogUtils.showTwoButtonDialog(context, "提示", content, btnTxt, context.getString(R.string.cancel), resultRightBtnLis, null, isGone, true);
	}

	/**
	 * Queues and starts the download for gameInfo. The task key comes from the game's soft data,
	 * so repeated calls for one game reach the same task.
	 */
	public static void addGameToDownloadQueue(final Context context, final Protocol.GameInfo gameInfo) {
		final String key = DownloadTask.fetchUrlContent(gameInfo.getSoftData());

		// Only a new key is saved to DownloadTaskStore, registered with the controller and
		// counted. For example, a game showing 41 downloads is updated to 42 once, and a second
		// call skips this block.
		if (!DownloadController.getTasks().containsKey(key)) {
			final DownloadTaskStore downloadTasksDB = new DownloadTaskStore(context);
			downloadTasksDB.add(key, gameInfo);
			DownloadController.addDownload(key, new DownloadTask(context, gameInfo.getSoftData()));
			DownloadCountCenter.getInstance(context).updateCount(gameInfo.getGameId(), gameInfo.getSoftData().getDownloadCount() + 1);
		}
		// This runs for new and existing tasks alike, so tapping download on a queued game starts
		// that task again instead of adding a duplicate.
		DownloadController.startDownload(key);

	}

	/**
	 * The left button carries the cancel label. Back key and outside touch do not close the
	 * dialog, since cancelable is passed as false.
	 */
	public static void showCancelableDialog(final Context context, final String title, final CharSequence content, final String rightBtnText, final View.OnClickListener rightBtnLis, final View.OnClickListener leftBtnLis) {
		showTwoButtonDialog(context, title, content, rightBtnText, context.getString(R.string.cancel), rightBtnLis, leftBtnLis, false, false);
	}

	/**
	 * Builds the same two-button dialog as showTwoButtonDialog, always non-cancelable, and returns
	 * it so the caller can dismiss it later; a null context returns null. It runs on the calling
	 * thread, which must be able to show windows, normally the main thread.
	 */
	public static Dialog createTwoButtonDialog(final Context context, final String title, final String content, final String rightBtnText, final View.OnClickListener rightBtnLis, final String leftBtnText,
			final View.OnClickListener leftBtnLis) {
		if (context == null) {
			return null;
		}
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_base_twobutton);
		TextView titleTV = (TextView) dialog.findViewById(R.id.title);
		TextView contentTV = (TextView) dialog.findViewById(R.id.content);
		TextView rightBtn = (TextView) dialog.findViewById(R.id.button_right);
		TextView leftBtn = (TextView) dialog.findViewById(R.id.button_left);

		titleTV.setText(title);
		contentTV.setText(content);

		if (!TextUtils.isEmpty(rightBtnText)) {
			rightBtn.setText(rightBtnText);
		}
		if (!TextUtils.isEmpty(leftBtnText)) {
			leftBtn.setText(leftBtnText);
		}

		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (rightBtnLis != null) {
					rightBtnLis.onClick(v);
				}
			}
		});

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (leftBtnLis != null) {
					leftBtnLis.onClick(v);
				}
			}
		});

		return dialog;
	}

	/**
	 * The empty left text keeps the layout's label, which has no effect because onlyOneBtn hides
	 * that button.
	 */
	public static void showOkButtonDialog(final Context context, String title, String content, String btnText, View.OnClickListener okBtnLis) {
		DialogUtils.showTwoButtonDialog(context, title, content, btnText, "", okBtnLis, null, true, false);
	}

	/**
	 * Builds a one-button, non-cancelable notice right away, laid out the same as
	 * showTwoButtonDialog with onlyOneBtn true; a null context shows nothing.
	 */
	public static void showRegisterNoticeDialog(final BaseActivity context, final String title, final String content, final View.OnClickListener rightBtnLis) {
		if (context != null) {
			final Dialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_base_twobutton);
			TextView titleTV = (TextView) dialog.findViewById(R.id.title);
			TextView contentTV = (TextView) dialog.findViewById(R.id.content);
			TextView rightBtn = (TextView) dialog.findViewById(R.id.button_right);
			TextView leftBtn = (TextView) dialog.findViewById(R.id.button_left);

			titleTV.setText(title);
			contentTV.setText(content);
			leftBtn.setVisibility(View.GONE);
			dialog.findViewById(R.id.dialog_divider_two).setVisibility(View.GONE);
			rightBtn.setBackgroundResource(R.drawable.bg_dialog_bottom_whole_btn);

			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (rightBtnLis != null) {
						rightBtnLis.onClick(v);
					}
				}
			});
		}
	}

	/**
	 * Shows a bottom sheet offering the camera or the in-app image picker. Results come back to
	 * the activity's onActivityResult with request code 0 for the camera and 1 for the gallery.
	 */
	public static void showImageChooserDialog(final Activity activity, final File imageFile, final View.OnClickListener cancelLis) {
		final Dialog dialog = new Dialog(activity, R.style.ChooseImageDialogTheme);
		View view = View.inflate(activity, R.layout.dialog_choose_image, null);
		dialog.setContentView(view);

		View.OnClickListener cameraLis, galleryLis;
		cameraLis = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Passes imageFile's URI as the capture output, so the camera writes the full
				// photo to that file.
				cameraIntent.putExtra("output", Uri.fromFile(imageFile));
				// If no activity can handle the intent, a toast is shown instead of the exception
				// propagating.
				try {
					activity.startActivityForResult(cameraIntent, 0);
				} catch (Exception e) {
					ToastUtils.show(activity, "未知错误");
				}
			}
		};
		galleryLis = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent galleryIntent = new Intent(activity, ImagePickerActivity.class);
				// Limits the picker to a single image.
				galleryIntent.putExtra("maxSelectCountExtraKey", 1);
				activity.startActivityForResult(galleryIntent, 1);
			}
		};
		View tCameraPhone = view.findViewById(R.id.choose_camera);
		View tGalleryPhone = view.findViewById(R.id.choose_gallery);
		View btnCancel = view.findViewById(R.id.btn_cancel);
		// Back key or outside touch cancels the dialog and calls cancelLis with a null view. The
		// cancel button dismisses instead, which does not trigger this listener, so cancelLis runs
		// once either way.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelLis != null) {
					cancelLis.onClick(null);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelLis != null) {
					cancelLis.onClick(v);
				}
			}
		});
		tCameraPhone.setOnClickListener(cameraLis);
		tGalleryPhone.setOnClickListener(galleryLis);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full screen width and a height
			// fitted to the content, anchored to the bottom by the gravity set above.
			dialog.getWindow().setLayout(-1, -2);
		}
		dialog.show();
	}

	/**
	 * Shows an existing gift code with copy, close and retry buttons; does nothing if context or
	 * info is null.
	 */
	public static void showGiftCodeDialog(final Context context, final GiftInfo.GameGiftInfo info) {
		if ((context != null) && (info != null)) {
			final Dialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_gift_taohao);
			final View leftBtn = dialog.findViewById(R.id.button_left);
			final View rightBtn = dialog.findViewById(R.id.button_right);
			final TextView codeTV = (TextView) dialog.findViewById(R.id.tv_code);
			final View copyBtn = dialog.findViewById(R.id.tv_copy);

			codeTV.setText(info.getCode());
			copyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardUtils.copy(context, info.getCode(), "兑换码已复制到剪贴板");
				}
			});
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!NetworkUtils.isNetworkAvailable(context)) {
						ToastUtils.show(context, R.string.net_error);
					} else {
						// The reply arrives as a message. A what of 0 carries a GiftCodeResponse,
						// 2 means the gift has expired, and any other value is treated as a
						// failure.
						GiftRequest.requestGiftInfo(context, info.getGiftId(), new Handler() {
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 0:
									GiftMessages.GiftCodeResponse resp = (GiftMessages.GiftCodeResponse) msg.obj;
									switch (resp.getResult()) {
									// A newly obtained code replaces the one on screen, and the
									// dialog stays open.
									case XXGetGameGiftResult_Got:
										codeTV.setText(resp.getGiftInfo().getCode());
										break;
									// An expired result shows a toast and closes the dialog, the
									// same as a what of 2.
									case XXGetGameGiftResult_OutOfDate:
										ToastUtils.show(context, "礼包已过期，无法淘号");
										dialog.dismiss();
										break;
									default:
										ToastUtils.show(context, "再淘一次失败，请重试");
									}
									break;
								case 2:
									ToastUtils.show(context, "礼包已过期，无法淘号");
									dialog.dismiss();
									break;
								default:
									ToastUtils.show(context, "再淘一次失败，请重试");
								}
							}
						});
					}
				}
			});
		}
	}

	public static void showVolumeGuide(Context context) {
		showVolumeGuideWithDismiss(context, null);
	}

	/**
	 * Shows the volume setting guide while its preference flag is true; otherwise it reports a
	 * dismiss at once. dismissLis receives the dialog when the guide closes, or null when no guide
	 * is shown, so callers can chain the next step either way.
	 */
	public static void showVolumeGuideWithDismiss(Context context, final DialogInterface.OnDismissListener dismissLis) {
		// The red-dot flag is set on every call, whether or not the guide appears.
		PrefsUtil.putBoolean("IS_SHOW_SMALL_FLOAT_VIEW_RED_DOT", true);
		if (PrefsUtil.getBoolean("IS_SHOW_VOLUME_SETTING_GUIDE", true)) {
			final VolumeSettingGuideBView view = new VolumeSettingGuideBView(context);

			if (context != null) {
				final Dialog dialog = new AlertDialog.Builder(context).create();
				dialog.show();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(view);
				// The dialog is non-cancelable, so this callback from the guide view is the only
				// path here that closes it.
				view.setDismissView(new VolumeSettingGuideBView.OnDismissListener() {
					@Override
					public void dismiss() {
						dialog.dismiss();
						if (dismissLis != null) {
							dismissLis.onDismiss(dialog);
						}
					}
				});
			}
		} else {
			if (dismissLis != null) {
				dismissLis.onDismiss(null);
			}
		}
	}

	/**
	 * Shows a non-cancelable install prompt. Both buttons report the same event, with donwloadFlag
	 * 0 for close and 1 for download.
	 */
	public static void showGuopanInstallGuide(final Context context, final View.OnClickListener closeLis) {
		if (context != null) {
			final Dialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_guide_install_guopan);
			final View close = dialog.findViewById(R.id.btn_close);
			final View download = dialog.findViewById(R.id.btn_download);

			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DataReporter.getInstance().reportEventWithPairs("XXDREID_AD_GP_DownloadBox", "donwloadFlag", "0");
					dialog.dismiss();
					if (closeLis != null) {
						closeLis.onClick(v);
					}
				}
			});
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DataReporter.getInstance().reportEventWithPairs("XXDREID_AD_GP_DownloadBox", "donwloadFlag", "1");
					// The download button does not call closeLis; that listener runs only after
					// the close button.
					GuideGPManager.getInstance().installByUser();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Creates and shows a centered, wrap-content loading dialog and returns it for the caller to
	 * dismiss. An empty msg keeps the layout's default text.
	 */
	public static Dialog createLoadingDialog(final Activity activity, final boolean cancelable, final String msg, final DialogInterface.OnCancelListener cancelLis) {
		final Dialog dialog = new Dialog(activity, R.style.LoadingDialogTheme);
		// A failing show() is only logged, and the dialog is still set up and returned.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// cancelable covers the back key only, since outside touches never close the dialog.
		// cancelLis can therefore fire only on back, and only when cancelable is true.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.xx_dialog_loading);
		TextView tmsg = (TextView) dialog.findViewById(R.id.xx_dialog_loading_msg);
		if (!TextUtils.isEmpty(msg)) {
			tmsg.setText(msg);
		}
		if (cancelLis != null) {
			dialog.setOnCancelListener(cancelLis);
		}
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(-2, -2);

		return dialog;
	}

	/**
	 * Shows a non-cancelable dialog offering to save an image of the logged-in account name. Both
	 * buttons dismiss and then call knowBtnOnClickLis.
	 */
	public static Dialog createSaveAccountPicDialog(final Activity activity, final View.OnClickListener knowBtnOnClickLis) {
		final Dialog dialog = new Dialog(activity, R.style.LoadingDialogTheme);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_save_account_pic);

		final TextView tDesc = (TextView) dialog.findViewById(R.id.dialog_save_account_pic_desc);
		// The description is formatted from the resource string with the login uin as its only
		// argument.
		tDesc.setText(String.format(activity.getString(R.string.dialog_save_pic_suc_suc),
				new Object[] { String.valueOf(com.alnoVo.appmanager.AccountManager.getLoginData().getUin()) }));

		TextView accountTV = (TextView) dialog.findViewById(R.id.dialog_save_account_pic_account);
		accountTV.setText(com.alnoVo.appmanager.AccountManager.getUserInfo().getUsername());

		View tSave = dialog.findViewById(R.id.dialog_save_account_pic_save);
		tSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bgBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_save_pic);
				// The picture is a fixed 870 by 780 ARGB bitmap, and the background is scaled to
				// fill it whatever its own size.
				Bitmap bitmapResult = Bitmap.createBitmap(870, 780, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmapResult);
				// Flag 1 is Paint.ANTI_ALIAS_FLAG.
				Paint paint = new Paint(1);
				int width = bgBitmap.getWidth();
				int height = bgBitmap.getHeight();
				Rect src = new Rect(0, 0, width, height);
				RectF dst = new RectF(0.0F, 0.0F, bitmapResult.getWidth(), bitmapResult.getHeight());
				canvas.drawBitmap(bgBitmap, src, dst, paint);
				TextPaint tPaint = new TextPaint();
				tPaint.setTextSize(48.0F);
				tPaint.setColor(activity.getResources().getColor(R.color.bg_danmu_btn_blue_normal));
				// Shrinks the text by 5% per pass until the name fits the 870 pixel width. A name
				// measuring 1000 at size 48 measures about 950 at 45.6, 903 at 43.32 and 857 at
				// 41.15, where the loop stops.
				while (tPaint.measureText(com.alnoVo.appmanager.AccountManager.getUserInfo().getUsername()) > 870.0F) {
					tPaint.setTextSize(tPaint.getTextSize() * 0.95F);
				}
				// Centers the name around x 435, half of 870, so a name 300 wide starts at 285;
				// the baseline is fixed at y 500.
				canvas.drawText(com.alnoVo.appmanager.AccountManager.getUserInfo().getUsername(), 435.0F - tPaint.measureText(com.alnoVo.appmanager.AccountManager.getUserInfo().getUsername()) / 2.0F,
						500.0F, tPaint);
				// The file name is the username followed by the formatted current time, so each
				// save creates a new file in the users directory.
				String path = StoragePaths.usersDir + File.separator + com.alnoVo.appmanager.AccountManager.getUserInfo().getUsername() + DateFormatter.format(System.currentTimeMillis()) + ".png";
				BitmapSaver.save(bitmapResult, new File(path));
				Uri uri = Uri.parse("file://" + path);
				// Broadcasting the media-scanner intent for the file URI makes the new PNG visible
				// to gallery apps.
				Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
				activity.sendBroadcast(intent);
				ToastUtils.show(activity.getString(R.string.dialog_save_pic_path, path));

				dialog.dismiss();

				if (knowBtnOnClickLis != null) {
					knowBtnOnClickLis.onClick(v);
				}
			}
		});
		View tKnow = dialog.findViewById(R.id.dialog_save_account_pic_i_know);
		tKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (knowBtnOnClickLis != null) {
					knowBtnOnClickLis.onClick(v);
				}
			}
		});
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(-2, -2);

		return dialog;
	}

	/**
	 * Shows the login-expired dialog on the main thread. Reading and setting loginExpiredShowing
	 * inside the posted runnable keeps every access on one thread, so repeated calls are ignored
	 * while the dialog is open.
	 */
	public static void showReloginDialog() {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!DialogUtils.loginExpiredShowing) {
					DialogUtils.loginExpiredShowing = true;

					(new DialogBuilder.DialogConfig.Builder()).setTitle(XxApplication.appContext.getResources().getString(R.string.warning))
							.setContent("登录失效，请重新登录")
							.setCancelText(XxApplication.appContext.getResources().getString(R.string.cancel))
							.setOkText(XxApplication.appContext.getResources().getString(R.string.ok))
							.setOnCancelClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Cancel logs the user out and clears the flag so a later
									// expiry can show the dialog again.
									com.alnoVo.appmanager.AccountManager.logout(true);
									DialogUtils.loginExpiredShowing = false;
								}
							}).setOnOkClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The flag is cleared first; then the top activity gets event
									// 120001, the login page is opened and the account is logged
									// out.
									DialogUtils.loginExpiredShowing = false;

									ActivityStack.getInstance().getTopActivity().handleEvent(120001);

									PageRouter.build("login_single_instance").navigate(AppContext.getContext());
									com.alnoVo.appmanager.AccountManager.logout(true);
								}
							}).show(ActivityStack.getInstance().getTopActivity());
				}
			}
		});
	}
}

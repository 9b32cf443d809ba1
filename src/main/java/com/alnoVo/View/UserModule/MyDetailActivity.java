/*
 * Shows the logged-in user's profile and routes taps to change the avatar, nickname, password or
 * phone binding, or to log out. Changing the avatar chains activities by request code: the camera
 * (0) or the gallery picker (1) leads to the crop screen (4), and the cropped path goes to
 * uploadImage. Upload callbacks post result codes to uploadHandler, which reports the outcome,
 * clears the uploading flag and hides the loading view. A DataChangeNotifier listener refreshes or
 * closes the screen, and the static instance lets other screens finish it.
 */
package com.alnoVo.View.UserModule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.View.RegisterModule.BindPhoneNumActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.log.Logger;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.photo.ImagePickerActivity;
import com.alnoVo.photo.PhotoCropActivity;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.request2.UserRequest;
import com.alnoVo.util.StringUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.util.List;

/**
 * My detail activity.
 */
public class MyDetailActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null when no instance is alive.
     * ResetPasswordActivity finishes the screen through it, and uploadHandler passes it to
     * requestUserInfo.
     */
    public static MyDetailActivity instance;

    private Context context;
    private UrlImageView headImage;
    private TextView userNameText;
    private TextView nickNameText;
    private TextView bindPhoneText;
    private View bindPhoneRedDot;
    private LinearLayout loadingLayout;
    private Dialog chooseImageDialog;
    /**
     * Stays true from the start of an upload until uploadHandler handles the result. While it is
     * true, showChooseImageDialog shows a toast instead of the dialog, so a second upload cannot
     * begin.
     */
    private boolean uploading = false;

    /**
     * Starts as temp.jpg in the app's external files directory, the file the camera writes to.
     * uploadImage replaces it with the cropped file.
     */
    private File tempImageFile;

    /**
     * Built while the activity is constructed, so its messages run on the UI thread and may touch
     * views. msg.what is 0 on success, 2 on a network error, or the server's rc on failure.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.show("上传头像成功");
                    // The type-3 notification reaches loginListener below, which redraws the
                    // profile through updateUserInfo.
                    DataChangeNotifier.getInstance().notifyChange(3);
                    UserRequest.requestUserInfo(instance, null, true);
                    break;
                case 2:
                    Toast.makeText(MyDetailActivity.this,
                            getResources().getString(R.string.net_error),
                            Toast.LENGTH_LONG).show();
                    break;
                // Codes 1002 and 1004 both get the login-state failure handling. Any other
                // unlisted code shows the failure toast with the number appended, e.g. rc 500 ends
                // the text with 500.
                case 1002:
                case 1004:
                    UserRequest.showLoginStateFailed(MyDetailActivity.this);
                    break;
                default:
                    ToastUtils.show("上传头像失败 " + msg.what);
                    break;
            }

            // Runs after every case, unknown codes included, so any result unblocks the chooser
            // and hides the overlay.
            uploading = false;
            loadingLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Type 2 closes this screen, and type 3, also sent after a successful upload, redraws the
     * profile. Other types are ignored.
     */
    private DataChangeListener loginListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int dataType) {
            if (dataType == 2) {
                finish();
            } else if (dataType == 3) {
                updateUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the view.
        setContentView(R.layout.xx_activity_my_detail);
        context = this;

        // set the top bar.
        XxTopbar topbar = (XxTopbar) findViewById(R.id.actionbar);
        topbar.setTitle(R.string.view_guopan_my_logined_index_me);
        topbar.hideRight();
        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbar.hideDivider();

        // get ui controls.
        headImage = (UrlImageView) findViewById(R.id.my_detail_head_img);
        if (null != headImage) {
            headImage.setOval(true);
        }
        userNameText = (TextView) findViewById(R.id.my_detail_user_name);
        nickNameText = (TextView) findViewById(R.id.txt_nickname);
        bindPhoneText = (TextView) findViewById(R.id.my_detail_bind_phone_number_text);

        // set loading layout visibility.
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        // The overlay stays hidden until uploadImage shows it.
        loadingLayout.setVisibility(View.GONE);

        instance = this;

        tempImageFile = new File(this.getExternalFilesDir(""), "temp.jpg");

        bindPhoneRedDot = findViewById(R.id.xx_bind_phone_red_dot);

        // Removed again in onDestroy, so the notifier stops calling this activity once it is
        // destroyed.
        DataChangeNotifier.getInstance().addListener(loginListener);

        // Check whether need ask for register bind phone number.
        if (AccountManager.isLoggedIn()) {
            if (AccountManager.getUserInfo() != null) {
                if (TextUtils.isEmpty(AccountManager.getUserInfo().getPhoneNum())) {
                    showBindPhoneTips();
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up changes made on screens opened from this one, such as the
        // nickname or phone binding, when the user returns.
        updateUserInfo();
    }

    private void showChooseImageDialog() {
        // The dialog and its listeners are built on first use only; later calls reuse the same
        // dialog.
        if (null == chooseImageDialog) {
            chooseImageDialog = new Dialog(this, R.style.ChooseImageDialogTheme);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_choose_image, null);
            chooseImageDialog.setContentView(dialogView);

            View chooseCamera = dialogView.findViewById(R.id.choose_camera);
            View chooseGallery = dialogView.findViewById(R.id.choose_gallery);
            View btnCancel = dialogView.findViewById(R.id.btn_cancel);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseImageDialog.dismiss();
                }
            });

            chooseCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseImageDialog.dismiss();

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to tempImageFile instead
                    // of returning data. That is why the request-0 result reads the file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
                    try {
                        startActivityForResult(intent, 0);
                    } catch (Exception ex) {
                        ToastUtils.show("未知错误");
                    }
                }
            });

            chooseGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseImageDialog.dismiss();
                    Intent intent = new Intent(context, ImagePickerActivity.class);
                    // The picker is limited to one photo, and its result is read from
                    // photoPathListExtraKey under request 1.
                    intent.putExtra("maxSelectCountExtraKey", 1);
                    startActivityForResult(intent, 1);
                }
            });

            Window window = chooseImageDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            // Stretches the bottom-anchored dialog to full width. The version check skips this
            // before Honeycomb.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        // Checked on every call, not only after creation, so an upload in progress always blocks a
        // new choice.
        if (uploading) {
            ToastUtils.show("图片上传中...");
        } else {
            chooseImageDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, leaving tempImageFile and the upload state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the crop screen gets the path of the captured file, and data is
                // not read because the image went to EXTRA_OUTPUT.
                case 0: {
                    Intent intent = new Intent(context, PhotoCropActivity.class);
                    intent.putExtra("photoPathExtraKey",
                            tempImageFile.getAbsolutePath());
                    startActivityForResult(intent, 4);
                }
                break;

                case 1: {
                    if (data != null) {
                        if (data.hasExtra("photoPathListExtraKey")) {
                            List<String> photoPathList = data.getStringArrayListExtra(
                                    "photoPathListExtraKey");
                            // Only the first path is cropped; a missing or empty list does
                            // nothing.
                            if (photoPathList != null && photoPathList.size() > 0) {
                                Intent intent = new Intent(context, PhotoCropActivity.class);
                                intent.putExtra("photoPathExtraKey",
                                        photoPathList.get(0));
                                startActivityForResult(intent, 4);
                            }
                        }
                    }
                }
                break;

                // Crop result: the returned path is uploaded.
                case 4: {
                    if (data != null) {
                        if (data.hasExtra("photoPathExtraKey")) {
                            String picPath =
                                    data.getStringExtra("photoPathExtraKey");
                            Logger.debug("dev", "~~~~picPath" + picPath);
                            uploadImage(picPath);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void uploadImage(String picPath) {
        tempImageFile = new File(picPath);
        // If the crop produced no file, the user is asked to retry and nothing is uploaded.
        if (!tempImageFile.exists()) {
            ToastUtils.show("裁剪出错，请重试");
            return;
        }

        // Set before the request so the chooser is blocked for the whole upload. uploadHandler
        // clears it whatever the outcome.
        uploading = true;
        loadingLayout.setVisibility(View.VISIBLE);

        // The callbacks only post codes, leaving all view updates to uploadHandler. A failure rc
        // is passed through unchanged as msg.what.
        UserRequest.uploadAvatar(this, tempImageFile, new DataLoadCallback() {
            @Override
            public void onNetworkError() {
                uploadHandler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(int rc, Object data) {
                uploadHandler.sendEmptyMessage(rc);
            }

            @Override
            public void onSuccess(int rc, Object data) {
                uploadHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Logged-out users get a login prompt instead of the image chooser.
     */
    public void onClickSetImage(View v) {
        if (!AccountManager.isLoggedIn()) {
            DialogUtils.showLoginPrompt(context,
                    getResources().getString(R.string.need_login_for_image));
        } else {
            showChooseImageDialog();
        }
    }

    public void onClickNickName(View v) {
        if (!AccountManager.isLoggedIn()) {
            DialogUtils.showLoginPrompt(context,
                    getResources().getString(R.string.need_login_for_nickName));
        } else {
            startActivity(new Intent(this, NicknameActivity.class));
        }
    }


    public void showImg(View v) {
        // An empty image URL reopens the chooser. Otherwise the stored URL is opened full screen
        // in ImageViewActivity.
        if (AccountManager.getUserInfo().getImgurl().equals("")) {
            showChooseImageDialog();
        } else {
            // go to image view activity
            Intent intent = new Intent(this, ImageViewActivity.class)
                    .putExtra("INTENT_KEY_IMAGE_URI",
                            AccountManager.getUserInfo().getImgurl());
            startActivity(intent);
        }
    }

    public void onClickResetPwd(View v) {
        if (!AccountManager.isLoggedIn()) {
            DialogUtils.showLoginPrompt(context,
                    getResources().getString(R.string.need_login_for_modify_pwd));
        } else {
            if (AccountManager.isLoggedIn()) {
                startActivity(new Intent(this, ResetPwdActivity.class));
            }
        }
    }

    /*
     * On click bind phone or change bind phone.
     */
    public void onClickBindPhone(View v) {
        if (!AccountManager.isLoggedIn()) {
            DialogUtils.showLoginPrompt(context,
                    getResources().getString(R.string.need_login_for_phone));
            return;
        }

        // Resets the shared RegisterRequest state for this flow before either screen opens:
        // gotoSetUserInfo is cleared and the SMS request type is set to bind.
        RegisterRequest.getInstance().gotoSetUserInfo = false;

        // Decide whether goto bind activity or change bind activity.
        RegisterRequest.getInstance().formData.smsReqType = ProtocolMessages.SmsReqType.XXSMSCodeReqType_Bind;
        // A stored phone number opens the change screen; an empty one opens the bind screen.
        if ((!TextUtils.isEmpty(AccountManager.getUserInfo().getPhoneNum()))) {
            startActivity(new Intent(this, ChangeBindPhoneActivity.class));
        } else {
            startActivity(new Intent(this, BindPhoneNumActivity.class));
        }
    }

    public void onClickLogout(View v) {
        // Only the confirm button has a listener; it closes the screen and then logs out. Cancel
        // passes null.
        DialogUtils.showTwoButtonDialog(this,
                "确定退出登录？",
                "退出登录后将不能快速安装和使用脚本",
                "确认退出",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close the activity.
                        finish();
                        // Clear the account data.
                        AccountManager.logout(true);
                    }
                },
                null, false, true);
    }

    /**
     * Reads everything from AccountManager and does nothing when logged out, so the views keep
     * their previous content. It is called from onResume and on type-3 changes.
     */
    public void updateUserInfo() {
        if (AccountManager.isLoggedIn()) {
            // A non-empty URL is loaded with the default icon as fallback. An empty URL sets the
            // default icon as the background.
            if (!AccountManager.getUserInfo().getImgurl().equals("")) {
                headImage.loadImage(AccountManager.getUserInfo().getImgurl(),
                        R.drawable.xx_my_head_default_icon);
            } else {
                headImage.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.xx_my_head_default_icon));
            }
            userNameText.setText(AccountManager.getUserInfo().getUsername());

            String nickName = AccountManager.getUserInfo().getNickName();
            if (null != nickName && !nickName.equals("")) {
                nickNameText.setText(AccountManager.getUserInfo().getNickName());
            } else {
                nickNameText.setText(R.string.xx_no_nick_name);
            }

            // Set register phone number.
            if (TextUtils.isEmpty(AccountManager.getUserInfo().getPhoneNum())) {
                bindPhoneText.setText("未绑定");
                bindPhoneRedDot.setVisibility(View.VISIBLE);
            } else {
                bindPhoneText.setText(StringUtils.maskPhoneNumber(
                        AccountManager.getUserInfo().getPhoneNum()));
                bindPhoneRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChangeNotifier.getInstance().removeListener(loginListener);
        // Cleared so ResetPasswordActivity sees null and skips finishing a destroyed screen.
        instance = null;
    }

    /*
     * Show bind phone tips dialog.
     */
    private void showBindPhoneTips() {
        DialogUtils.showTwoButtonDialog(this,
                getString(R.string.tips),
                getString(R.string.bind_phone_tips_content),
                getString(R.string.bind_phone_tips_go_right_now),
                getString(R.string.bind_phone_tips_show_tips_later),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Go to the bind phone activity.
                        if (AccountManager.isLoggedIn()) {
                            RegisterRequest.getInstance().gotoSetUserInfo = false;
                            startActivity(new Intent(MyDetailActivity.this, BindPhoneNumActivity.class));
                        }
                    }
                }, null, false, false);
    }
}

/*
 * Lets the user set a nickname, an avatar, or both, and submits them through UserRequest. The
 * "type" extra picks the mode: 4 is avatar only, 3 is nickname only, and anything else (default 5)
 * sends both, with requiredCount set to 1 or 2 to match. The avatar comes from the camera or
 * ImagePickerActivity, passes through PhotoCropActivity, and loadPhoto shows the cropped file.
 * submitUserInfo resets the counters and starts the requests. Replies arrive in nicknameHandler or
 * headHandler, which share responseCount and successCount: when successes reach requiredCount the
 * screen leaves, and when replies reach it the loading indicator is hidden.
 */
package com.alnoVo.View.RegisterModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Widget.CircleImageView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.appmanager.LengthLimitWatcher;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.bitmap.BitmapSaver;
import com.alnoVo.input.InputValidator;
import com.alnoVo.log.Logger;
import com.alnoVo.module.user.view.activity.LoginActivity;
import com.alnoVo.photo.ImagePickerActivity;
import com.alnoVo.photo.PhotoCropActivity;
import com.alnoVo.request2.UserRequest;
import com.alnoVo.util.FileUtil;
import com.alnoVo.util.StringUtils;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.View.UserModule.ImageViewActivity;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.util.List;

public class SetUserInfoActivity extends BaseActivity implements
        View.OnClickListener {

    private CircleImageView headImage;

    /**
     * Starts as a fixed file under the app's external files directory and is repointed by
     * loadPhoto to the cropped image. submitUserInfo and showImg treat its existence as "an avatar
     * was chosen".
     */
    private File headTmpFile;
    /**
     * Camera output target, passed as EXTRA_OUTPUT and then handed to the crop screen.
     */
    private File headCropFile;
    private EditText nicknameEdit;

    private XxTopbar topbar;
    /**
     * The default of 5 means both the nickname and the avatar are submitted.
     */
    private int type = 5;
    /**
     * Counts every reply from either handler since the last submit, failures included; reset in
     * submitUserInfo.
     */
    private int responseCount = 0;
    /**
     * Counts successful replies; reaching requiredCount ends the flow.
     */
    private int successCount = 0;
    /**
     * Replies expected per submit: 2 in the default mode, 1 when type is 3 or 4.
     */
    private int requiredCount = 2;
    /**
     * Set by loadPhoto to the decoded avatar scaled to 20%, and cleared in onDestroy.
     */
    private Bitmap bitmap = null;
    /**
     * msg.what carries the nickname result code: 0 is success, 2 a network error, and other values
     * map to specific server errors or a generic failure toast.
     */
    private Handler nicknameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Incremented before the switch so that a failure still counts toward hiding the
            // loading indicator.
            responseCount++;
            switch (msg.what) {
                case 0:
                    showToast("设置昵称成功");
                    saveNickname();
                    successCount++;
                    // Notifies with action 3 on every nickname success, whereas headHandler
                    // notifies only when successCount equals requiredCount.
                    DataChangeNotifier.getInstance().notifyChange(3);
                    // Example: in the default mode with an avatar, the avatar success makes 1 and
                    // this one makes 2, so whichever reply arrives second closes the screen.
                    if (successCount >= requiredCount) {
                        // When the screen was started with "fromActivity", it only sets RESULT_OK
                        // and finishes, skipping the navigation below.
                        if(getIntent().hasExtra("fromActivity")){
                            setResult(RESULT_OK);
                            LoginActivity.attachContext(SetUserInfoActivity.this);
                            SetUserInfoActivity.this.finish();
                            return;
                        }
                        // If LoginActivity flagged a pending app, that app is opened and the flag
                        // and package name are cleared; otherwise MyDetailActivity opens.
                        if (LoginActivity.isWarningReturn) {
                            AppTool.openApp(LoginActivity.pendingPackageName, SetUserInfoActivity.this);
                            LoginActivity.pendingPackageName = "";
                            LoginActivity.isWarningReturn = false;
                        } else {
                            Intent intent = new Intent(SetUserInfoActivity.this,
                                    MyDetailActivity.class);
                            startActivity(intent);
                        }
                        MobileRegisterActivity.finishInstance();
                        LoginActivity.attachContext(SetUserInfoActivity.this);
                        finish();
                    }

                    break;
                case 2:
                    Toast.makeText(
                            SetUserInfoActivity.this,
                            SetUserInfoActivity.this.getResources().getString(
                                    R.string.net_error), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 1004:
                case 1032:
                    UserRequest.showLoginStateFailed(SetUserInfoActivity.this);
                    break;
                case 1006:
                    DialogUtils.showSingleButtonDialog(
                            SetUserInfoActivity.this,
                            getString(R.string.tips),
                            getString(R.string.tips_nickname_same), null);
                    break;
                case 1999:
                    Toast.makeText(SetUserInfoActivity.this, "昵称中包含敏感字符",
                            Toast.LENGTH_LONG).show();
                    break;
                case 1005:
                    UserRequest.showNicknameTips(SetUserInfoActivity.this);
                    break;
                default:
                    showToast("上传昵称失败");
                    break;
            }
            // In the default mode the indicator stays up until both replies arrive, even if the
            // first one failed.
            if (responseCount >= requiredCount) {
                hideLoading(SetUserInfoActivity.this);
            }
        }
    };

    /**
     * Handles the avatar result. submitUserInfo also sends it 0 directly when no avatar was chosen
     * in the default mode, so the nickname reply alone can complete the pair.
     */
    private Handler headHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            responseCount++;
            switch (msg.what) {
                case 0:
                    // The success toast appears only when an avatar file exists, so the direct 0
                    // sent without an avatar shows no toast.
                    if (headTmpFile != null && headTmpFile.exists()) {
                        showToast("上传头像成功");
                    }
                    successCount++;
                    if (successCount == requiredCount)
                        DataChangeNotifier.getInstance().notifyChange(3);
                    if (successCount >= requiredCount) {
                        if(getIntent().hasExtra("fromActivity")){
                            setResult(RESULT_OK);
                            LoginActivity.attachContext(SetUserInfoActivity.this);
                            SetUserInfoActivity.this.finish();
                            return;
                        }
                        if (LoginActivity.isWarningReturn) {
                            AppTool.openApp(LoginActivity.pendingPackageName, SetUserInfoActivity.this);
                            LoginActivity.pendingPackageName = "";
                            LoginActivity.isWarningReturn = false;
                        } else {
                            startActivity(new Intent(SetUserInfoActivity.this, MyDetailActivity.class));
                        }
                        MobileRegisterActivity.finishInstance();
                        LoginActivity.attachContext(SetUserInfoActivity.this);
                        finish();
                    }
                    break;
                case 2:
                    Toast.makeText(
                            SetUserInfoActivity.this,
                            SetUserInfoActivity.this.getResources().getString(
                                    R.string.net_error), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 1004:
                case 1032:
                    UserRequest.showLoginStateFailed(SetUserInfoActivity.this);
                    break;
                case 2001:
                    Toast.makeText(SetUserInfoActivity.this, "上传文件格式错误",
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    showToast("上传头像失败 " + msg.what);
                    break;
            }
            if (responseCount >= requiredCount) {
                hideLoading(SetUserInfoActivity.this);
            }
        }
    };

    /**
     * Action 2 closes the screen. Any other change fills the nickname from the stored user info,
     * but only while the field is empty, so typed text is kept.
     */
    private DataChangeListener userInfoListener = new DataChangeListener() {

        @Override
        public void onDataChanged(int actionType) {
            if(actionType == 2){
                SetUserInfoActivity.this.finish();
            }
            else {
                if (StringUtils.isEmpty(nicknameEdit.getText().toString())) {
                    nicknameEdit.setText(AccountManager.getUserInfo().getNickName());
                    nicknameEdit.setSelection(AccountManager.getUserInfo().getNickName().length());
                }
            }
        }
    };

    private Dialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_set_user_info);
        ButterKnife.bind(this);
        registerUserInfoListener();
        initTopbar();
        nicknameEdit = (EditText) findViewById(R.id.input_nickname);
        nicknameEdit.addTextChangedListener(new LengthLimitWatcher(nicknameEdit, 24));
        headImage = (CircleImageView) findViewById(R.id.img_head);

        ImageView imageChooseIcon = (ImageView) findViewById(R.id.img_camera);
        View headView = findViewById(R.id.layout_head);
        View nickNameView = findViewById(R.id.layout_nickname);

        imageChooseIcon.setOnClickListener(this);

        // Both files sit in the app-specific external directory, and each is passed through
        // BitmapSaver.prepareFile before use.
        headTmpFile = new File(getExternalFilesDir(""), "head_tmp_icon" + ".jpg");
        headCropFile = new File(getExternalFilesDir(""), "head_tmp_crop_icon" + ".jpg");


        BitmapSaver.prepareFile(headTmpFile);
        BitmapSaver.prepareFile(headCropFile);

        // A type other than 3 or 4 leaves both sections visible and requiredCount at 2.
        if (getIntent().hasExtra("type")) {// 查看getIntent是否有type类型
            type = getIntent().getIntExtra("type", 5);
            if (type == 4) {
                headView.setVisibility(View.VISIBLE);
                nickNameView.setVisibility(View.GONE);
                topbar.setTitle("设置头像");
                requiredCount = 1;
            } else if (type == 3) {
                headView.setVisibility(View.GONE);
                findViewById(R.id.input_tips).setVisibility(View.GONE);
                nickNameView.setVisibility(View.VISIBLE);
                topbar.setTitle("设置昵称");
                requiredCount = 1;
            }
        }

        this.findViewById(R.id.xx_register_set_user_info_btn_delete_nick_name).setOnClickListener(this);
        // Asks for fresh user info; change notifications reach userInfoListener, which was
        // registered earlier in onCreate.
        UserRequest.requestUserInfo(null, null, false);
    }

    private void registerUserInfoListener() {
        DataChangeNotifier.getInstance().addListener(userInfoListener);
    }

    private void initTopbar() {
        topbar = (XxTopbar) findViewById(R.id.actionbar);
        // The right topbar button finishes without submitting, so the user can skip this step.
        topbar.setRightText(R.string.view_guopan_register_bind_phone_num_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetUserInfoActivity.this.finish();
            }
        });
        topbar.setTitle(R.string.view_guopan_register_set_user_info_setname);
        topbar.showRight();
    }

    /**
     * Every finish() call, including the topbar skip and userInfoListener, also attaches this
     * context to LoginActivity and finishes MobileRegisterActivity, so the handlers' own calls to
     * these repeat them.
     */
    @Override
    public void finish() {
        super.finish();
        LoginActivity.attachContext(this);
        MobileRegisterActivity.finishInstance();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while submitting is set.
        if(submitting){
            return;
        }

        switch (v.getId()) {
            case R.id.img_camera:
                // Mounted external storage is required because the camera writes into headCropFile
                // there.
                if (Environment.MEDIA_MOUNTED.equals(
                        Environment.getExternalStorageState())) {// 判断sdcard
                    showChooseImageDialog();
                } else {
                    Toast.makeText(SetUserInfoActivity.this, "检测不到SD卡！", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.xx_register_set_user_info_btn_delete_nick_name:
                nicknameEdit.setText("");
                break;
            default:
                break;
        }
    }

    private void showChooseImageDialog() {
        // The dialog is built once and reused; each option closes it before starting its picker.
        if (chooseDialog == null) {
            chooseDialog = new Dialog(this, R.style.ChooseImageDialogTheme);
            View v = getLayoutInflater().inflate(R.layout.dialog_choose_image, null);
            chooseDialog.setContentView(v);
            View chooseCamera = v.findViewById(R.id.choose_camera);
            View chooseGallery = v.findViewById(R.id.choose_gallery);
            v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                }
            });

            chooseCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headCropFile));
                    try {
                        // startActivityForResult throws when no app handles the capture intent;
                        // that case shows a toast instead.
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        ToastUtils.show("未知错误");
                    }
                }
            });

            chooseGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                    Intent intent = new Intent(SetUserInfoActivity.this, ImagePickerActivity.class);
                    // The picker is limited to one image, and its result returns under request
                    // code 1.
                    intent.putExtra("maxSelectCountExtraKey", 1);
                    startActivityForResult(intent, 1);
                }
            });
            Window window = chooseDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            if (Build.VERSION.SDK_INT >= 11) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        chooseDialog.show();
    }

    /**
     * Chains the steps: camera (0) and gallery (1) results both go to PhotoCropActivity under code
     * 4, and the crop result's path goes to loadPhoto. Results other than RESULT_OK, such as a
     * cancel, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Intent intent = new Intent(this, PhotoCropActivity.class);
                    intent.putExtra("photoPathExtraKey", headCropFile
                            .getAbsolutePath());
                    startActivityForResult(intent, 4);
                    Logger.debug("wxj", "camera path: " + headCropFile.getAbsolutePath());
                    break;

                case 1:
                    if (data != null && data.hasExtra("photoPathListExtraKey")) {
                        List<String> imagePathList = data.getStringArrayListExtra("photoPathListExtraKey");
                        // Only the first selected path is used.
                        if (imagePathList != null && imagePathList.size() > 0) {
                            Intent cropIntent = new Intent(this, PhotoCropActivity.class);
                            cropIntent.putExtra("photoPathExtraKey", imagePathList.get(0));
                            startActivityForResult(cropIntent, 4);
                        }
                    }
                    break;

                case 4:
                    if (data != null && data.hasExtra("photoPathExtraKey")) {
                        String photoPath = data.getStringExtra("photoPathExtraKey");
                        loadPhoto(photoPath);
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * headTmpFile is pointed at the cropped image, and headCropFile is deleted and recreated
     * empty.
     */
    private void loadPhoto(String imagePath) {

        headTmpFile = new File(imagePath);

        if (headCropFile.exists()) {
            headCropFile.delete();
        }

        if (headTmpFile.exists()) {

            FileUtil.createFile(headCropFile);
            try {
                // If opening the file fails, the trace is printed and bitmap keeps its previous
                // value.
                bitmap = BitmapFactory.decodeStream(getContentResolver()
                        .openInputStream(Uri.fromFile(headTmpFile)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {

                // The full-size bitmap is displayed before scaling; the scaled copy then replaces
                // it in the field. Example: 1000x800 becomes 200x160.
                headImage.setImageBitmap(bitmap);
                // 缩小图片
                Matrix m = new Matrix();
                m.postScale(0.2f, 0.2f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            }

        }
    }

    public void showImg(View v) {
        if(submitting){
            return;
        }
         // When an avatar file exists, the viewer is given the stored user image URL rather than
         // the local file; otherwise the chooser opens.
         if (headTmpFile != null && headTmpFile.exists()) {
            Intent intent = new Intent(this, ImageViewActivity.class);
            intent.putExtra("INTENT_KEY_IMAGE_URI", AccountManager.getUserInfo().getImgurl());
            startActivity(intent);
        } else {
            showChooseImageDialog();
        }



    }

    /**
     * 缓存昵称数据
     */
    private void saveNickname() {
        // Stores the trimmed text, the same value sent to setNickname.
        AccountManager.getUserInfo().setNickName(nicknameEdit.getText().toString().trim());
        AccountManager.saveUserInfo(AccountManager.getUserInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bitmap = null;
        // Pairs with the addListener call in onCreate so the notifier stops calling this activity.
        DataChangeNotifier.getInstance().removeListener(userInfoListener);
    }

    @OnClick(R.id.btn_finish)
    public void onClickBtnFinish(){
        submitUserInfo();
    }

    /**
     * Validates input for the current mode before any request: type 4 needs an avatar file, and
     * the other modes need a non-empty nickname that passes isValidNickname. The emptiness check
     * uses untrimmed text, so "  " passes it and goes on to the validator.
     */
    private void submitUserInfo() {
        if(submitting){
            return;
        }

        if (type == 4) {
            if (headTmpFile == null || !headTmpFile.exists()) {
                showToast("请设置头像！");
                return;
            }
        } else if (type == 3) {
            if (nicknameEdit.getText().toString().equals("")) {
                showToast("昵称不能为空！");
                return;
            }
            if (!InputValidator.isValidNickname(nicknameEdit.getText().toString())) {
                showToast("昵称格式不正确！");
                return;
            }
        } else if (nicknameEdit.getText().toString().equals("")) {
            showToast("昵称不能为空！");
            return;
        } else if (!InputValidator.isValidNickname(nicknameEdit.getText().toString())) {
            showToast("昵称格式不正确！");
            return;
        }

        // Reset for each submit so counts from an earlier attempt cannot finish the screen early.
        responseCount = 0;
        successCount = 0;

        showLoading(this);

        Logger.debug("SetUserInfoActivity", "UserRequest.uploadHeadImage");

        if (type == 4) {
            UserRequest.uploadAvatar(this, this.headTmpFile,
                    new DataLoadCallback() {

                        @Override
                        public void onNetworkError() {
                            headHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onFailure(int current, Object loadObj) {
                            // Every failure maps to -1, which reaches headHandler's default case
                            // and shows "-1" in the toast.
                            headHandler.sendEmptyMessage(-1);
                        }

                        @Override
                        public void onSuccess(int sum, Object obj) {
                            headHandler.sendEmptyMessage(0);
                        }

                    });
        } else if (type == 3) {
            UserRequest.setNickname(this, nicknameEdit.getText().toString().trim(), nicknameHandler);
        } else {

            if (headTmpFile != null && headTmpFile.exists()) {
                UserRequest.uploadAvatar(this, this.headTmpFile,
                        new DataLoadCallback() {
                            @Override
                            public void onNetworkError() {
                                headHandler.sendEmptyMessage(2);
                            }
                            @Override
                            public void onFailure(int current, Object loadObj) {
                                headHandler.sendEmptyMessage(-1);
                            }

                            @Override
                            public void onSuccess(int sum, Object obj) {
                                headHandler.sendEmptyMessage(0);
                            }

                        });
            } else {
                // With no avatar in the default mode, a success is posted straight to headHandler,
                // so only the nickname reply is awaited. The message is handled after this method
                // returns.
                headHandler.sendEmptyMessage(0);
            }
            UserRequest.setNickname(this, nicknameEdit.getText().toString().trim(), nicknameHandler);
        }
    }
}

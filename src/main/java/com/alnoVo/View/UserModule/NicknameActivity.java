/*
 * Nickname editing screen. onCreate fills the field from AccountManager, adds the length watcher
 * and registers loginListener, and onDestroy removes that listener. The top bar's right button
 * calls submitNickname, which checks the input, shows the loading layout and passes the trimmed
 * text with resultHandler to UserRequest.setNickname. resultHandler acts on msg.what: on success
 * it saves the field's text into the stored user info, posts change type 3 and closes the screen.
 */
package com.alnoVo.View.UserModule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.LengthLimitWatcher;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.input.InputValidator;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.request2.UserRequest;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

/**
 * Edits the user's nickname. Input is capped at 24 characters, and the local user info changes
 * only after the server confirms.
 */
public class NicknameActivity extends BaseActivity {

    public  LinearLayout loadingLayout;
    /**
     * Read both when submitting and again in resultHandler on success, so the stored nickname is
     * the field's text at the moment the result is handled.
     */
    private EditText nicknameEdit;

    /**
     * Result codes: 0 success, 1 and unknown codes failure, 2 network error, 1004/1032 auth error,
     * 1005 account error, 1006 same nickname. Every branch hides the loading layout.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Cases 1 and default differ only in their toast text; both leave the screen open for
            // another try.
            switch (msg.what) {
                case 0:
                    Toast.makeText(NicknameActivity.this, "设置成功", Toast.LENGTH_LONG).show();

                    // Set nick name to account manager.
                    NewUserLoginedInfo info = AccountManager.getUserInfo();
                    // Stores the trimmed field text, matching the trimmed value that
                    // submitNickname sends.
                    info.setNickName(nicknameEdit.getText().toString().trim());
                    // getUserInfo's object is changed first and then saved, so both the in-memory
                    // info and the saved copy carry the new nickname.
                    AccountManager.saveUserInfo(info);

                    // Notify to refresh the my detail view.
                    DataChangeNotifier.getInstance().notifyChange(3);

                    // Exit current activity.
                    loadingLayout.setVisibility(View.GONE);
                    // Finishing comes after notifyChange(3), so MyDetailActivity's listener has
                    // already refreshed its fields when this screen closes.
                    NicknameActivity.this.finish();
                    break;
                case 1:
                    Toast.makeText(NicknameActivity.this, "设置昵称失败", Toast.LENGTH_LONG).show();
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    Toast.makeText(NicknameActivity.this,
                            getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    loadingLayout.setVisibility(View.GONE);
                    break;
                // Both login-state codes go to the same handling, and this screen itself stays
                // open.
                case 1004:
                case 1032: {
                    loadingLayout.setVisibility(View.GONE);
                    UserRequest.showLoginStateFailed(NicknameActivity.this);
                }
                break;

                case 1005: {
                    loadingLayout.setVisibility(View.GONE);
                    UserRequest.showNicknameTips(NicknameActivity.this);
                }
                break;

                // The dialog is given no click listener, so it only informs; the field keeps the
                // text, ready for a different nickname.
                case 1006: {
                    loadingLayout.setVisibility(View.GONE);

                    DialogUtils.showSingleButtonDialog(NicknameActivity.this,
                            getString(R.string.tips),
                            getString(R.string.tips_nickname_same),
                            null);
                }
                break;

                default:
                    Toast.makeText(NicknameActivity.this, "上传昵称失败", Toast.LENGTH_LONG).show();
                    loadingLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Types other than 2, including the type 3 this screen posts itself, are ignored here.
     */
    private DataChangeListener loginListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int dataType) {
            // Type 2 closes this screen, the same as in the other user screens.
            if (dataType == 2) {
                NicknameActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_logined_set_nickname);

        XxTopbar mTopBar = (XxTopbar) findViewById(R.id.top_bar);
        mTopBar.setTitle(R.string.view_guopan_logined_set_nickname_changename);
        mTopBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NicknameActivity.this.finish();
            }
        });
        mTopBar.setRightText(R.string.view_guopan_logined_set_nickname_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNickname();
            }
        });
        nicknameEdit = (EditText) findViewById(R.id.view_login_set_nickname_edit);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);

        // A null nickname leaves the field empty, since TextView treats null text as empty.
        // getUserInfo must not return null here.
        String nickName = AccountManager.getUserInfo().getNickName();
        nicknameEdit.setText(nickName);
        // Puts the cursor after the existing nickname.
        nicknameEdit.setSelection(nicknameEdit.getText().length());

        // The watcher is added after setText, so the prefilled nickname is not passed through it;
        // only later edits are.
        nicknameEdit.addTextChangedListener(new LengthLimitWatcher(nicknameEdit, 24));

        DataChangeNotifier.getInstance().addListener(loginListener);
    }


    public void submitNickname() {
        // The empty check uses the untrimmed text, so input of only spaces passes here and is left
        // to InputValidator.
        if (nicknameEdit.getText().toString().equals("")) {
            ToastUtils.show("昵称不能为空");
            return;
        }
        // The validator gets the untrimmed text while the request gets the trimmed one; for
        // example, " Tom " is checked with its spaces but sent as "Tom".
        if (!InputValidator.isValidNickname(nicknameEdit.getText().toString())) {
            ToastUtils.show("昵称格式不正确");
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        UserRequest.setNickname(NicknameActivity.this, nicknameEdit.getText().toString().trim(),
                resultHandler);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the input hides the soft keyboard.
        KeyboardUtil.hideSoftInput(this);
        // The keyboard is hidden before passing the event on, and the super result is returned
        // unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onCreate, so a finished screen no longer receives
        // change type 2.
        DataChangeNotifier.getInstance().removeListener(loginListener);
    }
}

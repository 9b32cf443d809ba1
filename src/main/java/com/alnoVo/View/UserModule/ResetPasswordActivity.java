/*
 * Takes a new password twice, checks it locally, and sends it through UserRequest.resetPassword
 * together with the phone number and code from the intent. The outcome comes back as a message
 * code to resultHandler. Success logs out and finishes this screen along with the other open
 * password and profile screens. Failures show a warning line, a toast or the login-state handling.
 * A DataChangeNotifier listener closes the screen on type-2 changes.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.View.MainActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.input.InputValidator;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.request2.UserRequest;
import com.yxxinglin.xzid499447.R;

public class ResetPasswordActivity extends BaseActivity {

    private static Context context;

    private View loadingView;
    private EditText password1Edit;
    private EditText password2Edit;
    private RelativeLayout warningLayout;
    private TextView warningText;
    private String code;
    private String phoneNum;
    private Activity activity;

    /**
     * The loading view is hidden first for every code, then msg.what picks the branch. default
     * sits before case 3 in the source, but switch matching ignores order. So 3, 1004 and 1032
     * reach their own branches, and only other codes toast and go to MainActivity.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingView.setVisibility(View.GONE);

            switch (msg.what) {
                case 0:

                    Toast.makeText(context,
                            context.getResources().getString(R.string.xx_change_pwd_success),
                            Toast.LENGTH_LONG).show();

                    // Ends the session, then finishes each screen of this flow that is still open.
                    // The static references are nulled, except MyDetailActivity's, which clears
                    // itself in onDestroy.
                    AccountManager.logout(true);
                    if (FindPwdActivity.instance != null) {
                        FindPwdActivity.instance.finish();
                        FindPwdActivity.instance = null;
                    }
                    if (MyDetailActivity.instance != null) {
                        MyDetailActivity.instance.finish();
                    }
                    if (ResetPwdActivity.activity != null) {
                        ResetPwdActivity.activity.finish();
                        ResetPwdActivity.activity = null;
                    }

                    // Hides the keyboard before finishing so it does not linger over the next
                    // screen.
                    KeyboardUtil.hideSoftInput(activity);
                    ResetPasswordActivity.this.finish();
                    break;
                case 6:
                    warningLayout.setVisibility(View.VISIBLE);
                    warningText.setText("网络连接出错");
                    break;
                default:
                    Toast.makeText(ResetPasswordActivity.context,
                            getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    ResetPasswordActivity.this.finish();
                    break;
                case 3:
                    warningLayout.setVisibility(View.VISIBLE);
                    warningText.setText("设置密码失败");
                    break;
                case 1004:
                case 1032: {
                    UserRequest.showLoginStateFailed(ResetPasswordActivity.this);
                }
                break;
            }
        }
    };
    private DataChangeListener loginListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int dataType) {
            if (dataType == 2) {
                ResetPasswordActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_reset_psw_white);
        activity = this;
        // Both extras are required; if either is null the screen is finished.
        phoneNum = (String) getIntent().getExtras().get("phonenum");
        code = (String) getIntent().getExtras().get("code");
        if (phoneNum == null || code == null) {
            finish();
        }
        context = this;
        password1Edit = (EditText) findViewById(R.id.reset_psw_view_edit1);
        password2Edit = (EditText) findViewById(R.id.reset_psw_view_edit2);
        warningLayout = (RelativeLayout) findViewById(R.id.resetpsw_view_warning_view);
        warningText = (TextView) findViewById(R.id.resetpsw_view_warning_text);
        loadingView = findViewById(R.id.loading);

        XxTopbar mTopBar = (XxTopbar)findViewById(R.id.top_bar);
        mTopBar.setTitle(R.string.view_guopan_reset_psw_resetpsd);
        mTopBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordActivity.this.finish();
            }
        });
        // The top bar's right text acts as the submit button.
        mTopBar.setRightText(R.string.view_guopan_reset_psw_summit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextinput();
            }
        });

        registerLoginListener();
    }

    private void registerLoginListener() {
        DataChangeNotifier.getInstance().addListener(loginListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view consumes hides the keyboard.
        KeyboardUtil.hideSoftInput(this);
        return super.onTouchEvent(event);
    }

    /**
     * Checks run in order, and the first failure shows its warning and stops: empty, longer than
     * 16, shorter than 6, bad format per InputValidator, then mismatch. E.g. "abc12" fails at 5 <
     * 6 before format or mismatch are checked. Two equal, valid 8-character entries show the
     * loading view and are sent.
     */
    public void nextinput() {
        String pwd1 = password1Edit.getText().toString();
        String pwd2 = password2Edit.getText().toString();
        if (pwd1.equals("") || pwd2.equals("") || pwd1 == null || pwd2 == null) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码不能为空");
            return;
        }
        if (pwd1.length() > 16 || pwd2.length() > 16) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码长度过长");
            return;
        }
        if (pwd1.length() < 6 || pwd2.length() < 6) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码长度不够6位");
            return;
        }
        if (!InputValidator.isValidPassword(password1Edit.getText().toString())
                || !InputValidator.isValidPassword(password2Edit.getText().toString())) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码格式不正确");
            return;
        }
        if (!pwd1.equals(pwd2)) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText("密码输入不一致");
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // Only pwd1 is sent because it equals pwd2 at this point, and resultHandler receives
            // the outcome.
            UserRequest.resetPassword(context, phoneNum, code, pwd1,resultHandler);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so the notifier stops calling this finished screen.
        DataChangeNotifier.getInstance().removeListener(loginListener);
    }
}

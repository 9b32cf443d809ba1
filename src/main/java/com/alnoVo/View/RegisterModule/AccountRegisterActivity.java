/*
 * Registers an account by username and password, pre-filling the username from a session request
 * when the activity is started with the "isAccountRegister" extra set to true; without that extra
 * the register button, the mobile-register switch and the back button are hidden. onCreate binds
 * the views and routes clicks to onClick, which validates input with InputValidator and hands it
 * to the shared RegisterRequest singleton. A SizeChangeLayout listener treats the layout shrinking
 * as the keyboard appearing and growing as it disappearing, then scrolls the form and hides or
 * restores the bottom layout.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Widget.SizeChangeLayout;
import com.alnoVo.input.InputValidator;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request2.RegisterRequest;
import com.yxxinglin.xzid499447.R;

public class AccountRegisterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;// 返回按钮
    private EditText usernameEdit;// 用户名输入框
    private EditText passwordEdit;// 用户密码
    /**
     * Static, so every instance sees the agreement string loaded by the most recent onCreate.
     */
    private static String userAgreement = "";
    private Button registerButton;
    private ScrollView scrollView;
    private View changeRegisterView;
    private SizeChangeLayout resizeLayout;
    private View bottomLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_account);

        userAgreement = getResources().getString(R.string.guopan_user_agreemeng);
        backLayout = (RelativeLayout) findViewById(R.id.img_back);
        registerButton = (Button) findViewById(R.id.btn_register);
        scrollView = (ScrollView) findViewById(R.id.view_guopan_register_account_scrollview);
        changeRegisterView = findViewById(R.id.view_change_register);
        usernameEdit = (EditText) findViewById(R.id.input_username);
        passwordEdit = (EditText) findViewById(R.id.input_pwd);
        resizeLayout = (SizeChangeLayout) findViewById(R.id.view_guopan_register_account_resize_layout);
        bottomLayout = findViewById(R.id.view_guopan_register_account_bottom_layout);
        errorTextView = (TextView) findViewById(R.id.txt_error);
        errorView = findViewById(R.id.layout_error);


        registerButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        changeRegisterView.setOnClickListener(this);

        // Size changes of the root layout stand in for keyboard events: shrink maps to
        // onKeyboardShown, grow to onKeyboardHidden.
        resizeLayout.setSizeChangeListener(new SizeChangeLayout.SizeChangeListener(){

            @Override
            public void onSizeShrink() {
                Log.e("AccountRegisterActivity", "onSizeReduce");
                onKeyboardShown();
            }

            @Override
            public void onSizeGrow() {
                Log.e("AccountRegisterActivity", "onSizeAdd");
                onKeyboardHidden();
            }
        });

        // getExtras() is null when the activity starts with no extras, so it is checked first; a
        // missing flag defaults to false and takes the else branch.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isAccountRegister", false)) {
            backLayout.setVisibility(View.VISIBLE);

            //进入注册页面请求这个接口获取随机的用户名的初始值
            fetchRandomUsername();
        } else {
            registerButton.setVisibility(View.GONE);
            changeRegisterView.setVisibility(View.GONE);
            backLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the loading indicator and asks RegisterRequest for a new session; both callbacks hide
     * it, but only success goes on to fill the username. A failure leaves the field as it was and
     * shows no message.
     */
    private void fetchRandomUsername() {
        showLoading(this);
        RegisterRequest.getInstance().requestSession(new RequestCallback() {
                                                         @Override
                                                         public void onSuccess(ProtoResult response) {
                                                             hideLoading(AccountRegisterActivity.this);
                                                             AccountRegisterActivity.this.fillRandomUsername(response);
                                                         }

                                                         @Override
                                                         public void onFailure(ProtoResult response) {
                                                             //request error
                                                             hideLoading(AccountRegisterActivity.this);
                                                         }
                                                     }

        );

    }

    private void fillRandomUsername(final ProtoResult result) {
        // The view updates are posted with runOnUiThread, so the callback's own thread does not
        // matter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception, for example result.data not being an AccountMessage, is
                // swallowed, leaving the username field and its tip unchanged.
                try {
                    ProtocolMessages.NewSessionRsp newSessionRsp = ((ProtocolMessages.AccountMessage) result.data).getSessionResponse();
                    String username = newSessionRsp.getAccount().getName();
                    // An empty name from the server keeps whatever the user typed and the default
                    // tip text.
                    if (!TextUtils.isEmpty(username)) {

                        usernameEdit.setText(username);
                        TextView tipsView = (TextView) AccountRegisterActivity.this.findViewById(R.id.username_tips);
                        tipsView.setText(R.string.register_set_username_tips_get_random_succ);
                    }
                }catch (Exception e){

                }


            }
        });


    }

    /**
     * Its (View) signature fits an android:onClick handler in the layout.
     */
    public void clickLink(View v) {
        // 跳到使用协议
        Intent intent = new Intent(this, UserAgreementActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while submitting is set. Otherwise any earlier error message is
        // hidden first.
        if (submitting) {
            return;
        }
        // INVISIBLE rather than GONE keeps the error area's space reserved, so the form does not
        // shift when an error appears or clears.
        errorView.setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            case R.id.btn_cancel:
                // On confirm, both this screen and the live MobileRegisterActivity instance, if
                // any, are finished.
                DialogUtils.showTwoButtonDialogNoCancel(
                        this,
                        getResources().getString(
                                R.string.register_input_account_cancel_dialog_title),
                        getResources()
                                .getString(
                                        R.string.register_input_account_cancel_dialog_content),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MobileRegisterActivity.instance != null)
                                    MobileRegisterActivity.instance.finish();
                                finish();
                            }
                        }, null);
                break;
            case R.id.img_back:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                KeyboardUtil.hideKeyboard(this);

                finish();

                break;
            case R.id.btn_register:
                // The username is trimmed but the password is not, so surrounding spaces in a
                // password are passed to validation as typed.
                String name = usernameEdit.getText().toString().trim();
                String pwd = passwordEdit.getText().toString();
                // The event is reported before validation, so rejected attempts are counted too.
                DataReporter.getInstance().reportEvent("XXDREID_Register_GPAccount_Click_Action");
                // The account is checked first; if both values are bad, only the account error
                // shows.
                if (!InputValidator.isValidAccount(name)) {
                    showError(getResources().getString(R.string.register_account_format_error));
                } else if (!InputValidator.isValidPassword(pwd)) {
                    showError(getResources().getString(R.string.register_password_format_error));
                } else {
                    // The form's smsReqType and gotoSetUserInfo are set after registerAccount is
                    // called with a null last argument, so they are in place for later readers of
                    // the shared form but not during the call itself.
                    showLoading(this);
                    RegisterRequest.getInstance().registerAccount(this, name, pwd, null);
                    RegisterRequest.getInstance().formData.smsReqType = ProtocolMessages.SmsReqType.XXSMSCodeReqType_Bind;
                    RegisterRequest.getInstance().gotoSetUserInfo = true;
                }

                break;
            case R.id.btn_next:
                String name2 = usernameEdit.getText().toString().trim();
                String pwd2 = passwordEdit.getText().toString();

                if (!InputValidator.isValidAccount(name2)) {
                    showError(getResources().getString(R.string.register_account_format_error));
                } else if (!InputValidator.isValidPassword(pwd2)) {
                    showError(getResources().getString(R.string.register_password_format_error));
                } else {
                    showLoading(this);
                    // Stores the typed name as the form's displayName and passes the form's
                    // phoneNumber field as registerAccount's last argument.
                    RegisterRequest.getInstance().formData.displayName = name2;
                    String country = RegisterRequest.getInstance().formData.phoneNumber;
                    RegisterRequest.getInstance().registerAccount(this, name2, pwd2, country);
                }

                break;
            case R.id.view_change_register:
                clickMobileRegister(v);
                break;
        }

    }

    /**
     * Finishing after starting the mobile screen keeps back navigation from returning here.
     */
    public void clickMobileRegister(View v) {
        // 跳转到手机注册界面
        Intent intent = new Intent(this, MobileRegisterActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * The 500 ms delay lets the layout settle at its smaller size before scrolling. With the
     * username focused it scrolls to y = 50; otherwise it scrolls to the bottom so the password
     * field stays visible. The bottom layout is hidden at once to free space.
     */
    private void onKeyboardShown(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(usernameEdit.isFocused()){
                    scrollView.scrollTo(0, 50);
                }else{
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }, 500);

        if(bottomLayout != null){
            bottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A zero delay still defers the change to a later pass of the message queue instead of running
     * it inside the size-change callback.
     */
    private void onKeyboardHidden(){
        if(bottomLayout != null){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }, 0);
        }
    }


    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling finishes the activity.
        KeyboardUtil.hideKeyboard(this);
        super.onBackPressed();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}

/*
 * Starts phone-number registration. The field is prefilled from PhoneInfoUtil, and tapping next
 * validates the number, asks for confirmation, shows loading and requests a registration SMS code
 * through RegisterRequest. Callback results are posted to handler, which hides loading and then
 * acts on the server cmd. It opens InputCheckNumActivity with the form data set, offers login when
 * the number is taken, or still opens the code screen while toasting the server's error. A static
 * instance lets the handler and finishInstance reach the live screen. The treaty text links to
 * UserAgreementActivity, and another view switches to account registration.
 */
package com.alnoVo.View.RegisterModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.log.Logger;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.util.PhoneInfoUtil;
import com.alnoVo.util.PhoneNumberUtil;
import com.alnoVo.View.UserModule.InputCheckNumActivity;
import com.yxxinglin.xzid499447.R;

public class MobileRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy. Callbacks use it as the activity for loading and
     * dialogs, and it is null once the screen is destroyed.
     */
    public static MobileRegisterActivity instance = null;

    private TextView treatyText;
    private Button nextButton;
    private View changeRegisterView;
    private EditText phoneInput;
    /**
     * Captured when next is tapped. The handler copies this value, not the current field text,
     * into the form data.
     */
    private String phoneNumber;

    /**
     * Request callbacks post here. what 0 means a network error or failure. what 1 means success,
     * with arg1 holding the server cmd and obj holding the AccountMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Network errors and failures both land here, so the user sees the same network
                // toast whatever errorCode the server returned.
                case 0:
                    hideLoading(instance);
                    ToastUtils.show(R.string.net_error);
                    break;
                case 1:
                    int cmd = msg.arg1;
                    Logger.debug("PhoneRegisterActivity", "HANDLER_CHECK_PHONE_SUCCE cmd " + cmd);
                    final ProtocolMessages.AccountMessage rsp = (ProtocolMessages.AccountMessage) msg.obj;
                    hideLoading(instance);
                    switch (cmd) {
                        // Success path: stores the phone and the registration SMS type in the
                        // shared form data, and passes IS_HAS_REQ_SMS_CODE as true on this
                        // screen's own intent.
                        case 0:
                            //点击下一步
                            getIntent().setClass(MobileRegisterActivity.this, InputCheckNumActivity.class);
                            RegisterRequest.getInstance().formData.phoneNumber = phoneNumber;
                            RegisterRequest.getInstance().formData.smsReqType = ProtocolMessages.SmsReqType.XXSMSCodeReqType_Reg;
                            getIntent().putExtra("IS_HAS_REQ_SMS_CODE", true);
                            startActivity(getIntent());
                            break;
                        // The number is already registered. The dialog's login button only
                        // finishes this screen, and no code screen is opened.
                        case 1003:
                            if (instance != null) {
                                DialogUtils.showCancelableDialog(instance, "提示", "手机号已注册，是否登录？", "登录", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }, null);
                            }
                            break;
                        // Any other cmd still opens the code screen but leaves the form data's
                        // phone and SMS type as they were. The toast uses the server message or,
                        // when that is empty, the formatted resource with the cmd, e.g. cmd 2001
                        // fills in "2001".
                        default:
                            //点击下一步
                            getIntent().setClass(MobileRegisterActivity.this, InputCheckNumActivity.class);
                            getIntent().putExtra("IS_HAS_REQ_SMS_CODE", true);
                            startActivity(getIntent());
                            String tmp = rsp.getErrorMsg();
                            ToastUtils.show(TextUtils.isEmpty(tmp) ? getString(R.string.view_guopan_get_sms_code_err_msg, String.valueOf(cmd)) : tmp);
                            break;
                        }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_phone);
        instance = this;
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(instance);
                finish();
            }
        });
        treatyText = (TextView) findViewById(R.id.txt_treaty);
        nextButton = (Button) findViewById(R.id.btn_next);
        changeRegisterView = findViewById(R.id.view_change_register);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        phoneInput.setText(PhoneInfoUtil.getPhoneNumber(this));
        nextButton.setOnClickListener(this);
        changeRegisterView.setOnClickListener(this);
        setupTreatyText();
    }

    private void setupTreatyText() {
        String tips = getResources().getString(R.string.register_treaty_tips);
        SpannableString sps = new SpannableString(tips);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MobileRegisterActivity.this,
                                UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); // 去除超链接的下划线
            }

        };
        // The resource text must contain 《. The clickable span runs from its first occurrence to
        // the end of the string.
        sps.setSpan(clickableSpan, tips.indexOf("《"), tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        treatyText.setText(sps);
        treatyText.setLinkTextColor(getResources().getColor(R.color.Blue2));
        treatyText.setHighlightColor(getResources().getColor(R.color.Transparent));
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the pressed background.
        treatyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Ignores every click while a request is in flight. showLoading sets the flag, and
        // hideLoading in the handler clears it.
        if (submitting) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_next:
                phoneNumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("手机号不能为空！");
                    return;
                }

                // Reported after the empty check but before the format check, so invalid numbers
                // are still counted.
                DataReporter.getInstance().reportEvent("XXDREID_Register_PhoneAccount_PhoneNumber_Click_Action");
                if (PhoneNumberUtil.isValidPhoneNumber(phoneNumber)) {
                    DialogUtils.showTwoButtonDialogNoCancel(this, "确认手机号码", "我们将发送验证码短信到这个号码：\n" + phoneNumber, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Loading starts only after confirmation, so dismissing the dialog
                            // leaves submitting false.
                            showLoading(instance);
                            // The callbacks only post messages; all UI work happens in handler.
                            RegisterRequest.getInstance().requestRegSMSCode(phoneNumber, new DataLoadCallback() {
                                @Override
                                public void onNetworkError() {
                                    handler.sendEmptyMessage(0);
                                }

                                @Override
                                public void onFailure(int errorCode, Object msg) {
                                    handler.sendEmptyMessage(0);
                                }

                                @Override
                                public void onSuccess(int cmd, Object rspMsg) {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.arg1 = cmd;
                                    msg.obj = rspMsg;
                                    handler.sendMessage(msg);
                                }
                            });
                        }
                    }, null);
                } else {
                    showToast("请输入正确的手机号");
                }


                break;
            case R.id.view_change_register:
                clickNormalRegister(v);
                break;
            default:
                break;
        }
    }

    /**
     * Finishes this screen after starting account registration, so back does not return here.
     */
    public void clickNormalRegister(View v) {
        Intent i = new Intent(MobileRegisterActivity.this, AccountRegisterActivity.class);
        i.putExtra("isAccountRegister", true);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Lets other screens close this one; does nothing when no instance is live.
     */
    public static void finishInstance() {
        if (MobileRegisterActivity.instance != null) {
            MobileRegisterActivity.instance.finish();
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtil.hideKeyboard(this);
        super.onBackPressed();
    }
}

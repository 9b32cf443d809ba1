/*
 * Collects a phone number to bind, and enables the bind button only while the trimmed input is
 * non-empty. After a valid number is confirmed in a dialog, it stores the number and the bind SMS
 * type in the shared RegisterRequest form data. It then reuses its own intent to open
 * InputCheckNumActivity. When launched with float_view_call, back and finish end this screen and
 * ask AppTool to reopen the app named by the packageName extra. A back press is swallowed when the
 * fromActivity extra names AccountRegisterActivity.
 */
package com.alnoVo.View.RegisterModule;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.appmanager.NetworkUtil;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.util.PhoneNumberUtil;
import com.alnoVo.View.UserModule.InputCheckNumActivity;
import com.yxxinglin.xzid499447.R;

public class BindPhoneNumActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private RelativeLayout bindButton;
    private boolean floatViewCall;
    /**
     * Only read when floatViewCall is true; null if the extra was not supplied.
     */
    private String packageName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_bind_phone_num);
        XxTopbar topbar = (XxTopbar) this.findViewById(R.id.top_bar);
        topbar.setTitle(R.string.view_guopan_register_bind_phone_num_phonebinding);
        topbar.showLeft();
        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        floatViewCall = getIntent().getBooleanExtra("float_view_call", false);
        packageName = getIntent().getStringExtra("packageName");
        phoneInput = (EditText) this.findViewById(R.id.input_phone);
        bindButton = (RelativeLayout) this.findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Reads the field rather than s, and trims first, so whitespace-only input such as "
            // " keeps the button disabled.
            @Override
            public void afterTextChanged(Editable s) {
                if (phoneInput.getText().toString().trim().length() > 0)
                    updateBindButton(true);
                else
                    updateBindButton(false);
            }
        });
    }

    /**
     * Both the enabled state and the background change together, so the blue or grey look always
     * matches whether taps are accepted.
     */
    private void updateBindButton(boolean able) {
        if (able) {
            bindButton.setEnabled(true);
            bindButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_corner_selector));
        } else {
            bindButton.setEnabled(false);
            bindButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_corner_selector));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                final String phone = phoneInput.getText().toString().trim();
                if (phone.equals("")) {
                    showToast("手机号不能为空！");
                    return;
                }
                if (PhoneNumberUtil.isValidPhoneNumber(phone)) {
                    DialogUtils.showTwoButtonDialogNoCancel(this, "确认手机号码", "我们将发送验证码短信到这个号码：\n" + phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Connectivity is checked when the user confirms, not when the dialog
                            // opens. With no network, nothing is written to the form data.
                            if (NetworkUtil.getNetworkType(BindPhoneNumActivity.this) != AppProtocol.ConnectType.EConnect_NoWeb) {
                                RegisterRequest.getInstance().formData.phoneNumber = phone;
                                RegisterRequest.getInstance().formData.smsReqType = ProtocolMessages.SmsReqType.XXSMSCodeReqType_Bind;
                                // Re-targets the incoming intent, so extras this screen was
                                // launched with, such as float_view_call, packageName and
                                // fromActivity, travel on to the verification screen. This screen
                                // stays underneath it.
                                getIntent().setClass(BindPhoneNumActivity.this, InputCheckNumActivity.class);
                                BindPhoneNumActivity.this.startActivity(getIntent());
                            } else {
                                Toast.makeText(BindPhoneNumActivity.this, BindPhoneNumActivity.this.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, null);
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean rst;
        // Only the down event of back is intercepted. In float-view mode, finish runs here and the
        // event is consumed, so onBackPressed is not reached through this path; every other key
        // event goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (floatViewCall) {
                finish();
                rst = true;
            } else {
                rst = super.dispatchKeyEvent(event);
            }
        } else {
            rst = super.dispatchKeyEvent(event);
        }

        return rst;
    }


    @Override
    public void finish() {
        // Every exit through finish, including the top-bar icon and the back key, relaunches the
        // calling app when in float-view mode.
        if (floatViewCall) {
            AppTool.startAppWithPopup(packageName, this);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Compares against the class's full name. On a match, back does nothing, leaving the
        // top-bar icon as the way out.
        if (getIntent().getExtras() != null) {
            if (AccountRegisterActivity.class.getName().equals(getIntent().getExtras().get("fromActivity"))) {
                return;
            }
        }
        super.onBackPressed();
    }

}

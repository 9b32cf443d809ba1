/*
 * Lets a logged-in user swap the bound phone number for a new one. The bind button is enabled only
 * while both input fields hold non-blank text. A click checks the entered old number against the
 * stored account, then checks the new number. After the user confirms, the new number and an SMS
 * request type are stored in the shared RegisterRequest form data. The same intent is then passed
 * on to InputCheckNumActivity.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.View.RegisterModule.AccountRegisterActivity;
import com.alnoVo.View.UserModule.InputCheckNumActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.NetworkUtil;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.util.ValidateUtils;
import com.yxxinglin.xzid499447.R;

/**
 * 已登录用户更换绑定手机
 */
public class ChangePhoneActivity extends com.alnoVo.View.RegisterModule.BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous listeners can use it for the dialog, the network
     * check and toasts.
     */
    private Context context;

    private RelativeLayout bindButton;

    private EditText oldPhoneInput;
    private EditText newPhoneInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_bind_phone_num_had_bind);

        context = this;

        XxTopbar topbar = (XxTopbar)findViewById(R.id.top_bar);

        topbar.setTitle(R.string.view_guopan_logined_change_phone_num_changenum);
        topbar.resetRightButton();
        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oldPhoneInput = (EditText)findViewById(R.id.input_old_phone);
        newPhoneInput = (EditText)findViewById(R.id.input_phone);

        bindButton = (RelativeLayout) findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);

        // Both fields are empty when the screen opens, so the button starts grey and disabled.
        updateBindButton(false);


        oldPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same check sits in both watchers, so editing either field re-evaluates the
                // pair. Blank text like "   " trims to length 0 and keeps the button disabled.
                if(newPhoneInput.getText().toString().trim().length() > 0
                        && oldPhoneInput.getText().toString().trim().length() > 0 ){
                    updateBindButton(true);
                }else{
                    updateBindButton(false);
                }
            }
        });

        newPhoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(newPhoneInput.getText().toString().trim().length() > 0
                        && oldPhoneInput.getText().toString().trim().length() > 0 ){
                    updateBindButton(true);
                }else{
                    updateBindButton(false);
                }
            }
        });

    }

    /**
     * Enabling and the background go together: blue selector when clickable, grey selector when
     * not.
     */
    private void updateBindButton(boolean canClick) {
        if(canClick){
            bindButton.setEnabled(true);
            bindButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_corner_selector));
        }else{
            bindButton.setEnabled(false);
            bindButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_corner_selector));
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){

            case R.id.btn_bind:{


                final String newPhone = newPhoneInput.getText().toString().trim();

                String oldPhone = oldPhoneInput.getText().toString().trim();

                // The trimmed old number must equal the account's stored number exactly; any
                // mismatch stops here with a toast.
                if(!oldPhone.equals(AccountManager.getUserInfo().getPhoneNum())){

                    showToast("当前绑定手机号有误，请重新填写!");
                    return;
                }

                // Checks run in a fixed order: old number, empty new number, new equal to current,
                // then format. The first one that fails shows its message and ends the click.
                if(newPhone.equals("")){

                    showToast("手机号不能为空！");
                    return;
                }

                if(newPhone.equals(AccountManager.getUserInfo().getPhoneNum())){
                    showToast("新手机号不能与已绑定手机号重复");
                    return;
                }

                // Only a number accepted by ValidateUtils.isPhoneNumber reaches the confirmation
                // dialog, which shows the number the code will be sent to.
                if(ValidateUtils.isPhoneNumber(newPhone)){

                    DialogUtils.showTwoButtonDialogNoCancel(context,
                            "确认手机号码","我们将发送验证码短信到这个号码：\n" + newPhone,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // With no network, nothing is stored and only the
                                    // network-error toast appears.
                                    if (NetworkUtil.getNetworkType(context) != AppProtocol.ConnectType.EConnect_NoWeb) {

                                        // The number and the bind request type go into the
                                        // RegisterRequest singleton's form data before the next
                                        // screen starts.
                                        RegisterRequest.getInstance().formData.phoneNumber = newPhone;
                                        RegisterRequest.getInstance().formData.smsReqType = ProtocolMessages.SmsReqType.XXSMSCodeReqType_Bind;

                                        // Reuses this activity's own intent, retargeted, so its
                                        // extras such as fromActivity travel on to
                                        // InputCheckNumActivity.
                                        getIntent().setClass(context, InputCheckNumActivity.class);
                                        startActivity(getIntent());

                                    }else{
                                        Toast.makeText(context, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, null);

                }else{

                    Toast.makeText(context, "新手机号格式有误", Toast.LENGTH_SHORT).show();

                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the extras name AccountRegisterActivity as fromActivity, the back press is consumed
        // and nothing happens. Otherwise the default back behaviour runs.
        if(getIntent().getExtras() != null && AccountRegisterActivity.class.getName().equals(getIntent().getExtras().get("fromActivity"))){
            ;
        }else{
            super.onBackPressed();
        }
    }
}

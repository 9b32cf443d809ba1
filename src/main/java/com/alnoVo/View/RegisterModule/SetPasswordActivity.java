/*
 * Final step of phone registration. nextinput rejects an empty or invalid password, shows loading,
 * and hands the password to RegisterRequest.registerAccount. The phone number comes from the
 * shared form data filled in by earlier screens. The back key does not reach the default handling
 * here.
 */
package com.alnoVo.View.RegisterModule;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alnoVo.input.InputValidator;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class SetPasswordActivity extends BaseActivity {

    EditText passwordInput;
    View loadingView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_phone_register_setpsw);
        loadingView2 = findViewById(R.id.view_loading);
        passwordInput=(EditText)findViewById(R.id.view_phone_register_setpsw_edit);
    }

    /**
     * The submitting guard drops repeat taps once showLoading has found a loading view; completion
     * of the request is handled inside RegisterRequest.
     */
    public void nextinput(View view){
        if (submitting) {
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (password.equals("")) {
            ToastUtils.show(this, "密码不能为空");
            return;
        }
        if (!InputValidator.isValidPassword(password)) {
            ToastUtils.show(this, "密码不合法");
            return;
        }
        // Sets submitting only if the layout contains a view with the loading id.
        showLoading(this);
        RegisterRequest.getInstance().registerAccount(this, null,
                password,
                RegisterRequest.getInstance().formData.phoneNumber);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key's down event is not passed to super, so the activity's default back
        // handling that starts there does not run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

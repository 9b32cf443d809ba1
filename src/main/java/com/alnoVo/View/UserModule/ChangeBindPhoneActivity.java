/*
 * Shows the signed-in account's bound phone number, formatted by StringUtils.formatPhone, and
 * starts the change flow. The number comes from AccountManager in onCreate. Tapping change reads
 * it again and passes it to UnbindPhoneNumActivity under the "phone_num" extra.
 */
package com.alnoVo.View.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

public class ChangeBindPhoneActivity extends BaseActivity {

    private TextView phoneNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_logined_change_phone_num);
        phoneNumText = (TextView) findViewById(R.id.tv_phone_num);
        String phoneNum = AccountManager.getInstance().getPhoneNum();
        phoneNumText.setText(StringUtils.formatPhone(phoneNum));
    }

    /**
     * 返回
     */
    public void onClickBack(View v) {
        finish();
    }

    /**
     * 修改绑定
     */
    public void onClickChangeBind(View v) {
        Intent i = new Intent(this, UnbindPhoneNumActivity.class);
        // The raw number is read again here because the text view holds only the formatted display
        // form.
        i.putExtra("phone_num", AccountManager.getInstance().getPhoneNum());
        startActivity(i);
    }

}

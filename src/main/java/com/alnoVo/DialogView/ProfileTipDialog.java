package com.alnoVo.DialogView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.View.RegisterModule.SetUserInfoActivity;
import com.alnoVo.base.BaseActivity;
import com.yxxinglin.xzid499447.R;

/**
 * 提示设置昵称、头像的Dialog. Extras: "content", the prompt, and "type" (3 nickname missing, 4 avatar
 * missing, 5 both), which is handed on to SetUserInfoActivity.
 */
public class ProfileTipDialog extends BaseActivity {

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_twobutton);
        type = getIntent().getIntExtra("type", 5);

        ((TextView) findViewById(R.id.title)).setText(R.string.tips);
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
        TextView rightButton = (TextView) findViewById(R.id.button_right);
        TextView leftButton = (TextView) findViewById(R.id.button_left);
        rightButton.setText(R.string.setting);
        leftButton.setText(R.string.cancel);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileTipDialog.this, SetUserInfoActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

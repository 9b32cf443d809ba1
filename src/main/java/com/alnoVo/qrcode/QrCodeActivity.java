package com.alnoVo.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid499447.R;

/**
 * Shows the QR code of a shared link (extra KEY_QRCODE_CONTENT) under its name (KEY_QRCODE_NAME),
 * with the app icon in the middle.
 */
public class QrCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("KEY_QRCODE_CONTENT");
        String name = getIntent().getStringExtra("KEY_QRCODE_NAME");
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView nameView = new TextView(this);
        nameView.setText(name);
        nameView.setGravity(Gravity.CENTER);
        root.addView(nameView);
        int size = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 3 / 4;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        ImageView codeView = new ImageView(this);
        codeView.setImageBitmap(logo == null ? QrCodeEncoder.encodeQrCode(content, size, size)
                : QrCodeEncoder.encodeQrCodeWithLogo(content, size, size, logo));
        root.addView(codeView, new LinearLayout.LayoutParams(size, size));
        setContentView(root);
    }
}

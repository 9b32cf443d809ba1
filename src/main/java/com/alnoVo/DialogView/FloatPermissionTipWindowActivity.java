/*
 * Explains how to grant the floating-window permission. It picks an illustration, its height and a
 * description by checking the ROM helper classes in a fixed order. onCreate sizes the image from
 * the screen width and the chosen picture's aspect ratio. The two bound buttons then open the
 * matching vendor settings screen or, on unrecognised ROMs, a help web page. Choosing never-tip or
 * the help page stores KEY_NEVER_WARNING_OPEN_FLOAT_WINDOWS as true. Views are injected by
 * ButterKnife through the companion _ViewBinding class.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.rom.FloatWindowCompat;
import com.alnoVo.rom.FloatWindowVendorA;
import com.alnoVo.rom.FloatWindowVendorB;
import com.alnoVo.rom.FloatWindowVendorC;
import com.alnoVo.rom.FloatWindowVendorD;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class FloatPermissionTipWindowActivity extends BaseActivity {

    @BindView(R.id.xx_activity_open_float_tip_image)
    View mImage;
    @BindView(R.id.xx_activity_open_float_tip_tv_description)
    TextView mTvDescription;
    @BindView(R.id.xx_activity_open_float_tip_tv_check_faq)
    LinearLayout mTvCheckFaq;
    @BindView(R.id.xx_activity_open_float_tip_btn_never_tip)
    TextView mBtnNeverTip;
    @BindView(R.id.xx_activity_open_float_tip_btn_set_right_now)
    TextView mBtnSetRightNow;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_open_float_tip);
        ButterKnife.bind(this);

        String description = "";
        // This is the width available to the picture: screen width less 120 dp of margins. For
        // example, 1080 px at density 3 gives 1080 - 210 - 150 = 720 px, which each branch below
        // divides by its picture's width-to-height ratio.
        int imageHeight = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 70 -
                ScreenUtils.getDensity() * 50);//根据图片的比例设置高度
        // Default drawable, kept by the two FloatWindowVendorB branches because they set no
        // drawable of their own.
        int imageDrawable = R.drawable.xx_image_float_tip_meizu;

        if (FloatWindowVendorA.isMiui()) {
            int width = 495;
            int height = 385;
            // For a 495x385 picture the ratio is about 1.286, so 720 px becomes 560 px tall.
            imageHeight = (int) (imageHeight / ((float) width / height));
            description = getResources().getString(R.string.xx_open_float_set_xiaomi_float);
            imageDrawable = R.drawable.xx_image_float_tip_xiaomi;
        } else if (FloatWindowCompat.isEmui()) {
            int width = 540;
            int height = 700;
            // A 540x700 picture is taller than it is wide, with a ratio of about 0.771, so 720 px
            // becomes 933 px.
            imageHeight = (int) (imageHeight / ((float) width / height));
            description = getResources().getString(R.string.xx_open_float_set_huawei_float);
            imageDrawable = R.drawable.xx_image_float_tip_huawei;
        } else if (FloatWindowVendorB.isFlyme() && FloatWindowVendorB.getFlymeVersion() == 3) {
            int width = 495;
            int height = 385;
            imageHeight = (int) (imageHeight / ((float) width / height));
            description = getResources().getString(R.string.xx_open_float_set_meizu_float);
        } else if (FloatWindowVendorB.isFlyme() && FloatWindowVendorB.getFlymeVersion() > 3) {
            int width = 495;
            int height = 385;
            imageHeight = (int) (imageHeight / ((float) width / height));
            description = getResources().getString(R.string.xx_open_float_set_meizu_float);
        } else if (FloatWindowVendorD.isOppo()) {
            int width = 495;
            int height = 385;
            imageHeight = (int) (imageHeight / ((float) width / height));
            description = getResources().getString(R.string.xx_open_float_set_oppo_float);
            imageDrawable = R.drawable.xx_image_float_tip_oppo;
        } else if (FloatWindowVendorC.isVivo()) {
            int width = 495;
            int height = 385;
            imageHeight = (int) (imageHeight / ((float) width / height));
            description = getResources().getString(R.string.xx_open_float_set_vivo_float);
            imageDrawable = R.drawable.xx_image_float_tip_vivo;
        } else {//通用
            imageHeight = (int) (imageHeight / 1.8f);
            description = getResources().getString(R.string.xx_open_float_set_common_float);
            mTvCheckFaq.setVisibility(View.GONE);
            mBtnSetRightNow.setText(getResources().getString(R.string.xx_open_float_check_method));
            imageDrawable = R.drawable.xx_image_float_tip_common;
            mBtnNeverTip.setText(getResources().getString(R.string.cancel));
        }

        mImage.getLayoutParams().height = imageHeight;
        mImage.setBackgroundResource(imageDrawable);
        mTvDescription.setText(description);
    }

    @OnClick(R.id.xx_activity_open_float_tip_btn_set_right_now)
    public void onClickSetRightNow() {
        // The vendor order here differs from onCreate: FloatWindowVendorC is tried before
        // FloatWindowVendorD, and FloatWindowVendorB matches any version. Every branch finishes
        // the activity after handing off.
        if (FloatWindowVendorA.isMiui()) {
            FloatWindowVendorA.openPermissionSetting(this);
            this.finish();
        } else if (FloatWindowCompat.isEmui()) {
            FloatWindowCompat.applyPermission(this);
            FloatWindowCompat.openPermissionSetting(this);
            this.finish();
        } else if (FloatWindowVendorB.isFlyme()) {
            FloatWindowVendorB.applyPermission(this);
            FloatWindowVendorB.openPermissionSetting(this);
            this.finish();
        } else if (FloatWindowVendorC.isVivo()) {
            FloatWindowVendorC.openPermissionSetting(this);
            this.finish();
        } else if (FloatWindowVendorD.isOppo()) {
            FloatWindowVendorD.openPermissionSetting(this);
            this.finish();
        } else {
            // Unrecognised ROMs get the help web page, and the flag is set so the tip is not shown
            // again.
            PrefsUtil.putBoolean("KEY_NEVER_WARNING_OPEN_FLOAT_WINDOWS", true);
            ClickReporter.openWebPage("开启悬浮窗方法", ApiUrls.xfcFaqUrl);
            this.finish();
        }
    }

    @OnClick(R.id.xx_activity_open_float_tip_btn_never_tip)
    public void onClickNeverTips() {
        PrefsUtil.putBoolean("KEY_NEVER_WARNING_OPEN_FLOAT_WINDOWS", true);
        this.finish();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed. Every other key returns false without reaching super, so the activity
        // is left only through a button.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}

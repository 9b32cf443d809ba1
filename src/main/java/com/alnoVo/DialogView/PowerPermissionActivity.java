/*
 * Guides the user to a power-related system setting, picking its title, picture and text from two
 * ROM checks. If neither FloatWindowVendorA.isMiui() nor FloatWindowVendorC.needBatteryGuide()
 * matches, onCreate finishes straight away. The set-now button opens the matching guide or setting
 * and leaves the screen open; only the close button finishes it.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.rom.FloatWindowVendorA;
import com.alnoVo.rom.FloatWindowVendorC;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class PowerPermissionActivity extends BaseActivity {

    @BindView(R.id.xx_activity_open_power_tip_title)
    TextView mTitle;
    @BindView(R.id.xx_activity_open_power_tip_image)
    View mImage;
    @BindView(R.id.xx_activity_open_power_tip_tv_description)
    TextView mTvDescription;
    @BindView(R.id.xx_activity_open_power_tip_btn_set_right_now)
    TextView mBtnSetRightNow;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_open_power_tip);
        ButterKnife.bind(this);

        // The available width is the screen width less 120 dp of margins. Each branch divides it
        // by its picture's width-to-height ratio: 720 px / 3.086207 gives 233 px, and 720 px /
        // 3.0338984 gives 237 px.
        int imageWidth = (int) (ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 70 -
                ScreenUtils.getDensity() * 50);

        if (FloatWindowVendorA.isMiui()) {
            mTitle.setText("关闭神隐模式");
            mImage.getLayoutParams().height = (int) (imageWidth / 3.086207f);
            mImage.setBackgroundResource(R.drawable.xx_image_hidden_tip_xiaomi_2);
            mTvDescription.setText(R.string.xx_open_float_set_xiaomi_hidden);
            mBtnSetRightNow.setText("关闭神隐模式");
        } else if (FloatWindowVendorC.needBatteryGuide()) {
            mTitle.setText("开启后台运行");
            mImage.getLayoutParams().height = (int) (imageWidth / 3.0338984f);
            mImage.setBackgroundResource(R.drawable.xx_image_battery_tip_vivo_2);
            mTvDescription.setText(R.string.xx_open_float_set_vivo_battery);
            mBtnSetRightNow.setText("开启后台运行");
        } else {
            this.finish();
        }
    }

    /**
     * Only FloatWindowVendorA is re-checked here; every other device is sent to
     * FloatWindowVendorC's battery setting.
     */
    @OnClick(R.id.xx_activity_open_power_tip_btn_set_right_now) public void onClickSetRightNow() {
        if (FloatWindowVendorA.isMiui()) {
            FloatWindowVendorA.openHiddenModeGuide(this, ApiUrls.shimoDocUrl2);

        } else {
            FloatWindowVendorC.openBatterySetting();
        }
    }

    @OnClick(R.id.xx_activity_open_power_tip_btn_close) public void onClickClose() {
        this.finish();
    }
}

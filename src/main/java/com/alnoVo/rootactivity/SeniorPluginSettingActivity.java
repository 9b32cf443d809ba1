/*
 * Shows whether the senior script environment is deployed, with two rows: one starts the deploy
 * dialog and one opens a web page with other fixes. Both rows are inflated from one shared layout,
 * bound and appended to the root container. refreshState sets texts and visibilities from the
 * injected check and a saved preference. It runs once in onCreate and again after each deploy
 * success or failure reported through the inject callback.
 */
package com.alnoVo.rootactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flamingo.script.model.senior.InjectDialogHandler;
import com.flamingo.script.model.senior.InjectHelper;
import com.alnoVo.config.AppUrls;
import com.alnoVo.holder.SettingHolder;
import com.alnoVo.prefs.PrefsUtil;
import com.yxxinglin.xzid499447.R;
import com.alnoVo.router.PageRouter;
import com.alnoVo.settingitem.CommonSettingItem;
import com.alnoVo.util.AppContext;

public class SeniorPluginSettingActivity extends Activity {

    private ImageView closeButton;
    private TextView stateText;
    private TextView stateDescriptionText;
    private View rootLayout;
    private View emulatorTipsLayout;
    private SettingHolder rootItemView;
    private SettingHolder retryItemView;
    private View rootContainer;
    /**
     * Drives the deploy dialog; after onCreate, its callback is the only path that refreshes the
     * page.
     */
    private InjectDialogHandler seniorModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.script_senior_plugin_setting_activity);

        closeButton = (ImageView) findViewById(R.id.button_close);
        stateText = (TextView) findViewById(R.id.text_state);
        stateDescriptionText = (TextView) findViewById(R.id.text_state_description);
        rootLayout = findViewById(R.id.script_state_root_layout);
        rootContainer = findViewById(R.id.root);
        emulatorTipsLayout = findViewById(R.id.layout_emulator_tips);

        // Inflated with the container as parent but not attached, so the layout params suit the
        // container; both rows are added to it by hand after binding.
        rootItemView = new SettingHolder(
                LayoutInflater.from(this).inflate(R.layout.script_item_script_common_setting, (ViewGroup) rootContainer , false));
        retryItemView = new SettingHolder(
                LayoutInflater.from(this).inflate(R.layout.script_item_script_common_setting, (ViewGroup) rootContainer, false));

        seniorModel = new InjectDialogHandler();
        seniorModel.setCallback(new InjectHelper.InjectCallback() {
            @Override
            public void onInjectBegin() {

            }

            @Override
            public void onInjectSuccess() {
                refreshState();
            }

            @Override
            public void onInjectFailure() {
                refreshState();
            }
        });

        rootLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.build("script_root_device_method_list")
                                .navigate(AppContext.getContext());
                    }
                }
        );
        rootItemView.bindSetting(new CommonSettingItem()
                .setTitle("设备已root？点击申请授权")
                .setShowArrow(true)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the deploy dialog; the outcome comes back through the callback set
                        // above.
                        seniorModel.showInitInjectDialog();
                    }
                }));
        retryItemView.bindSetting(new CommonSettingItem()
                .setTitle("多次部署失败？查看其他解决办法")
                .setShowArrow(true)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.build("web").withString("webview_title", "高级脚本部署失败-重试方法").withString("webview_url", AppUrls.SENIOR_DEPLOY_RETRY_URL)
                                .navigate(AppContext.getApplication());
                    }
                }));

        ((ViewGroup) rootContainer).addView(rootItemView.itemView);
        ((ViewGroup) rootContainer).addView(retryItemView.itemView);

        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        // Sets the initial state before any deploy attempt.
        refreshState();
    }

    private void refreshState() {
        // Resets every toggled view to a baseline first, because refreshState runs again after
        // each deploy result; without the reset, a row hidden by an earlier state would stay
        // hidden.
        retryItemView.itemView.setVisibility(View.GONE);
        rootItemView.itemView.setVisibility(View.VISIBLE);
        emulatorTipsLayout.setVisibility(View.VISIBLE);
        boolean injected = InjectDialogHandler.isInjected();
        // Deployed: the root layout and the deploy row are hidden, the retry row stays hidden from
        // the baseline and the emulator tips stay visible.
        if (injected) {
            stateText.setText("已部署");
            stateDescriptionText.setText("高级脚本环境已部署。");
            rootLayout.setVisibility(View.GONE);
            rootItemView.itemView.setVisibility(View.GONE);
        } else {
            // Not injected, but the preference records an earlier authorization, so the page shows
            // a failed deploy with the retry row visible; without that record it shows not
            // deployed and the retry row stays hidden.
            if (PrefsUtil.getBoolean("SPKEY_HAS_USER_AUTHORIZE_INJECT", false)) {
                stateText.setText("部署失败");
                stateDescriptionText.setText("已获取Root权限，仍多次部署失败？建议将运行模式切换到通用模式。");
                rootLayout.setVisibility(View.VISIBLE);
                retryItemView.itemView.setVisibility(View.VISIBLE);
            } else {
                stateText.setText("未部署");
                stateDescriptionText.setText("检测到您的设备未部署高级脚本环境。您可以尝试在获取Root权限后，开启高级脚本。");
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}

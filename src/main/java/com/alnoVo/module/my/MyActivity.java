/*
 * Shows the user's profile screen: a header whose avatar, name, hint and bind-phone dot follow
 * login state, and a menu whose items are shown or hidden by MetaConfig switches. onCreate binds
 * views, registers a data-change listener that refreshes the header, then builds the menu.
 * onResume refreshes the header again, and onDestroy removes the listener, so that pair must stay
 * matched. onClick sends each menu ID to a ClickReporter page, a login step or a game launch, and
 * logs an event for all but the back button. A toggle row flips a stored test-URL flag and
 * restarts the process.
 */
package com.alnoVo.module.my;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.download.GuideGPManager;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.log.Logger;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.login.LoginCallback;
import com.alnoVo.login.LoginManager;
import com.alnoVo.launcher.GameLaunchRequest;
import com.alnoVo.launcher.GameLauncher;
import com.alnoVo.launcher.LaunchCallback;
import com.alnoVo.launcher.LaunchResult;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.prefs.PrefsUtil;
import com.yxxinglin.xzid499447.R;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.xx_my_name)
    TextView mName;

    @BindView(R.id.xx_my_desc)
    TextView mDesc;

    @BindView(R.id.xx_my_top_bar)
    XxTopbar mTopBar;

    @BindView(R.id.xx_my_head_img)
    UrlImageView mHeadImg;

    @BindView(R.id.xx_bind_phone_red_dot)
    View mBtnBindPhoneTips;

    /**
     * Bound here but hidden in initViews; the onClick annotation below is tied to the same ID.
     */
    @BindView(R.id.xx_manager_switch_test_url)
    RelativeLayout mRelativeLayout;

    /**
     * Kept as a field so updateSettingRedDot can reach the setting item after setupMenuItems.
     */
    private MyCommonItemView settingItem;

    /**
     * Any event ID triggers the same header refresh; the ID itself is not checked.
     */
    private DataChangeListener eventListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int eventId) {
            //用户信息更新发过来的通知
            refreshUserInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_my);
        // Binding must come before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        registerListener();
        initViews();
    }

    private void registerListener() {
        DataChangeNotifier.getInstance().addListener(eventListener);
    }

    private void initViews() {
        setupTopBar();
        setupHeadLayout();
        setupMenuItems();
        // The test-URL toggle row is hidden every time this screen is created.
        View switchUrlView = findViewById(R.id.xx_manager_switch_test_url);
        switchUrlView.setVisibility(View.GONE);
    }


    private void setupTopBar() {
        if (mTopBar != null) {
            mTopBar.setTitle(R.string.xx_my_title);
            // The activity is the listener, and onClick finishes it on the top bar's left ID.
            mTopBar.setLeftIcon(R.drawable.icon_back_selector, this);
            mTopBar.hideRight();
        }
    }

    private void setupHeadLayout() {
        // Header taps reach onClick under the head layout ID and open the user info page.
        findViewById(R.id.xx_my_head_layout).setOnClickListener(this);
        if (mHeadImg != null) {
            mHeadImg.setOval(true);
        }

        // Runs here for the first paint, then again on every resume and on each data-change event.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        if (mHeadImg != null) {
            // Logged-out users and users with an empty avatar URL get the default image; the same
            // image is the placeholder while a URL loads.
            if (AccountManager.isLoggedIn() && !TextUtils.isEmpty(AccountManager.getUserInfo().getImgurl()))
                mHeadImg.loadImage(AccountManager.getUserInfo().getImgurl(), R.drawable.xx_my_head_default_icon);
            else
                mHeadImg.setImageResource(R.drawable.xx_my_head_default_icon);
        }

        if (mName != null) {
            // A logged-in user's name is shown in black, falling back to a no-nickname string,
            // while the logged-out prompt uses the top-bar text colour.
            if (AccountManager.isLoggedIn()) {
                if (!TextUtils.isEmpty(AccountManager.getUserInfo().getNickName()))
                    mName.setText(AccountManager.getUserInfo().getNickName());
                else
                    mName.setText(getResources().getString(R.string.xx_no_nick_name));

                mName.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                mName.setText(R.string.xx_my_click_to_login);
                mName.setTextColor(getResources().getColor(R.color.xx_top_bar_text));
            }
        }

        if (mDesc != null) {
            if (AccountManager.isLoggedIn()) {
                mDesc.setText(R.string.xx_my_click_to_edit_info);
            } else {
                mDesc.setText(R.string.xx_my_login_to_get_welfare);
            }
        }

        // The bind-phone dot shows only for a logged-in user whose info is present and whose phone
        // number is empty; all other cases hide it.
        if (AccountManager.isLoggedIn()) {
            NewUserLoginedInfo userInfo = AccountManager.getUserInfo();
            if (userInfo != null && TextUtils.isEmpty(userInfo.getPhoneNum())) {
                mBtnBindPhoneTips.setVisibility(View.VISIBLE);
            } else {
                mBtnBindPhoneTips.setVisibility(View.GONE);
            }

        } else
            mBtnBindPhoneTips.setVisibility(View.GONE);
    }

    private void setupMenuItems() {
        // With downloads closed, the money item is hidden and gets no listener; otherwise it is
        // set up only when found.
        if (MetaConfig.closeDownload == false) {
            MyCommonItemView itemMakeMoney = (MyCommonItemView) findViewById(R.id.xx_my_item_make_money);
            if (itemMakeMoney != null) {
                itemMakeMoney.setOnClickListener(this);
                itemMakeMoney.setItemIconAndTitle(R.drawable.xx_my_icon_money, R.string.xx_my_make_money);
            }
        } else {
            MyCommonItemView itemMakeMoney = (MyCommonItemView) findViewById(R.id.xx_my_item_make_money);
            itemMakeMoney.setVisibility(View.GONE);
        }


        MyCommonItemView itemKefu = (MyCommonItemView) findViewById(R.id.xx_my_item_kefu);
        if (itemKefu != null) {
            itemKefu.setOnClickListener(this);
            itemKefu.setItemIconAndTitle(R.drawable.xx_my_kefu, R.string.xx_my_kefu);
        }

        MyCommonItemView itemScript = (MyCommonItemView) findViewById(R.id.xx_my_item_script);
        if (itemScript != null) {
            itemScript.setOnClickListener(this);
            itemScript.setItemIconAndTitle(R.drawable.xx_my_icon_script, R.string.xx_my_script);
        }
        // The closeScript switch hides every script-related entry here and below, along with the
        // script divider.
        if (MetaConfig.closeScript) {
            itemScript.setVisibility(View.GONE);
        }

        MyCommonItemView buyScriptServiceItem = (MyCommonItemView) findViewById(R.id.buy_script_service);
        if (buyScriptServiceItem != null) {
            buyScriptServiceItem.setOnClickListener(this);
            buyScriptServiceItem.setItemIconAndTitle(R.drawable.buy_script_service, R.string.xx_my_buy_script_service);
            // The service item and its divider are hidden together when payForScript is false, but
            // the item keeps its click listener.
            if (!MetaConfig.payForScript) {
                buyScriptServiceItem.setVisibility(View.GONE);
                findViewById(R.id.buy_script_service_divider).setVisibility(View.GONE);
            }
        }

        MyCommonItemView itemGift = (MyCommonItemView) findViewById(R.id.xx_my_item_gift);
        if (itemGift != null) {
            itemGift.setOnClickListener(this);
            itemGift.setItemIconAndTitle(R.drawable.xx_my_icon_gift, R.string.xx_my_gift);
        }

        settingItem = (MyCommonItemView) findViewById(R.id.xx_my_item_setting);
        if (settingItem != null) {
            settingItem.setOnClickListener(this);
            settingItem.setItemIconAndTitle(R.drawable.xx_my_icon_setting, R.string.xx_my_setting);
            // The red point follows the stored is_need_update flag at setup time only; onResume
            // does not re-check it.
            updateSettingRedDot();
        }

        MyCommonItemView itemScriptSetting = (MyCommonItemView) findViewById(R.id.xx_my_item_script_setting);
        if (itemScriptSetting != null) {
            itemScriptSetting.setOnClickListener(this);
            itemScriptSetting.setItemIconAndTitle(R.drawable.xx_my_icon_script_setting, R.string.xx_my_script_setting);
            if (MetaConfig.closeScript) {
                itemScriptSetting.setVisibility(View.GONE);
            }
        }

        MyCommonItemView itemVolumeSetting = (MyCommonItemView) findViewById(R.id.xx_my_item_volume_setting);
        if (itemVolumeSetting != null) {
            itemVolumeSetting.setOnClickListener(this);
            itemVolumeSetting.setItemIconAndTitle(R.drawable.xx_my_icon_volume_setting, R.string.xx_my_volume_setting);
            if (MetaConfig.closeScript) {
                itemVolumeSetting.setVisibility(View.GONE);
            }
        }

        MyCommonItemView itemOcrLib = (MyCommonItemView) findViewById(R.id.xx_my_item_ocr_lib);
        if (itemOcrLib != null) {
            itemOcrLib.setOnClickListener(this);
            itemOcrLib.setItemIconAndTitle(R.drawable.xx_my_icon_ocr_lib, R.string.xx_my_ocr_lib);
            if (MetaConfig.closeScript) {
                itemOcrLib.setVisibility(View.GONE);
            }
        }
        if (MetaConfig.closeScript) {
            findViewById(R.id.script_padding_divider).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume shows account changes made on other screens.
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Each case matches the ID of a view that has this activity as listener; unmatched IDs do
        // nothing.
        switch (v.getId()) {
            case R.id.xx_my_item_make_money:
                onMakeMoneyClick();
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Earn");
                break;

            case R.id.xx_my_item_script:
                ClickReporter.openMyScript();
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_MyScript");
                break;

            case R.id.xx_my_item_gift:
                ClickReporter.openMyGift();
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_MyGift");
                break;

            case R.id.xx_my_item_setting:
                ClickReporter.openSetting();
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Setting");
                break;

            case R.id.xx_my_head_layout:
                ClickReporter.openUserInfo();
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Portrait");
                break;

            case R.id.xx_widget_topbar_left:
                finish();
                break;
            case R.id.xx_my_item_script_setting:
                ClickReporter.openScriptSetting(this);
                // This event goes through the builder so it can carry an Index extra set to Mine.
                DataReporter.getInstance().newBuilder()
                        .setEventName("XXDREID_Mine_Detail_Click_Opera_Mode_Setting")
                        .addExtra("Index", "Mine")
                        .report();
                break;
            case R.id.xx_my_item_volume_setting:
                ClickReporter.openVolumeSetting();
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_VoiceControl");
                break;
            case R.id.xx_my_item_ocr_lib:
                ClickReporter.openOcrLib();
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Font");
                break;
            case R.id.buy_script_service:
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_HVIP");
                // Logged-in users open the page at once. Others start login first, and the page
                // opens only when the callback reports result code 0; other codes do nothing.
                if (AccountManager.isLoggedIn()) {
                    ClickReporter.openWebPage(getString(R.string.xx_my_buy_script_service), ApiUrls.buyScriptServiceUrl);
                } else {
                    LoginManager.getInstance().startLogin(new LoginCallback() {
                        @Override
                        public void onResult(int resultCode, int type) {
                            if (resultCode == 0) {
                                ClickReporter.openWebPage(getString(R.string.xx_my_buy_script_service), ApiUrls.buyScriptServiceUrl);
                            }
                        }
                    });
                }
                break;
            case R.id.xx_my_item_kefu:
                DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Feedback");
                ClickReporter.openFeedback(this);
                break;
        }
    }


    private void onMakeMoneyClick() {

        // Stops here when ensureGpInstalled returns false, before any account data is read.
        if (!GuideGPManager.getInstance().ensureGpInstalled(this, null)) {
            return;
        }

        GameLaunchRequest launchRequest = new GameLaunchRequest();
        // The request takes its login key, numeric uin and username from AccountManager and the
        // device ID from client info, each read without a null check, so login data and user info
        // must exist here.
        launchRequest.setLaunchType(1).setPlatform(1).setLoginKey(AccountManager.getLoginData().getLoginKey())
                .setDeviceId(ClientInfoHelper.getClientInfo(this).getDeviceInfo().getDeviceId())
                .setUin(AccountManager.getLoginData().getUin().longValue())
                .setUsername(AccountManager.getUserInfo().getUsername());
        new GameLauncher().launch(launchRequest, new LaunchCallback() {
            @Override
            public void onResult(LaunchResult launchResult) {
                // A null result counts as failure, and failures are only written to the log with
                // no message for the user.
                if (launchResult == null || launchResult.getCode() != LaunchResult.CODE_SUCCESS) {
                    Logger.error("MyActivity", "跳转Acme游戏失败");
                }
            }
        });
    }


    private void updateSettingRedDot() {
        if (settingItem != null) {
            // The flag is read from prefs each time, so the dot matches the last stored value.
            boolean needUpdate = PrefsUtil.getFlag("is_need_update");
            if (needUpdate) {
                settingItem.showRedPoint();
            } else {
                settingItem.hideRedPoint();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener in onCreate, so events stop reaching this activity once it
        // is destroyed.
        DataChangeNotifier.getInstance().removeListener(eventListener);
    }

    @OnClick(R.id.xx_manager_switch_test_url)
    public void onClickSwitchUrl() {
        restartWithTestUrl();
    }

    private void restartWithTestUrl() {
        // Flips the stored flag, e.g. false becomes true, then starts the app's launch intent and
        // kills the current process, so the app comes back in a fresh process with the new value
        // stored.
        boolean isTestUrlOpen = PrefsUtil.getBoolean("SPKEY_IS_TEST_URL_KEY", false);
        PrefsUtil.putBoolean("SPKEY_IS_TEST_URL_KEY", !isTestUrlOpen);
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP makes the relaunch drop any activities above an existing launcher instance in
        // the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // The process ends right after startActivity is issued, so no code after this runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

/*
 * Shows the script mode settings page: a header with product, app and engine versions, and a list
 * of setting rows built from the current runtime mode and root state. buildItems rebuilds the list
 * whenever an event bus message, a root state callback, a return from the float permission screen
 * or a background probe asks for it. On resume with root active, a probe thread taps a fixed
 * screen point through root, and dispatchTouchEvent notes whether that tap arrived. The flags
 * touchTriggered and isChecking are shared between those threads and decide the USB row's button
 * text.
 */
package com.alnoVo.rootactivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.alnoVo.adapter.ItemBinder;
import com.alnoVo.adapter.ItemClickCallback;
import com.alnoVo.config.AppUrls;
import com.alnoVo.seniorservice.DataReportAop;
import com.alnoVo.engine.ScriptEngine;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alnoVo.floatpermission.CheckFloatPermission;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.log.Logger;
import com.alnoVo.noroot.NorootActiveStateCenter;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.placeholder.PlaceholderItem;
import com.alnoVo.proto.AppProtocol;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.request.ClientInfo;
import com.yxxinglin.xzid499447.R;
import com.alnoVo.root.RootManager;
import com.alnoVo.rootmethod.RootMethodAdapter;
import com.alnoVo.router.PageRouter;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.settingitem.CommonSettingItem;
import com.alnoVo.settingitem.EmulatorTipsItem;
import com.alnoVo.settingitem.NoRootGuideItem;
import com.alnoVo.settingitem.ScriptModeStateItem;
import com.alnoVo.settingitem.SwitchScriptModeItem;
import com.alnoVo.settingitem.ThickDividerItem;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.rom.FloatWindowVendorA;
import com.alnoVo.rom.FloatWindowVendorB;
import com.alnoVo.rom.FloatWindowVendorC;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 脚本模式配置的页面
 */
public class ScriptModeSettingActivity extends Activity implements NorootActiveStateCenter.StateListener {
    // 高级脚本环境检测点击的切面连接点
    private static JoinPoint.StaticPart seniorPluginStaticInfo;

    static {
        // Runs once when the class loads, so the static join point exists before any click reaches
        // openSeniorPlugin.
        initJoinPoints();
    }

    private ImageView closeButton;
    private TextView environmentDetail;
    private RecyclerView recyclerView;
    private RootMethodAdapter adapter;
    /**
     * Set once a touch lands on the probe point and never cleared, so it stays set for this
     * activity's life and makes later probes return at their first check.
     */
    private boolean touchTriggered = false;
    /**
     * Set while a probe runs, and also when a probe touch is received; the probe thread writes it
     * and createUsbItem reads it.
     */
    private boolean isChecking = false;

    //右下角附近的检测坐标:
    private final static int secretRawX = ScreenUtils.getScreenWidth()-1;
    /**
     * Both coordinates are computed once at class load from the screen size at that time; for
     * example, a 1080x1920 screen gives the point (1079, 1720), one pixel from the right edge and
     * 200 above the bottom.
     */
    private final static int secretRawY = ScreenUtils.getScreenHeight()-200;

    // 请求悬浮窗权限后，下次onResume时需要检查一次
    private boolean pendingFloatPermissionCheck = false;
    /**
     * Becomes true at the first return from the float permission tip; until then
     * createFloatPermissionItem shows an empty button text.
     */
    private boolean floatPermissionChecked = false;

    /**
     * Builds the static join point for openSeniorPlugin. The 348 and the signature strings are
     * handed to Factory as they stand.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ScriptModeSettingActivity.java", ScriptModeSettingActivity.class);
        // Every openSeniorPlugin call shares this static part; only the runtime join point is
        // built per click.
        seniorPluginStaticInfo = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "onClickCheckSeniorPlugin",
                        "com.flamingo.script.setting.view.ScriptModeSettingActivity", "", "", "", "void"), 348);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.script_mode_setting_activity);
        // Pairs with the unregister and removeListener calls in onDestroy; the event bus keeps a
        // reference to each subscriber until it is unregistered.
        EventBus.getDefault().register(this);
        NorootActiveStateCenter.getInstance().addListener(this);

        closeButton = (ImageView) findViewById(R.id.button_close);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        environmentDetail = (TextView) findViewById(R.id.text_environment_detail);

        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RootMethodAdapter();
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        // A clicked row rebinds its binder with a freshly built list, so the rows reflect the root
        // state at click time rather than at creation.
        adapter.setItemClickCallback(new ItemClickCallback() {
            @Override
            public void onItemClick(int position, int viewType, ItemBinder binder) {
                binder.bindItems(currentItems());
            }
        });
        recyclerView.setAdapter(adapter);

        String productName;
        // Compares the client's product id against four known ids in turn, and any other id falls
        // through to the last label; each comparison builds a new client info to read the id.
        if (ClientInfo.createClientInfo().getProductId() == AppProtocol.ProductId.PI_Coolplay) {
            productName = "叉叉酷玩";
        } else if (ClientInfo.createClientInfo().getProductId() == AppProtocol.ProductId.PI_XXGameAssistant) {
            productName = "叉叉助手";
        } else if (ClientInfo.createClientInfo().getProductId() == AppProtocol.ProductId.PI_XX_SPIRIT) {
            productName = "小精灵";
        } else if (ClientInfo.createClientInfo().getProductId() == AppProtocol.ProductId.PI_CY) {
            productName = "cy";
        } else {
            productName = "开发助手";
        }
        // Puts label, app version and engine version on one line; the fixed English locale keeps
        // the formatting independent of the device locale.
        environmentDetail.setText(String.format(Locale.ENGLISH, "%s版本：%s | 引擎版本：%s",
                productName, AppContext.getVersionName(this), ScriptEngine.getVersionName(this)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without these calls, the event bus and the state center would keep delivering to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        NorootActiveStateCenter.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the runnable handed to showFloatPermissionTip in createFloatPermissionItem sets
        // this flag, so the block runs once per such request; clearing the flag first keeps later
        // resumes from repeating it.
        if (pendingFloatPermissionCheck) {
            pendingFloatPermissionCheck = false;
            floatPermissionChecked = true;

            // That runnable reset the requested flag to false. If it is still false on return, the
            // page hides panel 100001, drops pending handler work and shows a dialog that only its
            // buttons can close; the confirm button reopens the permission screen.
            if (!CheckFloatPermission.floatPermissionRequested) {
                ActionTracker.getInstance().hidePanel(100001, true);

                CheckFloatPermission.getHandler().removeCallbacksAndMessages(null);

                DialogBuilder.DialogConfig config = new DialogBuilder.DialogConfig();
                config.showTitle = true;
                config.title = getString(R.string.script_tips);
                config.content = getString(R.string.script_check_float_permission_close);
                config.confirmText = getString(R.string.script_check_float_permission_ok);
                config.cancelText = getString(R.string.script_check_float_permission_cancel);
                config.cancelable = false;
                config.showCloseButton = true;
                config.confirmListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckFloatPermission.openFloatPermission(ScriptModeSettingActivity.this);
                    }
                };
                ActionTracker.getInstance().showDialog(100001, config);
            }
            // Rebuilds the list so the float permission row, now with floatPermissionChecked set,
            // shows 已开启 or 未开启.
            refreshAdapter();
        }

        boolean isRootActive = RootManager.getInstance().isRootActive();
        int rootMode = RootManager.getInstance().getRootMode();
        // Any resume with root active may start a probe; startDelayedCheck itself skips the probe
        // if one is running, if a touch was already seen or if the root mode is 2.
        if (isRootActive) {
            // 有Root权限时延时自动尝试执行一次检测点击
            startDelayedCheck();
        }
    }

    private void refreshAdapter() {
        // The probe thread calls this too: the items are built at the call (while isChecking
        // holds), the list is set on the main thread.
        final List items = currentItems();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(items);
            }
        });
    }

    /**
     * Any event of this type triggers a rebuild on the main thread; the event's contents are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptModeChange(PlaceholderItem event) {
        refreshAdapter();
    }

    /**
     * 按当前root状态重新构造一个列表.
     */
    private List currentItems() {
        boolean isRootActive = RootManager.getInstance().isRootActive();
        // Maps root mode 2 to buildItems' second flag, which decides the guide and USB rows.
        boolean isRootMode = RootManager.getInstance().getRootMode() == 2;
        return buildItems(isRootActive, isRootMode);
    }

    /**
     * The list depends on the runtime mode, rootActive and hybridMode. Example: SHELL_SERVER with
     * root active, mode 2 and a navigation bar gives ten rows: switch, emulator tips, state,
     * divider, float tip, float check, keep alive, senior check, hide keys and show keys. A mode
     * not listed gives an empty list.
     */
    private List buildItems(boolean rootActive, boolean hybridMode) {
        ScriptRuntimeManager.RuntimeMode curMode = ScriptRuntimeManager.getRuntimeMode();

        List items = new ArrayList();
        switch (curMode) {
            case HYBRID:
                items.add(new SwitchScriptModeItem());
                items.add(new ThickDividerItem());
                items.add(new ScriptModeStateItem());
                // The guide row shows unless root is active and the mode flag is set; the
                // SHELL_SERVER case reaches the same rule through its two branches.
                if (!hybridMode || !rootActive) {
                    items.add(new NoRootGuideItem());
                }
                break;

            case SHELL_SERVER:
                items.add(new SwitchScriptModeItem());
                items.add(new EmulatorTipsItem());
                items.add(new ScriptModeStateItem());
                // The two branches differ only in when they add the guide row: always without
                // root, and with root only when hybridMode is false.
                if (!rootActive) {
                    items.add(new NoRootGuideItem());
                    items.add(new ThickDividerItem());
                    items.add(createFloatPermissionTipItem());
                    items.add(createFloatPermissionItem());
                    items.add(createKeepAliveItem());
                    items.add(createSeniorEnvItem());
                } else {
                    if (!hybridMode) {
                        items.add(new NoRootGuideItem());
                    }
                    items.add(new ThickDividerItem());
                    items.add(createFloatPermissionTipItem());
                    items.add(createFloatPermissionItem());
                    items.add(createKeepAliveItem());
                    items.add(createSeniorEnvItem());
                }
                // The USB click row appears only with root active outside mode 2, the same
                // condition under which startDelayedCheck taps.
                if (rootActive && !hybridMode) {
                    items.add(createUsbItem());
                }
                // The navigation key rows appear only on devices that report a navigation bar.
                if (ScreenUtils.hasNavigationBar(this)) {
                    items.add(createHideVirtualKeysItem());
                    items.add(createVirtualKeysItem());
                }
                break;

            case IN_GAME:
                items.add(new SwitchScriptModeItem());
                break;

            default:
                break;
        }
        return items;
    }

    @Override
    public void onStateChanged(boolean isRootActive, boolean isRootMode) {
        // Uses the flags passed by the state center instead of reading RootManager again, and sets
        // the list directly without posting through refreshAdapter.
        adapter.setItems(buildItems(isRootActive, isRootMode));
    }

    private void setSoftNavigationKeys(boolean show) {
        // Below API 21 the command is not used, and the user goes to a web guide page instead.
        if (Build.VERSION.SDK_INT < 21) {
            String title = getString(R.string.setting_how_close_navigation_keys);
            PageRouter.build("web").withString("webview_title", title).withString(
                    "webview_url", AppUrls.NAVIGATION_KEYS_GUIDE_URL).navigate(AppContext.getContext());
            return;
        }
        // The command needs root, so without active root the method only shows a toast.
        if (!RootManager.getInstance().isRootActive()) {
            ToastUtils.show(R.string.setting_navigation_keys_set_not_root_not_active_tips);
            return;
        }

        // When show is false the command writes '*', which puts navigation in immersive mode for
        // all packages; when show is true it writes 'null', which clears the policy.
        String options = "settings put global policy_control immersive.navigation=" + (show ? "null" : "*");

        // The result is only logged; no row changes on success or failure.
        RootManager.getInstance().execCommand(options, null, new RootManager.ModeCallback() {
            @Override
            public void onModeResult(RootManager.ModeCallback.ModeResult modeResult) {
                Logger.debug("ScriptModeSettingActivi", "setSoftNavigationKeys result=" + modeResult.toString());
            }
        });
    }

    private SelectableItem createVirtualKeysItem() {
        return new CommonSettingItem()
                .setTitle("显示虚拟操作按键")
                .setShowArrow(true)
                .setClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        setSoftNavigationKeys(true);
                    }
                });
    }

    private SelectableItem createHideVirtualKeysItem() {
        return new CommonSettingItem()
                .setTitle("隐藏虚拟操作按键")
                .setSubtitle("虚拟键不一定会导致脚本出错，请先咨询脚本开发者。")
                .setShowArrow(true)
                .setClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        setSoftNavigationKeys(false);
                    }
                });
    }

    private SelectableItem createUsbItem() {
        return new CommonSettingItem()
                .setTitle("开启USB点击权限")
                .setButtonText((isChecking || touchTriggered) ? (touchTriggered ? "已开启" : "未开启"): "马上开启")
                .setShowArrow(true)
                .setClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        FloatWindowVendorA.openUsbClickSetting(AppContext.getContext());
                    }
                });
    }

    private SelectableItem createFloatPermissionItem() {
        return new CommonSettingItem()
                .setTitle("悬浮窗权限检测")
                .setButtonText(floatPermissionChecked ? (CheckFloatPermission.floatPermissionRequested ? "已开启" : "未开启") : "")
                .setClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        CheckFloatPermission.showFloatPermissionTip(ScriptModeSettingActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                // Arms the check in onResume and clears the shared flag, so
                                // onResume can tell whether the flag is true again after the visit
                                // to the permission screen.
                                pendingFloatPermissionCheck = true;
                                CheckFloatPermission.floatPermissionRequested = false;
                            }
                        });
                    }
                })
                .setShowArrow(true);
    }

    private SelectableItem createSeniorEnvItem() {
        return new CommonSettingItem()
                .setTitle("高级脚本环境检测")
                .setClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        openSeniorPlugin();
                    }
                })
                .setShowArrow(true);
    }

    private void openSeniorPlugin() {
        // Pairs this page with the static part built in initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(seniorPluginStaticInfo, this, this);
        try {
            PageRouter.build("senior_plugin_setting").navigate(this);
        } finally {
            DataReportAop.getInstance().onClickCheckSeniorPlugin(joinPoint);
        }
    }

    private SelectableItem createFloatPermissionTipItem() {
        return new CommonSettingItem()
                .setTitle("开启悬浮窗权限")
                .setSubtitle("ROOT模式下，运行脚本需开启悬浮窗权限")
                .setClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        CheckFloatPermission.openFloatPermission(ScriptModeSettingActivity.this);
                    }
                })
                .setShowArrow(true);
    }

    private SelectableItem createKeepAliveItem() {
        return new CommonSettingItem()
                .setTitle("叉叉脚本保持持续运行")
                .setButtonText("查看方法")
                .setShowArrow(true)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tip text and the confirm action test the three device checks in the
                        // same order, so a device that matches more than one check gets a matching
                        // tip and screen.
                        if ((FloatWindowVendorA.isVendorDevice() || FloatWindowVendorC.isVendorDevice() || FloatWindowVendorB.isVendorDevice())) {
                            String tips = "";
                            // 小米, vivo, 一加
                            if (FloatWindowVendorA.isVendorDevice()){
                                tips = getString(R.string.script_open_float_set_xiaomi_hidden);
                            }else if(FloatWindowVendorC.isVendorDevice()){
                                tips = getString(R.string.script_open_float_set_vivo_battery);
                            } else if (FloatWindowVendorB.isVendorDevice()){
                                tips = getString(R.string.script_setting_script_open_oneplus_bg_optimize);
                            }
                            DialogBuilder.DialogConfig dialogConfig = new DialogBuilder.DialogConfig.Builder()
                                    .setShowTitle(true).setShowCloseButton(true)
                                    .setTitle(getString(R.string.script_tips))
                                    .setContent(tips)
                                    .setConfirmText(getString(R.string.xx_vivo_guide_ok_str))
                                    .setCancelText(getString(R.string.script_cancel))
                                    .setConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (FloatWindowVendorA.isVendorDevice()){
                                                FloatWindowVendorA.openSetting(AppContext.getContext(), AppUrls.BACKGROUND_SETTING_URL);
                                            }else if(FloatWindowVendorC.isVendorDevice()){
                                                FloatWindowVendorC.openBatterySetting();
                                            } else{
                                                FloatWindowVendorB.openBackgroundOptimizeSetting(AppContext.getContext());
                                            }
                                        }
                                    }).setCancelable(false).build();
                            // Uses the same dialog id as the float permission dialog in onResume.
                            ActionTracker.getInstance().showDialog(100001, dialogConfig);
                        } else {
                            // Devices that match none of the checks get a web guide page instead
                            // of a dialog.
                            PageRouter.build("web").withString("webview_title", "").withString("webview_url",
                                    AppUrls.KEEP_ALIVE_GUIDE_URL).navigate(AppContext.getContext());
                        }
                    }
                });
    }

    private void startDelayedCheck() {
        // Runs off the main thread because it sleeps twice for one second each; every list update
        // goes through refreshAdapter, which posts to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns without work if a probe is running or a probe touch was already
                    // seen.
                    if (isChecking || touchTriggered) {
                        return;
                    }
                    // 没有Root权限不自动触发
                    if (!RootManager.getInstance().isRootActive()) {
                        refreshAdapter();
                        return;
                    }
                    int rootMode = RootManager.getInstance().getRootMode();
                    // Mode 2 gets a rebuild but no tap, which matches buildItems showing no USB
                    // row in that mode.
                    if (rootMode == 2) {
                        refreshAdapter();
                        return;
                    }
                    isChecking = true;

                    // The first one-second wait comes after the resume and before the top activity
                    // is checked.
                    Thread.sleep(1000);
                    // 只在当前页面位于前台时点击检测坐标
                    if (((Activity) ActionTracker.getInstance().getTopActivity().get()).equals(ScriptModeSettingActivity.this)) {
                        // Injects a tap at the probe point through root; if it reaches this page,
                        // dispatchTouchEvent sets touchTriggered. The second wait gives that touch
                        // time to arrive before the rebuild, which still sees isChecking set.
                        RootManager.getInstance().tap(secretRawX, secretRawY);
                        Thread.sleep(1000);
                        refreshAdapter();
                    } else {
                        Logger.debug("ScriptModeSettingActivi", "not in ScriptSetting2View activity");
                    }
                    // No rebuild follows, so the USB row keeps the text from the last rebuild
                    // until something else rebuilds the list.
                    isChecking = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares raw screen coordinates exactly against the probe point, so only a touch at
        // exactly that pixel counts.
        if (ev.getRawX() == secretRawX && ev.getRawY() == secretRawY) {
            // 收到了落在检测坐标上的点击
            touchTriggered = true;
            isChecking = true;
            refreshAdapter();
        }

        Logger.debug("ScriptModeSettingActivi", "event action: " + ev.getAction() + ", x:"+ev.getRawX()+", y:"+ev.getRawY());
        // Every event, matching or not, is logged and passed on unchanged, so normal touch
        // handling goes on as before.
        return super.dispatchTouchEvent(ev);
    }
}

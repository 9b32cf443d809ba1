package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.ad.AdManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.cloudconfig.ConfigPrefs;
import com.alnoVo.download.GuideGPManager;
import com.alnoVo.guide.BubbleGuide;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.log.Logger;
import com.alnoVo.log.RootUtil;
import com.alnoVo.module.advert.framework.AdApi;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.view.activity.QuickLaunchActivity;
import com.alnoVo.module.game.view.fragment.BaseGameFragment;
import com.alnoVo.module.game.view.fragment.MainFindFragment;
import com.alnoVo.module.game.view.fragment.MainGameFragment;
import com.alnoVo.module.game.view.fragment.MainHomeFragment;
import com.alnoVo.module.game.view.widget.XXMainTopBar;
import com.alnoVo.module.script.view.fragment.MainScriptFragment;
import com.alnoVo.noroot.NorootActiveReceiver;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.ActivityProto;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.qrresult.QrResultHandler;
import com.alnoVo.request2.BannerManager;
import com.alnoVo.request2.SquareRequest;
import com.alnoVo.startup.AppInitializer;
import com.alnoVo.util.ImageLoader;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public final int codeFirst = 77;
    public final int codeThird = 79;
    public final int codeSecond = 78;

    public static MainActivity instance = null;

    @BindView(R.id.xx_activity_main_fragment_container)
    FrameLayout mMainFragmentContainer;

    @BindView(R.id.xx_activity_main_launcher_root)
    LinearLayout mLauncherRoot;

    @BindView(R.id.xx_activity_main_launcher_icon)
    ImageView mLauncherIcon;

    @BindView(R.id.xx_activity_main_launcher_title)
    TextView mLauncherTitle;

    @BindView(R.id.xx_main_bottom_bar_main_page_root)
    LinearLayout mMainPageRoot;

    @BindView(R.id.xx_main_bottom_bar_game_root)
    LinearLayout mGameRoot;

    @BindView(R.id.xx_main_bottom_bar_script_root)
    LinearLayout mScriptRoot;//脚本

    @BindView(R.id.xx_main_bottom_bar_find_root)
    LinearLayout mFindRoot;

    @BindView(R.id.xx_main_bottom_bar_holder_root)
    LinearLayout mHolderRoot;//占位

    @BindView(R.id.xx_main_bottom_bar_main_page_icon)
    ImageView mBottomBarMainPageIcon;

    @BindView(R.id.xx_main_bottom_bar_main_page_title)
    TextView mBottomBarMainPageTitle;

    @BindView(R.id.xx_main_bottom_bar_game_icon)
    ImageView mBottomBarGameIcon;

    @BindView(R.id.xx_main_bottom_bar_game_title)
    TextView mBottomBarGameTitle;

    @BindView(R.id.xx_main_bottom_bar_find_icon)
    ImageView mBottomBarFindIcon;

    @BindView(R.id.xx_main_bottom_bar_find_title)
    TextView mBottomBarFindTitle;

    @BindView(R.id.xx_main_bottom_bar_script_icon)
    ImageView mBottomBarScriptIcon;

    @BindView(R.id.xx_main_bottom_bar_script_title)
    TextView mBottomBarScriptTitle;

    @BindView(R.id.xx_main_bottom_bar_root)
    LinearLayout mBottomBarRoot;


    @BindView(R.id.xx_main_top_bar)
    XXMainTopBar mXXMainTopBar;
    @BindView(R.id.root_message)
    TextView mRootMessage;

    private BaseGameFragment homeFragment;
    private BaseGameFragment gameFragment;
    private BaseGameFragment scriptFragment;
    private BaseGameFragment findFragment;
    private int currentTab = 0;// 首页


    private NorootActiveReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("MainActivity", "onCreate");
        instance = this;
        receiver = new NorootActiveReceiver();
        receiver.register(MainActivity.this);
        // Set before the layout and the first switchFragment, so the activity opens on the script
        // tab when downloads are closed.
        if (MetaConfig.closeDownload) {
            currentTab = 2;
        }
        setContentView(R.layout.xx_activity_main);
        // Binding must come before anything below touches the @BindView fields.
        ButterKnife.bind(this);

        Logger.debug("MainActivity", "checkInject");
        AppInitializer.initMainActivity(this);

        ScriptRuntimeManager.checkEnvironment(new ScriptRuntimeManager.ConfirmCallback() {
            @Override
            public void onAccepted() {
                // Waits for the first pre-draw so the launcher icon has a position for the bubble.
                // The value showGuide returns is stored as the flag for the next launch. The
                // listener removes itself so this runs once, and returning false cancels that one
                // draw pass.
                mLauncherIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        boolean isShowGameAreaGuide = PrefsUtil.getBoolean("IS_SHOW_GAME_AREA_BUBBLE_GUIDE", true);
                        Logger.debug("MainActivity", "isShowGameAreaGuide is " + isShowGameAreaGuide);
                        BubbleGuide bubbleGuide = new BubbleGuide(MainActivity.this);
                        boolean isShowGameGuide = bubbleGuide.showGuide(R.id.xx_activity_main_launcher_icon, MainActivity.this, "运行脚本先从此处启动游戏", isShowGameAreaGuide);
                        Logger.debug("MainActivity", "isShowGameGuide is " + isShowGameGuide);
                        PrefsUtil.putBoolean("IS_SHOW_GAME_AREA_BUBBLE_GUIDE", isShowGameGuide);
                        mLauncherIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !RootUtil.isRootEnable()) {
                    // Null Build fields are sent as "", so no pair value is ever null.
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_App_Start_Lower_Loli", "device", Build.MODEL == null ? "" : Build.MODEL, "system", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
                }
                if (ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.IN_GAME) {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_App_Start_Gp", "device", Build.MODEL == null ? "" : Build.MODEL, "system", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
                } else if (ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.HYBRID) {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_App_Start_Low_version", "device", Build.MODEL == null ? "" : Build.MODEL, "system", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
                } else if (ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.SHELL_SERVER) {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_App_Start_Geek", "device", Build.MODEL == null ? "" : Build.MODEL, "system", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
                }
            }
        });

        addFloatView();
        updateTabIcons();
        switchFragment();

        SplashActivity.finishSplash();

        forwardSdkBundle();
        // The splash's partner app could not be opened: its install guide shows.
        if (getIntent().getBooleanExtra("INTENT_KEY_SHOW_DOWNLOAD_GP_DIALOG", false)) {
            GuideGPManager.getInstance().ensureGpInstalled(this, null);
        }

        loadActivityInfo();
        // The home and game tabs are dropped and script is re-added at index 0, so script becomes
        // the first entry while find stays.
        if (MetaConfig.closeDownload) {

            mBottomBarRoot.removeView(mMainPageRoot);
            mBottomBarRoot.removeView(mGameRoot);
            mBottomBarRoot.removeView(mScriptRoot);

            mBottomBarRoot.addView(mScriptRoot, 0);
        }
        // The script tab, the launcher and its placeholder are hidden together.
        if (MetaConfig.closeScript) {
            mScriptRoot.setVisibility(View.GONE);
            mLauncherRoot.setVisibility(View.GONE);
            mHolderRoot.setVisibility(View.GONE);
        }
        if (Params.CHANNEL_ID == Params.SEARCH_HIDDEN_CHANNEL_ID) {
            findViewById(R.id.xx_widget_main_top_bar_search_root).setVisibility(View.INVISIBLE);
        }

        AdManager.getInstance().showAd(this, AdApi.AdPlacement.INSERT_SCREEN);
    }

    private void forwardSdkBundle() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIntent().hasExtra("SDK_BUNDLE")) {
                    Bundle bundle = getIntent().getBundleExtra("SDK_BUNDLE");
                    Intent intent = new Intent(MainActivity.this, LoadingDataActivity.class);
                    intent.putExtra("SDK_BUNDLE", bundle);
                    startActivity(intent);
                }
            }
        }, 1000L);
    }

    /**
     * The float goes into the bottom bar's parent. The ABOVE and ALIGN_PARENT_RIGHT rules place it
     * above the bar at the right edge only when that parent is a RelativeLayout.
     */
    private void addFloatView() {
        FloatOneDollarView floatOneDollarView = new FloatOneDollarView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,
                ViewGroup.LayoutParams
                        .WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.xx_main_bottom_bar_root);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        floatOneDollarView.setLayoutParams(lp);
        ((ViewGroup) findViewById(R.id.xx_main_bottom_bar_root).getParent()).addView(floatOneDollarView);
    }

    @OnClick(R.id.xx_main_bottom_bar_main_page_root)
    public void onClickMainPageRoot() {
        // currentTab must be set first, since updateTabIcons and switchFragment both read it.
        currentTab = 0;
        updateTabIcons();
        switchFragment();

        DataReporter.getInstance().reportEvent("XXDREID_APP_Click_Mine");
    }

    @OnClick(R.id.xx_main_bottom_bar_game_root)
    public void onClickGameRoot() {
        currentTab = 1;
        updateTabIcons();
        switchFragment();

        DataReporter.getInstance().reportEvent("XXDREID_APP_Click_GameCenter");

    }

    @OnClick(R.id.xx_main_bottom_bar_script_root)
    public void onClickScriptRoot() {
        currentTab = 2;
        updateTabIcons();
        switchFragment();

        DataReporter.getInstance().reportEvent("XXDREID_APP_Click_Script");

        AdManager.getInstance().showInterstitial(this, AdApi.AdScene.SCRIPT_TAB);
    }

    @OnClick(R.id.xx_main_bottom_bar_find_root)
    public void onClickFindRoot() {
        currentTab = 3;
        updateTabIcons();
        switchFragment();

        DataReporter.getInstance().reportEvent("XXDREID_APP_Click_Find");

        AdManager.getInstance().showInterstitial(this, AdApi.AdScene.FIND_TAB);
    }

    /**
     * closeDownload takes precedence over closeScript. With downloads closed the home and game
     * tabs are removed, so 0, 1 and 2 all open script. With scripts closed, 2 falls back to home.
     * Other values are ignored.
     */
    public void selectTab(int tabType) {
        if (MetaConfig.closeDownload) {
            switch (tabType) {
                case 0:
                case 1:
                case 2:
                    onClickScriptRoot();
                    break;
                case 3:
                    onClickFindRoot();
                    break;
                default:
                    break;
            }

        } else if (MetaConfig.closeScript) {
            switch (tabType) {
                case 0:
                case 2:
                    onClickMainPageRoot();
                    break;
                case 1:
                    onClickGameRoot();
                    break;
                case 3:
                    onClickFindRoot();
                    break;
                default:
                    break;
            }
        } else {
            switch (tabType) {
                case 0:
                    onClickMainPageRoot();
                    break;
                case 1:
                    onClickGameRoot();
                    break;
                case 2:
                    onClickScriptRoot();
                    break;
                case 3:
                    onClickFindRoot();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Each tab's fragment is created on its first visit, added under its class name, and reused
     * afterwards. Every branch hides the other three. A currentTab outside 0–3 commits nothing.
     */
    private void switchFragment() {
        mXXMainTopBar.setTabType(currentTab);
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (currentTab) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new MainHomeFragment();
                    fragmentTransaction.add(R.id.xx_activity_main_fragment_container, homeFragment, homeFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                hideFragment(fragmentTransaction, gameFragment);
                hideFragment(fragmentTransaction, scriptFragment);
                hideFragment(fragmentTransaction, findFragment);
                fragmentTransaction.commit();
                break;
            case 1:
                if (gameFragment == null) {
                    gameFragment = new MainGameFragment();
                    fragmentTransaction.add(R.id.xx_activity_main_fragment_container, gameFragment, gameFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(gameFragment);
                }
                hideFragment(fragmentTransaction, homeFragment);
                hideFragment(fragmentTransaction, scriptFragment);
                hideFragment(fragmentTransaction, findFragment);
                fragmentTransaction.commit();
                break;
            case 2:
                if (scriptFragment == null) {
                    scriptFragment = new MainScriptFragment();
                    fragmentTransaction.add(R.id.xx_activity_main_fragment_container, scriptFragment, scriptFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(scriptFragment);
                }
                hideFragment(fragmentTransaction, homeFragment);
                hideFragment(fragmentTransaction, gameFragment);
                hideFragment(fragmentTransaction, findFragment);
                fragmentTransaction.commit();
                break;
            case 3:
                if (findFragment == null) {
                    findFragment = new MainFindFragment();
                    fragmentTransaction.add(R.id.xx_activity_main_fragment_container, findFragment, findFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(findFragment);
                }
                hideFragment(fragmentTransaction, homeFragment);
                hideFragment(fragmentTransaction, gameFragment);
                hideFragment(fragmentTransaction, scriptFragment);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }


    /**
     * Refreshes the top bar too. The selected tab gets its _selected icon and the top-bar text
     * color; the others get plain icons and black text.
     */
    private void updateTabIcons() {
        updateTopBar();
        switch (currentTab) {
            case 0:
                mBottomBarMainPageIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_main_selected);
                mBottomBarGameIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_game);
                mBottomBarScriptIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_script);
                mBottomBarFindIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_find);


                mBottomBarMainPageTitle.setTextColor(getResources().getColor(R.color.xx_top_bar_text));
                mBottomBarGameTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarScriptTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarFindTitle.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 1:
                mBottomBarMainPageIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_main);
                mBottomBarGameIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_game_selected);
                mBottomBarScriptIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_script);
                mBottomBarFindIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_find);

                mBottomBarMainPageTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarGameTitle.setTextColor(getResources().getColor(R.color.xx_top_bar_text));
                mBottomBarScriptTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarFindTitle.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 2:
                mBottomBarMainPageIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_main);
                mBottomBarGameIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_game);
                mBottomBarScriptIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_script_selected);
                mBottomBarFindIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_find);


                mBottomBarMainPageTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarGameTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarScriptTitle.setTextColor(getResources().getColor(R.color.xx_top_bar_text));
                mBottomBarFindTitle.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case 3:
                mBottomBarMainPageIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_main);
                mBottomBarGameIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_game);
                mBottomBarScriptIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_script);
                mBottomBarFindIcon.setImageResource(R.drawable.xx_icon_main_bottom_bar_find_selected);


                mBottomBarMainPageTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarGameTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarScriptTitle.setTextColor(getResources().getColor(android.R.color.black));
                mBottomBarFindTitle.setTextColor(getResources().getColor(R.color.xx_top_bar_text));
                break;
            default:
                break;
        }
    }

    /**
     * Null means that tab has not been visited yet.
     */
    private void hideFragment(android.support.v4.app.FragmentTransaction ft, android.support.v4.app.Fragment fragment) {
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mXXMainTopBar != null) {
            mXXMainTopBar.refreshMineRedDot();
            mXXMainTopBar.refreshDownloadRedDot();
        }

        // Deleted on every resume if present.
        File file = new File(getCacheDir().toString() + "/plist.xx");
        if (file.exists()) {
            com.flamingo.script.model.senior.Utility.doRemoveFileProxy(getCacheDir().toString() + "/plist.xx");
        }

        // Called here as well as in onCreate and onNewIntent.
        SplashActivity.finishSplash();

        Logger.debug("MainActivity", "MainActivity onResume");
        AdManager.getInstance().onActivityResume(this);
    }

    private void updateTopBar() {
        switch (currentTab) {
            case 0:
            case 1:
            case 3:
                mXXMainTopBar.showDownloadButton();
                break;
            case 2:
                mXXMainTopBar.showActivationCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppInitializer.releaseNetworkListener();
        RootUtil.release();

        // Clears the static references so they no longer point at this destroyed activity.
        instance = null;
        XxApplication.currentActivity = null;
        AdManager.getInstance().onActivityDestroy(this);
        //取消注册
        unregisterReceiver(receiver);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the delayed SDK-bundle check see it.
        setIntent(intent);
        SplashActivity.finishSplash();

        handleH5Intent(intent);
        Handler handler = new Handler(getMainLooper());
        // Posted so the tab switch runs after the current main-thread work. Without the tab key
        // nothing changes; a key that holds no int reads as 0.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (intent.getExtras() != null) {
                    if (intent.hasExtra("INTENT_KEY_TAB")) {
                        int tabType = intent.getIntExtra("INTENT_KEY_TAB", 0);
                        selectTab(tabType);
                    }
                }
            }
        });

    }

    /**
     * Shared across instances, and reset from the timer thread two seconds after the first press.
     */
    private static Boolean backPressed = false;

    @Override
    public void onBackPressed() {
        // While an ad is ready, back does nothing here: no tip and no exit.
        if (AdManager.getInstance().isAdReady()) {
            return;
        }

        // The first press shows the tip and schedules a reset after 2000 ms. A second press inside
        // that window finishes the activity and calls killAllAndExit.
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(this, this.getResources().getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();

            exitTask = new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                }
            };
            exitTimer.schedule(exitTask, 2000);

        } else {
            this.finish();
            ScriptRuntimeManager.killAllAndExit();
        }
    }

    Timer exitTimer = new Timer();
    /**
     * Replaced on every first press, so this initial task is never scheduled.
     */
    TimerTask exitTask = new TimerTask() {
        @Override
        public void run() {
            backPressed = false;
        }
    };

    private void handleH5Intent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }

        Uri uri = intent.getData();
        Logger.debug("MainActivity", "handlerIntentFromH5 uri.getQuery() " + uri.getQuery());
        String query = uri.getQuery();
        // Both markers must appear exactly as written, including the '?' before script_id.
        // Otherwise the intent is ignored.
        if (query == null || !query.contains("?script_id=") || !query.contains("&script_type=")) {
            return;
        }

        // When pl is present and numeric, only 102 lets parsing go on. A non-numeric pl lands in
        // the empty catch, and parsing goes on as if pl were absent.
        String plQuery = QrResultHandler.extractQueryParam(query, "pl");
        if (plQuery != null) {
            try {
                int pl = Integer.parseInt(QrResultHandler.extractQueryParam(query, "pl"));
                if (pl != 102) {
                    DialogUtils.showSingleButtonDialog(this, "提示", "该脚本不支持Android平台，试试别的哦", null);
                    return;
                }
            } catch (Exception e) {
            }
        }

        int scriptId = 0;
        int scriptType = 0;
        try {
            // Uri.getQuery() has no leading '?', so this parse needs a second '?' inside the query
            // and reads pairs by position: the id must come first and the type second. For
            // "from=x?script_id=12&script_type=1" the text after the first '?' splits into
            // ["script_id=12", "script_type=1"], giving scriptId 12 and scriptType 1. A missing
            // pair or a non-numeric value throws, and the method returns.
            String[] argsArray = query.substring(query.indexOf("?") + 1).split("&");
            scriptId = Integer.parseInt(argsArray[0].substring(argsArray[0].indexOf("=") + 1));
            scriptType = Integer.parseInt(argsArray[1].substring(argsArray[1].indexOf("=") + 1));
        } catch (Exception e) {
            Logger.error("MainActivity", Logger.getStackTraceString(e));
            return;
        }

        Logger.debug("MainActivity", "scriptId " + scriptId);
        Logger.debug("MainActivity", "scriptType " + scriptType);

        AppProto.AppInfo.Builder appItemBuilder = AppProto.AppInfo.newBuilder().setType(scriptType);

        // Every type sends the id in scriptInfo, AppInfo's only script field.
        if (scriptType == 0) {
            appItemBuilder.setScriptInfo(GameProto.ScriptInfo.newBuilder().setScriptId(scriptId));
        } else {
            appItemBuilder.setScriptInfo(GameProto.ScriptInfo.newBuilder().setScriptId(scriptId));
        }

        SquareRequest.sendSquareRequestWithItems(new AppProto.AppInfo[]{appItemBuilder.build()}, new DataLoadCallback() {
            @Override
            public void onFailure(int tag, Object object) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int tag, Object object) {
                ProductProto.ProductList productList = (ProductProto.ProductList) object;
                // Only the first product is used. An empty list shows the no-data dialog instead.
                if (productList.getItemsCount() > 0) {
                    Intent launchIntent = new Intent();
                    if (productList.getItems(0).getType() == 1) {
                        launchIntent.setClass(MainActivity.this, ScriptDetailActivity.class);
                        launchIntent.putExtra("XXTouchProduct", productList.getItems(0).getScriptInfo().toByteArray());
                        startActivity(launchIntent);
                    }
                } else {
                    DialogUtils.showOkButtonDialog(MainActivity.this, "提示", getString(R.string.qr_scan_no_data_script),
                            getString(R.string.i_know), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                }
            }
        });
    }

    private BannerManager.Listener activityInfoListener = new BannerManager.Listener() {
        @Override
        public void onStateChanged(boolean isLoaded, ActivityProto.ActivityInfoData banner) {
            // Only a loaded banner is saved.
            if (isLoaded) {
                saveActivityInfo(banner);
            }
        }
    };

    private void loadActivityInfo() {
        // Uses the banner at once when it is already loaded; otherwise waits for the listener.
        if (BannerManager.getInstance().isLoaded()) {
            saveActivityInfo(BannerManager.getInstance().getBanner());
        } else {
            BannerManager.getInstance().addListener(activityInfoListener);
        }
    }

    private void saveActivityInfo(ActivityProto.ActivityInfoData banner) {
        SharedPreferences preferences = getSharedPreferences("activity_info", MODE_PRIVATE);
        BannerManager.showBanner(this, preferences, banner);
    }

    @OnClick(R.id.xx_activity_main_launcher_root)
    public void onClickLauncherRoot() {
        Intent intent = new Intent(this, QuickLaunchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.alpha_exit);
        DataReporter.getInstance().reportEvent("XXDREID_APP_Click_TE_Launch");
    }

    /**
     * 悬浮领1元
     */
    class FloatOneDollarView extends FrameLayout {
        private ImageView contentImage;
        private View closeView;
        private boolean isShow = false;
        private boolean isCanClose = true;
        private String targetUrl = "";
        private String iconUrl = "";
        private boolean directInstall = false;

        public FloatOneDollarView(Context context) {
            super(context);

            // With a cached config the view fills in right away. Otherwise the config is requested
            // on a worker thread and loaded on the UI thread. If the request fails, nothing is
            // inflated and the view stays an empty wrap-content frame.
            if (!TextUtils.isEmpty(ConfigPrefs.getString(ConfigPrefs.KEY_FLOAT_VIEW_CONFIG, ""))) {
                loadFloatConfig();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("MainActivity", "requestSwitchConfig FROM MAIN ACTIVITY");

                        ConfigPrefs.requestSwitchConfig(String.format(ApiUrls.openAndroidUrlFormat, Params.CHANNEL_ID, ClientInfo.appVersion), new ConfigPrefs.RequestCallback() {
                            @Override
                            public void onSuccess() {
                                // The cloud config is applied before the float config is read.
                                SplashActivity.applyCloudConfig();
                                Logger.debug("MainActivity", "requestSwitchConfig FROM MAIN ACTIVITY, AND handleShowFloatView");
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadFloatConfig();
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }
                }).start();
            }
        }

        private void loadFloatConfig() {
            try {
                String floatConfiguration = ConfigPrefs.getString(ConfigPrefs.KEY_FLOAT_VIEW_CONFIG, "");
                JSONObject object = new JSONObject(floatConfiguration);
                // Fields are read in order, and one exception skips the rest. If "url" is missing,
                // isShow and isCanClose are already set, targetUrl and iconUrl stay "", and the
                // view still inflates when isShow is true. "direct_install" is optional and
                // defaults to false.
                isShow = object.getInt("isShow") == 1;
                isCanClose = object.getInt("isCanClose") == 1;
                targetUrl = object.getString("url");
                iconUrl = object.getString("icon_url");
                directInstall = object.has("direct_install") && object.getInt("direct_install") == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isShow) {
                LayoutInflater.from(getContext()).inflate(R.layout.xx_layout_float_one_dollar, this, true);
                initContent();
                initListeners();
            }
        }

        private void initContent() {
            contentImage = (ImageView) findViewById(R.id.xx_float_one_dollar_content);
            closeView = findViewById(R.id.xx_float_one_dollar_close);
            // With no icon URL, the image from the layout stays. The override that receives a
            // reason falls back to the bundled drawable; the one that receives a Bitmap shows it.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().displayImage(MainActivity.this, iconUrl, contentImage, null, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String url, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                        contentImage.setImageDrawable(getResources().getDrawable(R.drawable.xx_icon_float_one_dollar_content));
                    }

                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        contentImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String url, View view) {
                    }
                });
            }
        }

        private void initListeners() {
            contentImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports which tab was open when the float was tapped.
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_FloatingAD_Click", "tab", String.valueOf(currentTab));
                    if (directInstall) {
                        GuideGPManager.getInstance().launchLlGame(MainActivity.this);
                    } else {
                        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                        intent.putExtra("webview_title", "");
                        // An empty target URL falls back to the fixed default page.
                        intent.putExtra("webview_url", TextUtils.isEmpty(targetUrl) ? "http://m.appstore.example/yydb/?channelid=28888" : targetUrl);
                        startActivity(intent);
                    }
                }
            });
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The float is removed only from this activity's views; addFloatView builds a
                    // new one on the next onCreate.
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(FloatOneDollarView.this);
                    }
                }
            });
            // When closing is not allowed, the close button is gone, so the float stays for the
            // activity's lifetime.
            if (!isCanClose) {
                closeView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

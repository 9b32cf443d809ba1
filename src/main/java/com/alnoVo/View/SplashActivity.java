/*
 * Shows the launch screen and decides when and where to leave it. If a cached splash image loads,
 * it fades in. With no image, a native ad is requested. On the first launch after a version
 * change, a plain fade runs instead. onCreate sets fields through loadSplashAd, then
 * setupSplashViews and showSplash read them, while a background thread fetches cloud switches that
 * applyCloudConfig copies into MetaConfig. Exits from ad taps, skips and the post-fade delay go
 * through the Handler, where hasJumped keeps a pending message 0 from opening MainActivity a
 * second time, and the static currentActivity lets finishSplash close this screen from other code.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Configs.Params;
import com.alnoVo.ad.AdManager;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.appmanager.PackageVersionChecker;
import com.alnoVo.appmanager.UpdateChecker;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.bitmap.BitmapRecycler;
import com.alnoVo.cloudconfig.ConfigPrefs;
import com.alnoVo.download.SplashCache;
import com.alnoVo.launcher.GameLaunchRequest;
import com.alnoVo.launcher.GameLauncher;
import com.alnoVo.launcher.LaunchCallback;
import com.alnoVo.launcher.LaunchResult;
import com.alnoVo.log.Logger;
import com.alnoVo.module.advert.framework.AdApi;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.admodel.NativeAdRequest;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.product.ProductCallback;
import com.alnoVo.product.ProductRequestParams;
import com.alnoVo.product.ProductRequester;
import com.alnoVo.product.ProductResult;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.request2.BannerManager;
import com.alnoVo.startup.AppInitializer;
import com.alnoVo.util.DrawableLoader;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import org.json.JSONObject;

/**
 * 启动页
 *
 */
public class SplashActivity extends BaseActivity {
    private Context context;

    private static final String TAG = "SplashActivity";
    /**
     * 全局唯一
     */
    private static Activity currentActivity;
    /**
     * Created during construction on the main thread, so each case runs there and may touch views;
     * nothing removes queued messages, so a delayed message can still arrive after finish().
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the splash: unless an ad tap or skip already left (hasJumped), it either
                // runs the update check and reports the channel's news URL, or opens MainActivity;
                // finish() runs either way.
                case 0:
                    Logger.debug(TAG, "mIsGetCloudSwitchFinish = " + cloudSwitchFinished);
                    if (!hasJumped) {
                        if (MetaConfig.onlyNews) {
                            UpdateChecker.checkUpdate(SplashActivity.this);
                            ClickReporter.reportClick("", String.format(ApiUrls.newsUrlFormat, Params.CHANNEL_ID));
                        } else {
                            startMainActivity();
                        }
                    }
                    finish();
                    break;
                case 3:
                    showTopLayout();
                    break;
                // An ad tap: hasJumped is set before handleAdClick so that a still-pending message
                // 0 only finishes instead of opening MainActivity again.
                case 4:
                    hasJumped = true;
                    handleAdClick();
                    break;
                case 5:
                    // A skip after the jump, or while message 0 is closing the splash, opens
                    // nothing more.
                    if (!hasJumped && !isFinishing()) {
                        startMainActivity();
                    }
                    // Set even when nothing was started here, so a later message 0 also skips its
                    // jump.
                    hasJumped = true;
                    break;
                // Sent when the ad uses control id 2 and the checked package is missing:
                // MainActivity opens with INTENT_KEY_SHOW_DOWNLOAD_GP_DIALOG set to true, passing
                // on any SDK_BUNDLE extra.
                case 6:
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    if (getIntent().hasExtra("SDK_BUNDLE")) {
                        intent.putExtra("SDK_BUNDLE", getIntent().getBundleExtra("SDK_BUNDLE"));
                    }
                    intent.putExtra("INTENT_KEY_SHOW_DOWNLOAD_GP_DIALOG", true);
                    startActivity(intent);
                    hasJumped = true;
                    break;
            }
        }
    };

    /**
     * Entry from SplashCache; null when nothing is cached or when closeDownload or onlyNews is on,
     * and it can be non-null even when its image failed to load.
     */
    private SplashCache.SplashInfo splashAd;
    private RelativeLayout topLayout;
    private View skipButton;
    private Bitmap splashBitmap;
    private boolean showSkipButton;
    /**
     * 500 ms when an ad image loaded, 2000 ms otherwise; used as the length of every fade.
     */
    private int animDuration;
    /**
     * Seconds to hold the splash after the fade; stays 0 unless an ad image loaded.
     */
    private int adDelaySeconds = 0;
    private View splashView;
    private boolean hasAdImage;
    /**
     * Written by the config callbacks on the fetch thread and read only by the log line in message
     * 0.
     */
    private boolean cloudSwitchFinished = false;

    private ImageView splashBackground;
    private ImageView splashFront;
    private ViewGroup gdtAdContainer;
    /**
     * Set once an ad tap or skip has left the splash; message 0 then only finishes.
     */
    private boolean hasJumped = false;
    /**
     * Null until hasVersionChanged first runs, then holds its answer for the rest of this
     * instance.
     */
    private Boolean versionChanged;

    private View defaultSplash;
    private View splashImageMain;
    private UrlImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept statically so finishSplash can close this instance from other code; cleared again
        // in onDestroy.
        currentActivity = this;
        context = this;

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Must come first, since every view field used below is assigned here.
        findViews();

        AppInitializer.reportAppStart(this);
        // Asked once per start; the main screen shows the activity pop-up when it arrives.
        BannerManager.getInstance().load();

        // With onlyNews set, the fetch starts first and the splash is built 2000 ms later, giving
        // applyCloudConfig time to update the MetaConfig flags that loadSplashAd and
        // setupSplashViews read; the fetch is not awaited, so a slow one leaves the old flags in
        // use.
        if (MetaConfig.onlyNews) {
            loadCloudConfig();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd();
                    setupSplashViews();
                    showSplash(splashView);
                }
            }, 2000);
        } else {
            // loadSplashAd must run before setupSplashViews and showSplash, which read the
            // hasAdImage, splashAd and showSkipButton it sets; here the flags are used as they
            // stand and the fetch only affects later reads.
            loadSplashAd();
            setupSplashViews();
            loadCloudConfig();
            showSplash(splashView);
        }
    }

    private void loadCloudConfig() {
        // Runs the fetch off the main thread; both callbacks mark it finished, but only success
        // copies the fetched switches into MetaConfig.
        new Thread(new Runnable() {
            public void run() {
                cloudSwitchFinished = false;
                final String url = String.format(ApiUrls.openAndroidUrlFormat, Params.CHANNEL_ID, ClientInfo.appVersion);
                ConfigPrefs.fetchConfig(url, new ConfigPrefs.Callback() {
                    public void onSuccess() {
                        cloudSwitchFinished = true;
                        applyCloudConfig();
                    }

                    public void onFailure() {
                        cloudSwitchFinished = true;
                    }
                });
            }
        }).start();
    }

    /**
     * Copies fetched values into static settings: the plugin icon text and six MetaConfig flags,
     * each true only when its key holds 1.
     */
    public static void applyCloudConfig() {
        PrefsUtil.putString("TEXT_SCRIPT_PLUGIN_ICON",
                ConfigPrefs.getString(ConfigPrefs.KEY_SCRIPT_PLUGIN_TEXT, "高级"));

        try {
            String json = ConfigPrefs.getString(ConfigPrefs.KEY_CLOUD_SWITCH_JSON, "");
            // Flags are set in order and getInt throws on a missing or non-numeric key, so a
            // failure leaves earlier flags updated and later ones unchanged; an empty stored JSON
            // throws here and changes none. For example, with close-download 1 and no close-script
            // key, closeDownload becomes true and the other five keep their values.
            JSONObject object = new JSONObject(json);
            MetaConfig.closeDownload = (object.getInt(ConfigPrefs.KEY_CLOSE_DOWNLOAD) == 1);
            MetaConfig.closeScript = (object.getInt(ConfigPrefs.KEY_CLOSE_SCRIPT) == 1);
            MetaConfig.onlyNews = (object.getInt(ConfigPrefs.KEY_ONLY_NEWS) == 1);
            MetaConfig.noRootTips = (object.getInt(ConfigPrefs.KEY_NO_ROOT_TIPS) == 1);
            MetaConfig.hideSpeed = (object.getInt(ConfigPrefs.KEY_HIDE_SPEED) == 1);
            MetaConfig.payForScript = (object.getInt(ConfigPrefs.KEY_PAY_FOR_SCRIPT) == 1);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void setupSplashViews() {
        // An ad image replaces the default splash with the banner view showing the cached URL;
        // otherwise the default background and a front image are set.
        if (hasAdImage) {
            defaultSplash.setVisibility(View.GONE);
            splashImageMain.setVisibility(View.VISIBLE);
            bannerImage.setImage(splashAd.imageUrl);
        } else {
            splashBackground.setBackgroundResource(R.drawable.splash_bg);

            // These four channels keep only the background; every other channel picks its front
            // image by closeScript.
            if (Params.CHANNEL_ID == Params.NO_SPLASH_FRONT_CHANNEL_B ||
                Params.CHANNEL_ID == Params.NO_SPLASH_FRONT_CHANNEL_D ||
                Params.CHANNEL_ID == Params.NO_SPLASH_FRONT_CHANNEL_C ||
                Params.CHANNEL_ID == Params.NO_SPLASH_FRONT_CHANNEL_A) {
                //no-op..
            } else if (MetaConfig.closeScript) {
                splashFront.setBackgroundResource(R.drawable.splash_image_no_script);
            } else {
                splashFront.setBackgroundResource(R.drawable.splash_image);
            }
        }

        // showSkipButton is only true for a loaded ad whose skip flag is non-zero; showSplash
        // shows the button again on the native-ad path.
        if (!showSkipButton) {

            skipButton.setVisibility(View.GONE);
        }

        bannerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no cached entry a tap does nothing; otherwise it is reported and handled on
                // the Handler as message 4.
                if (splashAd != null) {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_AD_Flash_Click_Link_Banner",
                                                                    "AdID", splashAd.adData.getAdId(), "AdTitle", splashAd.adData.getTitle());
                    handler.sendEmptyMessage(4);
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "click skip button");
                if (splashAd != null) {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_AD_Flash_Click_Skip",
                                                                    "ADID", splashAd.adData.getAdId());
                }
                handler.sendEmptyMessage(5);//skip button to main
            }
        });
    }

    private void loadSplashAd() {

        Logger.debug(TAG, "IS_CLOSE_SCRIPT " + MetaConfig.closeScript);

        topLayout.setVisibility(View.VISIBLE);

        splashAd = SplashCache.load();
        //关闭下载或仅资讯时直接播放默认动画
        if (MetaConfig.closeDownload || MetaConfig.onlyNews) {
            splashAd = null;
        }
        // An image is tried only when the version has not changed; this may be the first
        // hasVersionChanged call, which records the new version.
        if (null != splashAd && !hasVersionChanged()) {
            splashBitmap = DrawableLoader.load(splashAd.imageUrl);
            if (null != splashBitmap) {
                adDelaySeconds = splashAd.adData.getDelaySeconds();
                showSkipButton = splashAd.adData.getSkipFlag() == 0 ? false : true;
                hasAdImage = true;
                animDuration = 500;
                Logger.debug(TAG, splashAd.adData.getTitle());

                DataReporter.getInstance().reportEventWithPairs("XXDREID_AD_Flash_Show",
                                                                "AdID", splashAd.adData.getAdId(), "AdTitle", splashAd.adData.getTitle());
            } else {
                // The image failed to load: fall back to the 2000 ms default fade and save the
                // entry back with an empty imageUrl, keeping its ad data.
                hasAdImage = false;
                animDuration = 2000;
                splashAd.imageUrl = "";
                SplashCache.save(splashAd);
            }
        } else {
            hasAdImage = false;
            animDuration = 2000;
        }
    }

    private void findViews() {
        // The inflated view is both the content view and the target of the later fades;
        // findViewById on the activity searches the same tree.
        splashView = View.inflate(this, R.layout.view_splash, null);
        setContentView(splashView);
        topLayout = (RelativeLayout) splashView.findViewById(R.id.rl_top);

        skipButton = splashView.findViewById(R.id.btn_skip);

        splashBackground = (ImageView) findViewById(R.id.iv_splash);
        splashFront = (ImageView) findViewById(R.id.iv_splash_front);
        gdtAdContainer = (ViewGroup) findViewById(R.id.container_gdt_ad);

        defaultSplash = findViewById(R.id.xx_splash_activity_default);
        splashImageMain = findViewById(R.id.xx_activity_splash_image_main);
        bannerImage = (UrlImageView) findViewById(R.id.xx_activity_splash_image_view);
    }

    /**
     * Reached only from a banner tap, which has already checked that splashAd is non-null. Control
     * id 2 with the checked package installed builds a launch request from the current login, user
     * and device data and opens MainActivity, and a null or unsuccessful launch result also runs
     * openAdTarget. If the package is missing, message 6 is sent instead, and any other id goes
     * straight to openAdTarget.
     */
    private void handleAdClick() {
        if (splashAd.adData == null) {
            startMainActivity();
        } else {
            Logger.debug(TAG, "dotoClickAD control id " + splashAd.adData.getControlId());
            if (splashAd.adData.getControlId() == 2) {
                if (PackageVersionChecker.isPackageInstalled(context, "com.flamingo.gpgame")) {
                    GameLaunchRequest launchRequest = new GameLaunchRequest();
                    launchRequest.setLaunchType(1).
                            setGameId(splashAd.adData.getGameInfo().getGameId()).
                            setLoginKey(AccountManager.getLoginData().getLoginKey()).
                            setDeviceToken(ClientInfoHelper.getClientInfo(context).getDeviceInfo().getToken()).
                            setUin(AccountManager.getLoginData().getUin().longValue()).
                            setUsername(AccountManager.getUserInfo().getUsername());
                    GameLauncher gameLauncher = new GameLauncher();
                    gameLauncher.launch(launchRequest, new LaunchCallback() {
                        @Override
                        public void onResult(LaunchResult result) {
                            if (result == null || result.getCode() != LaunchResult.CODE_SUCCESS) {
                                openAdTarget();
                            }
                        }
                    });
                    startMainActivity();
                } else {
                    handler.sendEmptyMessage(6);//main to download GP
                    // Message 6 is only queued at this point, so MainActivity still opens from it
                    // after the splash is finished.
                    finishSplash();
                }
            } else {
                openAdTarget();
            }
        }
    }

    /**
     * MainActivity starts first so that it sits below whatever the ad opens on top, and the splash
     * is closed last.
     */
    private void openAdTarget() {
        startMainActivity();
        // A product id of 0 or more with an empty link sends a product request and opens nothing
        // else; any link, or a negative id, opens WebViewActivity with the link and the ad title,
        // or "推广" when the title is empty. For example, id -1 with an empty link still opens the
        // web view with an empty URL.
        if (splashAd.adData.getProductId() >= 0 && StringUtils.isEmpty(splashAd.adData.getLinkUrl())) {
            ProductRequestParams params = new ProductRequestParams().
                    setLoginKey(AccountManager.getLoginData().getLoginKey()).
                    setNeedLogin(false).
                    setUin(AccountManager.getLoginData().getUin().longValue()).
                    setPlatform(AppProtocol.ProductId.PI_XXGameAssistant.getNumber()).
                    setSource(1).
                    setProductId(splashAd.adData.getProductId());
            ProductRequester requester = new ProductRequester();
            requester.send(params, new ProductCallback() {
                @Override
                public void onResult(ProductResult result) {
                }
            });
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webview_title", TextUtils.isEmpty(splashAd.adData.getTitle()) ? "推广" : splashAd.adData.getTitle());
            intent.putExtra("webview_url", splashAd.adData.getLinkUrl());
            startActivity(intent);
        }
        finishSplash();
    }

    private void showSplash(final View view) {
        // No ad image and an unchanged version: the native ad container and skip button are shown
        // and AdManager is asked for a splash ad, whose close reason decides the rest.
        if (!hasAdImage) {
            if (!hasVersionChanged()) {
                //显示默认闪屏
                Logger.debug(TAG, "Try to load GDT");
                gdtAdContainer.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                showTopLayout();
                AdManager.getInstance().showAd(this, AdApi.AdPlacement.SPLASH);
                AdManager.getInstance().loadNativeAd(gdtAdContainer, findViewById(R.id.gdt_btn_skip), new NativeAdRequest() {
                    @Override
                    public void onFinish(NativeAdRequest.NativeAdRequestBuilder nativeAdRequestBuilder) {
                        Logger.debug(TAG, "load GDT finish:" + nativeAdRequestBuilder.toString());
                        // SUC keeps the native ad and hides the default top area; CLOSE ends the
                        // splash through message 0; any other reason falls back to the default
                        // fade, which with adDelaySeconds 0 sends message 0 as soon as the 2000 ms
                        // fade ends.
                        if (NativeAdRequest.NativeAdRequestBuilder.CloseReason.SUC == nativeAdRequestBuilder.getCloseReason()) {
                            Logger.debug(TAG, "Load GDT suc");
                            findViewById(R.id.xx_activity_default_splash_top).setVisibility(View.GONE);
                        } else if (NativeAdRequest.NativeAdRequestBuilder.CloseReason.CLOSE == nativeAdRequestBuilder.getCloseReason()) {
                            handler.sendEmptyMessage(0);
                        } else {
                            playFadeInAnimation(view);
                        }
                    }
                });
            } else {
                // After a version change no ad is shown: with onlyNews the update check and news
                // report run and the splash closes at once; otherwise a plain fade leads to
                // MainActivity.
                if (MetaConfig.onlyNews) {
                    UpdateChecker.checkUpdate(this);
                    ClickReporter.reportClick("", String.format(ApiUrls.newsUrlFormat, Params.CHANNEL_ID));
                    finish();
                } else {
                    AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.5f, 1.0f);
                    alphaAnimation1.setDuration(animDuration);
                    view.startAnimation(alphaAnimation1);

                    alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            // adDelaySeconds is 0 on this path, so the main screen opens right
                            // after the 2000 ms fade.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    startMainActivity();
                                }
                            }, (adDelaySeconds * 1000));
                        }
                    });
                }
                // Reached on both branches of the version-changed path and clears the stored
                // is_need_update flag.
                PrefsUtil.putBoolean("is_need_update", false);

            }
        } else {
            // An ad image is showing: the 500 ms fade runs and message 0 follows after the ad's
            // delay.
            playFadeInAnimation(view);
        }
    }

    /**
     * Passes on any SDK_BUNDLE extra the splash was started with; it does not finish the splash
     * itself.
     */
    private void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        if (getIntent().hasExtra("SDK_BUNDLE"))
            intent.putExtra("SDK_BUNDLE", getIntent().getBundleExtra("SDK_BUNDLE"));
        startActivity(intent);
    }

    /**
     * Fades the view from half to full opacity over animDuration, sending message 3 at the start
     * when an ad image is shown. When the fade ends, message 0 follows after adDelaySeconds, so an
     * ad with a 3 second delay closes 500 + 3000 = 3500 ms after the fade began.
     */
    private void playFadeInAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(animDuration);

        view.startAnimation(alphaAnimation);
        if (hasAdImage) {
            handler.sendEmptyMessage(3);
        }

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                //播放动画结束
                handler.sendEmptyMessageDelayed(0, adDelaySeconds * 1000); //发闪屏到开启主页面
            }
        });
    }

    private void showTopLayout() {
        topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each lifecycle callback from here on is forwarded to AdManager with this activity.
        AdManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AdManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the bitmap decoded in loadSplashAd and clears the static reference so that
        // finishSplash no longer reaches this instance.
        BitmapRecycler.recycle(splashBitmap);
        currentActivity = null;

        AdManager.getInstance().onActivityDestroy(this);
    }

    /**
     * Callable from other code after a jump; it finishes the current splash once and clears the
     * reference, so further calls only log.
     */
    public static void finishSplash() {
        Logger.debug("SplashActivity_SDKD", "close");
        if (currentActivity != null) {
            Logger.debug("SplashActivity_SDKD", "finish");
            currentActivity.finish();
            currentActivity = null;
        }
    }

    /**
     * Compares the stored "current_version" with the package versionName, both trimmed, and stores
     * the new one so that the changed-version path runs once. Any exception, including one from a null versionName, counts as unchanged.
     */
    private boolean hasVersionChanged() {
        // 是否是需要跟新的进入应用的
        if (versionChanged != null) {
            // Cached because the first call already wrote the new version to prefs, so recomputing
            // would report no change; loadSplashAd and showSplash therefore get the same answer.
            return versionChanged;
        }
        boolean isChange = false;
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String appVersion = PrefsUtil.getString("current_version", "");
            String newVersion = info.versionName;
            // With nothing stored, the default "" differs from any non-blank versionName, so the
            // first launch counts as changed.
            if (!appVersion.trim().equals(newVersion.trim())) {
                isChange = true;
                PrefsUtil.putString("current_version", newVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        versionChanged = isChange;
        return isChange;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed, so the splash cannot be left with it; only AdManager.isAdReady
        // is called. Other keys go through the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AdManager.getInstance().isAdReady();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}

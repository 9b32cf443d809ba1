/*
 * Shows the details of one script and, when the script names a package, a download bar for the
 * matching game. The script comes from a serialized ScriptInfo in the intent, or else is fetched
 * by the id in KEY_ID. Request callbacks do not touch views: they post codes to messageHandler,
 * which binds the page or shows an error state on its thread. Once the page is bound, game info
 * comes from the intent or from a package query answered through the same handler. requestData
 * runs again on a state-view retry, an enabled ToggleConfig event, data-change type 1 and the
 * reload broadcast, and onDestroy undoes each registration made in onCreate.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Model.ToggleConfig;
import com.alnoVo.Widget.CrackGameDownloadButton;
import com.alnoVo.ad.AdManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.report.ClickReporter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.log.Logger;
import com.alnoVo.module.advert.framework.AdApi;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.request2.ScriptRequest;
import com.alnoVo.request2.SoftDataRequester;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareDialogManager;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

public class ScriptDetailActivity extends BaseActivity
{
    /**
     * Set from the intent or from the first entry of a successful request; the click handlers and
     * reloadScriptData read whatever value is current.
     */
    private GameProto.ScriptInfo scriptInfo;
    /**
     * True only when the intent's game info parsed without throwing; it keeps appHomeView hidden
     * and makes its click just finish this activity.
     */
    private boolean hasGameInfo;
    /**
     * Read from KEY_ID with default 0; it is the only id requestScript sends.
     */
    private int requestId;
    private Protocol.GameInfo gameInfo;
    private StateLayout stateView;
    private Context activityContext;
    private ViewGroup contentLayout;
    private CrackGameDownloadButton downloadButton;
    private View shareView;
    private View appHomeView;
    private View bottomLayout;
    private View loadPkgLayout;
    /**
     * Result of DownloadTask.fetchUrlContent, handed to the download button; it stays null if that
     * call throws.
     */
    private String downloadTag;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_script_detail);
        // Views must be found before loadIntentData, because that method may at once bind the page
        // or show the loading state.
        initViews();
        loadIntentData();
        EventBus.getDefault().register(this);
        DataChangeNotifier.getInstance().addListener(loginListener);
        registerReloadReceiver();
    }

    private void initViews()
    {
        View backView = findViewById(R.id.btn_back);
        appHomeView = findViewById(R.id.tv_app_home);
        shareView = findViewById(R.id.iv_share);
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        bottomLayout = findViewById(R.id.layout_bottom);
        downloadButton = (CrackGameDownloadButton) findViewById(R.id.widget_download_btn);
        downloadButton.setSimpleMode(false);
        loadPkgLayout = findViewById(R.id.layout_load_pkg);
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        loadPkgLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        stateView = (StateLayout) findViewById(R.id.widget_universal_view_state);
        stateView.setStateChangeListener(new StateLayout.StateChangeListener()
        {
            @Override
            public void onStateChanged(StateLayout.ClickState clickState)
            {
                // Only the failed-request and no-network states retry; any other click state is
                // ignored.
                switch (clickState)
                {
                    case CLICK_REQUEST_FAILED:
                    case CLICK_NO_NET:
                        requestData();
                        break;
                }
            }
        });


        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ScriptDetailActivity.this.finish();
            }
        });

        // Hidden until bindScriptView runs, because the click handler dereferences scriptInfo.
        shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Tab_Click_Share", "ScriptID", String.valueOf(scriptInfo.getScriptId()));

                ShareContent shareContent = new ShareContent();
                shareContent.setShareType(ShareContent.ShareType.ST_WEBPAGE);
                shareContent.setContent(StringUtils.format(activityContext.getString(R.string.script_share_to_other_content, scriptInfo.getName()), new Object[0]));
                // For script id 42 this gives SCRIPT_SHARE_URL followed by
                // ?script_id=42&script_type=1&pl=102, which the link text below also embeds.
                shareContent.setUrl(ApiUrls.SCRIPT_SHARE_URL + "?script_id=" + scriptInfo.getScriptId() + "&script_type=1&pl=102");
                shareContent.setLinkContent(StringUtils.format(activityContext.getString(R.string.script_share_to_link, scriptInfo.getName(), shareContent.getUrl()), new Object[0]));
                shareContent.setTitle(scriptInfo.getName());
                shareContent.setWeiboContent(ScriptDetailActivity.this.activityContext.getString(R.string.script_share_to_weibo_content));
                ShareDialogManager.getInstance(activityContext).showDialog(activityContext, shareContent);
            }
        });

        // Stays hidden until bindGameInfo finds both a game id and a game name.
        appHomeView.setVisibility(View.GONE);
        appHomeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With game info from the intent the click only closes this page and reports
                // nothing.
                if (hasGameInfo) {
                    finish();
                    return;
                }
                // The click is reported by package name until game info is known, then by the game
                // itself.
                if (gameInfo == null) {
                    ClickReporter.reportPackageClick(scriptInfo.getPackageName(), "Script_Detail");
                } else {
                    ClickReporter.reportGameClick(gameInfo, "Script_Detail");
                }

                LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
                params.put("scriptId",String.valueOf(scriptInfo.getScriptId()));
                // Prefixing with an empty string turns each value into a String for the map.
                params.put("appName",""+scriptInfo.getAppName());
                params.put("pkgName",""+scriptInfo.getPackageName());
                DataReporter.getInstance().reportEventWithMap("XXDREID_TE_Detail_App_Detail_Click",params);
            }
        });

        FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.xx_activity_script_detail_banner_ad_container);
        // Requests a banner placement and loads the banner into its container for the
        // script-detail scene.
        AdManager.getInstance().showAd(this, AdApi.AdPlacement.BANNER);
        AdManager.getInstance().loadBanner(bannerLayout, AdApi.AdScene.SCRIPT_DETAIL);
    }

    private void loadIntentData()
    {
        try {
            // If parsing throws, scriptInfo stays null and the method below falls back to a
            // request by id.
            scriptInfo = GameProto.ScriptInfo.parseFrom(getIntent().getByteArrayExtra("XXTouchProduct"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            requestId = getIntent().getIntExtra("KEY_ID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // hasGameInfo is set only when this parse returns without throwing.
            gameInfo = Protocol.GameInfo.parseFrom(getIntent().getByteArrayExtra("KEY_GAMEINFO_BYTE"));
            hasGameInfo = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (scriptInfo != null) {
            bindScriptView();
        } else {
            requestData();
        }
    }

    private void requestData()
    {
        // A null latch means nothing waits on this request; its result arrives only through
        // messageHandler.
        requestScript(null);
    }

    private void requestScript(final CountDownLatch latch)
    {
        // The loading state stays until the handler binds the page or shows an error or an empty
        // message.
        stateView.showLoading();
        ScriptRequest.requestScriptListByIds(new int[] {requestId}, new DataLoadCallback()
        {
            @Override
            public void onNetworkError()
            {
                // A network error and a failure both end in the no-network state, whose click
                // retries.
                messageHandler.sendEmptyMessage(REQUEST_TIME_OUT);
                releaseLatch(latch);
            }

            @Override
            public void onFailure(final int responseId, Object responseData)
            {
                messageHandler.sendEmptyMessage(REQUEST_TIME_OUT);
                releaseLatch(latch);
            }

            @Override
            public void onSuccess(int responseId, Object responseData)
            {
                // The response is cast to ScriptListResponse, and only the first script in the
                // list is used.
                ProtoScript.ScriptList list = ((ProtoScript.ScriptListResponse) responseData).getScriptList();
                if (list.getScriptCount() > 0) {
                    scriptInfo = list.getScript(0);
                    messageHandler.sendEmptyMessage(BIND_SCRIPT_VIEW);
                } else {
                    // An empty list is not treated as an error: the page shows a message with no
                    // retry.
                    messageHandler.sendEmptyMessage(NO_SCRIPT_DATA);
                }
                // The latch is released after scriptInfo is assigned, so a thread returning from
                // await sees the new value.
                releaseLatch(latch);
            }
        });
    }

    private void releaseLatch(CountDownLatch latch)
    {
        // requestData passes null, so only reloadScriptData has a latch to release.
        if (latch != null) {
            try {
                latch.countDown();
            } catch (Exception e) {
                Logger.debug("ScriptDetailActivity", e.toString());
            }
        }
    }

    private void bindScriptView()
    {
        if (stateView != null) {
            stateView.hideState();
        }

        Logger.debug("ScriptDetailActivity", "script id " + scriptInfo.getScriptId());
        // Without a package name there is no game to open, so the app-home link stays hidden.
        if (TextUtils.isEmpty(scriptInfo.getPackageName())) {
            appHomeView.setVisibility(View.GONE);
        }
        shareView.setVisibility(View.VISIBLE);
        // Each bind builds a new ScriptDetailView from the current scriptInfo.
        ScriptDetailView scriptDetailView = new ScriptDetailView(activityContext, scriptInfo);
        scriptDetailView.setOnClickGuideListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activityContext, WebViewActivity.class);
                intent.putExtra("webview_url", scriptInfo.getGuideUrl());
                intent.putExtra("webview_title", activityContext.getString(R.string.use_guide));
                ShareContent shareContent = new ShareContent();
                shareContent.setShareType(ShareContent.ShareType.ST_WEBPAGE);
                shareContent.setWebTitle(scriptInfo.getName() + "脚本使用教程");
                shareContent.setWeiboContent(ScriptDetailActivity.this.activityContext.getString(R.string.script_share_to_weibo_content));
                if (scriptInfo.getGuideUrl().startsWith("http://") || scriptInfo.getGuideUrl().startsWith("https://")) {
                    shareContent.setUrl(scriptInfo.getGuideUrl());
                } else {
                    shareContent.setUrl("http://" + scriptInfo.getGuideUrl());
                }
                intent.putExtra("shareParams", shareContent);
                intent.putExtra("WEBVIEW_SCRIPT_ID", scriptInfo.getScriptId());

                activityContext.startActivity(intent);
            }
        });
        // The view pulls fresh data through reloadScriptData, which blocks until the request
        // callback releases its latch.
        scriptDetailView.setReloadDataImp(new ScriptDetailView.ReloadDataProvider()
        {
            @Override
            public GameProto.ScriptInfo getScript()
            {
                return reloadScriptData();
            }
        });
        // a reload binds the page again in place of the old one
        contentLayout.removeAllViews();
        contentLayout.addView(scriptDetailView);

        // With a package name, game info comes from the intent or from a query whose reply the
        // handler's BIND_GAME_INFO case binds.
        if (TextUtils.isEmpty(scriptInfo.getPackageName())) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            if (gameInfo == null) {
                SoftDataRequester.querySoftByPackage(activityContext, scriptInfo.getPackageName(), messageHandler);
                // This layout is hidden again when the handler binds the game info.
                loadPkgLayout.setVisibility(View.VISIBLE);
            } else {
                loadPkgLayout.setVisibility(View.GONE);
                bindGameInfo(gameInfo);
            }
        }
    }

    /**
     * Kept apart from the codes 1 to 3 handled by the same handler.
     */
    private static final int BIND_GAME_INFO = 1001;
    /**
     * On success the callback sets scriptInfo and also posts BIND_SCRIPT_VIEW. On failure the
     * earlier scriptInfo is returned unchanged.
     */
    private GameProto.ScriptInfo reloadScriptData()
    {
        Logger.debug("ScriptDetailActivity", "reloadScriptData");
        showLoadingDialog();
        CountDownLatch latch = new CountDownLatch(1);
        requestScript(latch);
        dismissLoadingDialog();
        // Waits until the request callback releases the latch.
        try {
            latch.await();
        } catch (Exception e) {
            Logger.debug("ScriptDetailActivity", e.toString());
        }
        return scriptInfo;
    }

    private void animateBottomIn()
    {
        // When MetaConfig.closeDownload is set, the bottom bar is never made visible by this
        // method.
        if (!MetaConfig.closeDownload) {
            Animation slideIn = AnimationUtils.loadAnimation(activityContext, R.anim.slide_in_bottom);
            // fillAfter keeps the bar at the animation's end position.
            slideIn.setFillAfter(true);
            slideIn.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    // The bar becomes visible when the slide starts, so it moves in from the
                    // bottom.
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
            bottomLayout.startAnimation(slideIn);
        }
    }

    private void bindGameInfo(Protocol.GameInfo gameInfo)
    {
        // A null game info is ignored and leaves the bottom bar as it was.
        if (gameInfo != null) {

            this.gameInfo = gameInfo;
            // Both a game id and a name are needed before the app-home link is shown.
            if (!TextUtils.isEmpty(this.gameInfo.getGameId()) && !TextUtils.isEmpty(this.gameInfo.getSoftData().getBaseInfo().getName())) {
                if (!hasGameInfo) {
                    appHomeView.setVisibility(View.VISIBLE);
                }
            }

            // The download bar and button are set up only when the game has a non-empty download
            // URL.
            if (!this.gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getUrl().isEmpty()) {
                animateBottomIn();
                try {
                    downloadTag = DownloadTask.fetchUrlContent(this.gameInfo.getSoftData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Position 0 is passed as the second argument to bind.
                downloadButton.bind(this.gameInfo, 0);
                downloadButton.setDownloadTag(downloadTag);
                // onStart does nothing; onComplete reports a download event.
                downloadButton.setOnClickResponse(new CrackGameDownloadButton.ResponseListener()
                {
                    @Override
                    public void onStart(Protocol.GameInfo gameInfo, int type)
                    {

                    }

                    @Override
                    public void onComplete(Protocol.GameInfo gameInfo, int type)
                    {
                        LinkedHashMap<String,String> clickParams = new LinkedHashMap<String, String>();
                        clickParams.put("scriptId",String.valueOf(scriptInfo.getScriptId()));
                        // The field gameInfo is read here, not the callback's gameInfo parameter.
                        clickParams.put("appName",""+ ScriptDetailActivity.this.gameInfo.getSoftData().getBaseInfo().getName());
                        clickParams.put("pkgName",""+ ScriptDetailActivity.this.gameInfo.getSoftData().getBaseInfo().getPackageName());
                        DataReporter.getInstance().reportEventWithMap("XXDREID_TE_Detail_Download",clickParams);

                    }
                });
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The ad manager is told of each lifecycle step.
        AdManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AdManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each registration made in onCreate is removed here, so a destroyed activity gets no more
        // events, data changes or broadcasts.
        EventBus.getDefault().unregister(this);
        AdManager.getInstance().onActivityDestroy(this);
        DataChangeNotifier.getInstance().removeListener(loginListener);
        try {
            // Registration swallows its exceptions, so the receiver may not be registered;
            // unregistering it then throws, and the catch logs that.
            unregisterReceiver(reloadReceiver);
        } catch (Exception e) {
            Logger.error("ScriptDetailActivity", e);
        }
    }

    private void registerReloadReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter("RELOAD_SCRIPT_DATA_ACTION");
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(reloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(reloadReceiver, intentFilter);
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void onBackPressed()
    {
        // While an ad is ready, back shows it instead of leaving.
        if (AdManager.getInstance().isAdReady()) {
            AdManager.getInstance().showAd(this, AdApi.AdPlacement.INSERT_SCREEN);
            return;
        }
       super.onBackPressed();
    }

    /**
     * Delivered on the main thread; only an enabled toggle fetches the script again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActiveCode(ToggleConfig event)
    {
        if (event.getEnabled()) {
            requestData();
        }
    }

    private DataChangeListener loginListener = new DataChangeListener()
    {
        @Override
        public void onDataChanged(int dataType)
        {
            // Only data type 1 triggers a refetch; other types are ignored.
            if (dataType == 1) {
                requestData();
            }
        }
    };

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent arg1) {
            Logger.debug("ScriptDetailActivity", "reloadScriptDataReceiver onReceive");
            // Rebinds the view through BIND_SCRIPT_VIEW on success without blocking this thread.
            requestData();
        }
    };

    /**
     * Message codes sent by the request callbacks.
     */
    private static final int REQUEST_TIME_OUT = 1;
    private static final int BIND_SCRIPT_VIEW = 2;
    private static final int NO_SCRIPT_DATA = 3;
    /**
     * Built without a looper argument while the activity is being constructed, so it handles
     * messages on the thread that created the activity.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case REQUEST_TIME_OUT:
                    // Shared by the network-error and failure callbacks.
                    stateView.showNoNetwork();
                    break;
                case BIND_SCRIPT_VIEW:
                    bindScriptView();
                    break;
                case BIND_GAME_INFO:
                    // msg.obj is cast to GameInfo and stored before binding, so later clicks use
                    // it.
                    gameInfo = (Protocol.GameInfo) msg.obj;
                    loadPkgLayout.setVisibility(View.GONE);
                    bindGameInfo(gameInfo);
                    break;
                case NO_SCRIPT_DATA:
                    // Shown when the request succeeded but returned no scripts.
                    stateView.showMessage(R.string.no_script_detail_data);
                    break;
            }
        }
    };
}

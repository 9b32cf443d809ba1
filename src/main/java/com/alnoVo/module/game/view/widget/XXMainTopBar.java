/*
 * A top bar layout that inflates its own layout, binds its child views through ButterKnife, and
 * keeps a profile avatar, a search hint, a download or activation button and two red-dot badges
 * current. setTabType chooses which search hint, find view and badge rules apply; until it is
 * called tabType stays 0. While attached to a window the bar listens to a data-change notifier,
 * install events and a "com.alnoVo.download_change" broadcast, and these refresh the badges or run
 * the download arrow animation. A GameFilterEvent from EventBus starts a handler loop that changes
 * the hot search hint every 5 seconds; detaching pauses the loop and reattaching resumes it.
 * Clicks open the user center, search, QR scanner, download manager or activation page, and report
 * analytics events.
 */
package com.alnoVo.module.game.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Model.New.NewUserLoginedInfo;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.View.ScriptActivateActivity;
import org.aspectj.runtime.reflect.Factory;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.download.AppInstallListener;
import com.alnoVo.download.DownloadController;
import com.alnoVo.event.GameFilterEvent;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.download.view.DownloadAndDownloadAndUpdateActivity;
import com.alnoVo.report.ClickReporter;
import org.aspectj.lang.ProceedingJoinPoint;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.qrcode.QRCodeScanActivity;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.update.UpdateManager;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

import java.util.List;

public class XXMainTopBar extends LinearLayout implements AppInstallListener
{

    /**
     * Created in initView; refreshDownloadRedDot reads all stored tasks from it to decide the
     * download badge.
     */
    private DownloadTaskStore downloadManager;

    /**
     * A new instance is created on each attach and unregistered on detach.
     */
    private DownloadStateReceiver downloadStateReceiver;

    @BindView(R.id.xx_widget_main_top_bar_btn_mine_red_dot)
    View mBtnMineRedDot;

    @BindView(R.id.xx_widget_main_top_bar_btn_mine)
    FrameLayout mBtnMine;

    @BindView(R.id.xx_widget_main_top_bar_btn_search_icon)
    ImageView mBtnSearchIcon;

    @BindView(R.id.xx_widget_main_top_bar_btn_search_text)
    TextView mBtnSearchText;

    @BindView(R.id.xx_widget_main_top_bar_btn_qr)
    ImageView mBtnQr;

    @BindView(R.id.xx_widget_main_top_bar_btn_download_red_dot)
    View mBtnDownloadRedDot;

    @BindView(R.id.xx_widget_main_top_bar_activation_code)
    TextView mActivationCode;

    @BindView(R.id.xx_widget_main_top_bar_btn_download)
    FrameLayout mBtnDownload;

    @BindView(R.id.xx_widget_main_top_bar_btn_download_show)
    FrameLayout mBtnDownloadShow;

    @BindView(R.id.xx_widget_main_top_bar_mine_icon)
    UrlImageView mXXImageView;

    @BindView(R.id.xx_widge_main_top_bar_icon_arrow)
    View mIconArrow;

    @BindView(R.id.xx_widget_main_top_bar_find)
    View mFindView;

    /**
     * Picks tab-specific behavior: 2 uses the square search hints and hides the download badge, 3
     * shows the find view and also hides the download badge, and 0 and 1 pass different values to
     * search and download-manager reporting.
     */
    private int tabType;

    /**
     * Registered with DataChangeNotifier only while attached; any change, whatever its code,
     * recomputes the mine badge and avatar.
     */
    private DataChangeListener installListener = new DataChangeListener()
    {
        @Override
        public void onDataChanged(int st)
        {
            refreshMineRedDot();
        }
    };

    /**
     * Filled only by the hint handler from UpdateManager.getNextPackageName; when null or empty
     * the generic game-center hint is shown instead.
     */
    private String hotSearchWord;

    /**
     * Set by the first GameFilterEvent and never cleared, so every later reattach restarts the
     * hint loop.
     */
    private boolean searchHintStarted;

    /**
     * Both constructors run initView, so the bound views exist before any public method is called.
     */
    public XXMainTopBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public XXMainTopBar(Context context)
    {
        super(context);
        initView();
    }

    /**
     * Stores the tab and then reapplies the search hint, the find-view visibility and the download
     * badge. For example, type 1 with hotSearchWord "abc" shows the hot-word format string filled
     * with "abc"; type 2 ignores the hot word and shows the square hint, or its no-app variant
     * when MetaConfig.closeDownload is set.
     */
    public void setTabType(int type)
    {

        this.tabType = type;

        if (tabType == 2)
        {
            if (MetaConfig.closeDownload)
                mBtnSearchText.setText(R.string.square_top_bar_search_hint_no_app);
            else
                mBtnSearchText.setText(R.string.square_top_bar_search_hint);
        } else
        {
            if (!TextUtils.isEmpty(hotSearchWord))
            {
                mBtnSearchText.setText(String.format(getContext().getString(R.string.gamecenter_top_bar_search_hot), hotSearchWord));
            } else
            {
                mBtnSearchText.setText(R.string.gamecenter_top_bar_search_hint);
            }
        }

        if (tabType == 3)
        {
            mFindView.setVisibility(View.VISIBLE);
        } else
        {
            mFindView.setVisibility(View.GONE);
        }

        // Needed because tabs 2 and 3 force the badge off, while other tabs compute it from
        // download state.
        refreshDownloadRedDot();

    }

    private void initView()
    {

        // Inflating with this view as root adds the layout's children to this LinearLayout, which
        // must happen before ButterKnife.bind looks up their ids.
        LayoutInflater.from(getContext()).inflate(R.layout.xx_widget_main_top_bar, this);

        ButterKnife.bind(this, this);

        // Must exist before refreshDownloadRedDot below, which reads tasks from it because tabType
        // is still 0 at this point.
        downloadManager = new DownloadTaskStore(getContext());

        refreshMineRedDot();

        refreshDownloadRedDot();

        // Loaded once here and reused by every startArrowAnimation call.
        arrowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.xx_download_animation);

        mFindView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    /**
     * Swaps the download icon for the activation-code label. onClickDownloadOrActiveCode checks
     * the label's visibility, so after this call the same button opens the activation flow.
     */
    public void showActivationCode()
    {
        mBtnDownloadShow.setVisibility(View.GONE);
        mBtnDownload.setPadding(0, 0, 0, 0);
        mActivationCode.setVisibility(View.VISIBLE);
        mBtnDownloadRedDot.setVisibility(View.GONE);
    }

    public void showDownloadButton()
    {
        mBtnDownloadShow.setVisibility(View.VISIBLE);
        // Restores 13 dp of horizontal padding, converted to pixels with the screen density and
        // truncated to int; for example, density 2.75 gives 35 px.
        mBtnDownload.setPadding((int) (13 * ScreenUtils.getDensity()), 0, (int) (13 * ScreenUtils.getDensity()), 0);
        mActivationCode.setVisibility(View.GONE);
        // showActivationCode forced the badge off, so it is recomputed here instead of simply
        // being made visible.
        refreshDownloadRedDot();
    }

    /**
     * Reports a tab-specific event only for tabs 0 and 2; the user center opens for every tab.
     */
    @OnClick(R.id.xx_widget_main_top_bar_btn_mine)
    public void onClickBtnMine()
    {
        if (tabType == 0)
        {
            DataReporter.getInstance().reportEvent("XXDREID_MyGame_Click_UesrCenter");
        } else if (tabType == 2)
        {
            DataReporter.getInstance().reportEvent("XXDREID_TE_Tab_Portrait_Click");
        }

        ClickReporter.openUserCenter();
    }

    /**
     * Tabs 0, 1 and 2 pass different codes to ClickReporter.openSearch; for tab 3 or any other
     * value the click does nothing.
     */
    @OnClick({R.id.xx_widget_main_top_bar_btn_search_icon, R.id.xx_widget_main_top_bar_btn_search_text})
    public void onClickBtnSearch()
    {
        if (tabType == 2)
        {

            ClickReporter.openSearch(1102, 1001, "");

            DataReporter.getInstance().reportEvent("XXDREID_TE_Tab_Search_Click");
        } else if (tabType == 0)
        {

            ClickReporter.openSearch(1100, 1000, "");
        } else if (tabType == 1)
        {

            ClickReporter.openSearch(1101, 1000, "");
        }
    }

    /**
     * Reports the QR click, starts the scanner from this view's context, then reports one more
     * event chosen by tab 0, 1 or 2; other tabs add no second event.
     */
    @OnClick(R.id.xx_widget_main_top_bar_btn_qr)
    public void onClickBtnQR()
    {
        DataReporter.getInstance().reportEvent("XXDREID_GameCenter_Click_QRCode");
        Intent intent = new Intent(getContext(), QRCodeScanActivity.class);
        getContext().startActivity(intent);
        if (tabType == 1)
        {
            DataReporter.getInstance().reportEvent("XXDREID_GameCenter_Click_QRCode");
        } else if (tabType == 2)
        {
            DataReporter.getInstance().reportEvent("XXDREID_TE_Tab_Click_QRCode");
        } else if (tabType == 0)
        {
            DataReporter.getInstance().reportEvent("XXDREID_Mine_Click_QRCode");
        }

    }

    @OnClick(R.id.xx_widget_main_top_bar_btn_download)
    public void onClickDownloadOrActiveCode()
    {
        // The activation label's visibility is the only thing that tells the two modes apart, and
        // showActivationCode and showDownloadButton set it.
        if (mActivationCode.getVisibility() == View.VISIBLE)
        {
            clickActiveCode();
        } else
        {
            openHomeOrGameTab();

        }

    }

    /**
     * Built once when the class loads, by the static initializer below.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickActiveCodeJoinPoint;

    static
    {
        createJoinPoints();
    }

    // Woven entry of doToClickActiveCode: passes through the senior version check
    private void clickActiveCode()
    {
        // Makes a runtime join point for this object on every click and passes it, with the
        // SeniorVersionAop singleton, to openScriptActiveCodeOrLogin.
        org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickActiveCodeJoinPoint, this, this);
        openScriptActiveCodeOrLogin(this, joinPoint, SeniorVersionAop.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    private static void createJoinPoints()
    {
        Factory factory = new Factory("XXMainTopBar.java", XXMainTopBar.class);
        // Describes a method-execution join point for doToClickActiveCode; clickActiveCode hands
        // it to Factory on each click.
        clickActiveCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doToClickActiveCode", "com.alnoVo.module.game.view.widget.XXMainTopBar", "", "", "", "void"), 227);
    }

    /**
     * Opens the activation page only when SeniorVersionAop.hasPermission returns true; otherwise
     * it calls triggerCheck and opens nothing here.
     */
    private static final void openScriptActiveCodeOrLogin(XXMainTopBar xxMainTopBar, org.aspectj.lang.JoinPoint joinPoint, SeniorVersionAop seniorVersionAop, ProceedingJoinPoint activationAspect)
    {
        Logger.info("SeniorVersionAop", "onClickToOpenScriptActiveCode");
        if (!SeniorVersionAop.hasPermission())
        {
            SeniorVersionAop.triggerCheck();
        } else
        {
            openActivationPage(xxMainTopBar, activationAspect);
        }
    }

    /**
     * The name starts as "Home", so tabs 0, 2, 3 and any other value report "Home"; only tab 1
     * reports "Game".
     */
    private void openHomeOrGameTab()
    {
        String name = "Home";
        if (tabType == 0)
        {
            name = "Home";
        } else if (tabType == 1)
        {
            name = "Game";
        }
        ClickReporter.openDownloadManager(0, name);
    }

    /**
     * Starts ScriptActivateActivity from the bar's context, then reports the activation click.
     */
    private static final void openActivationPage(XXMainTopBar xxMainTopBar, org.aspectj.lang.JoinPoint joinPoint)
    {
        xxMainTopBar.getContext().startActivity(new Intent(xxMainTopBar.getContext(), ScriptActivateActivity.class));
        DataReporter.getInstance().reportEvent("XXDREID_TE_Tab_Activation_Click");
    }

    /**
     * Recomputes the mine badge from scratch. It is shown when the "is_need_update" preference is
     * true, or when a logged-in user has an empty phone number. The avatar loads the user's image
     * URL with the default person picture resource, or goes back to that picture when no one is
     * logged in.
     */
    public void refreshMineRedDot()
    {

        // Hiding first lets a later call clear the badge once neither condition holds.
        mBtnMineRedDot.setVisibility(View.GONE);

        if (PrefsUtil.getBoolean("is_need_update"))
        {
            mBtnMineRedDot.setVisibility(View.VISIBLE);
        }

        if (AccountManager.isLoggedIn())
        {

            NewUserLoginedInfo newUserLoginedInfo = AccountManager.getUserInfo();
            // User info can be null even while logged in; then the avatar keeps its current image
            // and the phone check is skipped.
            if (newUserLoginedInfo != null)
            {
                mXXImageView.loadImage(newUserLoginedInfo.getImgurl(), R.drawable.icon_default_person_pic);
            }
            if (newUserLoginedInfo != null && TextUtils.isEmpty(newUserLoginedInfo.getPhoneNum()))
            {
                mBtnMineRedDot.setVisibility(View.VISIBLE);
            }

        } else
        {
            mXXImageView.setImageResource(R.drawable.icon_default_person_pic);
        }

    }

    /**
     * Checks run in this order. Tabs 2 and 3 hide the badge. A foreground download activity hides
     * it. If tasks exist and a download is running, it is hidden. If tasks exist and none is
     * running, it shows only while the activity's isCreated flag is false. With no tasks it
     * follows "update_manager_need_update". Example: 3 tasks, 0 running and isCreated false give a
     * visible badge.
     */
    public void refreshDownloadRedDot()
    {
        if (tabType == 2 || tabType == 3)
        {
            mBtnDownloadRedDot.setVisibility(View.GONE);
            return;
        }
        List taskList = downloadManager.loadAllTasks();
        if (DownloadAndDownloadAndUpdateActivity.isForeground)
        {
            mBtnDownloadRedDot.setVisibility(View.GONE);
        } else
        {
            if (taskList != null && taskList.size() > 0)
            {
                // A running download hides the badge and clears isCreated, so the badge can
                // reappear on a later refresh once all downloads stop.
                if (DownloadController.countRunning() > 0)
                {
                    mBtnDownloadRedDot.setVisibility(View.GONE);
                    DownloadAndDownloadAndUpdateActivity.isCreated = false;

                } else if (!DownloadAndDownloadAndUpdateActivity.isCreated)
                {
                    // When isCreated is true, the badge keeps whatever visibility it already had.
                    mBtnDownloadRedDot.setVisibility(View.VISIBLE);
                }
            } else
            {
                boolean needUpdate = PrefsUtil.getBoolean("update_manager_need_update", false);
                if (needUpdate)
                {
                    mBtnDownloadRedDot.setVisibility(View.VISIBLE);
                } else
                {
                    mBtnDownloadRedDot.setVisibility(View.GONE);
                    Logger.debug("XXMainTopBar", "red dot gone " + (taskList == null ? 0 : taskList.size()));
                }
            }
        }
    }

    /**
     * Each registration here is undone in onDetachedFromWindow, so the notifier, receivers and
     * EventBus keep no reference to this view once it leaves the window.
     */
    @Override
    protected void onAttachedToWindow()
    {

        super.onAttachedToWindow();

        DataChangeNotifier.getInstance().addListener(installListener);

        InstallReceiver.register(this);

        downloadStateReceiver = new DownloadStateReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alnoVo.download_change");

        getContext().registerReceiver(downloadStateReceiver, intentFilter);

        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Resumes the hint loop that detaching stopped, but only if a GameFilterEvent has started
        // it before.
        if (searchHintStarted)
        {
            searchHintHandler.sendEmptyMessage(1001);
        }

    }

    @Override
    protected void onDetachedFromWindow()
    {

        super.onDetachedFromWindow();

        DataChangeNotifier.getInstance().removeListener(installListener);

        InstallReceiver.unregister(this);

        try
        {
            // The exception is swallowed, so a receiver that was never registered or was already
            // removed does not break detaching.
            getContext().unregisterReceiver(downloadStateReceiver);
        } catch (Exception e)
        {

        }

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        // Drops the pending 5-second hint message, so the handler stops changing the hint while
        // the view is detached.
        searchHintHandler.removeMessages(1001);

    }

    /**
     * Handles only the install event: when DownloadController reports no tasks left, the download
     * badge is hidden without a full refresh. All other events are ignored.
     */
    @Override
    public void onAppEvent(DownloadEvent event, String packageName)
    {
        switch (event)
        {
            case install:
                if (DownloadController.getTaskCount() <= 0)
                {
                    mBtnDownloadRedDot.setVisibility(View.GONE);
                }
                break;
        }
    }

    private Animation arrowAnimation;

    /**
     * Keeps repeated start broadcasts from restarting the animation midway; stopArrowAnimation
     * sets it back to true.
     */
    boolean isArrowIdle = true;

    private void startArrowAnimation()
    {
        if (isArrowIdle)
        {
            Logger.debug("XXMainTopBar", "doStartDownloadAnimation");
            mIconArrow.startAnimation(arrowAnimation);
            isArrowIdle = false;
        }
    }

    /**
     * Clears the animation every time and marks it idle, so the next start state plays it again.
     */
    private void stopArrowAnimation()
    {
        Logger.debug("XXMainTopBar", "doStopDownloadAnimation");
        mIconArrow.clearAnimation();
        isArrowIdle = true;
    }

    /**
     * Registered for the "com.alnoVo.download_change" action; intents without a "state" extra are
     * ignored.
     */
    class DownloadStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            if (intent.hasExtra("state"))
            {

                int taskState = intent.getIntExtra("state", -1);

                switch (taskState)
                {

                    case 100:  //  启动下载状态的时候，开始动画

                        startArrowAnimation();
                        refreshDownloadRedDot();

                        break;

                    default:

                        // The arrow stops only when no download is still running, so one task
                        // ending does not stop it while others continue. Both branches refresh the
                        // badge.
                        if (DownloadController.countRunning() <= 0)
                        {
                            stopArrowAnimation();
                        }

                        refreshDownloadRedDot();

                        break;
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates
     * this view.
     */
    private Handler searchHintHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {

                case 1001:
                    hotSearchWord = UpdateManager.getNextPackageName(true);

                    if (tabType == 2)
                    {

                        if (MetaConfig.closeDownload)
                            mBtnSearchText.setText(R.string.square_top_bar_search_hint_no_app);
                        else
                            mBtnSearchText.setText(R.string.square_top_bar_search_hint);
                    } else
                    {
                        if (!TextUtils.isEmpty(hotSearchWord))
                        {
                            mBtnSearchText.setText(String.format(getContext().getString(R.string.gamecenter_top_bar_search_hot), hotSearchWord));
                        } else
                        {
                            mBtnSearchText.setText(R.string.gamecenter_top_bar_search_hint);
                        }
                    }

                    // Removing before posting again keeps at most one pending 1001 message, so an
                    // event arriving together with a reattach does not start two parallel 5-second
                    // loops.
                    searchHintHandler.removeMessages(1001);
                    searchHintHandler.sendEmptyMessageDelayed(1001, 5000);

                    break;

            }
        }

    };

    /**
     * Delivered on the main thread. The first event starts the hint loop and marks it to resume on
     * reattach; later events force an immediate hint change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGameFilter(GameFilterEvent event)
    {
        searchHintStarted = true;
        searchHintHandler.sendEmptyMessage(1001);
    }
}

/*
 * Builds a detail panel for one script record: the constructor inflates the layout, caches its
 * child views, wires click and layout listeners, then fills every view from the ScriptInfo in
 * bindData. Pricing fields (free flag, buy type, remaining time, trial count and time, off-shelf
 * flag) decide the state label, the icon tag and the activate or renew button. The bought flag set
 * by enterOwnedMode changes purchase clicks to the floating-window path, shows direct contact
 * items instead of the web contact entry, and copies the shop handle instead of opening it.
 * Purchase clicks build AspectJ join points and pass a permission gate and then a login check
 * before the buy parameter is posted or reported. While attached to a window, the view listens on
 * EventBus and DataChangeNotifier to refresh the plugin button, and a ReloadDataProvider, when
 * set, supplies fresh data that is rebound after a login.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Widget.FlowLayout;
import com.alnoVo.appinfo.AppInfoHelper;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.ProtocolOpener;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.script4.ScriptInstallCenter;
import com.alnoVo.listadapter.ScreenRatioAdapter;
import com.alnoVo.log.Logger;
import com.alnoVo.login.LoginCallback;
import com.alnoVo.login.LoginManager;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.pluginwidget.PluginButton;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.router.PageRouter;
import com.alnoVo.script.NetworkMatchChecker;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.service.ScriptResults;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ClipboardUtils;
import com.alnoVo.util.DateFormatter;
import com.alnoVo.util.LinkOpener;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

/**
 * 脚本详情页，悬浮窗和客户端页面共用
 */
public class ScriptDetailView extends FrameLayout implements View.OnClickListener {
    /**
     * Supplies a replacement ScriptInfo after a successful login in showLoginDialog; bindData is
     * rerun on the returned value, and that value is then read for its buy parameter.
     */
    public interface ReloadDataProvider {
        public GameProto.ScriptInfo getScript();
    }

    /**
     * Static join point descriptions for the two purchase paths. They are built once in the static
     * initializer and reused by every click to create a fresh join point; each names a
     * method-execution signature that takes one View argument and returns void.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart floatViewBuyPointcut;
    private static org.aspectj.lang.JoinPoint.StaticPart clientBuyPointcut;

    /**
     * Current data source for every binding; only showLoginDialog replaces it, after a login.
     */
    private GameProto.ScriptInfo script;
    /**
     * Label for the activate button and the bottom renew button, chosen in updateStateView from
     * the buy or renew string. It stays empty when no branch sets it, for example for free or
     * off-shelf scripts.
     */
    private String buyText = "";

    /**
     * Null by default; while it is null, a successful login from showLoginDialog neither rebinds
     * nor reports.
     */
    public ReloadDataProvider reloadDataProvider = null;

    /**
     * Owned-mode flag, set only by enterOwnedMode and never cleared in this class. It selects the
     * floating-window buy and install paths, direct contact items, and copy-instead-of-open for
     * the shop handle.
     */
    private boolean bought = false;

    /**
     * Receives taps on the guide layout; while it is null, those taps do nothing.
     */
    private View.OnClickListener guideClickListener;
    //标签
    protected TextView titleView, iconTagView, tagView, trialTimeView;
    //介绍，版本，更新说明等
    protected TextView descView, versionView, updateDescView, useCountView, developerView, updateTimeView;
    //联系作者
    protected TextView qqView, qqGroupView, wangwangView, taobaoView;
    protected View moreDescButton, moreUpdateDescButton, guideLayout, contactLayout, qqItemLayout, qqLayout, qqGroupLayout, wangwangItemLayout, taobaoItemLayout;
    protected Context context;
    //控件
    protected PluginButton buyButton;
    /**
     * Hidden by the layout until setRunBtnVisible swaps it in for the plugin button.
     */
    protected TextView runButton;
    protected View contactWebLayout;
    //适用机型
    protected View screenRatioLayout;
    protected FlowLayout screenRatioWidget;
    protected ScreenRatioAdapter screenRatioAdapter;
    /**
     * Shown only when NetworkMatchChecker matches the script's screen ratio list.
     */
    protected View matchLocalView; // 当前机型
    //状态
    protected View stateLayout;
    /**
     * activeBuyButton is the top activate or renew button; it routes to the same click case as the
     * bottom renew button.
     */
    protected TextView stateView, activeBuyButton;
    protected View updateLayout;

    static {
        // Runs before any instance exists, so both static parts are ready when the first buy click
        // builds a join point.
        initStaticParts();
    }

    // 织入的切点信息
    private static void initStaticParts() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ScriptDetailView.java", ScriptDetailView.class);
        // Describes the floating-window purchase entry; buyFromFloatView pairs this part with the
        // view and the clicked button.
        floatViewBuyPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "onClickBuyButtonForFloatView", "com.alnoVo.View.ScriptDetailView", "android.view.View",
                        "v", "", "void"), 600);
        // Client-side counterpart of the part above, used by buyFromClient.
        clientBuyPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "onClickBuyButtonForClient", "com.alnoVo.View.ScriptDetailView", "android.view.View",
                        "v", "", "void"), 616);
    }

    /**
     * The order matters: initViews caches the views that bindListeners and bindData dereference.
     * With a null script, listeners are still attached, but bindData returns before filling
     * anything.
     */
    public ScriptDetailView(Context context, GameProto.ScriptInfo script) {
        super(context);
        this.context = context;
        this.script = script;
        initViews();
        bindListeners();
        bindData();
    }

    /**
     * Registration is tied to window attachment, so the bus and the notifier hold this view only
     * while it is on screen; the detach override below undoes both.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus accepts this object because it declares the @Subscribe method
        // onScriptRepositoryChange.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Field initializers run before the constructor body, so refreshListener is already set
        // here even though it is declared near the end of the class.
        DataChangeNotifier.getInstance().addListener(refreshListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        DataChangeNotifier.getInstance().removeListener(refreshListener);
    }

    /**
     * Delivered on the main thread, so it may touch the button directly; it refreshes only the
     * plugin button, not the state label or the contact views.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onScriptRepositoryChange(ScriptRepositoryEvent e) {
        // 更新按钮
        if (buyButton != null) {
            buyButton.refreshState();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // region Initialize

    protected void initViews() {
        // Attaches the layout as children of this view, so the lookups below search it. Later code
        // null-checks only buyButton, runButton and trialTimeView; the other views are used
        // directly.
        inflate(getContext(), R.layout.view_script_detail, this);

        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.iconTagView = (TextView) this.findViewById(R.id.xx_script_detail_icon_tag);
        this.tagView = (TextView) this.findViewById(R.id.tv_tag);
        this.descView = (TextView) this.findViewById(R.id.tv_desc);
        this.trialTimeView = (TextView) this.findViewById(R.id.xx_script_detail_trial_time);
        this.updateDescView = (TextView) this.findViewById(R.id.tv_update_desc);
        this.versionView = (TextView) this.findViewById(R.id.tv_version);
        this.useCountView = (TextView) this.findViewById(R.id.tv_use_count);
        this.developerView = (TextView) this.findViewById(R.id.tv_developer);
        this.updateTimeView = (TextView) this.findViewById(R.id.tv_update_time);
        this.qqView = (TextView) this.findViewById(R.id.tv_qq);
        this.qqGroupView = (TextView) this.findViewById(R.id.tv_qq_group);
        this.wangwangView = (TextView) this.findViewById(R.id.tv_wangwang);
        this.taobaoView = (TextView) this.findViewById(R.id.tv_taobao);
        this.moreDescButton = this.findViewById(R.id.btn_more_desc);
        this.moreUpdateDescButton = this.findViewById(R.id.btn_more_update_desc);
        this.guideLayout = this.findViewById(R.id.layout_guide);
        this.contactLayout = this.findViewById(R.id.layout_contact);
        this.qqItemLayout = this.findViewById(R.id.layout_item_qq);
        this.qqLayout = this.findViewById(R.id.layout_qq);
        this.qqGroupLayout = this.findViewById(R.id.layout_qq_group);
        this.wangwangItemLayout = this.findViewById(R.id.layout_item_wangwang);
        this.taobaoItemLayout = this.findViewById(R.id.layout_item_taobao);
        this.matchLocalView = this.findViewById(R.id.tv_match_local);
        this.updateLayout = this.findViewById(R.id.layout_update);

        //适用机型
        this.screenRatioLayout = this.findViewById(R.id.layout_screen_ratio);
        this.screenRatioWidget = (FlowLayout) this.findViewById(R.id.widget_screen_ratio);

        this.contactWebLayout = findViewById(R.id.view_script_detail_layout_contact_web);

        this.stateLayout = this.findViewById(R.id.layout_state);
        // Kept hidden until updateStateView decides whether a paid state is shown.
        stateLayout.setVisibility(GONE);
        this.stateView = (TextView) this.findViewById(R.id.tv_script_state);
        this.buyButton = (PluginButton) this.findViewById(R.id.xx_script_detail_btn);
        this.runButton = (TextView) this.findViewById(R.id.xx_script_detail_run_btn);
        this.activeBuyButton = (TextView) this.findViewById(R.id.xx_script_detail_btn_active);
    }

    /**
     * Every registered view routes to the onClick switch below, which branches on view id.
     */
    protected void bindListeners() {
        this.moreDescButton.setOnClickListener(this);
        this.moreUpdateDescButton.setOnClickListener(this);
        this.guideLayout.setOnClickListener(this);
        this.qqView.setOnClickListener(this);
        this.qqGroupView.setOnClickListener(this);
        this.wangwangView.setOnClickListener(this);
        this.taobaoView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        contactWebLayout.setOnClickListener(this);
        this.activeBuyButton.setOnClickListener(this);

        // Line count is known only after layout, so a one-shot global layout listener decides the
        // clamping. It removes itself first, so the check runs on the first layout pass only.
        // Example: text laying out to 5 lines is capped at 3 and the more button is shown; 2 lines
        // hides the more button.
        this.descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                descView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (descView.getLineCount() > 3) {
                    descView.setMaxLines(3);
                    moreDescButton.setVisibility(VISIBLE);
                } else {
                    moreDescButton.setVisibility(GONE);
                }
            }
        });
        // Same one-shot clamping for the update notes: more than 3 lines caps them at 3 and shows
        // their more button.
        this.updateDescView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateDescView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (updateDescView.getLineCount() > 3) {
                    updateDescView.setMaxLines(3);
                    moreUpdateDescButton.setVisibility(VISIBLE);
                } else {
                    moreUpdateDescButton.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Fills all views from script; it runs from the constructor and again after a login rebind, so
     * each block sets visibility both ways instead of assuming layout defaults.
     */
    protected void bindData() {
        // With no script, the views keep their inflated defaults, and stateLayout stays hidden.
        if (null == script) return;
        this.titleView.setText(script.getTitle());

        this.tagView.setText(script.getTag());
        if (trialTimeView != null) {
            if (script.getTrialTime() > 0) {
                // A positive trial time shows the day-trial prefix string followed by
                // SizeFormatter's duration text; zero or a negative value hides the view.
                trialTimeView.setText(StringUtils.format("%s%s", context.getString(R.string.xx_script_detail_day_trial_time), SizeFormatter.formatDuration(script.getTrialTime())));
                trialTimeView.setVisibility(VISIBLE);
            } else {
                trialTimeView.setVisibility(GONE);
            }
        }
        descView.setText(StringUtils.formatText(script.getDescription()));
        versionView.setText(script.getVersion());
        useCountView.setText(SizeFormatter.formatSize(script.getUseCount(), 1));
        // An empty developer name falls back to the unknown string.
        developerView.setText(script.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : script.getDeveloper().getName());
        updateTimeView.setText(DateFormatter.formatDate((long) (int) script.getUpdateTime()));


        // 按钮数据
        AppProto.AppInfo appInfo = AppProto.AppInfo.newBuilder().setScriptInfo(script).setType(1).build();

        //设置标签
        this.setScriptTag(appInfo);

        //脚本更新
        if (script.getUpdateDescription().isEmpty()) {
            // No update notes hides the whole update section, so the text view keeps its previous
            // text.
            updateLayout.setVisibility(GONE);
        } else {
            updateLayout.setVisibility(VISIBLE);
            this.updateDescView.setText(StringUtils.formatText(script.getUpdateDescription()));
        }

        if (TextUtils.isEmpty(script.getGuide())) {
            guideLayout.setVisibility(GONE);
        } else {
            guideLayout.setVisibility(VISIBLE);
        }
        // The ratio list feeds a fresh adapter on each bind; with no entries, the whole section is
        // hidden.
        if (script.getScreenRatioCount() > 0) {//有适配机型

            //绑定数据
            screenRatioLayout.setVisibility(VISIBLE);
            screenRatioAdapter = new ScreenRatioAdapter(context, script.getScreenRatioList());
            screenRatioWidget.setAdapter(screenRatioAdapter);

            //是否显示当前机型
            matchLocalView.setVisibility(GONE);
            if (NetworkMatchChecker.isNetworkMatched(context, script.getScreenRatioList())) {
                matchLocalView.setVisibility(VISIBLE);
            }
        } else {
            screenRatioLayout.setVisibility(GONE);
        }
        // Hides every contact view before deciding, because updateContactItems and the blocks
        // below only ever switch views on; a rebind therefore starts from a hidden state.
        contactLayout.setVisibility(GONE);
        qqItemLayout.setVisibility(GONE);
        qqLayout.setVisibility(GONE);
        qqGroupLayout.setVisibility(GONE);
        wangwangItemLayout.setVisibility(GONE);
        taobaoItemLayout.setVisibility(GONE);
        activeBuyButton.setVisibility(GONE);
        // Direct contact items show at bind time only when the script has no game name; otherwise
        // they appear once owned mode runs updateContactVisibility.
        if (StringUtils.isEmpty(AppInfoHelper.getGameName(script))) {
            updateContactItems();
        }

        // The shop handle is shown whenever it is non-empty, regardless of game name or owned
        // mode.
        if (script != null && !TextUtils.isEmpty(script.getTaobao())) {
            this.taobaoView.setText(script.getTaobao());
            taobaoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            taobaoView.setVisibility(VISIBLE);
            taobaoItemLayout.setVisibility(VISIBLE);
        }

        if (buyButton != null) {
            // The plugin button is driven by an AppInfo wrapping this script; both of its
            // callbacks report the same add-click event with the script id.
            PluginButton.PluginButtonData pluginButtonData = new PluginButton.PluginButtonData().setTask(appInfo);
            buyButton.setData(pluginButtonData);
            buyButton.setCallback(new PluginButton.PluginButtonCallback() {
                @Override
                public void onAddClick() {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Detail_Add_Clcik", "ScriptID", script.getScriptId());
                }

                @Override
                public void onAddedClick() {
                    DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Detail_Add_Clcik", "ScriptID", script.getScriptId());
                }
            });
        }

        //控件
        updateStateView();
        // When bought is set, updateStateView has already called enterOwnedMode, which runs this
        // same method, so it runs twice on that path with the same result.
        updateContactVisibility();
    }

    /**
     * Only switches views on, so callers must hide them first, as bindData does. The qq and
     * qq-group entries share qqItemLayout and also reveal contactLayout; the wangwang entry does
     * not touch contactLayout.
     */
    private void updateContactItems() {
        if (script != null) {
            //联系作者
            if (!TextUtils.isEmpty(script.getQq())) {
                this.qqView.setText(script.getQq());
                qqView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                contactLayout.setVisibility(VISIBLE);
                qqLayout.setVisibility(VISIBLE);
                qqItemLayout.setVisibility(VISIBLE);
            }

            if (!TextUtils.isEmpty(script.getQqGroup())) {
                this.qqGroupView.setText(script.getQqGroup());
                qqGroupView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                contactLayout.setVisibility(VISIBLE);
                qqGroupLayout.setVisibility(VISIBLE);
                qqItemLayout.setVisibility(VISIBLE);
            }

            if (!TextUtils.isEmpty(script.getWangwang())) {
                this.wangwangView.setText(script.getWangwang());
                wangwangView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                wangwangView.setVisibility(VISIBLE);
                wangwangItemLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Reads script without a null check; its only caller, bindData, has already returned on null.
     */
    private void updateStateView() {

        // A free flag of 1 hides the state row entirely; any other value shows it and branches on
        // buy type.
        if (script.getFree() == 1) {//免费脚本
            stateLayout.setVisibility(GONE);
        } else {//不是免费脚本

            stateLayout.setVisibility(VISIBLE);

            // Each case writes stateView and may reveal the activate button and set buyText.
            // Off-shelf scripts only get the off-shelf label, with no button.
            switch (script.getBuyType()) {
                case 0: {
                    if (script.getIsOffShelf() == 1) {//脚本已下架
                        stateView.setText(R.string.xx_script_state_of_off);
                    } else {
                        activeBuyButton.setVisibility(VISIBLE);
                        buyText = getResources().getString(R.string.xx_script_buy);
                        // A positive trial count or a positive trial time labels the script as
                        // trialable; otherwise it is labeled as buyable.
                        if (script.getTrialCount() > 0 || script.getTrialTime() > 0) {//可试用
                            stateView.setText("可试用");
                        } else {
                            stateView.setText("可购买");
                        }
                    }
                    break;
                }
                case 1: {
                    // A remaining time of zero or less falls back to the buy label and button,
                    // unless the script is off shelf.
                    if (script.getRemainingTime() <= 0) {//试用过期
                        if (script.getIsOffShelf() == 1) {//脚本已下架
                            stateView.setText(R.string.xx_script_state_of_off);
                        } else {
                            activeBuyButton.setVisibility(VISIBLE);
                            buyText = getResources().getString(R.string.xx_script_buy);
                            stateView.setText("可购买");
                        }
                    }
                    //剩余试用时间
                    else if (script.getRemainingTime() >= 52704000) {//永久
                        stateView.setText("永久");
                    } else {//显示剩余试用时间
                        // The span starts at index 3, the length of the prefix, so the tab and the
                        // remaining-time text are drawn in Blue2 while the first three characters
                        // keep the default color. For example, in the prefix followed by a tab and
                        // a remaining-time text, only the part from the tab onward is blue.
                        String stateString = "试用中\t" + StringUtils.format("%s%s", "剩余", SizeFormatter.formatDuration(script.getRemainingTime()));
                        SpannableString spannableString = new SpannableString(stateString);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Blue2)), "试用中".length(), stateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stateView.setText(spannableString);
                        // During a trial the activate button stays available unless the script is
                        // off shelf.
                        if (script.getIsOffShelf() != 1) {
                            activeBuyButton.setVisibility(VISIBLE);
                            buyText = getResources().getString(R.string.xx_script_buy);
                        }
                    }
                    break;
                }
                case 2: {
                    if (script.getRemainingTime() <= 0) {//脚本过期
                        if (script.getIsOffShelf() == 1) {//脚本下架
                            stateView.setText(R.string.xx_script_state_of_off);
                        } else {
                            stateView.setText("可购买");
                            activeBuyButton.setVisibility(VISIBLE);
                            // The renew string replaces the buy string for this buy type, both
                            // when the time has expired and while time remains.
                            buyText = getResources().getString(R.string.xx_renew);
                        }
                    } else if (script.getRemainingTime() >= 52704000) {//永久
                        stateView.setText("永久");
                    } else {//显示剩余时间
                        String stateString = "已购买\t" + StringUtils.format("%s%s", "剩余", SizeFormatter.formatDuration(script.getRemainingTime()));
                        SpannableString spannableString = new SpannableString(stateString);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Blue2)), "已购买".length(), stateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stateView.setText(spannableString);
                        if (script.getIsOffShelf() != 1) {//脚本没有下架
                            activeBuyButton.setVisibility(VISIBLE);
                            buyText = getResources().getString(R.string.xx_renew);
                        }
                    }
                    // Only this case writes the button text here; for the other buy types the text
                    // is applied when enterOwnedMode runs.
                    activeBuyButton.setText(buyText);
                    break;
                }
                // Any other buy type leaves the state row visible with whatever text stateView
                // already holds.
                default:
                    break;
            }
        }
        // Reapplies owned mode after a rebind so the bottom bar follows the newly chosen buyText
        // and button visibility.
        if (bought) {
            enterOwnedMode();
        }
    }

    /**
     * Picks one of three tags: a free flag of 1 gives the green free tag; a positive trial count
     * or trial time gives the yellow trial tag; anything else gives the red charge tag.
     */
    protected void setScriptTag(AppProto.AppInfo appInfo) {
        if (appInfo != null) {
            GameProto.ScriptInfo scriptInfo = appInfo.getScriptInfo();
            if (null != scriptInfo) {
                if (scriptInfo.getFree() == 1) {//免费
                    iconTagView.setText(R.string.xx_tag_free);
                    iconTagView.setBackgroundResource(R.drawable.xx_script_tag_green);
                } else {
                    if (scriptInfo.getTrialCount() > 0 || scriptInfo.getTrialTime() > 0) {//有试用
                        iconTagView.setText(R.string.xx_tag_has_tryout);
                        iconTagView.setBackgroundResource(R.drawable.xx_script_tag_yellow);
                    } else { //收费脚本
                        iconTagView.setText(R.string.xx_tag_charge);
                        iconTagView.setBackgroundResource(R.drawable.xx_script_tag_red);
                    }
                }
            }
        }
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////
    // region UI Events
    @Override
    public void onClick(View v) {
        // Only the install, more-description and shop cases set an event name; the shared report
        // after the switch sends it with the script id.
        String eventName = null;

        switch (v.getId()) {
            case R.id.btn_install: {
                eventName = "XXDREID_TE_Detail_Add_Clcik";
                // In owned mode the script is installed for the floating window; otherwise the app
                // install is used with a listener that ignores every result.
                if (bought) {//悬浮窗安装按钮
                    ProcessInfo processInfo = new ProcessInfo(script);
                    ScriptInstallCenter.getInstance().installScriptForFloat(processInfo);
                } else {
                    ProcessInfo processInfo = new ProcessInfo(script);
                    ScriptInstallCenter.getInstance().installScriptForApp(processInfo, new ScriptInstallCenter.ScriptInstallListener() {
                        @Override
                        public void onInstallSuccess(ProcessInfo process) {
                        }

                        @Override
                        public void onInstallFailed(ProcessInfo process) {
                        }

                        @Override
                        public void onUninstallSuccess(ProcessInfo process) {

                        }

                        @Override
                        public void onUninstallFailed(ProcessInfo process) {

                        }
                    });
                }
                break;
            }
            case R.id.tv_tag: {
                // 按标签搜索
                if (context instanceof Activity) {
                    // Searching by tag opens an activity, so it is done only from an Activity
                    // context; other contexts ignore the tap.
                    Intent intent = new Intent(getContext(), ScriptListByTagActivity.class);
                    intent.putExtra("KEY_PLUGIN_SCRIPT_TAG", tagView.getText());
                    getContext().startActivity(intent);
                }
                break;
            }
            case R.id.xx_script_detail_btn_active://激活
            case R.id.btn_bottom_btn_renew: {//续购
                // The top activate button and the bottom renew button share this path; the owned
                // flag selects which purchase flow runs.
                if (bought) {//悬浮窗购买
                    buyFromFloatView(v);
                } else {//客户端购买
                    buyFromClient(v);
                }
                break;
            }
            case R.id.btn_more_desc:
                eventName = "XXDREID_TE_Detail_Desc_More_Click";
                this.descView.setText(StringUtils.formatText(script.getDescription()));
                // Raising the cap to 100 lines expands the text; the more button is hidden, so
                // there is no way back to the clamped view.
                descView.setMaxLines(100);
                moreDescButton.setVisibility(GONE);
                break;
            case R.id.layout_guide:
                if (guideClickListener != null) {
                    guideClickListener.onClick(v);
                }
                break;
            case R.id.btn_more_update_desc:
                this.updateDescView.setText(StringUtils.formatText(script.getUpdateDescription()));
                updateDescView.setMaxLines(100);
                moreUpdateDescButton.setVisibility(GONE);
                break;
            case R.id.view_script_detail_layout_contact_web: {
                // Appends the script id and developer id with & when the URL already has a query
                // and with ? otherwise. For example, base?x=1 becomes base?x=1&pid=7&uin=9, while
                // plain base becomes base?pid=7&uin=9; the result is logged and reported.
                String contactUrl = script.getContactUrl();
                if (contactUrl.contains("?")) {
                    contactUrl += String.format("&pid=%d&uin=%d", script.getScriptId(), script.getDeveloper().getId());
                } else {
                    contactUrl += String.format("?pid=%d&uin=%d", script.getScriptId(), script.getDeveloper().getId());
                }
                Logger.d("ScriptDetailView", contactUrl);
                ClickReporter.reportClickWithValue("联系方式", contactUrl);
                DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Detail_Contact_Entrance","scriptid",script.getScriptId());
                break;
            }
            case R.id.tv_qq:
                // From an Activity, a confirm dialog opens the qq handle with the "wpa" protocol
                // and copies it to the clipboard only if opening fails; other contexts just copy
                // it.
                if (context instanceof Activity) {
                    DialogUtils.showTwoButtonDialog(context, "提示", "即将为你打开QQ客户端", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ProtocolOpener.open(context, script.getQq(), "wpa")) {
                                ClipboardUtils.copyText(context, script.getQq());
                            }
                        }
                    }, null, false, true);
                } else {
                    ClipboardUtils.copyText(context, script.getQq());
                }
                break;
            case R.id.tv_qq_group: {
                if (context instanceof Activity) {
                    // Copies the group id first, so it is on the clipboard even if the protocol
                    // open does nothing; the open result is ignored.
                    ClipboardUtils.copyText(context, script.getQqGroup());
                    ProtocolOpener.open(context, script.getQqGroup(), "group");
                } else {
                    ClipboardUtils.copyText(context, script.getQqGroup());
                }
                break;
            }
            case R.id.tv_wangwang:
                ClipboardUtils.copyText(context, script.getWangwang());
                break;
            case R.id.tv_taobao: {
                eventName = "XXDREID_TE_Detail_Taobao_Link";
                // In owned mode the shop handle is copied instead of opened through LinkOpener.
                if (bought) {
                    // 已购买模式下直接复制
                    ClipboardUtils.copyText(context, script.getTaobao());
                } else {
                    LinkOpener.open(context, script.getTaobao());
                }
                break;
            }
        }

        // Sends the collected event once, with the script id as the only map entry.
        if (!TextUtils.isEmpty(eventName)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("ScriptID", String.valueOf(script.getScriptId()));
            DataReporter.getInstance().reportEventWithMap(eventName, map);
        }
    }

    //悬浮窗购买脚本
    private void buyFromFloatView(View view) {
        // Each click builds a new join point from the static part, with this view as both this and
        // target and the clicked button as the argument; the same object is passed on as a
        // ProceedingJoinPoint.
        org.aspectj.lang.JoinPoint floatViewBuyFromPoint = org.aspectj.runtime.reflect.Factory.makeJP(floatViewBuyPointcut, this, this, view);
        checkLoginForFloatView(this, view, floatViewBuyFromPoint, SeniorVersionAop.getInstance(), (org.aspectj.lang.ProceedingJoinPoint) floatViewBuyFromPoint);
    }

    //客户端购买脚本
    private void buyFromClient(View view) {
        org.aspectj.lang.JoinPoint buyFromClientPoint = org.aspectj.runtime.reflect.Factory.makeJP(clientBuyPointcut, this, this, view);
        checkLoginForClientBuy(this, view, buyFromClientPoint, SeniorVersionAop.getInstance(), (org.aspectj.lang.ProceedingJoinPoint) buyFromClientPoint);
    }

    /**
     * The purchase itself needs a login: a logged-in user gets event 1615 posted to the current
     * activity with the script's buy parameter, and anyone else sees the login tip dialog. The top
     * or bottom click is reported in both cases, chosen by whether the click came from the
     * activate button.
     */
    private static final void trackFloatViewBuy(ScriptDetailView view, View v, org.aspectj.lang.JoinPoint joinPoint) {
        if (AccountManager.isLoggedIn()) {//已登录
            ScriptResults.StringResult result = new ScriptResults.StringResult();
            result.text = view.script.getBuyParam();
            ActivityStack.getInstance().getCurrent().postEvent(1615, result);
        } else {//弹出登录对话框
            view.showLoginTipDialog();
        }

        if (R.id.xx_script_detail_btn_active == v.getId()) {//顶部激活按钮
            DataReporter.getInstance().reportEventWithPairs("XXDREID_FWindow_TE_Tab_Detail_Buy_Top", "ScriptID", view.script.getScriptId());
        } else {
            DataReporter.getInstance().reportEventWithPairs("XXDREID_FWindow_TE_Tab_Detail_Buy_Bottom", "ScriptID", view.script.getScriptId());
        }
    }

    /**
     * Reports the bottom-buy event before checking the login, so it is sent even when the login
     * dialog appears instead of the buy report.
     */
    private static final void trackClientBuy(ScriptDetailView view, View v, org.aspectj.lang.JoinPoint point) {
        DataReporter.getInstance().reportEventWithPairs("XXDREID_TE_Detail_Buy_Bottom", "ScriptID", view.script.getScriptId());
        if (!AccountManager.isLoggedIn()) {
            view.showLoginDialog();
        } else {
            ClickReporter.reportBuyClick("", view.script.getBuyParam());
        }
    }

    /**
     * SeniorVersionAop acts as a gate: without permission it only triggers its check and the
     * purchase stops here; with permission the client purchase proceeds.
     */
    private static final void checkLoginForClientBuy(ScriptDetailView view, View v, org.aspectj.lang.JoinPoint joinPoint, SeniorVersionAop seniorVersionAop, org.aspectj.lang.ProceedingJoinPoint activationAspect) {
        Logger.i("SeniorVersionAop", "onClickBuyScriptOnScriptDetailView");
        if (!SeniorVersionAop.hasPermission()) {
            SeniorVersionAop.triggerCheck();
        } else {
            trackClientBuy(view,v,activationAspect);
        }
    }

    /**
     * Same permission gate for the floating-window path, passing on to trackFloatViewBuy.
     */
    private static final void checkLoginForFloatView(ScriptDetailView view, View v, org.aspectj.lang.JoinPoint point, SeniorVersionAop seniorVersionAop, org.aspectj.lang.ProceedingJoinPoint activationAspect) {
        Logger.i("SeniorVersionAop", "onClickBuyButtonForFloatView");
        if (!SeniorVersionAop.hasPermission()) {
            SeniorVersionAop.triggerCheck();
        } else {
           trackFloatViewBuy(view,v,activationAspect);
        }
    }

    /**
     * A non-cancelable dialog shown on the current activity; confirming routes to the
     * single-instance login page using the application context.
     */
    private void showLoginTipDialog() {
        new DialogBuilder.DialogConfig.Builder()
                .setTitle(context.getString(R.string.tips))
                .setContent((CharSequence) context.getString(R.string.need_login_for_buy_script))
                .setCancelText(context.getString(R.string.cancel))
                .setConfirmText(context.getString(R.string.login_now))
                .setCancelable(false)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.route("login_single_instance").open(AppContext.getContext());
                    }
                })
                .show(ActivityStack.getInstance().getCurrent());
    }

    // 提示登录
    private void showLoginDialog() {
        // Starts an in-place login. Only result code 0 with a provider set swaps in the provider's
        // script, rebinds all views and reports the buy click; any other result does nothing.
        DialogUtils.createTwoButtonDialog(
                context,
                context.getString(R.string.tips),
                context.getString(R.string.need_login_for_buy_script),
                context.getString(R.string.login_now),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginManager.getInstance().startLogin(new LoginCallback() {
                            @Override
                            public void onResult(int resultCode, int resultData) {
                                if (resultCode == 0 && reloadDataProvider != null) { // 登录成功并重新设置数据源
                                    script = reloadDataProvider.getScript();
                                    bindData();
                                    ClickReporter.reportBuyClick("", script.getBuyParam());
                                }
                            }
                        });
                    }
                },
                context.getString(R.string.cancel),
                null
        );
    }
    // end region

    // 数据发生改变时回调
    private DataChangeListener refreshListener = new DataChangeListener() {
        // Ignores which data id changed and simply refreshes the plugin button.
        @Override
        public void onDataChanged(int dataId) {
            if (buyButton != null)
                buyButton.refreshState();
        }
    };

    // 设置reloadDataProvider
    public void setReloadDataImp(ReloadDataProvider reloadDataProvider) {
        this.reloadDataProvider = reloadDataProvider;
    }

    public void setOnClickGuideListener(View.OnClickListener listener) {
        this.guideClickListener = listener;
    }

    /**
     * Swaps the plugin button for the run button; the listener is attached only when runButton
     * exists.
     */
    public void setRunBtnVisible(View.OnClickListener listener) {
        if (buyButton != null) {
            buyButton.setVisibility(GONE);
        }
        if (runButton != null) {
            runButton.setVisibility(VISIBLE);
            runButton.setOnClickListener(listener);
        }
    }
    // 已购买用户界面切换
    public void enterOwnedMode() {
        // Enables auto download on the plugin button, then switches the contact views and the
        // bottom bar to owned mode.
        if (buyButton != null) {
            buyButton.setAutoDownload(true);
        }
        bought = true;
        updateContactVisibility();
        activeBuyButton.setText(buyText);

        // The bottom bar mirrors the activate button: it is shown with the same buyText only when
        // updateStateView left the activate button visible, and hidden otherwise.
        if (activeBuyButton.getVisibility() == VISIBLE) {
            findViewById(R.id.layout_bottom).setVisibility(VISIBLE);
            TextView btn = (TextView) findViewById(R.id.btn_bottom_btn_renew);
            btn.setVisibility(VISIBLE);
            btn.setOnClickListener(this);
            btn.setText(buyText);
        } else {
            findViewById(R.id.layout_bottom).setVisibility(GONE);
        }
    }

    // 联系方式界面切换
    protected void updateContactVisibility() {
        // Owned mode swaps the web contact entry for direct contact items; otherwise the web entry
        // is shown.
        if (bought) {
            contactWebLayout.setVisibility(GONE);
            updateContactItems();
        } else {
            contactWebLayout.setVisibility(VISIBLE);
        }
        //没有游戏名时不显示联系方式按钮
        if (script != null) {
            if (StringUtils.isEmpty(AppInfoHelper.getGameName(script))) {
                contactWebLayout.setVisibility(GONE);
            }
        } else {
            contactWebLayout.setVisibility(GONE);
        }
    }
}

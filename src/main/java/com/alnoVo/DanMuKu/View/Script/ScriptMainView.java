/*
 * Hosts the floating script panel: a header with the user's avatar and settings entry, and a
 * four-tab pager whose pages are mine, recommended, senior-list and local scripts. initTabs fills
 * tabInfos and fragments in the same order, and the adapter, the indicator and localTabIndex all
 * rely on that order. The panel forwards its lifecycle to the pages: registerEventBus and
 * unregisterEventBus to each LifecycleView, and onShow and onHide to each page that is a
 * FloatDialog. While registered, account changes reach refreshHead through DataChangeNotifier.
 */
package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Tool.LayoutSizer;
import com.alnoVo.Widget.CustomViewPager;
import com.alnoVo.Widget.PagerIndicator;
import com.alnoVo.adapter.TabAdapter;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.floatwindow.FloatDialog;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.page.LifecycleView;
import android.support.v4.view.ViewPager;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.script3.ScriptInitializer;
import com.alnoVo.service.FloatViewService;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScriptMainView extends BaseFloatView implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private View mainView;
    private View topLayout;
    private UrlImageView headImage;
    private TextView danmuSwitch;

    private PagerIndicator pagerIndicator;
    private CustomViewPager pager;
    private TabAdapter tabAdapter;
    private ScriptLocalView localFragment;


    private DataChangeListener pageListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int mode) {
            refreshHead();
        }
    };

    private ArrayList tabInfos = new ArrayList();
    private List fragments = new ArrayList<LifecycleView>();
    /**
     * Position of ScriptLocalView, the fourth page added in initTabs; onPageSelected compares
     * against it.
     */
    private int localTabIndex = 3;

    private Handler handler;

    public ScriptMainView(Context context) {
        super(context, null);
        this.context = context;

        View.inflate(this.context, R.layout.float_view_menu_script_main, this);
        // Bound to the main looper explicitly, whatever thread constructs the panel.
        handler = new Handler(this.context.getMainLooper());
        // initViews has to run before updateLayout, which reads topLayout and mainView.
        initViews();
        initListeners();
        initWindowParams();
        updateLayout();
    }

    public void updateLayout() {
        // A 30dp-high bar is created only when the layout left topLayout without parameters; every
        // call then sets the bottom margin, 20dp in landscape and 0 in portrait.
        if (topLayout.getLayoutParams() == null) {
            topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dipToPx(context, 30.0F)));
        }
        if (ScreenUtils.isLandscape(context)) {
            ((RelativeLayout.LayoutParams) topLayout.getLayoutParams()).bottomMargin = ScreenUtils
                    .dipToPx(context, 20.0F);
        } else {
            ((RelativeLayout.LayoutParams) topLayout.getLayoutParams()).bottomMargin = 0;
        }

        LayoutSizer.applyLandscapeLayout(context, mainView);
    }


    private void initViews() {

        mainView = findViewById(R.id.view_main);
        pagerIndicator = (PagerIndicator) findViewById(R.id.pagerindicator);
        pager = (CustomViewPager) findViewById(R.id.pager);
        // initTabs must fill fragments before the adapter is built from it.
        initTabs();
        tabAdapter = new TabAdapter(getContext(), fragments);
        pager.scrollable = false;
        pager.setAdapter(tabAdapter);
        pager.setOnPageChangeListener(this);
        // A limit of 4 keeps every one of the four pages attached, so switching tabs never
        // destroys one.
        pager.setOffscreenPageLimit(4);
        // The first argument is 0 when logged in and 1 otherwise, matching the positions of the
        // mine and recommended tabs.
        pagerIndicator.setup(AccountManager.isLoggedIn() ? 0 : 1, tabInfos, pager);

        danmuSwitch = (TextView) findViewById(R.id.danmu_switch);
        topLayout = findViewById(R.id.layout_top);
        danmuSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetting();
            }
        });

        headImage = (UrlImageView) findViewById(R.id.iv_head);
        refreshHead();

        View closeBtn = findViewById(R.id.btn_close_float_view);

        // The close button is offered only while the script engine is not ready, and clicking it
        // stops the script processes.
        if (ScriptInitializer.isEngineReady()) {
            closeBtn.setVisibility(GONE);
        } else {
            closeBtn.setVisibility(VISIBLE);
        }
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickReporter.report(1);
                ScriptRuntimeManager.stopScriptProcesses();
            }
        });
    }

    private void initListeners() {
        headImage.setOnClickListener(this);
    }

    private void refreshHead() {
        if (AccountManager.isLoggedIn()) {
            // Logged-in users get their avatar URL loaded, with the default head drawable passed
            // along; otherwise the default head is set directly.
            headImage.loadImage(AccountManager.getUserInfo().getImgurl(), R.drawable.icon_register_default_user_head);
        } else {
            headImage.setImageResource(R.drawable.icon_register_default_user_head);
        }
    }

    protected void onClickBack() {
        ActivityStack.getInstance().getCurrent().back();
    }

    @Override
    public void registerEventBus() {
        // Applies the current orientation first, then subscribes the head refresher and every
        // page.
        onOrientationChanged();
        DataChangeNotifier.getInstance().addListener(pageListener);
        if (fragments != null) {
            for (LifecycleView fragment : (List<LifecycleView>) fragments) {
                fragment.registerEventBus();
            }
        }
    }

    @Override
    public void unregisterEventBus() {
        DataChangeNotifier.getInstance().removeListener(pageListener);
        if (fragments != null) {
            for (LifecycleView fragment : (List<LifecycleView>) fragments) {
                fragment.unregisterEventBus();
            }
        }
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();

        cancelable = true;
        setClickBlankType(2);
    }

    /**
     * Appends to fragments without clearing it, so it must run only once, and tabInfos and
     * fragments must stay in the same order; it always returns 0.
     */
    protected int initTabs() {
        tabInfos = new ArrayList();
        tabInfos.add(new PagerIndicator.TabInfo(getResources().getString(R.string.tab_my_script), false,ScriptFloatMineFragment.class));
        tabInfos.add(new PagerIndicator.TabInfo(getResources().getString(R.string.tab_recommend_script), false,ScriptFloatRecommendFragment.class));
        tabInfos.add(new PagerIndicator.TabInfo(getResources().getString(R.string.tab_mod_script), false,ScriptSeniorListFragment.class));
        tabInfos.add(new PagerIndicator.TabInfo(getResources().getString(R.string.tab_local_script), false, ScriptLocalView.class));

        fragments.add(new ScriptFloatMineFragment(getContext()));
        fragments.add(new ScriptFloatRecommendFragment(getContext()));
        fragments.add(new ScriptSeniorListFragment());
        localFragment = new ScriptLocalView();
        fragments.add(localFragment);
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Total scroll in pixels across pages, scaled to the indicator's width: a 1000px pager
        // with margin 0 at position 1, 250px into the swipe, gives 1250, and a 400px indicator
        // moves 400 * 1250 / 1000 = 500px. The 1L keeps the product in long, and a measured width
        // of 0 would throw.
        int offsetPixels = positionOffsetPixels + (pager.getWidth() + pager.getPageMargin()) * position;
        Logger.debug("ScriptMainNewView", "mIndicator.getWidth() " + pagerIndicator.getWidth());
        Logger.debug("ScriptMainNewView", "mPager.getMeasuredWidth() " + pager.getMeasuredWidth());
        pagerIndicator.setIndicatorOffset((int) (pagerIndicator.getWidth() * 1L * offsetPixels / pager.getMeasuredWidth()));
    }

    @Override
    public void onPageSelected(int position) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("tab", position + "");
        DataReporter.getInstance().reportEventWithMap("XXDREID_FWindow_TE_Tab_Click", map);

        pagerIndicator.setCurrentItem(position);
        // Only the local tab is told about selection; the other pages get nothing here.
        if (position == localTabIndex && localFragment != null) {
            localFragment.onEvent(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onShow() {
        super.onShow();
        ActivityStack.getInstance().getCurrent().back(120001);
        // The pages are shown and hidden with the panel; the float pages load in their onShow.
        for (Object fragment : fragments) {
            if (fragment instanceof FloatDialog) {
                ((FloatDialog) fragment).onFloatShown();
            }
        }
    }

    @Override
    public void onHide() {
        // Mirrors onShow, telling each FloatDialog page that the panel has been hidden.
        super.onHide();
        for (Object fragment : fragments) {
            if (fragment instanceof FloatDialog) {
                ((FloatDialog) fragment).onFloatHidden();
            }
        }
    }

    @Override
    public void onOrientationChanged() {
        updateLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head: {
                openSetting();
            }
            break;
        }
    }

    private void openSetting() {
        // Reports the click with the current game name, records that the menu image was clicked,
        // then opens page 1012; both the avatar and the switch text lead here.
        DataReporter.getInstance().reportEventWithValue("XXDREID_FWindow_Click_Setting", FloatViewService.gameAppName);
        PrefsUtil.putBoolean("IS_CLICK_MENU_IMAGE_ICON", true, PrefsUtil.PREF_FILE);
        ActivityStack.getInstance().getCurrent().openPage(1012);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        // Back key down goes back one page on the stack; other keys fall through to the base view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityStack.getInstance().getCurrent().back();
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }
}

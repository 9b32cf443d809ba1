/*
 * Manages the user's scripts across three pager tabs: installed, local and bought. The top bar's
 * manage button opens a bottom dialog for the visible tab, offering check update (installed tab
 * only), remove and cancel. Remove enters manage mode: the back icon hides, a delete bar appears,
 * paging is locked and the tab's fragment switches to selection. The fragments report counts and
 * deletions back through tabListener. currentTab, set in onPageSelected, decides which fragment
 * the delete and exit calls reach.
 */
package com.alnoVo.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Widget.TabItems;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.listadapter.BannerPagerAdapter;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TabPagerAdapter;
import com.alnoVo.tab.TouchViewPager;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScriptManagerActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {
    private LinearLayout resolutionLayout;
    private TextView checkSizeText;
    private Button deleteButton;
    private Context context;
    private XxTopbar topbar;
    private TouchViewPager pager;
    private TabBarView pagerIndicator;
    private AddedScriptFragment installedFragment;
    private LocalScriptFragment localFragment;
    private BoughtScriptFragment boughtFragment;
    private Dialog deleteConfirmDialog;
    private BannerPagerAdapter pagerAdapter;
    private Dialog manageDialog;

    private View deleteLayout;
    /**
     * Set by enterManageMode and cleared by exitManageMode; onResume reads it to leave manage
     * mode.
     */
    private boolean inManageMode;//是否处于管理模式
    /**
     * Updated only in onPageSelected; stays at 0 until a page is selected.
     */
    private int currentTab;
    private boolean pendingUpdateNotify;
    private int pendingUpdateCount;

    /** What the tab fragments report while managing; they take it from their activity. */
    final ScriptTabListener tabListener = new ScriptTabListener() {
        @Override
        public void onRefresh() {
            topbar.hideRightLoading();
        }

        @Override
        public void onTabChanged(int position) {
        }

        @Override
        public void setAllChecked(boolean allCheck) {
        }

        @Override
        public void onCheckedCountChanged(int count) {
            // Keeps the delete bar in step with the selection. A count of 0 disables the delete
            // button, and 3 shows "3" and enables it.
            checkSizeText.setText(String.valueOf(count));
            deleteButton.setEnabled(count > 0);
        }

        @Override
        public void showMenuButton(int contentType) {
        }

        @Override
        public void onEmptyChanged(boolean empty) {
        }

        @Override
        public void onScriptsDeleted(int count) {
            // Deletion has finished, so the spinner started by the confirm button stops and manage
            // mode ends for the visible tab.
            topbar.hideRightLoading();
            exitManageMode(currentTab);
        }

        @Override
        public void onItemUpdated(int count) {
        }
    };

    public ScriptManagerActivity() {
        pagerAdapter = null;
        // tabItems is filled in initTabs and passed to BannerPagerAdapter.
        tabItems = new ArrayList();
    }

    private ArrayList tabItems;

    public interface ScriptTabListener {
        void onRefresh();

        void onTabChanged(int position);

        void setAllChecked(boolean allCheck);

        void onCheckedCountChanged(int contentType);

        void showMenuButton(int contentType);

        // Told by the tab fragments: the list became empty or not, scripts were deleted, the
        // item count changed
        void onEmptyChanged(boolean empty);

        void onScriptsDeleted(int count);

        void onItemUpdated(int count);
    }

    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("MyScriptActivity", "onCreate Method!!!");
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.view_script_mine);
        initViews();
    }

    protected void onResume() {
        super.onResume();
        // On return to the screen, manage mode is left and any open delete confirmation is
        // dropped. This does not happen while a refresh or delete is still showing its spinner.
        if (!topbar.isRightLoading() && inManageMode) {//处于管理状态时退出管理状态
            if (deleteConfirmDialog != null) {
                deleteConfirmDialog.dismiss();
                deleteConfirmDialog = null;
            }
            exitManageMode(currentTab);
        }
    }

    //初始化UI组件
    private void initViews() {
        topbar = (XxTopbar) findViewById(R.id.actionBar);
        topbar.setTitle(getString(R.string.my_script));
        // Binds the left icon to finish() and the right button to the manage dialog of the tab.
        initTopbar(0);
        pager = (TouchViewPager) findViewById(R.id.pager);
        pagerIndicator = (TabBarView) findViewById(R.id.pagerIndicator);

        resolutionLayout = (LinearLayout) findViewById(R.id.resolution);
        initTabs();

        // Shows the screen size as width*height, for example "1080*1920".
        final String s = ScreenUtils.getScreenWidth(context) + "*" + ScreenUtils.getScreenHeight(context);
        final TextView text = new TextView(this);
        text.setText(s);
        resolutionLayout.addView(text);
        //初始化删除界面
        initDeleteButton();

        topbar.hideRightLoading();
    }

    //初始化删除按钮，显示删除的个数
    private void initDeleteButton() {
        deleteLayout = findViewById(R.id.layout_delete);
        checkSizeText = (TextView) findViewById(R.id.tv_check_size);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final String tips = context.getString(R.string.tips);
                // The count comes from checkSizeText, which onCheckedCountChanged keeps current.
                final String content = "你将移除" + checkSizeText.getText() + "个脚本，移除后将不再显示在列表内";
                deleteConfirmDialog = DialogUtils.createTwoButtonDialog(context, tips, content, "确定", new View.OnClickListener() {
                    public void onClick(View view) {
                        // The spinner shown here is hidden by onScriptsDeleted once the fragment
                        // reports back.
                        topbar.showRightLoading();
                        // Deletion goes to the fragment of the tab showing now; case 2 falls into
                        // default, which only breaks.
                        switch (currentTab) {
                            case 0:
                                installedFragment.deleteSelectedScripts();
                                break;
                            case 1:
                                localFragment.deleteSelectedScripts();
                                break;
                            case 2:
                                boughtFragment.deleteSelectedScripts();
                            default:
                                break;
                        }
                    }
                }, "取消", null);
            }
        });
    }

    private void showManageDialog(final int position) {
        manageDialog = new Dialog(this, R.style.ChooseImageDialogTheme);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_manage_installed_script, null);
        manageDialog.setContentView(contentView);
        // On API 11 and up the dialog spans the full width; gravity then pins it to the bottom of
        // the screen.
        if (Build.VERSION.SDK_INT >= 11) {
            manageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        manageDialog.getWindow().setGravity(Gravity.BOTTOM);

        contentView.findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only records a time and reloads the installed list when position and
                // currentTab are both 0. The dialog is dismissed either way.
                saveLastAutoScriptTime(position, false);
                manageDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // enterManageMode dismisses this dialog itself.
                enterManageMode(position);
            }
        });


        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                Logger.debug("MyScriptActivity", "cancelBtn is clicked!!!");
                manageDialog.dismiss();
            }
        });
        //检查更新仅在已安装Tab显示
        if (position == 0) {
            contentView.findViewById(R.id.dialog_check_update).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.dialog_check_update).setVisibility(View.GONE);
        }
        manageDialog.show();
    }

    private void saveLastAutoScriptTime(int position, boolean fromDialog) {
        // The fromDialog argument is not read. Only for the installed tab, while it is current and
        // its fragment exists: a time is stored and its list reloads the scripts' versions from
        // the server; the fragment hides the loading once the answer came.
        if (position == 0 && currentTab == position && installedFragment != null) {
            long lastTime = System.currentTimeMillis();
            PrefsUtil.putLong("LAST_AUTO_SCRIPT_TIME", lastTime);
            topbar.showRightLoading();
            installedFragment.refreshList();
        }
    }

    //进入管理模式
    private void enterManageMode(final int position) {
        // Manage mode swaps the top bar's right button to cancel for the same position. It resets
        // the count to 0 with delete disabled and locks the tab bar and paging so the tab cannot
        // change mid-selection.
        inManageMode = true;
        Logger.debug("MyScriptActivity", "position in manageScript is " + position);
        manageDialog.dismiss();
        topbar.hideLeft();
        topbar.setRightText(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitManageMode(position);
            }
        });
        deleteLayout.setVisibility(View.VISIBLE);
        checkSizeText.setText("0");
        deleteButton.setEnabled(false);
        pagerIndicator.setClickable(false);
        pager.setViewTouchMode(true);
        // A tab fragment that is still null is skipped; case 2 falls into default, which only
        // breaks.
        switch (position) {
            case 0:
                if (installedFragment != null) {
                    installedFragment.enterSelectMode();
                }
                break;
            case 1:
                if (localFragment != null) {
                    localFragment.enterSelectMode();
                }
                break;
            case 2:
                if (boughtFragment != null) {
                    boughtFragment.enterSelectMode();
                }
            default:
                break;
        }
    }

    //退出管理界面模式
    private void exitManageMode(final int position) {
        inManageMode = false;

        topbar.showLeft();
        // Restores the manage label and re-binds it to open the dialog for this position.
        topbar.setRightText(R.string.topbar_main_manager, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showManageDialog(position);
            }
        });

        deleteLayout.setVisibility(View.GONE);
        pagerIndicator.setClickable(true);
        pager.setViewTouchMode(false);

        switch (position) {
            case 0:
                if (installedFragment != null) {
                    installedFragment.exitSelectMode();
                }
                break;
            case 1:
                if (localFragment != null) {
                    localFragment.exitSelectMode();
                }
                break;
            case 2:
                if (boughtFragment != null) {
                    boughtFragment.exitSelectMode();
                }
            default:
                break;
        }
    }

    /**
     * Called with 0 at start and again on every page change, so the manage dialog always targets
     * the visible tab.
     */
    private void initTopbar(final int position) {
        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topbar.resetRightButton();
        topbar.setRightText(R.string.topbar_main_manager, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showManageDialog(position);
            }
        });
    }


    private void initTabs() {
        tabItems.add(new TabItems.TabInfo(getString(R.string.installed), false, AddedScriptFragment.class));
        tabItems.add(new TabItems.TabInfo(getString(R.string.local_script), false, LocalScriptFragment.class));
        tabItems.add(new TabItems.TabInfo(getString(R.string.bought_script), false, BoughtScriptFragment.class));
        pagerAdapter = new BannerPagerAdapter(this, getSupportFragmentManager(), tabItems, new Bundle());
        installedFragment = (AddedScriptFragment) pagerAdapter.getItem(0);
        localFragment = (LocalScriptFragment) pagerAdapter.getItem(1);
        boughtFragment = (BoughtScriptFragment) pagerAdapter.getItem(2);


        List<TabBarView.TabItem> fragments = new ArrayList<>();

        String[] adapters = new String[3];
        adapters[0] = getString(R.string.installed);
        // These new fragments are the ones given to the pager and tab bar, and the fields refer to
        // them from here on.
        installedFragment = new AddedScriptFragment();
        fragments.add(new TabBarView.TabItem(0, adapters[0], false, installedFragment));


        adapters[1] = getString(R.string.local_script);
        localFragment = new LocalScriptFragment();
        fragments.add(new TabBarView.TabItem(1, adapters[1], false, localFragment));


        adapters[2] = getString(R.string.bought_script);
        boughtFragment = new BoughtScriptFragment();
        fragments.add(new TabBarView.TabItem(2, adapters[2], false, boughtFragment));
        BaseListFragment[] basicAdapters = {installedFragment, localFragment, boughtFragment};


        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps both neighbouring pages alive, so with three tabs none of the
        // fragments is torn down while switching.
        pager.setOffscreenPageLimit(2);
        pagerIndicator.setTabs(pager, adapters, this, basicAdapters);
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(0, true);
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public void onPageScrollStateChanged(int paramInt) {
    }

    /**
     * Records the tab, reports it as a string such as "2" and re-binds the top bar. It then tells
     * that tab's fragment it was selected.
     */
    public void onPageSelected(int position) {
        currentTab = position;
        LinkedHashMap map = new LinkedHashMap();
        map.put("tab", String.valueOf(currentTab));
        DataReporter.getInstance().reportEventWithMap("XXDREID_TE_MyTE_Tab_Click", map);

        initTopbar(position);
        if (position==0) {
            installedFragment.onTabSelected();
        } else if (position==1) {
            localFragment.onTabSelected();
        } else if (position==2) {
            boughtFragment.onTabSelected();
        }

        //离开本地脚本Tab时显示待处理的更新提示
        if (pendingUpdateNotify && (currentTab != 1)) {
            showUpdateDialog(pendingUpdateCount);
            pendingUpdateNotify = false;
        }
    }

    public void onBackPressed() {
        // The back icon is hidden only in manage mode, so back first leaves manage mode and only
        // then closes the screen.
        if (topbar.getLeftVisibility() != View.VISIBLE) {
            exitManageMode(currentTab);
        } else {
            super.onBackPressed();
        }
    }

    private void showUpdateDialog(int pendingUpdateCount) {
        // The message embeds the count, so 2 pending updates reads "发现2个…".
        DialogUtils.showOkButtonDialog(this, getString(R.string.tips), "发现" + pendingUpdateCount + "个脚本有更新，启动应用后在悬浮窗运行脚本即可完成更新",
                "我知道了", null
        );
    }
}

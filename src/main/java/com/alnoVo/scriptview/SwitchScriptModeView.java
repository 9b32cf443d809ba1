/*
 * Presents the available script runtime modes as a list in a full-width dialog with a dim amount,
 * and reacts after the mode changes. The adapter's item callback supplies two mode rows on API 21
 * and above, or three below it, and sizes the rounded container to match. When a mode-change event
 * arrives on the EventBus, the list is refreshed and the dialog closes 400 ms later. If the mode
 * moved to SHELL_SERVER without overlay permission, a prompt offers to open the permission
 * settings. Each handled event is also reported through an AspectJ join point.
 */
package com.alnoVo.scriptview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import com.alnoVo.adapter.ItemBinder;
import com.alnoVo.adapter.ItemClickCallback;
import com.alnoVo.widget.RoundedLinearLayout;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.dialog.BaseDialog;
import com.alnoVo.selection.SelectableItem;
import com.alnoVo.permission.OverlayPermissionManager;
import com.alnoVo.scriptmode.ScriptModeAdapter;
import com.alnoVo.scriptitem.ScriptModeItem;
import com.alnoVo.floatpermission.CheckFloatPermission;
import com.alnoVo.placeholder.PlaceholderItem;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.decoration.DividerBuilder;
import com.alnoVo.seniorservice.DataReportAop;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;
import com.yxxinglin.xzid499447.R.id;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SwitchScriptModeView extends BaseDialog {

    // Static join point describing onScriptModeChange for the report aspect
    private static JoinPoint.StaticPart scriptModeChangeJoinPoint = null;

    private View subRoot;
    private RecyclerView recyclerView;
    private ScriptModeAdapter adapter;
    private RoundedLinearLayout roundedLayout;

    /**
     * The mode seen at construction or at the last handled event. Comparing it with the current
     * mode tells whether an event brought a real change.
     */
    private ScriptRuntimeManager.RuntimeMode lastMode;

    static {
        // Builds the static join point once, when the class loads, so each event only creates a
        // dynamic join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SwitchScriptModeView.java", SwitchScriptModeView.class);
        scriptModeChangeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onScriptModeChange", "com.flamingo.script.view.SwitchScriptModeView",
                "com.flamingo.script.model.event.ScriptModeChangeEvent", "scriptModeChangeEvent", "", "void"), 121);
    }

    public SwitchScriptModeView(final Context context) {
        super(context);

        setContentView(R.layout.script_dialog_switch_script_mode);

        initViews();
    }

    private void initViews() {
        subRoot = findViewById(id.sub_root);
        roundedLayout = (RoundedLinearLayout) findViewById(id.rounded_linear_layout);
        recyclerView = (RecyclerView) findViewById(id.recycler_view);

        lastMode = ScriptRuntimeManager.getRuntimeMode();

        roundedLayout.setCornerRadius(ScreenUtils.dpToPx(getContext(), 9f));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new ScriptModeAdapter();
        adapter.setLoadMoreEnabled(false);
        adapter.setRefreshEnabled(false);
        // Each time the adapter invokes this callback, it builds fresh items for the current API
        // level and binds them through the binder.
        adapter.setItemClickCallback(new ItemClickCallback() {
            @Override
            public void onItemClick(int position, int viewType, ItemBinder binder) {
                List<SelectableItem> list = new ArrayList<>();

                if (Build.VERSION.SDK_INT >= 21) {
                    list.add(new ScriptModeItem().setOption(ScriptRuntimeManager.RuntimeMode.IN_GAME));
                    list.add(new ScriptModeItem().setOption(ScriptRuntimeManager.RuntimeMode.SHELL_SERVER));

                    // Two rows fit in 208 dp; the three-row list below API 21 gets 313 dp.
                    roundedLayout.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), 208f);
                } else {
                    list.add(new ScriptModeItem().setOption(ScriptRuntimeManager.RuntimeMode.IN_GAME));
                    list.add(new ScriptModeItem().setOption(ScriptRuntimeManager.RuntimeMode.HYBRID));
                    list.add(new ScriptModeItem().setOption(ScriptRuntimeManager.RuntimeMode.SHELL_SERVER));

                    roundedLayout.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), 313f);
                }

                // Setting the height through getLayoutParams does not trigger a new layout, so
                // this request is needed for the height to apply.
                roundedLayout.requestLayout();

                binder.bindItems(list);
            }
        });

        // Rows are separated by a 2 dp divider drawn from the dialog's divider drawable.
        recyclerView.addItemDecoration(new DividerBuilder().setDrawable(getResources().getDrawable(R.drawable.script_divider_in_switch_script_mode_dialog)).setSize(ScreenUtils.dpToPx(getContext(), 2f)));

        recyclerView.setAdapter(adapter);

        // Clicking the sub-root view closes the dialog.
        subRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void onCancel() {
        // Cancel and close both dismiss through ActionTracker.
        ActionTracker.getInstance().dismiss();
    }

    @Override
    protected void close() {
        ActionTracker.getInstance().dismiss();
    }

    @Override
    public void registerEvents() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();

        // Spans the full screen width with a dim amount of 0.5, and adds 2 to whatever flags the
        // base set.
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.dimAmount = 0.5f;
        layoutParams.flags += 2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptModeChange(PlaceholderItem scriptModeChangeEvent) {
        // The join point is built before the try so that the finally block always reports it, even
        // if the refresh or the scheduling throws. The report runs right away, not after the
        // delayed close.
        JoinPoint joinPoint = Factory.makeJP(scriptModeChangeJoinPoint, this, this, scriptModeChangeEvent);
        try {
            // The refresh happens at once and the close waits 400 ms, so the list is refreshed
            // while the dialog is still shown.
            adapter.refresh();

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();

                    // The prompt appears only when the mode differs from lastMode. For example, a
                    // switch from IN_GAME to SHELL_SERVER without overlay permission shows it,
                    // while a repeated SHELL_SERVER event does not.
                    if (lastMode != ScriptRuntimeManager.getRuntimeMode()) {
                        if (ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.SHELL_SERVER) {
                            if(!OverlayPermissionManager.getInstance().hasOverlayPermission(AppContext.getContext())){
                                ActionTracker.getInstance().show(10007,
                                        new DialogBuilder.DialogConfig.Builder()
                                                .setTitle("一定要开启悬浮窗才能使用脚本")
                                                .setContent("尝试在系统设置或安全软件中，开启显示叉叉助手悬浮窗的权限。（针对叉叉进行开启哦）")
                                                .setConfirmText("前往开启")
                                                .setCancelText("取消")
                                                .setCancelListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                })
                                                .setConfirmListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The activity is taken from ActionTracker's
                                                        // activity reference at the moment the user
                                                        // confirms.
                                                        CheckFloatPermission.openFloatPermission((Activity) ActionTracker.getInstance().getActivityReference().get());
                                                    }
                                                })
                                                .build()
                                );
                            }
                        }
                    }

                    // Updated whether or not the prompt was shown, so the next event is compared
                    // with the mode seen now.
                    lastMode = ScriptRuntimeManager.getRuntimeMode();
                }
            }, 400);
        } finally {
            DataReportAop.getInstance().onClickSwitchScriptMode(joinPoint);
        }
    }
}

/*
 * Shows one script's detail page in a floating window, either from a script object already carried
 * in the window info or by fetching it by id. The window info, an IndexedGestureResult, is shared
 * state: fetchScript writes the fetched script into its gesture field, and the guide, run and
 * settings actions all read it back from there. Network callbacks never touch views; they post
 * message 1 (request failed), 2 (script ready) or 3 (no script for the id) to handler, which swaps
 * the state view for a scrolling guide view. While the window is registered, script repository
 * events and event 1107 each trigger a fresh fetch.
 */
package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alnoVo.Widget.StateView;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.callback.ViewClickListener;
import com.alnoVo.event.ScriptRepositoryEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.floatwindow.BaseFloatWindow;
import com.alnoVo.script4.ScriptInstallCenter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.request2.ScriptRequest;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.service.EventManager;
import com.alnoVo.service.ScriptResults;
import com.alnoVo.share.ShareContent;
import com.alnoVo.util.OnEventListener;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScriptDetailView extends BaseFloatWindow implements OnEventListener {

    private com.alnoVo.View.ScriptDetailView guideView;
    private StateView stateView;

    /**
     * Turns the numeric codes posted by loadDetail and fetchScript into view changes on the looper
     * of the thread that built this window, so callback threads never touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    stateView.showMessage(R.string.net_error);
                    break;
                case 2:
                    // The guide view's parent is the ScrollView from the previous message 2, and
                    // removing it means a refetch replaces the detail instead of stacking a second
                    // copy; on the first message guideView is still null and nothing is removed.
                    if (guideView != null && guideView.getParent() != null) {
                        contentLayout.removeView((View) guideView.getParent());
                    }
                    createGuideView();
                    // Every message 2 adds the newly built guide view to contentLayout, filling it;
                    // the detail is taller than the window, so it scrolls.
                    ScrollView scrollView = new ScrollView(windowContext);
                    scrollView.addView(guideView);
                    contentLayout.addView(scrollView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                    stateView.hide();
                    break;
                case 3:
                    stateView.showMessage(R.string.no_script_detail_data);
                    break;
            }
        }
    };

    /**
     * The state view must exist before loadDetail runs, since it shows the loading indicator and
     * the handler's messages write to it.
     */
    public ScriptDetailView(Context context, ScriptResults.IndexedGestureResult r) {
        super(context, r);
        initViews();
        loadDetail();
    }

    /**
     * Opens the detail (page 1002) of a script row above the panel; back closes it again.
     */
    public static void open(ProcessInfo script) {
        // The id goes into index for a later fetch and the script info into gesture, so loadDetail
        // can show it without a request; backPage is the page that onClickBack returns to.
        ScriptResults.IndexedGestureResult r = new ScriptResults.IndexedGestureResult();
        r.index = script.getId();
        r.gesture = script.getInfo();
        r.backPage = 1002;
        ActivityStack.getInstance().getCurrent().openPage(1002, r);
    }

    private void initViews() {
        setTitles();

        stateView = new StateView(windowContext);
        stateView.setOnViewClickListener(new ViewClickListener() {
            @Override
            public void onRetry() {
                // Retry repeats the request by id, whatever made the last attempt fail.
                fetchScript();
            }

            @Override
            public void onEmptyClick() {

            }
        });
        stateView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(stateView);

    }

    private void loadDetail() {
        if (((ScriptResults.IndexedGestureResult) windowInfo).gesture != null) {// 已有脚本详情时不再请求
            stateView.showLoading();
            // Goes through the handler instead of building the view here, so the guide view is
            // built on the handler's looper just as in the fetched case.
            handler.sendEmptyMessage(2);
        } else {
            fetchScript();
        }
    }

    private void fetchScript() {
        stateView.showLoading();
        // Requests a one-element id list built from the window's index; for index 57 the request
        // carries {57}.
        int[] sids = new int[]{((ScriptResults.IndexedGestureResult) windowInfo).index};
        ScriptRequest.requestScriptListByIds(sids, new DataLoadCallback() {
            @Override
            public void onFailure(int type, Object data) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onNetworkError() {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(int type, Object data) {
                ProtoScript.ScriptListResponse response = (ProtoScript.ScriptListResponse) data;
                ProtoScript.ScriptList list = response.getScriptList();
                if (list.getScriptCount() > 0) {
                    ((ScriptResults.IndexedGestureResult) windowInfo).gesture = list.getScript(0);
                    handler.sendEmptyMessage(2);
                } else {
                    // An empty list, meaning no script for this id, shows the no-detail message
                    // instead of the network error.
                    handler.sendEmptyMessage(3);
                }

            }
        });
    }

    /**
     * Replaces guideView with a new detail view for the current gesture and wires its two buttons;
     * gesture must be non-null here, and both loadDetail and fetchScript only post message 2 once
     * it is set.
     */
    private View createGuideView() {
        guideView = new com.alnoVo.View.ScriptDetailView(windowContext, ((ScriptResults.IndexedGestureResult) windowInfo).gesture);
        guideView.setOnClickGuideListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScriptResults.NamedInfoResult r = new ScriptResults.NamedInfoResult();
                // The raw guide URL goes into pkg, while the share content below gets the URL with
                // a scheme added.
                r.pkg = ((ScriptResults.IndexedGestureResult) windowInfo).gesture.getGuideUrl();
                r.name = windowContext.getString(R.string.use_guide);
                ShareContent shareInfo = new ShareContent();
                shareInfo.setShareType(ShareContent.ShareType.ST_WEBPAGE);
                shareInfo.setTitle(((ScriptResults.IndexedGestureResult) windowInfo).gesture.getName() + "脚本使用教程");
                shareInfo.setContent(windowContext.getString(R.string.script_share_to_weibo_content));

                if (!(((ScriptResults.IndexedGestureResult) windowInfo).gesture).getGuideUrl().startsWith("http://")
                        && !((ScriptResults.IndexedGestureResult) windowInfo).gesture.getGuideUrl().startsWith("https://")) {
                    shareInfo.setUrl("http://" + ((ScriptResults.IndexedGestureResult) windowInfo).gesture.getGuideUrl());
                } else {
                    shareInfo.setUrl(((ScriptResults.IndexedGestureResult) windowInfo).gesture.getGuideUrl());
                }
                r.info = shareInfo;
                ActivityStack.getInstance().getCurrent().openPage(2101, r);
            }
        });
        guideView.setRunBtnVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installs the script wrapped as a ProcessInfo, then reports the run click with
                // the script id turned into a string.
                ScriptInstallCenter.getInstance().installScriptForFloat(new ProcessInfo(((ScriptResults.IndexedGestureResult) windowInfo).gesture));
                Map<String, String> map = new LinkedHashMap<>();
                map.put("ScriptID", String.valueOf(((ScriptResults.IndexedGestureResult) windowInfo).gesture.getScriptId()));
                DataReporter.getInstance().reportEventWithMap("XXDREID_FWindow_TE_Tab_Detail_Run_Click", map);

            }
        });
        guideView.enterOwnedMode();
        return guideView;
    }

    private void setTitles() {
        setActionBarTitle(windowContext.getString(R.string.script_detail));
        setActionBarRightText(windowContext.getString(R.string.feedback_right_title));
    }

    @Override
    protected void onClickBack() {
        // Returns to the backPage stored in the window info, which open sets to 1002.
        ActivityStack.getInstance().getCurrent().back(((ScriptResults.IndexedGestureResult) windowInfo).backPage);
    }

    @Override
    protected void openSetting() {
        super.openSetting();
        ScriptResults.GestureResult r = new ScriptResults.GestureResult();
        // Passes the current gesture, which is still null if no detail has been loaded yet.
        r.gesture = ((ScriptResults.IndexedGestureResult) windowInfo).gesture;
        ActivityStack.getInstance().getCurrent().openPage(1013, r);
    }

    @Override
    public void registerEventBus() {
        // EventBus delivers ScriptRepositoryEvent to refreshUI and EventManager delivers 1107 to
        // onEvent; both end in fetchScript, and unregisterEventBus has to undo both registrations.
        EventBus.getDefault().register(this);
        EventManager.getInstance().addListener(1107, this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        EventManager.getInstance().removeListener(1107, this);
    }

    @Override
    public void initWindowParams() {
        cancelable = true;

        super.initWindowParams();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        // Only the back key's down event is handled, through onClickBack; its up event and every
        // other key go to the base window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onClickBack();
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    public void onShow() {
        super.onShow();
        ActivityStack.getInstance().getCurrent().back(120001);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(ScriptRepositoryEvent event) {
        // Runs on the main thread as the Subscribe annotation asks, and refetches even when
        // gesture is already set.
        fetchScript();
    }

    @Override
    public void onEvent(int eventType, Object... args) {
        if (eventType == 1107) {
            fetchScript();
        }
    }

    @Override
    public void onOrientationChanged() {
        updateLayout();
    }
}

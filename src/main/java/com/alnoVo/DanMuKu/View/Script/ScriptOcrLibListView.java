/*
 * Lists OCR font-recognition libraries in a floating window, asking the repository to load them at
 * construction and again whenever a ScriptOcrEvent arrives. That event also saves the entry it
 * carries and then refreshes the list view. Back, by key or by toolbar, returns one page on the
 * stack.
 */
package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alnoVo.floatwindow.BaseFloatWindow;
import com.alnoVo.ocr.OcrLibRepository;
import com.alnoVo.ocrlib.OcrLibEntry;
import com.alnoVo.ocrlib.ScriptOcrEvent;
import com.alnoVo.ocr.OcrLibView;
import com.alnoVo.ui.ActivityStack;
import com.yxxinglin.xzid499447.R;

public class ScriptOcrLibListView extends BaseFloatWindow {
    private final String logTag = "ScriptOcrLibListView";
    private OcrLibView ocrLibList;
    private FrameLayout listContainer;
    private Context viewContext;
    public ScriptOcrLibListView(Context context ,Object windowInfo) {
        super(context, null);
        this.viewContext = context;
        initView();
        OcrLibRepository.getInstance().loadLibs();
    }

    private void initView() {
        // The layout is inflated into contentLayout before the list container is looked up inside
        // it.
        View.inflate(viewContext, R.layout.xx_layout_float_view_ocr_lib_list, contentLayout);
        setActionBarRightVisible(false);
        setActionBarTitle("字体识别插件");
        initToolbar();
        ocrLibList = new OcrLibView(getContext());
        listContainer = (FrameLayout) findViewById(R.id.xx_layout_float_view_ocr_lib_list);
        listContainer.addView(ocrLibList);
        ocrLibList.load();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityStack.getInstance().getCurrent().back();
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    protected void onClickBack() {
        super.onClickBack();
        ActivityStack.getInstance().getCurrent().back();
    }

    @Override
    public void initWindowParams() {
        cancelable = true;
        super.initWindowParams();
    }

    @Override
    public void onOrientationChanged() {
        updateLayout();
    }

    @Override
    protected void onShow() {
        super.onShow();
        ActivityStack.getInstance().getCurrent().back(120001);
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // Registration errors are swallowed, so a failure leaves the window open but without OCR
        // events.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable t) {

        }
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptOcrEvent(ScriptOcrEvent e) {
        // Saves the event's entry, reloads the repository, then refreshes the list, in that order.
        OcrLibEntry.save(e.getData());
        OcrLibRepository.getInstance().loadLibs();
        ocrLibList.refresh();
    }
}

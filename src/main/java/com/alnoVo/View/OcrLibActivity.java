/*
 * Shows the settings screen for text-recognition plugin libraries inside a FrameLayout. The
 * activity subscribes to the default EventBus for its whole lifetime, from onCreate to onDestroy,
 * and asks OcrLibRepository to load the libraries when it opens. Each ScriptOcrEvent, handled on
 * the main thread, saves the event's data as a library entry, reloads the repository and refreshes
 * the list view.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.ocr.OcrLibView;
import com.alnoVo.ocrlib.OcrLibEntry;
import com.alnoVo.ocrlib.ScriptOcrEvent;
import com.alnoVo.ocr.OcrLibRepository;
import com.yxxinglin.xzid499447.R;

public class OcrLibActivity extends BaseActivity {
    private OcrLibView ocrLibView;
    FrameLayout container;
    private final String tagName = "OcrLibActivity";
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_orc_lib_setting);
        // Paired with the unregister in onDestroy so a destroyed activity receives no more events.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initViews();
        OcrLibRepository.getInstance().loadLibs();
    }

    public void initViews() {
        XxTopbar topbar = (XxTopbar) findViewById(R.id.xx_setting_top_bar);
        topbar.setTitle("字体识别插件");
        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            public void onClick(View paramView) {
                finish();
            }
        });
        context = this;
        Log.i(tagName, "mContext is " + context);
        ocrLibView = new OcrLibView(this);
        container = (FrameLayout) findViewById(R.id.xx_orc_lib_container);
        container.addView(ocrLibView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        Log.i(tagName, "onDestroy");
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onScriptOcrEvent(ScriptOcrEvent event) {
        // The order matters: save first, then reload the repository, then refresh, so the view
        // shows the newly saved entry.
        OcrLibEntry.save(event.getData());
        OcrLibRepository.getInstance().loadLibs();
        ocrLibView.refresh();
        Log.i(tagName, "onScriptOcrEvent");
    }
}

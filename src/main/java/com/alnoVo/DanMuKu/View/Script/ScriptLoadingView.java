/*
 * Shows a small centred overlay that reports script loading stages, driven entirely by
 * EventManager events 1101 to 1106 once registerEventBus has run. Each event resets the window
 * flags and the text and progress widgets, applies that stage's texts, then asks the current page
 * stack to show this view. Event 1103 carries download or update progress, and event 1105 hands
 * over a LoadingTask that this view keeps and starts.
 */
package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.log.Logger;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.service.EventManager;
import com.alnoVo.service.task.LoadingTask;
import com.alnoVo.util.OnEventListener;
import com.yxxinglin.xzid499447.R;

public class ScriptLoadingView extends BaseFloatView implements OnEventListener {
    private View layoutMain;
    private View blankView;
    private TextView loadingText;
    private TextView progressText;
    private ProgressBar progressBar;
    private LoadingTask loadingTask;

    private Handler handler = new Handler();

    public ScriptLoadingView(Context context) {
        super(context, null);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.float_view_script_loading, this);
        layoutMain = findViewById(R.id.layout_main);
        blankView = findViewById(R.id.layout_blank);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        layoutMain.setOnClickListener(null);

        Logger.debug("ScriptLoadingView","initView");
        initWindowParams();
    }

    @Override
    public void onEvent(int eventType, Object... arguments) {
        Logger.debug("ScriptLoadingView","refreshUI type "+eventType);
        // Clearing the flags makes the window focusable and touchable again for every stage except
        // 1101, which sets them back below; the blank view's listener makes it clickable, so taps
        // on it are taken by this view.
        layoutParams.flags = 0;
        blankView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                Logger.debug("ScriptLoadingView","mBlankView onclick");
            }
        });
        // Defaults to the percentage text; every stage that shows a spinner swaps these two below.
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        switch (eventType) {
            case 1101:
                loadingText.setText(R.string.script_ganting_root);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                blankView.setVisibility(GONE);
                // Stage 1101 leaves the overlay non-focusable and non-touchable, so input reaches
                // whatever lies beneath it.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

                break;
            case 1102:
                loadingText.setText(R.string.script_checking);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 1103: {
                try {
                    // Arguments are (isUpdate, total, progress); a missing or mistyped argument
                    // throws, the catch prints it, and the texts keep their earlier values.
                    boolean isUpdate = (boolean) arguments[0];
                    int total = (int) arguments[1];
                    int progress = (int) arguments[2];

                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // Integer percent: progress 37 of total 200 gives 3700 / 200 = 18, shown as
                    // 18%; a total of 0 throws ArithmeticException into the catch, and progress
                    // above Integer.MAX_VALUE / 100 overflows the product.
                    progressText.setText(progress * 100 / total + "%");
                    if (isUpdate) {
                        loadingText.setText(R.string.script_updating);
                    } else {
                        loadingText.setText(R.string.script_downloading);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 1104:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.script_loading_verify);
                // Drops every pending message and runnable on handler.
                handler.removeCallbacksAndMessages(null);

                break;
            case 1105:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                try {
                    // The task is kept in loadingTask and started at once; a missing argument or
                    // one of another type is silently skipped.
                    loadingTask = (LoadingTask) arguments[0];
                    loadingTask.start();
                } catch (Exception e) {
                }
                break;
            case 1106:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.script_plugin_loading);
            default:
                break;
        }
        try {
            // Runs on every event, so repeated events of any stage reuse the same view; a failure
            // is printed and the blank view is still made visible.
            ActivityStack.getInstance().getCurrent().showView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        blankView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initWindowParams() {
        // Click-blank type 5 is set before the base parameters are built; the overrides after
        // super then make this a centred, wrap-content phone-type window that takes no focus or
        // touches until an event clears the flags.
        setClickBlankType(5);
        super.initWindowParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void registerEventBus() {
        // Listens to six ids, and unregisterEventBus removes exactly the same six.
        EventManager.getInstance().addListener(1101, this);
        EventManager.getInstance().addListener(1102, this);
        EventManager.getInstance().addListener(1103, this);
        EventManager.getInstance().addListener(1104, this);
        EventManager.getInstance().addListener(1105, this);
        EventManager.getInstance().addListener(1106, this);
    }

    @Override
    public void unregisterEventBus() {
        EventManager.getInstance().removeListener(1101, this);
        EventManager.getInstance().removeListener(1102, this);
        EventManager.getInstance().removeListener(1103, this);
        EventManager.getInstance().removeListener(1104, this);
        EventManager.getInstance().removeListener(1105, this);
        EventManager.getInstance().removeListener(1106, this);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.debug("ScriptLoadingView","dispatchKeyEvent "+event.getAction()+event.getKeyCode());
        // Returns false for every key, back included, so no key event is handled here.
        return false;
    }
}

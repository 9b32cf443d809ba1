/*
 * Shows script loading progress in a window dialog that reacts to ScriptEvent posts on the
 * EventBus. Each event first resets the view visibilities. It then sets the message and either a
 * percentage or a spinner according to the event type, and finally asks the activity stack's
 * window controller to refresh this window so changed layout parameters take effect.
 * registerEvents and unregisterEvents subscribe and unsubscribe the dialog and must be called in
 * pairs.
 */
package com.alnoVo.scriptview;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.ui.ActivityStack;
import com.alnoVo.dialog.BaseDialog;
import com.alnoVo.script.ScriptEvent;
import com.yxxinglin.xzid499447.R.id;
import com.yxxinglin.xzid499447.R.layout;
import com.yxxinglin.xzid499447.R.string;
import com.alnoVo.log.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScriptLoadingDialog extends BaseDialog {

    private View blankView;
    private TextView loadingText;
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the dialog, and that thread must have one.
     */
    private Handler handler = new Handler();

    public ScriptLoadingDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setContentView(layout.script_dialog_script_loading);
        View root = findViewById(id.layout_main);
        blankView = findViewById(id.layout_blank);
        loadingText = (TextView) findViewById(id.tv_loading);
        progressText = (TextView) findViewById(id.tv_progress);
        progressBar = (ProgressBar) findViewById(id.pb_loading);

        // 脚本进度弹窗，点击空白区域无响应
        root.setOnClickListener(null);

        Logger.log("ScriptLoadingView", "initView");

        initWindowParams();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptEvent(ScriptEvent scriptEvent) {
        // The listener only logs, but setting any listener makes the blank area clickable, so taps
        // there are consumed. It is set again on every event.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("ScriptLoadingView", "mBlankView onclick");
            }
        });

        // Defaults for every event: percentage shown, spinner hidden, blank area shown. The cases
        // below switch to the spinner where they have no count to show.
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);

        switch (scriptEvent.getType()) {
            case SCRIPT_GRANT_ROOT_START:
                loadingText.setText(string.script_granting_root);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.GONE);

                // Same value that initWindowParams sets; it is written here again so the window
                // update after the switch carries it.
                layoutParams.flags = 24;
                break;

            case SCRIPT_CHECK_UPDATE:
                loadingText.setText(string.script_checking);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case SCRIPT_UPDATE_START:
                try {
                    // Missing keys read as 0, and a null bundle throws. Both cases end in the
                    // catch, because a total of 0 makes the division below throw
                    // ArithmeticException.
                    final int total = scriptEvent.getBundle().getInt("total");
                    final int current = scriptEvent.getBundle().getInt("current");

                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // Integer percentage, truncated: current 1 of total 3 gives 100 / 3 = 33,
                    // shown as 33%. The product is computed in int, so current must stay below
                    // about 21 million to avoid overflow.
                    progressText.setText(current * 100 / total + "%");

                    if (scriptEvent.getBundle().getBoolean("isUpdate")) {
                        loadingText.setText(string.script_updating);
                    } else {
                        loadingText.setText(string.script_downloading);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case SCRIPT_UPDATE_SUCCESS:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(string.script_loading_verify);

                // Drops every pending callback and message posted to this dialog's handler.
                handler.removeCallbacksAndMessages(null);
                break;

            default:
                break;
        }

        try {
            // Pushes the changed views and parameters to the window; a failure is only logged.
            ActivityStack.getInstance().getWindowController().updateView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();

        layoutParams.flags = 24;
        // Centered and sized to its content rather than filling the screen.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void registerEvents() {
        // EventBus throws if this object is already registered, so every register needs an
        // unregister before the next one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false without calling the superclass, so this dialog handles no key event
        // itself.
        return false;
    }
}

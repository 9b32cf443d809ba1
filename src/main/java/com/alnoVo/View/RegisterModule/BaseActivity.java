/*
 * Adds shared helpers for the registration screens on top of the app's base activity. A loading
 * overlay is looked up once and cached, and showing or hiding it also sets the submitting flag
 * that subclasses check to ignore repeated taps. It also offers a short toast and an error line,
 * and hides the soft keyboard on touches that no view consumed.
 */
package com.alnoVo.View.RegisterModule;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import com.alnoVo.input.KeyboardUtil;
import com.yxxinglin.xzid499447.R;

public class BaseActivity extends com.alnoVo.base.BaseActivity {
    /**
     * Stays null when the current layout has no view with the loading id; show and hide then
     * return early without changing submitting.
     */
    private View loadingView;

    protected boolean submitting = false;

    /**
     * Never assigned here. Subclasses must set both error fields, or showError does nothing.
     */
    protected View errorView;
    protected TextView errorTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        KeyboardUtil.hideKeyboard(this);
        return super.onTouchEvent(event);
    }

    public void showLoading(Activity activity){
        if(loadingView == null){
            loadingView = activity.findViewById(R.id.loading);
            if(loadingView == null){
                return;
            }
        }
        submitting =true;
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading(Activity activity){
        if(loadingView == null){
            loadingView = activity.findViewById(R.id.loading);
            if(loadingView == null){
                return;
            }
        }
        submitting = false;

        loadingView.setVisibility(View.GONE);
    }

    public void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showError(String msg){
        if(errorTextView == null || errorView == null ){
            return;
        }
        // A null message leaves the error view as it was rather than hiding or clearing it.
        if(msg != null){
            errorTextView.setText(msg);
            errorView.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Acts as a placeholder screen while an external payment app handles a payment link. onCreate
 * hides the script engine's views and the activity stack controller, launches the link, and sets
 * the is_paying_script preference to true. onResume treats a later resume as the return from the
 * payment app and finishes. onDestroy shows the hidden views again and sets the preference back to
 * false.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alnoVo.log.Logger;
import com.alnoVo.prefs.PrefStore;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.util.AppContext;
import com.xxscript.engine.ScriptEngineRunnerProxy;

import java.net.URI;

/**
 * 使用微信支付的activity
 */
public class WXPayEmptyActivity extends Activity {

    /**
     * True from onCreate until the first onResume, so that resume is not taken as a return from
     * the payment app.
     */
    private boolean justCreated = false;

    /**
     * Time of the first resume; later resumes measure their gap from this value.
     */
    private long resumeTimestamp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("WXPayEmptyActivity", "onCreate");
        String uriString = getIntent().getExtras().getString("WX_PAY_PARAMS");
        try {
            Intent intent;
            ScriptEngineRunnerProxy.newInstance(getApplication()).hideAllView();
            ActivityStack.getInstance().getController().hide();
            if ((uriString.startsWith("intent://")) && (uriString.contains("com.tencent.mm"))) {
                intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
            } else {
                URI redirect = new URI(uriString);
                Uri uri = Uri.parse(redirect.toString());
                intent = new Intent();
                intent.setData(uri);
            }
            startActivity(intent);
        } catch (Exception e) {
            // On any parse or launch failure the screen finishes, but the preference is still set
            // below and is cleared again in onDestroy.
            Logger.error("WXPayEmptyActivity", e);
            finish();
        }
        justCreated = true;
        new PrefStore(AppContext.getContext()).putBoolean("is_paying_script", true);
    }

    @Override
    protected void onDestroy() {
        Logger.debug("WXPayEmptyActivity", "onDestroy");
        // Reverses the hiding done in onCreate before the preference is reset.
        ActivityStack.getInstance().getController().show();
        ScriptEngineRunnerProxy.newInstance(getApplication()).showAllView();
        new PrefStore(AppContext.getContext()).putBoolean("is_paying_script", false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("WXPayEmptyActivity", "onResume, mIsOnCreate=" + justCreated);
        // Example: a first resume at 10,000 ms stores that time. A resume at 10,300 ms gives a gap
        // of 300 and is ignored, while one at 12,000 ms gives 2,000 and finishes the screen.
        if (justCreated) {
            justCreated = false;
            resumeTimestamp = System.currentTimeMillis();
        } else {
            long gap = System.currentTimeMillis() - resumeTimestamp;
            if (gap > 500) {
                Logger.debug("WXPayEmptyActivity", "pay finished, return back");
                finish();
            } else {
                Logger.debug("WXPayEmptyActivity", "too quick, ignore");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("WXPayEmptyActivity", "onRestart");
    }
}

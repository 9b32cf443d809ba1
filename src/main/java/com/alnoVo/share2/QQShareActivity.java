/*
 * Activity that runs one QQ share through the Tencent SDK and closes itself once the user comes
 * back. onCreate saves the "plat" extra into platform, creates the Tencent instance and passes the
 * launching extras straight to shareToQQ with uiListener. Each listener outcome shows a toast,
 * calls AppTool.startAppWithPopup with the ShareDataStore text and releases the SDK resources.
 * Only a completed share reports a success event, and that event is tagged with platform.
 */
package com.alnoVo.share2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.alnoVo.DanMuKu.Tool.ShareDataStore;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.packageinfo.PackageUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class QQShareActivity extends Activity {

    private Tencent tencent;
    private Context context;

    /**
     * Each callback uses XxApplication.appContext rather than this activity for its toasts,
     * package checks and follow-up launch.
     */
    private IUiListener uiListener = new IUiListener() {

        @Override
        public void onComplete( Object o ) {
            if ( ShareDataStore.isEnabled() ) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put( "groupId", "" + ShareDataStore.getCount() );
                // platform is the "plat" extra saved in onCreate, so the success event names QQ or
                // QZone as chosen by the caller.
                map.put( "platform", "" + platform );
                DataReporter.getInstance().reportEventWithMap( "XXDREID_Video_Share_Success", map );
            }
            // The toast's third argument is true only when this app is not installed as a system
            // app.
            ToastUtils.show( XxApplication.appContext,
                    XxApplication.appContext.getString( R.string.share_succeed ),
                    !PackageUtils.isSystemApp( XxApplication.appContext, XxApplication.appContext.getPackageName() ) );
            AppTool.startAppWithPopup( ShareDataStore.getText(), XxApplication.appContext );
            // Every callback releases the SDK resources, so the SDK session ends on success,
            // cancel and error alike.
            if ( tencent != null ) {
                tencent.releaseResource();
            }
        }

        @Override
        public void onCancel() {
            ToastUtils.show( XxApplication.appContext,
                    XxApplication.appContext.getString( R.string.share_canceled ),
                    !PackageUtils.isSystemApp( XxApplication.appContext, XxApplication.appContext.getPackageName() ) ) ;
            AppTool.startAppWithPopup( ShareDataStore.getText(), XxApplication.appContext );
            if ( tencent != null ) {
                tencent.releaseResource();
            }
        }

        @Override
        public void onError( UiError uiError ) {
            ToastUtils.show( XxApplication.appContext,
                    XxApplication.appContext.getString( R.string.qq_client_inavailable ),
                    !PackageUtils.isSystemApp( XxApplication.appContext, XxApplication.appContext.getPackageName() ) ) ;
            Logger.i( "share", "ShareToQQActivity " + uiError.errorMessage );
            AppTool.startAppWithPopup( ShareDataStore.getText(), XxApplication.appContext );
            if ( tencent != null ) {
                tencent.releaseResource();
            }
        }
    };
    private String platform;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Logger.i( "ShareToQQActivity", "onCreate" );
        context = this;
        platform = getIntent().getStringExtra( "plat" );
        // If createInstance returns null, the activity closes at once, with no toast and no
        // follow-up launch.
        tencent = Tencent.createInstance( "YOUR_QQ_APP_ID", XxApplication.appContext );
        if ( tencent == null ) {
            finish();
        } else {
            // The whole extras Bundle, including plat, goes to shareToQQ as the share parameters,
            // so callers must put every QQ key into the intent extras.
            if ( getIntent().hasExtra( "plat" ) ) {
                tencent.shareToQQ( this, getIntent().getExtras(), uiListener );
            } else {
                ToastUtils.showMessage( R.string.share_failed );
                AppTool.startAppWithPopup( ShareDataStore.getText(), XxApplication.appContext );
                finish();
            }
        }
    }

    /**
     * Starts false; the first onResume after onCreate sets it, and any later onResume finishes the
     * activity.
     */
    boolean resumed;

    @Override
    protected void onResume() {
        Logger.i( "ShareToQQActivity", "onResume" );
        // returning to this activity after the QQ share screen closes it
        if ( resumed ) {
            finish();
        }
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i( "ShareToQQActivity", "onStart" );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Forwards every activity result to the SDK instance when one was created.
        if ( tencent != null ) {
            tencent.onActivityResult( requestCode, resultCode, data );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( tencent != null ) {
        }
    }

}

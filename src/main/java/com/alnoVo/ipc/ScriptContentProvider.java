package com.alnoVo.ipc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.BundleCompat;

import com.alnoVo.ipc2.IClientCallback;
import com.alnoVo.util.AppContext;

/**
 * Hands out the float client's binder (FloatClient) in SHELL_SERVER mode, where the script side
 * has no server to ask for it. The empty data methods are BinderContentProvider's.
 */
public class ScriptContentProvider extends BinderContentProvider {

    private static final String METHOD_GET_FLOAT_CLIENT = "get_float_client";
    private static final String KEY_BINDER = "binder";

    public static IClientCallback getFloatClientBinder() {
        Context context = AppContext.getContext();
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".ScriptContentProvider");
        Bundle bundle = context.getContentResolver().call(uri, METHOD_GET_FLOAT_CLIENT, null, null);
        if (bundle == null) {
            return null;
        }
        return IClientCallback.FloatClientStub.asInterface(BundleCompat.getBinder(bundle, KEY_BINDER));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_GET_FLOAT_CLIENT.equals(method)) {
            return null;
        }
        Bundle bundle = new Bundle();
        BundleCompat.putBinder(bundle, KEY_BINDER, FloatClient.getInstance());
        return bundle;
    }
}

package com.alnoVo.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.BundleCompat;

import com.alnoVo.ipc2.ScriptServer;
import com.alnoVo.util.AppContext;

/**
 * Hands the app's server binder (BinderServerImpl) to every process of the app. The provider runs
 * in the main process; other processes reach it through ContentResolver.call.
 */
public class BinderContentProvider extends ContentProvider {

    private static final String METHOD_GET_SERVER = "get_server";
    private static final String KEY_BINDER = "binder";

    public static ScriptServer getServerBinder() {
        Context context = AppContext.getContext();
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".BinderContentProvider");
        Bundle bundle = context.getContentResolver().call(uri, METHOD_GET_SERVER, null, null);
        if (bundle == null) {
            return null;
        }
        return ScriptServer.Stub.asInterface(BundleCompat.getBinder(bundle, KEY_BINDER));
    }

    public static ScriptServer getScriptServer() {
        return getServerBinder();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_GET_SERVER.equals(method)) {
            return null;
        }
        Bundle bundle = new Bundle();
        BundleCompat.putBinder(bundle, KEY_BINDER, BinderServerImpl.getInstance());
        return bundle;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package com.alnoVo.ipc2;

import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Per-process notification endpoint: login state, games, scripts and configuration. Its stub is
 * ProcessProviderBase.
 */
public interface IProcessProvider extends IInterface {

    void onLogout() throws RemoteException;

    void onLogin() throws RemoteException;

    void onUserInfoChange() throws RemoteException;

    void onRecordedGameChange() throws RemoteException;

    void onGameUninstalled(String packageName) throws RemoteException;

    void onGameInstalled(String packageName) throws RemoteException;

    void onScriptAdd(int id) throws RemoteException;

    void onScriptRemove(int id) throws RemoteException;

    void onConfigurationChanged(Configuration config) throws RemoteException;

    void onScriptModeChange() throws RemoteException;

    String getProcessName() throws RemoteException;

    String getPackageName() throws RemoteException;

    abstract class ProcessProviderBase extends Binder implements IProcessProvider {
        private static final String DESCRIPTOR = "com.alnoVo.ipc2.IProcessProvider";

        public ProcessProviderBase() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

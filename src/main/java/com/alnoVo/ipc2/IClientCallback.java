package com.alnoVo.ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the float process, called from the script process and the app, in the shape
 * Android's AIDL tool generates. Its stub is FloatClientStub.
 */
public interface IClientCallback extends IInterface {

    void onScriptRunSuccess(int scriptId) throws RemoteException;

    void onScriptStop(int scriptId) throws RemoteException;

    void showToast(String msg) throws RemoteException;

    void onVolumeChange(boolean volumeUp) throws RemoteException;

    void start(String packageName) throws RemoteException;

    void shrinkView() throws RemoteException;

    void onShowLoading() throws RemoteException;

    int getSeniorPluginTargetPid() throws RemoteException;

    void onScriptError(String errorMessage) throws RemoteException;

    void onScriptForbidden(int scriptId) throws RemoteException;

    abstract class FloatClientStub extends Binder implements IClientCallback {
        private static final String DESCRIPTOR = "com.alnoVo.ipc2.IClientCallback";

        static final int TRANSACTION_onScriptRunSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onScriptStop = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_showToast = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onVolumeChange = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_shrinkView = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onShowLoading = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getSeniorPluginTargetPid = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onScriptError = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onScriptForbidden = IBinder.FIRST_CALL_TRANSACTION + 9;

        public FloatClientStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy to it.
         */
        public static IClientCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IClientCallback) {
                return (IClientCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onScriptRunSuccess || code > TRANSACTION_onScriptForbidden) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onScriptRunSuccess:
                    onScriptRunSuccess(data.readInt());
                    break;
                case TRANSACTION_onScriptStop:
                    onScriptStop(data.readInt());
                    break;
                case TRANSACTION_showToast:
                    showToast(data.readString());
                    break;
                case TRANSACTION_onVolumeChange:
                    onVolumeChange(data.readInt() != 0);
                    break;
                case TRANSACTION_start:
                    start(data.readString());
                    break;
                case TRANSACTION_shrinkView:
                    shrinkView();
                    break;
                case TRANSACTION_onShowLoading:
                    onShowLoading();
                    break;
                case TRANSACTION_getSeniorPluginTargetPid: {
                    int pid = getSeniorPluginTargetPid();
                    reply.writeNoException();
                    reply.writeInt(pid);
                    return true;
                }
                case TRANSACTION_onScriptError:
                    onScriptError(data.readString());
                    break;
                default:
                    onScriptForbidden(data.readInt());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IClientCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends one call; the reply is returned unread past the exception header.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void callWithInt(int code, int value) throws RemoteException {
                Parcel data = start();
                data.writeInt(value);
                call(code, data).recycle();
            }

            private void callWithString(int code, String value) throws RemoteException {
                Parcel data = start();
                data.writeString(value);
                call(code, data).recycle();
            }

            @Override
            public void onScriptRunSuccess(int scriptId) throws RemoteException {
                callWithInt(TRANSACTION_onScriptRunSuccess, scriptId);
            }

            @Override
            public void onScriptStop(int scriptId) throws RemoteException {
                callWithInt(TRANSACTION_onScriptStop, scriptId);
            }

            @Override
            public void showToast(String msg) throws RemoteException {
                callWithString(TRANSACTION_showToast, msg);
            }

            @Override
            public void onVolumeChange(boolean volumeUp) throws RemoteException {
                callWithInt(TRANSACTION_onVolumeChange, volumeUp ? 1 : 0);
            }

            @Override
            public void start(String packageName) throws RemoteException {
                callWithString(TRANSACTION_start, packageName);
            }

            @Override
            public void shrinkView() throws RemoteException {
                call(TRANSACTION_shrinkView, start()).recycle();
            }

            @Override
            public void onShowLoading() throws RemoteException {
                call(TRANSACTION_onShowLoading, start()).recycle();
            }

            @Override
            public int getSeniorPluginTargetPid() throws RemoteException {
                Parcel reply = call(TRANSACTION_getSeniorPluginTargetPid, start());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void onScriptError(String errorMessage) throws RemoteException {
                callWithString(TRANSACTION_onScriptError, errorMessage);
            }

            @Override
            public void onScriptForbidden(int scriptId) throws RemoteException {
                callWithInt(TRANSACTION_onScriptForbidden, scriptId);
            }
        }
    }
}

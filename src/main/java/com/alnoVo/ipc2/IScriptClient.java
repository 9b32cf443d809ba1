package com.alnoVo.ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the script-running process, in the shape Android's AIDL tool generates.
 */
public interface IScriptClient extends IInterface {

    void startScript(int scriptId) throws RemoteException;

    void startLocalScript(String localScript) throws RemoteException;

    boolean isScriptRunning() throws RemoteException;

    void onVolumeChange(boolean volumeUp) throws RemoteException;

    void stopProcess() throws RemoteException;

    void stopScript() throws RemoteException;

    void stopAll() throws RemoteException;

    void restartFromShell() throws RemoteException;

    void onEnvironmentReady() throws RemoteException;

    void onScriptError() throws RemoteException;

    abstract class Stub extends Binder implements IScriptClient {
        private static final String DESCRIPTOR = "com.alnoVo.ipc2.IScriptClient";

        static final int TRANSACTION_startScript = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startLocalScript = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isScriptRunning = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onVolumeChange = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopProcess = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_stopScript = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_stopAll = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_restartFromShell = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onEnvironmentReady = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onScriptError = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy to it.
         */
        public static IScriptClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IScriptClient) {
                return (IScriptClient) iin;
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
            if (code < TRANSACTION_startScript || code > TRANSACTION_onScriptError) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_startScript:
                    startScript(data.readInt());
                    break;
                case TRANSACTION_startLocalScript:
                    startLocalScript(data.readString());
                    break;
                case TRANSACTION_isScriptRunning: {
                    boolean running = isScriptRunning();
                    reply.writeNoException();
                    reply.writeInt(running ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onVolumeChange:
                    onVolumeChange(data.readInt() != 0);
                    break;
                case TRANSACTION_stopProcess:
                    stopProcess();
                    break;
                case TRANSACTION_stopScript:
                    stopScript();
                    break;
                case TRANSACTION_stopAll:
                    stopAll();
                    break;
                case TRANSACTION_restartFromShell:
                    restartFromShell();
                    break;
                case TRANSACTION_onEnvironmentReady:
                    onEnvironmentReady();
                    break;
                default:
                    onScriptError();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IScriptClient {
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

            @Override
            public void startScript(int scriptId) throws RemoteException {
                Parcel data = start();
                data.writeInt(scriptId);
                call(TRANSACTION_startScript, data).recycle();
            }

            @Override
            public void startLocalScript(String localScript) throws RemoteException {
                Parcel data = start();
                data.writeString(localScript);
                call(TRANSACTION_startLocalScript, data).recycle();
            }

            @Override
            public boolean isScriptRunning() throws RemoteException {
                Parcel reply = call(TRANSACTION_isScriptRunning, start());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void onVolumeChange(boolean volumeUp) throws RemoteException {
                Parcel data = start();
                data.writeInt(volumeUp ? 1 : 0);
                call(TRANSACTION_onVolumeChange, data).recycle();
            }

            @Override
            public void stopProcess() throws RemoteException {
                call(TRANSACTION_stopProcess, start()).recycle();
            }

            @Override
            public void stopScript() throws RemoteException {
                call(TRANSACTION_stopScript, start()).recycle();
            }

            @Override
            public void stopAll() throws RemoteException {
                call(TRANSACTION_stopAll, start()).recycle();
            }

            @Override
            public void restartFromShell() throws RemoteException {
                call(TRANSACTION_restartFromShell, start()).recycle();
            }

            @Override
            public void onEnvironmentReady() throws RemoteException {
                call(TRANSACTION_onEnvironmentReady, start()).recycle();
            }

            @Override
            public void onScriptError() throws RemoteException {
                call(TRANSACTION_onScriptError, start()).recycle();
            }
        }
    }
}

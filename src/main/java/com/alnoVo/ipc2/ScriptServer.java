package com.alnoVo.ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the app's server: it hands out the binders of the other processes by key
 * and passes notifications on to them. Shaped as Android's AIDL tool generates it.
 */
public interface ScriptServer extends IInterface {

    IBinder getService(String key) throws RemoteException;

    void notifyVolumeChange(boolean volumeUp) throws RemoteException;

    void notifyScriptAdd(int id) throws RemoteException;

    void notifyScriptRemove(int id) throws RemoteException;

    void notifyScriptModeChange() throws RemoteException;

    abstract class Stub extends Binder implements ScriptServer {
        private static final String DESCRIPTOR = "com.alnoVo.ipc2.ScriptServer";

        static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_notifyVolumeChange = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_notifyScriptAdd = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_notifyScriptRemove = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_notifyScriptModeChange = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy to it.
         */
        public static ScriptServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ScriptServer) {
                return (ScriptServer) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getService: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder service = getService(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                    return true;
                }
                case TRANSACTION_notifyVolumeChange:
                    data.enforceInterface(DESCRIPTOR);
                    notifyVolumeChange(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyScriptAdd:
                    data.enforceInterface(DESCRIPTOR);
                    notifyScriptAdd(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyScriptRemove:
                    data.enforceInterface(DESCRIPTOR);
                    notifyScriptRemove(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyScriptModeChange:
                    data.enforceInterface(DESCRIPTOR);
                    notifyScriptModeChange();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ScriptServer {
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
            public IBinder getService(String key) throws RemoteException {
                Parcel data = start();
                data.writeString(key);
                Parcel reply = call(TRANSACTION_getService, data);
                try {
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void notifyVolumeChange(boolean volumeUp) throws RemoteException {
                Parcel data = start();
                data.writeInt(volumeUp ? 1 : 0);
                call(TRANSACTION_notifyVolumeChange, data).recycle();
            }

            @Override
            public void notifyScriptAdd(int id) throws RemoteException {
                Parcel data = start();
                data.writeInt(id);
                call(TRANSACTION_notifyScriptAdd, data).recycle();
            }

            @Override
            public void notifyScriptRemove(int id) throws RemoteException {
                Parcel data = start();
                data.writeInt(id);
                call(TRANSACTION_notifyScriptRemove, data).recycle();
            }

            @Override
            public void notifyScriptModeChange() throws RemoteException {
                call(TRANSACTION_notifyScriptModeChange, start()).recycle();
            }
        }
    }
}

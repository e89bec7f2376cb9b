/*
 * Defines a one-method binder interface for committing a log string, split into a server-side Stub
 * and a client-side Proxy. asInterface returns the local object when the binder lives in this
 * process, and otherwise wraps the binder in a Proxy that marshals the call. Proxy writes the
 * interface token and the string, transacts with TRANSACTION_commitLog, and reads an int back as
 * the boolean. Stub.onTransact checks the token, reads the string, calls the concrete commitLog
 * and writes the result in the same layout. Both ends must agree on the token, the code and the
 * field order for a call to arrive intact.
 */
package com.yunos.tv.advert.sdk.teamwork;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdLoggerService extends IInterface {

    public boolean commitLog(String log) throws RemoteException;

    public static abstract class Stub extends Binder implements IAdLoggerService {

        /**
         * Token written by Proxy and checked by enforceInterface; both ends must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.yunos.tv.advert.sdk.teamwork.IAdLoggerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAdLoggerService asInterface(IBinder obj) {
            // A null binder yields null, which AdLogHelper stores as a still-absent service.
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IAdLoggerService) {
                return (IAdLoggerService)iface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers descriptor queries by returning the interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_commitLog:
                    data.enforceInterface(DESCRIPTOR);
                    String log = data.readString();
                    boolean result = this.commitLog(log);
                    // The status goes in before the result so that Proxy's readException reads it
                    // first.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IAdLoggerService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final boolean commitLog(String log) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(log);

                    remote.transact(Stub.TRANSACTION_commitLog, data, reply, 0);
                    // Rethrows any exception the remote side wrote, before the result int is read.
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * First application transaction code; Proxy and Stub both use this constant.
         */
        static final int TRANSACTION_commitLog = FIRST_CALL_TRANSACTION + 0;
    }
}

/*
 * Defines the requests a client makes of the service over Binder, plus the Stub/Proxy pair that
 * marshals them. State queries and getDeviceInformation answer in the reply itself. openChannel,
 * closeChannel and sendTransactionData reply only with an int id. OnStartRecharge,
 * queryElectricQuantity and registerCallback reply with nothing beyond the exception marker. The
 * Stub dispatches by transaction code and writes its result after the no-exception marker; the
 * Proxy writes the token and arguments, transacts synchronously, reads the result and recycles its
 * parcels.
 */
package com.garbebex.sharkey.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Interface that ExternalService's binder offers to other apps: the band's Bluetooth state, an
 * APDU channel to its secure element, its battery and information. Results of the asynchronous
 * calls go to the ClientAIDL callback the client registers. Binder glue (Stub, Proxy) as the aidl
 * tool lays it out.
 */
public interface ServerAIDL extends IInterface {
    void registerCallback(ClientAIDL callback) throws RemoteException;

    boolean queryBluetoothState() throws RemoteException;

    boolean queryChannelState() throws RemoteException;

    /** @return the transaction id of the request, -1 when the channel is busy */
    int openChannel() throws RemoteException;

    int closeChannel() throws RemoteException;

    int sendTransactionData(int type, byte[] data) throws RemoteException;

    void OnStartRecharge() throws RemoteException;

    void queryElectricQuantity() throws RemoteException;

    Map getDeviceInformation() throws RemoteException;

    abstract class Stub extends Binder implements ServerAIDL {
        static final String DESCRIPTOR = "com.garbebex.sharkey.aidl.ServerAIDL";
        /**
         * Codes run in method order, and both sides must agree on every value. The range check in
         * onTransact relies on TX_REGISTER being lowest and TX_INFO highest.
         */
        static final int TX_REGISTER = FIRST_CALL_TRANSACTION;
        static final int TX_BT_STATE = FIRST_CALL_TRANSACTION + 1;
        static final int TX_CHANNEL_STATE = FIRST_CALL_TRANSACTION + 2;
        static final int TX_OPEN = FIRST_CALL_TRANSACTION + 3;
        static final int TX_CLOSE = FIRST_CALL_TRANSACTION + 4;
        static final int TX_SEND = FIRST_CALL_TRANSACTION + 5;
        static final int TX_RECHARGE = FIRST_CALL_TRANSACTION + 6;
        static final int TX_ELEC = FIRST_CALL_TRANSACTION + 7;
        static final int TX_INFO = FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ServerAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ServerAIDL ? (ServerAIDL) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answered before enforceInterface, since a descriptor query carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TX_REGISTER || code > TX_INFO) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token names another interface.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TX_REGISTER:
                    // asInterface wraps the client's binder in a ClientAIDL Proxy when it comes
                    // from another process, so calls on it cross back to the client. A null binder
                    // yields null.
                    registerCallback(ClientAIDL.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TX_BT_STATE:
                    boolean bt = queryBluetoothState();
                    reply.writeNoException();
                    // The no-exception marker must come before the value, matching the Proxy's
                    // readException followed by readInt.
                    reply.writeInt(bt ? 1 : 0);
                    break;
                case TX_CHANNEL_STATE:
                    boolean channel = queryChannelState();
                    reply.writeNoException();
                    reply.writeInt(channel ? 1 : 0);
                    break;
                case TX_OPEN:
                case TX_CLOSE:
                case TX_SEND:
                    // The three channel calls share one reply layout, a single int. Only TX_SEND
                    // reads arguments, type then array, in the order the Proxy wrote them.
                    int id = code == TX_OPEN ? openChannel() : code == TX_CLOSE ? closeChannel()
                            : sendTransactionData(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(id);
                    break;
                case TX_RECHARGE:
                    OnStartRecharge();
                    reply.writeNoException();
                    break;
                case TX_ELEC:
                    queryElectricQuantity();
                    reply.writeNoException();
                    break;
                // Only TX_INFO reaches default, since the range check above excluded every other
                // code.
                default:
                    Map info = getDeviceInformation();
                    reply.writeNoException();
                    // writeMap parcels each key and value by its runtime type, and the Proxy reads
                    // the map back with readHashMap.
                    reply.writeMap(info);
            }
            return true;
        }

        private static class Proxy implements ServerAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Takes ownership of data and recycles it whether or not transact succeeds. On success
             * the reply is returned unread, and the caller must read and recycle it.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Reads the single int result and recycles the reply even if the read throws.
             */
            private int readInt(Parcel reply) {
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void registerCallback(ClientAIDL callback) throws RemoteException {
                Parcel data = start();
                // A null callback is sent as a null binder, which the Stub turns back into null.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                // The reply holds only the exception marker, so it is recycled unread.
                call(TX_REGISTER, data).recycle();
            }

            @Override
            public boolean queryBluetoothState() throws RemoteException {
                return readInt(call(TX_BT_STATE, start())) != 0;
            }

            @Override
            public boolean queryChannelState() throws RemoteException {
                return readInt(call(TX_CHANNEL_STATE, start())) != 0;
            }

            @Override
            public int openChannel() throws RemoteException {
                return readInt(call(TX_OPEN, start()));
            }

            @Override
            public int closeChannel() throws RemoteException {
                return readInt(call(TX_CLOSE, start()));
            }

            @Override
            public int sendTransactionData(int type, byte[] apdu) throws RemoteException {
                Parcel data = start();
                // The type goes before the array, the order in which the Stub reads them.
                data.writeInt(type);
                data.writeByteArray(apdu);
                return readInt(call(TX_SEND, data));
            }

            @Override
            public void OnStartRecharge() throws RemoteException {
                call(TX_RECHARGE, start()).recycle();
            }

            @Override
            public void queryElectricQuantity() throws RemoteException {
                call(TX_ELEC, start()).recycle();
            }

            @Override
            public Map getDeviceInformation() throws RemoteException {
                Parcel reply = call(TX_INFO, start());
                try {
                    // readHashMap needs a class loader to rebuild parcelled values, and this
                    // class's loader is used.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}

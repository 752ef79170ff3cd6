/*
 * Carries five result callbacks back to a client over Binder. The Stub receives: onTransact checks
 * the interface token, reads the arguments in the order the Proxy wrote them and calls the
 * matching method. The Proxy sends: each method packs its arguments behind the token, makes a
 * blocking transact and rethrows any exception written into the reply. asInterface returns the
 * local Stub when the binder is in the same process and a Proxy otherwise.
 */
package com.garbebex.sharkey.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface that a client app hands to ExternalService's binder: the results of its
 * channel requests, APDUs and queries. Binder glue (Stub, Proxy) as the aidl tool lays it out.
 */
public interface ClientAIDL extends IInterface {
    void OnOpenChannelState(int transId, boolean state) throws RemoteException;

    void OnCloseChannelState(int transId, boolean state) throws RemoteException;

    void onTransactionDataResponse(int transId, byte[] data, boolean state) throws RemoteException;

    void OnReceiveElectricQuantity(byte elecQuantity) throws RemoteException;

    void onDeviceStateUpdate(boolean state) throws RemoteException;

    abstract class Stub extends Binder implements ClientAIDL {
        static final String DESCRIPTOR = "com.garbebex.sharkey.aidl.ClientAIDL";
        /**
         * Codes run in method order from FIRST_CALL_TRANSACTION. Stub and Proxy must agree on
         * them, and the range check in onTransact relies on them being contiguous with TX_STATE
         * highest.
         */
        static final int TX_OPEN = FIRST_CALL_TRANSACTION;
        static final int TX_CLOSE = FIRST_CALL_TRANSACTION + 1;
        static final int TX_DATA = FIRST_CALL_TRANSACTION + 2;
        static final int TX_ELEC = FIRST_CALL_TRANSACTION + 3;
        static final int TX_STATE = FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ClientAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ClientAIDL ? (ClientAIDL) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor and is answered before
            // enforceInterface, because that request carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TX_OPEN || code > TX_STATE) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the parcel's token names another interface, so foreign
            // data is never read as arguments.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TX_OPEN:
                    // Java evaluates arguments left to right, so transId is read before state,
                    // matching the Proxy's write order. Booleans travel as ints, with nonzero
                    // meaning true.
                    OnOpenChannelState(data.readInt(), data.readInt() != 0);
                    break;
                case TX_CLOSE:
                    OnCloseChannelState(data.readInt(), data.readInt() != 0);
                    break;
                case TX_DATA:
                    // createByteArray reads the length-prefixed array that writeByteArray
                    // produced, and a null array arrives as null.
                    onTransactionDataResponse(data.readInt(), data.createByteArray(), data.readInt() != 0);
                    break;
                case TX_ELEC:
                    OnReceiveElectricQuantity(data.readByte());
                    break;
                // Only TX_STATE can reach default, since the range check above excluded every
                // other code.
                default:
                    onDeviceStateUpdate(data.readInt() != 0);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ClientAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Encodes each argument by its runtime type: Integer and Boolean as ints (true 1,
             * false 0), Byte as a byte, and anything else is cast to byte[], so a null array also
             * goes through writeByteArray. The argument order must match what onTransact reads.
             */
            private void call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else if (arg instanceof Boolean) {
                            data.writeInt((Boolean) arg ? 1 : 0);
                        } else if (arg instanceof Byte) {
                            data.writeByte((Byte) arg);
                        } else {
                            data.writeByteArray((byte[]) arg);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    // Flag 0 makes transact wait for the reply, and readException rethrows an
                    // exception the receiving side recorded there.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void OnOpenChannelState(int transId, boolean state) throws RemoteException {
                // Autoboxing turns transId into an Integer and state into a Boolean, which selects
                // the int encodings in call.
                call(TX_OPEN, transId, state);
            }

            @Override
            public void OnCloseChannelState(int transId, boolean state) throws RemoteException {
                call(TX_CLOSE, transId, state);
            }

            @Override
            public void onTransactionDataResponse(int transId, byte[] data, boolean state) throws RemoteException {
                call(TX_DATA, transId, data, state);
            }

            @Override
            public void OnReceiveElectricQuantity(byte elecQuantity) throws RemoteException {
                call(TX_ELEC, elecQuantity);
            }

            @Override
            public void onDeviceStateUpdate(boolean state) throws RemoteException {
                call(TX_STATE, state);
            }
        }
    }
}

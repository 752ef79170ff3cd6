/*
 * Turns the service's callbacks into a single latest result that another thread can wait for. Each
 * callback builds a ClientRes and, while holding the monitor from getMute, stores it and wakes
 * every thread waiting on that monitor. Each new result replaces the previous one, and clearRes
 * puts back a placeholder with id NO_RES.
 */
package com.garbebex.sharkey.aidl;

/**
 * Client side of the callback: keeps the last result and wakes the thread waiting on getMute().
 * Used by BLEChannelImpl, which clears the result, sends a request and waits for the answer.
 */
public class ClientAIDLBinder extends ClientAIDL.Stub {
    /** id of a result not yet answered */
    public static final int NO_RES = -4096;

    private final Object mute = new Object();
    /**
     * volatile so that getRes sees the newest result without taking the monitor.
     */
    private volatile ClientRes res = new ClientRes(NO_RES, false, null, null);

    public Object getMute() {
        return mute;
    }

    public void clearRes() {
        res = new ClientRes(NO_RES, false, null, null);
    }

    public ClientRes getRes() {
        return res;
    }

    private void answer(ClientRes clientRes) {
        // notifyAll requires holding the monitor. Setting res inside it lets a woken waiter
        // recheck and see the new value.
        synchronized (mute) {
            res = clientRes;
            mute.notifyAll();
        }
    }

    @Override
    public void OnOpenChannelState(int transId, boolean state) {
        answer(new ClientRes(transId, state, null, null));
    }

    @Override
    public void OnCloseChannelState(int transId, boolean state) {
        answer(new ClientRes(transId, state, null, null));
    }

    @Override
    public void onTransactionDataResponse(int transId, byte[] data, boolean state) {
        answer(new ClientRes(transId, state, data, null));
    }

    @Override
    public void OnReceiveElectricQuantity(byte elecQuantity) {
        // The battery report carries no transaction, so its id is 0. The signed byte is masked to
        // 0..255 and boxed into obj, so byte -56 becomes Integer 200.
        answer(new ClientRes(0, true, null, elecQuantity & 0xFF));
    }

    @Override
    public void onDeviceStateUpdate(boolean state) {
        answer(new ClientRes(0, state, null, null));
    }

    /**
     * responseData is set only by data responses, and obj only by the battery report.
     */
    public static class ClientRes {
        private final int id;
        private final boolean state;
        private final byte[] responseData;
        private final Object obj;

        ClientRes(int id, boolean state, byte[] responseData, Object obj) {
            this.id = id;
            this.state = state;
            this.responseData = responseData;
            this.obj = obj;
        }

        public int getId() {
            return id;
        }

        public boolean getState() {
            return state;
        }

        public byte[] getResponseData() {
            return responseData;
        }

        public Object getObj() {
            return obj;
        }
    }
}

/*
 * Stand-in for the LINKLOVE reader library (com.example.android.bluetoothlegatt, not served by any
 * registry). The reader is a
 * device this machine does not have: connecting reports that no reader was found, and with no
 * reader linked every call answers "not connected" (transmit: no answer).
 */
package com.example.android.bluetoothlegatt;

import android.content.Context;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.connectfactorylibrary.ConnectReturnImpl;

public class ConnectBLEFactoryImpl implements ConnectFactoryImpl {

    private static ConnectBLEFactoryImpl instance;

    public static synchronized ConnectBLEFactoryImpl getInstance(Context context, BLEProvider provider) {
        if (instance == null) {
            instance = new ConnectBLEFactoryImpl();
        }
        return instance;
    }

    @Override
    public void connection(Context context, String address, ConnectReturnImpl connectReturn) {
        connectReturn.connectResult(false, "no LINKLOVE reader found");
    }

    @Override
    public Object closeConnection() {
        return true;
    }

    @Override
    public Object openCommunication() {
        return false;
    }

    @Override
    public Object closeCommunication() {
        return true;
    }

    @Override
    public Object ledShow() {
        return false;
    }

    @Override
    public Object shake() {
        return false;
    }

    @Override
    public Object powerOff() {
        return false;
    }

    @Override
    public Object powerOn() {
        return false;
    }

    @Override
    public int getElectricQuantity() {
        return 0;
    }

    @Override
    public Object getConnectState() {
        return false;
    }

    @Override
    public byte[] transmit(byte[] request) {
        return new byte[0];
    }
}

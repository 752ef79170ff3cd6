/*
 * Maps a connection mode code from RechargeUtil to the connection factory singleton for that
 * device family. Each case returns the getInstance result from that family's library. An exception
 * from getInstance is printed and control falls through to the null return, which NFC, WATCH, OMA,
 * BLUETOOTH and unknown codes also reach.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;

import cn.com.cylalix.julinklib.ConnectJulinkFactoryImpl;
import cn.evmelio.connectfactory.ConnectTLinkFactoryImpl;

import com.example.android.bluetoothlegatt.ConnectBLEFactoryImpl;
import com.example.celinkbluetoothmanager.imple.ConnectCELINKFactoryImpl;
import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;

public class BleFactory {

    public static ConnectFactoryImpl getConnectFactory(int type, Context context) {

        switch (type) {
            case RechargeUtil.LINKLOVE:
                try {
                    // LINKLOVE ignores the context argument and uses RechargeUtil's static
                    // applicationContext and mProvider, which setBluetoothBase stores.
                    return ConnectBLEFactoryImpl.getInstance(RechargeUtil.applicationContext, RechargeUtil.mProvider);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;

            case RechargeUtil.JULINK:
                try {
                    return ConnectJulinkFactoryImpl.getInstance(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case RechargeUtil.TLINK:
                try {
                    return ConnectTLinkFactoryImpl.getInstance(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case RechargeUtil.CELINK:
                try {
                    // If the returned object is not a ConnectFactoryImpl, the cast throws
                    // ClassCastException, which the catch turns into a null result.
                    return (ConnectFactoryImpl) ConnectCELINKFactoryImpl.getInstance(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;

        }
        return null;
    }

}

/*
 * Entry points for starting a recharge, plus setBluetoothBase, which supplies the Bluetooth
 * context and provider. Both recharge methods put the callback in ConnectionActivity's static
 * field, bind the "recharge_mac" preferences and save a non-empty MAC. When LNTReData.app_register
 * is set they record the mode in LNTReData.connect_type and connecttype, then start
 * ConnectionActivity with the mode, the user id and the fromInterface flag. The LINKLOVE factory
 * here, in BalanceUtil, RecordUtil and BleFactory is built from the values that setBluetoothBase
 * stores.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.bluetoothlegatt.BLEProvider;
import com.example.android.bluetoothlegatt.ConnectBLEFactoryImpl;
import com.example.android.bluetoothlegatt.utils.ServiceUtils;
import com.evvonix.rechargelibrary.ConnectionActivity;
import com.evvonix.rechargelibrary.util.LNTReData;

public class RechargeUtil {
    /**
     * BleFactory switches on these codes, and the equal constants in BalanceUtil and RecordUtil
     * are passed to it.
     */
    public static final int NFC = 201;
    public static final int WATCH = 202;
    public static final int OMA = 203;
    public static final int LINKLOVE = 204;
    public static final int JULINK = 205;
    public static final int TLINK = 206;
    public static final int CELINK = 207;
    public static final int BLUETOOTH = 200;
    /**
     * applicationContext and mProvider are set by setBluetoothBase and read whenever a LINKLOVE
     * factory is built.
     */
    public static Context applicationContext;

    public static CloseCallbackInterface closeInterface = null;
    public static Object bluetoothObj;
    public static BLEProvider mProvider;

    /**
     * The MAC is saved before the registration check, so it is kept even when the call then fails.
     * connecttype mirrors the mode as a string: "1" for BLUETOOTH, "2" for NFC, "3" for WATCH and
     * LINKLOVE, and "4" for OMA.
     */
    public static void recharge(Context mcontext, int connect_type, String mac, String userid, RechargeCallbackInterface recharge_iface) {

        Intent intent = new Intent(mcontext, ConnectionActivity.class);
        ConnectionActivity.rechargeCallback = recharge_iface;
        LNTReData.mShared = mcontext.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
        LNTReData.LntLog("NFC", "recharge userid = " + userid);

        if (!TextUtils.isEmpty(mac)) {
            LNTReData.MAC = mac;
            LNTReData.putString("mac", LNTReData.MAC);

            if (connect_type == LINKLOVE) {
                LNTReData.LINKLOVE_MAC = mac;
                LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
            }
        }


        if (LNTReData.app_register) {
            intent.putExtra("fromInterface", true);
            if (connect_type == BLUETOOTH) {
                intent.putExtra("connection_type", connect_type);
                LNTReData.connect_type = connect_type;
                LNTReData.connecttype = "1";
                intent.putExtra("userid", userid);
                mcontext.startActivity(intent);
            } else if (connect_type == NFC && LNTReData.nfc_isOpen) {
                intent.putExtra("connection_type", connect_type);
                LNTReData.connect_type = connect_type;
                LNTReData.connecttype = "2";
                intent.putExtra("userid", userid);
                mcontext.startActivity(intent);
            } else if (connect_type == WATCH) {
                intent.putExtra("connection_type", connect_type);
                LNTReData.connect_type = connect_type;
                LNTReData.connecttype = "3";
                intent.putExtra("userid", userid);
                mcontext.startActivity(intent);
            } else if (connect_type == OMA) {
                intent.putExtra("connection_type", connect_type);
                LNTReData.connect_type = connect_type;
                LNTReData.connecttype = "4";
                intent.putExtra("userid", userid);
                mcontext.startActivity(intent);
            } else if (connect_type == LINKLOVE) {
                Log.i("LINK", "=========充值==========");
                // With no provider (closeConnect true) the current LINKLOVE link is closed first.
                // The factory is then built from the stored context and provider, not from
                // mcontext.
                if (LNTReData.closeConnect) {
                    ServiceUtils.CLOSE_LINK_BLE(mcontext);
                }
                LNTReData.connectFactoryImpl = ConnectBLEFactoryImpl.getInstance(applicationContext, mProvider);
                intent.putExtra("connection_type", connect_type);
                LNTReData.connect_type = connect_type;
                LNTReData.connecttype = "3";
                intent.putExtra("userid", userid);
                mcontext.startActivity(intent);
            } else {
                // Any other code, including JULINK, TLINK and CELINK, fails here. bleRecharge
                // handles those codes.
                ConnectionActivity.rechargeCallback.onFail("此功能暂未开放");
            }
        } else {
            ConnectionActivity.rechargeCallback.onFail("app未认证或认证失败");
        }
    }

    /**
     * Same flow as recharge, with one more branch for codes above LINKLOVE that takes the factory
     * from BleFactory.
     */
    public static void bleRecharge(Context context, int connType, String mac, String userId, RechargeCallbackInterface rci) {
        Intent intent = new Intent(context, ConnectionActivity.class);
        ConnectionActivity.rechargeCallback = rci;
        LNTReData.mShared = context.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
        LNTReData.LntLog("NFC", "recharge userid = " + userId);
        if (!TextUtils.isEmpty(mac)) {
            LNTReData.MAC = mac;
            LNTReData.putString("mac", LNTReData.MAC);

            if (connType == LINKLOVE) {
                LNTReData.LINKLOVE_MAC = mac;
                LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
            }
        }

        if (LNTReData.app_register) {
            intent.putExtra("fromInterface", true);
            if (connType == BLUETOOTH) {
                intent.putExtra("connection_type", connType);
                LNTReData.connect_type = connType;
                LNTReData.connecttype = "1";
                intent.putExtra("userid", userId);
                context.startActivity(intent);
            } else if (connType == NFC && LNTReData.nfc_isOpen) {
                intent.putExtra("connection_type", connType);
                LNTReData.connect_type = connType;
                LNTReData.connecttype = "2";
                intent.putExtra("userid", userId);
                context.startActivity(intent);
            } else if (connType == WATCH) {
                intent.putExtra("connection_type", connType);
                LNTReData.connect_type = connType;
                LNTReData.connecttype = "3";
                intent.putExtra("userid", userId);
                context.startActivity(intent);
            } else if (connType == OMA) {
                intent.putExtra("connection_type", connType);
                LNTReData.connect_type = connType;
                LNTReData.connecttype = "4";
                intent.putExtra("userid", userId);
                context.startActivity(intent);
            } else if (connType == LINKLOVE) {
                Log.i("LINK", "=========充值==========");
                if (LNTReData.closeConnect) {
                    ServiceUtils.CLOSE_LINK_BLE(context);
                }
                LNTReData.connectFactoryImpl = ConnectBLEFactoryImpl.getInstance(applicationContext, mProvider);
                intent.putExtra("connection_type", connType);
                LNTReData.connect_type = connType;
                LNTReData.connecttype = "3";
                intent.putExtra("userid", userId);
                context.startActivity(intent);
            } else if (connType > LINKLOVE) {
                if (LNTReData.closeConnect) {
                    ServiceUtils.CLOSE_LINK_BLE(context);
                }
                LNTReData.connectFactoryImpl = BleFactory.getConnectFactory(connType, context);
                intent.putExtra("connection_type", connType);
                LNTReData.connect_type = connType;
                LNTReData.connecttype = "3";
                intent.putExtra("userid", userId);
                context.startActivity(intent);
            } else {
                ConnectionActivity.rechargeCallback.onFail("此功能暂未开放");
            }
        } else {
            ConnectionActivity.rechargeCallback.onFail("app未认证或认证失败");
        }
    }

    /**
     * A null provider sets closeConnect, so every LINKLOVE path closes the current link before it
     * builds a factory, and a non-null provider clears it. The cast throws ClassCastException if
     * torender is not a BLEProvider.
     */
    public static void setBluetoothBase(Context context, Object torender) {
        applicationContext = context;
        mProvider = (BLEProvider) torender;
        if (mProvider == null) {
            LNTReData.closeConnect = true;
        } else {
            LNTReData.closeConnect = false;
        }
    }
}

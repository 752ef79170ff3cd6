/*
 * Entry points for balance queries. Each query binds LNTReData's shared preferences to the
 * "recharge_mac" file and acts only when LNTReData.app_register is set, first saving a non-empty
 * MAC. NFC mode then goes to NfcQueryActivity through a static callback field and an Intent. Other
 * modes set LNTReData.connect_type and, for some modes, LNTReData.connectFactoryImpl, then go to a
 * new Balance object. Without registration the callback gets onFail.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.bluetoothlegatt.ConnectBLEFactoryImpl;
import com.example.android.bluetoothlegatt.utils.ServiceUtils;
import com.evvonix.rechargelibrary.NfcQueryActivity;
import com.evvonix.rechargelibrary.util.LNTReData;

public class BalanceUtil {

    /**
     * These mode codes equal the same-named constants in RechargeUtil, which BleFactory switches
     * on, so the values have to stay in step.
     */
    public static final int NFC = 201;
    public static final int WATCH = 202;
    public static final int OMA = 203;
    public static final int LINKLOVE = 204;
    public static final int JULINK = 205;
    public static final int TLINK = 206;
    public static final int CELINK = 207;
    public static final int BLUETOOTH = 200;

    public static CloseCallbackInterface closeInterface = null;

    /**
     * isGuangzhou is true only for an exact match of the city name, and a null or empty name gives
     * false. A null or empty securityMac keeps the previous LNTReData.MAC.
     */
    public static void queryBalance(Activity activity_iterface, Context mContext, int query_mode, String securityMac, String cityName, boolean isCheckVersion, BalanceCallbackInterface balanceCallbackInterface) {
        LNTReData.mShared = mContext.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
        if (LNTReData.app_register) {
            boolean isGuangzhou = false;
            if (!TextUtils.isEmpty(cityName) && cityName.equals("广州市")) {
                isGuangzhou = true;
            }

            if (!TextUtils.isEmpty(securityMac)) {
                LNTReData.MAC = securityMac;
                LNTReData.putString("mac", LNTReData.MAC);

                // LINKLOVE mode also keeps its MAC under its own preference key.
                if (query_mode == LINKLOVE) {
                    LNTReData.LINKLOVE_MAC = securityMac;
                    LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
                }
            }
            if (query_mode == NFC) {
                // The callback reaches the activity through a static field, so it is set before
                // the activity starts, and a second query replaces it.
                NfcQueryActivity.balanceCallback = balanceCallbackInterface;
                Intent intent = new Intent(mContext, NfcQueryActivity.class);
                intent.putExtra("queryType", "balance");
                intent.putExtra("flag", isGuangzhou);
                mContext.startActivity(intent);
            } else {
                Balance obj_balance = new Balance();
                LNTReData.connect_type = query_mode;
                if (query_mode == LINKLOVE) {
                    // closeConnect is true after RechargeUtil.setBluetoothBase got a null
                    // provider, and in that case the current link is closed first. The factory is
                    // then built from the context and provider stored by setBluetoothBase, not
                    // from mContext.
                    if (LNTReData.closeConnect) {
                        ServiceUtils.CLOSE_LINK_BLE(mContext);
                    }
                    LNTReData.connectFactoryImpl = ConnectBLEFactoryImpl.getInstance(RechargeUtil.applicationContext, RechargeUtil.mProvider);
                    Log.i("LINK", "=========查询余额==========");
                }
                obj_balance.queryBalance(activity_iterface, mContext, query_mode, isGuangzhou, isCheckVersion, balanceCallbackInterface);
            }
        } else {
            balanceCallbackInterface.onFail("app未认证或认证失败");
        }

    }

    /**
     * This follows queryBalance, but every mode, NFC included, goes to Balance.queryBleBalance
     * with a factory from BleFactory. The MAC is also saved under a key built from the mode, so
     * 205 gives "205_mac". A null bci skips the query after the shared state has already been
     * updated.
     */
    public static void queryBleBalance(Activity activity, Context context, int queryType, String mac, String cityName, boolean b, BalanceCallbackInterface bci) {
        LNTReData.mShared = context.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
        if (LNTReData.app_register) {
            boolean isGuangZhou = false;
            if (!TextUtils.isEmpty(cityName) && cityName.equals("广州市")) {
                isGuangZhou = true;
            }
            if (!TextUtils.isEmpty(mac)) {
                LNTReData.MAC = mac;
                LNTReData.putString("mac", LNTReData.MAC);
                LNTReData.putString(queryType + "_mac", mac);
            }
            Balance balance = new Balance();
            LNTReData.connect_type = queryType;
            if (queryType == LINKLOVE) {
                if (LNTReData.closeConnect) {
                    ServiceUtils.CLOSE_LINK_BLE(context);
                }
            }
            // BleFactory returns null for NFC, WATCH, OMA, BLUETOOTH and unknown codes.
            LNTReData.connectFactoryImpl = BleFactory.getConnectFactory(queryType, context);
            if (bci != null) {
                balance.queryBleBalance(activity, context, queryType, isGuangZhou, b, bci);
            }
        } else {
            if (bci != null) {
                bci.onFail("app未认证或认证失败");
            }
        }
    }

    /**
     * Blanks the per-mode key written by the BLE queries, so brand 206 clears "206_mac". The "mac"
     * and "linklove_mac" keys and LNTReData.MAC keep their values.
     */
    public static void clearMAC(Context context, int brand) {
        LNTReData.mShared = context.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
        LNTReData.putString(brand + "_mac", "");
    }

}

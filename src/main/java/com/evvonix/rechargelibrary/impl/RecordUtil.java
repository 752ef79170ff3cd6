/*
 * Entry points for reading a card's transaction records, in the same shape as the balance queries.
 * Both methods bind the "recharge_mac" preferences and act only when LNTReData.app_register is
 * set, saving a non-empty MAC and setting LNTReData.connect_type. recordQuery sends NFC to
 * NfcQueryActivity through a static callback and gives other modes to Record.queryRecord.
 * recordBleQuery gives every mode to Record.queryBleRecord, with a factory from BleFactory.
 * Without registration the callback gets onFail.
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

public class RecordUtil {

    /**
     * These codes have the same values as RechargeUtil's mode codes, which BleFactory switches on.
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

    public static void recordQuery(Activity activity, Context mContext, int query_mode, String securityMac, boolean isCheckVersion, RecordCallbackInterface recordCallbackInterface) {
        LNTReData.mShared = mContext.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
        if (LNTReData.app_register) {
            if (!TextUtils.isEmpty(securityMac)) {
                LNTReData.MAC = securityMac;
                LNTReData.putString("mac", LNTReData.MAC);

                if (query_mode == LINKLOVE) {
                    LNTReData.LINKLOVE_MAC = securityMac;
                    LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
                }
            }
            if (query_mode == NFC) {
                NfcQueryActivity.recordCallback = recordCallbackInterface;
                Intent intent = new Intent(mContext, NfcQueryActivity.class);
                // Unlike the balance query, this intent carries no city flag.
                intent.putExtra("queryType", "record");
                mContext.startActivity(intent);
            } else {
                // For LINKLOVE, a null provider (closeConnect) closes the link first, and the
                // factory is built from RechargeUtil's stored context and provider. Other non-NFC
                // modes keep whatever connectFactoryImpl was set before.
                if (query_mode == LINKLOVE) {
                    if (LNTReData.closeConnect) {
                        ServiceUtils.CLOSE_LINK_BLE(mContext);
                    }
                    LNTReData.connectFactoryImpl = ConnectBLEFactoryImpl.getInstance(RechargeUtil.applicationContext, RechargeUtil.mProvider);
                }
                Log.i("LINK", "=========查询记录==========");
                Record obj_record = new Record();
                LNTReData.connect_type = query_mode;
                obj_record.queryRecord(activity, mContext, query_mode, isCheckVersion, recordCallbackInterface);
            }
        } else {
            recordCallbackInterface.onFail("app未认证或认证失败");
        }

    }

    public static void recordBleQuery(Activity activity, Context context, int queryType, String mac, boolean b, RecordCallbackInterface rci) {
        LNTReData.mShared = context.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
        if (LNTReData.app_register) {
            if (!TextUtils.isEmpty(mac)) {
                LNTReData.MAC = mac;
                LNTReData.putString("mac", LNTReData.MAC);
                // The MAC is also stored under a per-mode key such as "207_mac", which
                // BalanceUtil.clearMAC blanks.
                LNTReData.putString(queryType + "_mac", mac);
            }
            LNTReData.connect_type = queryType;
            if (queryType == LINKLOVE) {
                if (LNTReData.closeConnect) {
                    ServiceUtils.CLOSE_LINK_BLE(context);
                }
            }
            // The factory is null for NFC, WATCH, OMA, BLUETOOTH and unknown codes.
            LNTReData.connectFactoryImpl = BleFactory.getConnectFactory(queryType, context);
            Record obj_record = new Record();
            obj_record.queryBleRecord(activity, context, queryType, b, rci);
        } else {
            if (rci != null) {
                rci.onFail("app未认证或认证失败");
            }
        }
    }
}

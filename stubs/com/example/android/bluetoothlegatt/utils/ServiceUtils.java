/*
 * Stand-in for the LINKLOVE reader library's service switch (see ConnectBLEFactoryImpl): the
 * library's link service has no reader to link to here, so starting and stopping it does nothing.
 */
package com.example.android.bluetoothlegatt.utils;

import android.content.Context;

public class ServiceUtils {
    public static void OPEN_LINK_BLE(Context context) {
    }

    public static void CLOSE_LINK_BLE(Context context) {
    }
}

/*
 * Stand-in for the LINKLOVE reader library's BLE provider (see ConnectBLEFactoryImpl): the host app
 * hands one in; with no reader on this machine it carries nothing.
 */
package com.example.android.bluetoothlegatt;

public class BLEProvider {
}

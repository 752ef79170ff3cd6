/*
 * Subclass of the library's BluetoothLeInterface whose init override only delegates to the
 * superclass.
 */
package com.garbebex.sharkey.mvp.biz.device.ota;

import android.bluetooth.BluetoothGatt;

import com.quintic.libota.BluetoothLeInterface;

public class OtaBlLeImpl extends BluetoothLeInterface {

    @Override
    public boolean bleInterfaceInit(BluetoothGatt bluetoothGatt){
        return super.bleInterfaceInit(bluetoothGatt);
    }

}

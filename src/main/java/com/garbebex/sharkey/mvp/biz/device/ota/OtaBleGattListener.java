/*
 * Callback for a failed GATT characteristic write, carrying an error message.
 */
package com.garbebex.sharkey.mvp.biz.device.ota;

public interface OtaBleGattListener {
    void onCharacteristicWriteNotSucc(String errorMsg);
}

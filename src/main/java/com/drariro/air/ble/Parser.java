/*
 * Reads fields from a raw byte packet through native functions and checks the packet's two
 * trailing CRC bytes. checkPacket takes the value from getSecretCode as the packet length, copies
 * all but the last two bytes into a buffer of that length, lets Crc.encrypt fill the buffer's last
 * two bytes, and compares them with the received ones. The native library must be loaded before
 * any native method is called.
 */
package com.drariro.air.ble;

import android.util.Log;

import cn.com.cylalix.slmlib.utils.Crc;

public class Parser {
    private static final String TAG = "Parser";
    
    static {
        try {
            System.loadLibrary("parser-air");
        } catch (Exception e) {
            Log.e("Parser", "load library fail");
        }
    }
    
    public static native int getSecretCode(byte[] data);

    public static native int getCurrentStep(byte[] data);

    public static native int getCurrentCal(byte[] data);

    public static native int getCurrentDis(byte[] data);

    public static native int getCurrentBat(byte[] data);
    
    public static native int getDetailCode(byte[] data);

    /**
     * Returns true only when both trailing bytes match. For length 20, bytes 0 to 17 are copied,
     * and bytes 18 and 19 are compared with data[18] and data[19].
     */
    public static boolean checkPacket(byte[] data) {

        // Any exception, such as a length below 2 or a packet shorter than the length, ends in
        // false.
        try {
            int secret_code = getSecretCode(data);
            byte[] sample = new byte[secret_code];
            System.arraycopy(data, 0, sample,
                    0, secret_code - 2);

            // Recompute the CRC into the last two bytes and compare with the packet
            Crc.encrypt(sample, sample.length - 2);

            if (sample[secret_code - 2] == data[secret_code - 2]
                    && sample[secret_code - 1] == data[secret_code - 1])
                return true;
            else
                return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

}

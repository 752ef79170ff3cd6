/*
 * Stand-in for the Quintic OTA library (com.quintic.libota), which no registry serves: the
 * constants that otaManager and BluetoothLeInterface share. Written from the app's callers.
 */
package com.quintic.libota;

import java.util.UUID;

public class bleGlobalVariables {
    /** The band's firmware update service and its one characteristic: written with packets, notifying results. */
    public static final UUID UUID_OTA_SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_OTA_CHARACTERISTIC = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");

    /** Packet types: meta (size and CRC32 of the image), data (offset and bytes), and the band's reply. */
    public static final byte PKT_META = 0x01;
    public static final byte PKT_DATA = 0x02;
    public static final byte PKT_RESULT = 0x03;

    /** Bytes of image in one data packet (a 20-byte GATT write less a 1-byte type and a 3-byte offset). */
    public static final int DATA_LEN = 16;

    public enum otaResult {
        OTA_RESULT_SUCCESS,
        OTA_RESULT_PKT_CHECKSUM_ERROR,
        OTA_RESULT_PKT_LEN_ERROR,
        OTA_RESULT_DEVICE_NOT_SUPPORT_OTA,
        OTA_RESULT_FW_SIZE_ERROR,
        OTA_RESULT_FW_VERIFY_ERROR,
        OTA_RESULT_OPEN_FIRMWAREFILE_ERROR,
        OTA_RESULT_META_RESPONSE_TIMEOUT,
        OTA_RESULT_DATA_RESPONSE_TIMEOUT,
        OTA_RESULT_SEND_META_ERROR,
        OTA_RESULT_RECEIVED_INVALID_PACKET,
        OTA_RESULT_INVALID_ARGUMENT,
        OTA_RESULT_UNKNOWN_ERROR
    }
}

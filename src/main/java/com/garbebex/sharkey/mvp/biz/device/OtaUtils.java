package com.garbebex.sharkey.mvp.biz.device;

import android.content.Context;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkeyII.R;

/**
 * Rules of a band's firmware update: which write protocol its Bluetooth chip takes, whether the
 * server follows the result, whether the band keeps its data, and the stored failure mark.
 */
public class OtaUtils {
    /** Device row otaStatus: 1 an update was started and has not finished, 2 it succeeded. */
    public static final int OTA_STATUS_FAIL = 1;

    private OtaUtils() {
    }

    /**
     * The protocol of the band's Bluetooth image: 3 for the UnionPay bands (Dialog chip), 4 for
     * the W1 (Quintic, A and B images in one file), 1 for the other Quintic bands.
     */
    public static int getOtaProtocol(SharkeyDevice device) {
        if (device.isUpDevice()) {
            return 3;
        }
        if (device.getType() == SharkeyDevice.TYPE_W1) {
            return 4;
        }
        return 1;
    }

    /** The server follows the update of bands with the WD protocol and of type 38. */
    public static boolean careOatRes(SharkeyDevice device) {
        return device.getType() == SharkeyDevice.TYPE_UP_B1C || device.getFuncSupport().isWdOtaProtSupport();
    }

    /** Bands with their own main chip (WD protocol) and the UnionPay bands keep their data. */
    public static boolean supportSaveData(SharkeyDevice device) {
        return device.isUpDevice() || device.getFuncSupport().isWdOtaProtSupport();
    }

    /** Whether the stored band was left in a failed update. */
    public static boolean otaFailDb(Device device) {
        return device != null && device.getOtaStatus() == OTA_STATUS_FAIL;
    }

    /** The name of the part being written, put before its progress text. */
    public static String getOtaPart(Context context, OtaBin otaBin) {
        return context.getString(otaBin.getOtaProtocol() == 2 ? R.string.ota_part_main : R.string.ota_part_bt);
    }
}

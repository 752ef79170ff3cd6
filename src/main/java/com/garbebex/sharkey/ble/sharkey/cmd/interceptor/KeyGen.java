/*
 * Derives the link key from a device identifier, using the IMEI when one is available and the
 * Bluetooth MAC otherwise. Each source is trimmed, hashed with MD5 and cut to its first 16
 * characters, and getKeyBytes decodes the result from hex into bytes. getKeyBytes returns null
 * when neither source gives a usable value.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.DeviceIdUtil;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.MD5Calc;

import org.apache.commons.lang3.StringUtils;

/**
 * 密钥生成工具类
 *
*/
public class KeyGen {
    /**
     * 从 IMEI 中获取密钥
     *
     * @return
     */
    private final static String getKeyIMEI() {
        String imei = DeviceIdUtil.getDeviceId();
        if (StringUtils.isBlank(imei)) {
            return null;
        }
        // Removes every leading and trailing copy of the first character, e.g. "00123400" becomes
        // "1234"; an identifier made of one repeated character becomes empty and yields null.
        imei = StringUtils.strip(imei, String.valueOf(imei.charAt(0)));
        if (StringUtils.isBlank(imei)) {
            return null;
        }
        // Relies on calcMd5 returning at least 16 characters.
        return MD5Calc.calcMd5(imei).substring(0, 16);
    }

    /**
     * 从 BlMac 中获取密钥
     *
     * @return
     */
    private final static String getKeyBlMac() {
        String blMAC = BlUtils.getBlMac();
        if (StringUtils.isBlank(blMAC)) {
            return null;
        }
        blMAC = StringUtils.strip(blMAC, String.valueOf(blMAC.charAt(0)));
        if (StringUtils.isBlank(blMAC)) {
            return null;
        }
        return MD5Calc.calcMd5(blMAC).substring(0, 16);
    }

    /**
     * 获取密钥，优先尝试获取 IMEI，获取失败使用 BlMac
     *
     * @return
     */
    private final static String getKey() {
        String key = getKeyIMEI();
        if (StringUtils.isBlank(key)) {
            key = getKeyBlMac();
        }
        return key;
    }

    /**
     * 获取密钥字节数组
     *
     * @return
     */
    public final static byte[] getKeyBytes() {
        String key = getKey();
        if (StringUtils.isBlank(key)) {
            return null;
        }
        return HexSupport.toBytesFromHex(key);
    }
}

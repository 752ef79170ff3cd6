package com.garbebex.sharkey;

import org.apache.commons.lang3.StringUtils;

/**
 * Takes a device's MAC address from the manufacturer data of its advertisement (hex): the last six
 * bytes, written as AA:BB:CC:DD:EE:FF. Returns null when the data is too short.
 */
public class UpMacMatch {
    private static final int MAC_HEX_LEN = 12;

    public static String match(String customData) {
        if (StringUtils.isBlank(customData) || customData.length() < MAC_HEX_LEN) {
            return null;
        }
        String hex = StringUtils.upperCase(customData.substring(customData.length() - MAC_HEX_LEN));
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < MAC_HEX_LEN; i += 2) {
            if (i > 0) {
                mac.append(':');
            }
            mac.append(hex, i, i + 2);
        }
        return mac.toString();
    }
}

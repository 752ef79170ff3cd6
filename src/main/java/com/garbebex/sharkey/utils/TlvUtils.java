package com.garbebex.sharkey.utils;

import org.simalliance.openmobileapi.internal.TlvEntryWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BER-TLV data as card answers carry it. */
public class TlvUtils {
    private TlvUtils() {
    }

    /**
     * The entries of the hex TLV data whose tag is the given hex tag, looking inside constructed
     * entries too, in the order they stand. Null when the data is not well formed.
     */
    public static List<TlvEntryWrapper> filterTag(String tlvHex, String tag) {
        List<TlvEntryWrapper> found = new ArrayList<>();
        return collect(HexSupport.toBytesFromHex(tlvHex), tag, found) ? found : null;
    }

    private static boolean collect(byte[] data, String tag, List<TlvEntryWrapper> found) {
        int pos = 0;
        while (pos < data.length) {
            int tagStart = pos;
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < data.length && (data[pos++] & 0x80) != 0) {
                    // further tag bytes
                }
            }
            if (pos >= data.length) {
                return false;
            }
            byte[] tagBytes = Arrays.copyOfRange(data, tagStart, pos);
            int length = data[pos++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int i = 0; i < count; i++) {
                    if (pos >= data.length) {
                        return false;
                    }
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            }
            if (length < 0 || pos + length > data.length) {
                return false;
            }
            byte[] value = Arrays.copyOfRange(data, pos, pos + length);
            if (tag.equalsIgnoreCase(HexSupport.toHexFromBytes(tagBytes))) {
                found.add(new TlvEntryWrapper(tagBytes, value));
            }
            if ((data[tagStart] & 0x20) != 0 && !collect(value, tag, found)) {
                return false;
            }
            pos += length;
        }
        return true;
    }
}

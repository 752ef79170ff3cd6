/*
 * Splits and builds the hex strings that carry APDU commands and replies. parseApdu runs parseStlv
 * to cut a string into tag and value items and returns them as two index-aligned lists. cutApdu
 * trims each command tagged "00" to its last four characters, and packStlv joins fields with a
 * byte-length prefix. Results come back as a ServiceStatus with code 0 and 9600 on success, or -1
 * with another 96xx code.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.stlv;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.log.LogManager;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.AppInfo;

import java.util.LinkedList;
import java.util.List;

public final class StlvUtils {
    private static final String logTag = AppInfo.appName + "-STLVTool-->";

    /** Marks status as the 9604 error: an item's length field is missing or runs past the end. */
    private static ServiceStatus lengthError(ServiceStatus status) {
        LogManager.getLogUtil().e(logTag, "stlv len is error!");
        status.setServiceCode(-1);
        status.setErrorCode("9604");
        status.setErrorMsg("APDU\u6307\u4ee4\u957f\u5ea6\u6807\u5fd7\u4f4d\u51fa\u9519");
        return status;
    }

    /**
     * Each item is a six-character header (two for the tag, two skipped, two hex digits giving the
     * value length in bytes) followed by the value. For example, "0100024A5B" yields tag "01" and
     * a length of 2 bytes, which is 4 chars, so the value is "4A5B" and point moves from 0 to 10,
     * ending the loop.
     */
    private static ServiceStatus parseStlv(String stlv, List<StlvItem> stlvItems) {
        ServiceStatus status = new ServiceStatus();
        if (stlv == null) {
            status.setServiceCode(-1);
            status.setErrorCode("9601");
            status.setErrorMsg("APDU\u6307\u4ee4\u4e3a\u7a7a");
            return status;
        } else if (stlv.length() < 6) {
            LogManager.getLogUtil().e(logTag, "stlv is too short!");
            status.setServiceCode(-1);
            status.setErrorCode("9602");
            status.setErrorMsg("APDU\u6307\u4ee4\u8fc7\u77ed");
            return status;
        } else {
            int next;
            for (int point = 0; point < stlv.length(); point = next) {
                StlvItem stlvItem = new StlvItem();
                // Catches a trailing fragment too short for a full header, such as 3 characters
                // left after the last item.
                if (stlv.length() < point + 6) {
                    return lengthError(status);
                }
                stlvItem.setTag(stlv.substring(point, point + 2));
                stlv.substring(point + 2, point + 4);
                point += 6;
                stlv.substring(point - 2, point);
                // the length field counts bytes, two hex chars each
                int len;
                try {
                    len = Integer.parseInt(stlv.substring(point - 2, point), 16) << 1;
                } catch (NumberFormatException e) {
                    len = -1;
                }
                // A non-hex field arrives here as -1, and a signed field such as "-1" parses
                // negative, so the sign test is needed alongside the overrun test; a length of 0
                // passes and gives an empty value.
                if (len < 0 || stlv.length() < point + len) {
                    return lengthError(status);
                }
                next = point + len;
                stlvItem.setValue(stlv.substring(point, next));
                stlvItems.add(stlvItem);
            }
            status.setServiceCode(0);
            status.setErrorCode("9600");
            status.setErrorMsg("APDU\u6307\u4ee4\u6b63\u5e38");
            return status;
        }
    }

    /**
     * Needs tags and apdus of equal, non-zero size; cmds gets one entry per apdu, in order.
     */
    public static ServiceStatus cutApdu(List<String> tags, List<String> apdus, List<String> cmds) {
        String cmd = null;
        ServiceStatus status = new ServiceStatus();
        if (apdus == null || apdus.size() == 0 || tags.size() == 0) {
            status.setServiceCode(-1);
            status.setErrorCode("9601");
            status.setErrorMsg("APDU\u6307\u4ee4\u4e3a\u7a7a");
        } else if (apdus.size() != tags.size()) {
            status.setServiceCode(-1);
            status.setErrorCode("9605");
            status.setErrorMsg("\u526a\u5207APDU\u65f6\u6307\u4ee4\u957f\u5ea6\u4e0d\u4e00\u81f4");
        } else {
            for (int i = 0; i < apdus.size(); i++) {
                cmd = apdus.get(i);
                // For example, "80D4000004" tagged "00" becomes "0004"; commands with other tags,
                // null ones and ones shorter than four characters are added unchanged.
                if ("00".equals(tags.get(i)) && cmd != null && cmd.length() >= 4) {
                    cmd = cmd.substring(cmd.length() - 4, cmd.length());
                }
                cmds.add(cmd);
            }
            status.setServiceCode(0);
            status.setErrorCode("9600");
            status.setErrorMsg("APDU\u6307\u4ee4\u6b63\u5e38");
        }
        return status;
    }

    /**
     * Items reach the caller's lists only after the whole string parses, so on any error tags and
     * values are left as they were.
     */
    public static ServiceStatus parseApdu(String stlv, List<String> tags, List<String> values) {
        List<StlvItem> stlvItems = new LinkedList<>();
        ServiceStatus status = parseStlv(stlv, stlvItems);
        if (status.getServiceCode() == 0) {
            for (int i = 0; i < stlvItems.size(); i++) {
                values.add(stlvItems.get(i).getValue());
                tags.add(stlvItems.get(i).getTag());
            }
        }
        return status;
    }

    /**
     * Prefixes each field with its byte count in uppercase hex, padded to two digits, so "ABCD"
     * gives "02ABCD". An odd length rounds down, and a field over 255 bytes gets a longer prefix.
     * An empty list, or any null or empty field, returns null.
     */
    public static String packStlv(List<String> stlvItems) {
        String field = null;
        if (stlvItems.size() == 0) {
            return null;
        }
        StringBuilder stlv = new StringBuilder();
        for (String i : stlvItems) {
            field = i;
            if (field == null || field.length() == 0) {
                return null;
            }
            String lengthHex = Integer.toHexString(field.length() / 2).toUpperCase();
            if (lengthHex.length() == 1) {
                lengthHex = "0" + lengthHex;
            }
            stlv.append(lengthHex).append(field);
        }
        return stlv.toString();
    }
}
